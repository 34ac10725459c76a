/*
 * Checks the call dialog opened from home's call button. Each button fires an ACTION_CALL intent
 * with its number and closes the dialog, and the close button removes it. Without CALL_PHONE the
 * dialog requests the permission and places the call only after a grant. The setup opens home,
 * registers an activity for tel calls with the shadow package manager, and grants the permission,
 * which the second test then revokes.
 */
package com.selrora.whsdapp.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stub.host.Start;

public class CallDialogTest extends AppTest {

    private MainActivity activity;

    @Before
    public void startHomeWithADialer() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Start.settle();
        // The device's call handler, which CallDialog addresses by package.
        ComponentName telecom = new ComponentName("com.android.server.telecom", "com.android.server.telecom.CallActivity");
        // The filter holds what an ACTION_CALL intent with a tel URI needs: the action, the
        // default category that implicit starts require, and the tel scheme.
        IntentFilter calls = new IntentFilter(Intent.ACTION_CALL);
        calls.addCategory(Intent.CATEGORY_DEFAULT);
        calls.addDataScheme("tel");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(telecom);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(telecom, calls);
        // Granted at install, as for this app's target SDK.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    @Test
    public void theCallCentreAndEmergencyButtonsDialTheirNumbersAndCloseCloses() throws Exception {
        assertEquals("tel:+78000000000", dial(R.id.call_center).getData().toString());
        assertEquals("tel:112", dial(R.id.flEmergency).getData().toString());

        open().getDialog().findViewById(R.id.close).performClick();
        Start.settle();
        assertNull(activity.getFragmentManager().findFragmentByTag(DialogType.CALL.name()));
    }

    @Test
    public void withoutThePermissionTheDialogAsksForItAndCallsOnlyWhenGranted() throws Exception {
        // Denying here overrides the grant made in setup, for this test only.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        DialogFragment dialog = open();
        dialog.getDialog().findViewById(R.id.call_center).performClick();
        Start.settle();
        // Robolectric records the permission request as a started activity whose intent carries
        // the requested permission names.
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(Manifest.permission.CALL_PHONE,
                asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);

        // A denial shows a toast and starts nothing; the grant that follows then places the call
        // the tap was waiting on.
        dialog.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Call service unavailable", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        dialog.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:+78000000000", shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    /** Opens the dialog from home's call button. */
    private DialogFragment open() throws Exception {
        activity.findViewById(R.id.msb_call).performClick();
        Start.settle();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(DialogType.CALL.name());
    }

    private Intent dial(int button) throws Exception {
        // The dialog is opened anew for each button, because a placed call dismisses it, as the
        // null lookup below asserts.
        open().getDialog().findViewById(button).performClick();
        Start.settle();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertNull(activity.getFragmentManager().findFragmentByTag(DialogType.CALL.name()));
        return call;
    }
}
