/*
 * Drives the PIN lock end to end under Robolectric: the lock MainActivity starts when the interval
 * has passed, how PinCodeActivity reacts to a wrong PIN and to Back, and the settings flow that
 * creates, changes and deletes the PIN. Each test builds real activities, and the helpers below
 * start PinCodeActivity from the intent MainActivity asked for, type into its single EditText and
 * hand its result back through the shadow. After every action the test calls Start.settle() before
 * asserting, so posted work has run.
 */
package com.selrora.whsdapp.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.preference.Preference;
import com.selrora.whsdapp.model.network.Credentials;
import com.selrora.whsdapp.view.activity.MainActivity;
import com.selrora.whsdapp.view.activity.PinCodeActivity;
import com.selrora.whsdapp.view.dialog.DialogType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import stub.host.Start;

public class PinCodeFragmentTest extends AppTest {

    @Test
    public void aScreenResumedAfterTheIntervalAsksForThePinAndTheRightPinGoesOn() throws Exception {
        Preference.setPinCode("1234");
        // A last-active time of 0 makes the elapsed time the whole current clock reading, which
        // the test relies on to exceed the interval, so resuming MainActivity must start the lock
        // for a result.
        Preference.setPinCodeLastActiveMillis(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Start.settle();

        ShadowActivity.IntentForResult lock = shadowOf(main).getNextStartedActivityForResult();
        // The lock and the settings PIN screen (see pinScreen) are both expected to be started
        // with request code 965.
        assertEquals(965, lock.requestCode);
        Activity pin = start(lock.intent);
        enter(pin, "1234");

        assertTrue(pin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        // Hands RESULT_OK back to MainActivity by hand, as Robolectric does not route it; after a
        // correct PIN, main must stay open.
        shadowOf(main).receiveResult(lock.intent, Activity.RESULT_OK, null);
        assertFalse(main.isFinishing());
    }

    @Test
    public void aWrongPinShakesTheDotsBackOnADueLockLeavesTheAppAndAFreshSessionIsNotLocked() throws Exception {
        Preference.setPinCode("1234");
        // An interval of one hour (3 600 000 ms) with activity just now means the lock is not due,
        // so no activity is started for a result.
        Preference.setPinCodeInterval(3600 * 1000L);
        Preference.setPinCodeLastActiveMillis(System.currentTimeMillis());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Start.settle();
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        // Opened directly, without the lock request, to check the wrong-PIN handling and Back on
        // its own.
        Activity pin = start(new Intent(main, PinCodeActivity.class));
        ((EditText) pin.findViewById(R.id.editText)).setText("4321");
        LinearLayout dots = pin.findViewById(R.id.dotsContainer);
        assertEquals(R.drawable.ic_pin_code_dot_error, dot(dots, 0));
        assertNotNull(dots.getAnimation());
        // Letting the posted work run ends the error state: dots back to empty, field cleared and
        // the screen still open.
        Start.settle();
        assertFalse(pin.isFinishing());
        assertEquals(R.drawable.ic_pin_code_dot_empty, dot(dots, 3));
        assertEquals("", ((EditText) pin.findViewById(R.id.editText)).getText().toString());

        // Back on the lock does not return to MainActivity; it finishes and starts a HOME-category
        // intent, leaving the app.
        pin.onBackPressed();
        assertTrue(pin.isFinishing());
        assertTrue(shadowOf(pin).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void settingsCreateChangeAndDeleteThePin() throws Exception {
        // Authorized before MainActivity is built, so the screen it shows offers the view that
        // leads to the PIN switch.
        NetworkManager.getInstance().authorize(new Credentials(LOGIN, PASSWORD)).toBlocking().single();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Start.settle();
        main.findViewById(R.id.msb_auto_payments).performClick();
        Start.settle();

        main.findViewById(R.id.pinCodeSwitch).performClick();
        // Creating takes the PIN twice: once typed and once to confirm.
        pinScreen(main, "1234", "1234");
        assertEquals("1234", Preference.getPinCode());

        main.findViewById(R.id.pinCodeContainer).performClick();
        // Changing takes the current PIN, then the new one and its confirmation.
        pinScreen(main, "1234", "5678", "5678");
        assertEquals("5678", Preference.getPinCode());

        main.findViewById(R.id.pinCodeSwitch).performClick();
        // Deleting takes only the current PIN and leaves an empty string stored.
        pinScreen(main, "5678");
        assertEquals("", Preference.getPinCode());
    }

    /** Confirms the settings dialog, enters the PINs on the screen it opens and brings its result back. */
    private static void pinScreen(MainActivity main, String... pins) throws Exception {
        Start.settle();
        // The confirmation dialog is found by the tag DialogType.SIMPLE.name(), so only one such
        // dialog may be showing.
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag(DialogType.SIMPLE.name());
        ((MaterialDialog) dialog.getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Start.settle();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(965, request.requestCode);
        Activity pin = start(request.intent);
        for (String code : pins) {
            enter(pin, code);
        }
        assertTrue(pin.isFinishing());
        // Passes on whatever code and data the PIN screen set, so MainActivity's result handling
        // decides what is stored.
        shadowOf(main).receiveResult(request.intent, shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
        Start.settle();
    }

    private static Activity start(Intent intent) throws Exception {
        // setup() runs create, start and resume, so the screen is ready for input when returned.
        Activity activity = Robolectric.buildActivity(PinCodeActivity.class, intent).setup().get();
        Start.settle();
        return activity;
    }

    private static void enter(Activity pin, String code) throws Exception {
        ((EditText) pin.findViewById(R.id.editText)).setText(code);
        Start.settle();
    }

    /**
     * Gives the drawable resource a dot was inflated from, so it can be compared with R.drawable
     * ids.
     */
    private static int dot(LinearLayout dots, int index) {
        return shadowOf(((ImageView) dots.getChildAt(index)).getDrawable()).getCreatedFromResId();
    }
}
