package com.selrora.whsdapp.view.fragment.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.database.DataBaseGateway;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.preference.Preference;
import com.selrora.whsdapp.model.PushParams;
import com.selrora.whsdapp.model.network.Credentials;
import com.selrora.whsdapp.model.network.RequestPushParams;
import com.selrora.whsdapp.view.activity.MainActivity;
import com.selrora.whsdapp.view.dialog.DialogType;
import com.selrora.whsdapp.view.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import stub.host.Start;

public class SettingsLogoutTest extends AppTest {

    @Test
    public void logoutClosesTheSessionClearsThePushTokenAndTheLocalDataAndShowsTheGuestsHome() throws Exception {
        NetworkManager.getInstance().authorize(new Credentials(LOGIN, PASSWORD)).toBlocking().single();
        String token = NetworkManager.getToken();
        Preference.setPinCode("1234");
        Preference.setPinCodeInterval(3600 * 1000L);
        Preference.setPinCodeLastActiveMillis(System.currentTimeMillis());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Start.settle();
        main.findViewById(R.id.msb_auto_payments).performClick();
        Start.settle();
        assertTrue(main.getTransitManager().getCurrentFragment() instanceof SettingsFragment);

        logOut(main);

        assertTrue(NetworkManager.isUserUnAuthorized());
        assertEquals("", Preference.getPinCode());
        assertEquals("", Preference.getUserLogin());
        assertTrue(DataBaseGateway.getInstance().getTransponders().isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_bar_3tabs).getVisibility());
        assertTrue(main.getTransitManager().getCurrentFragment() instanceof HomeFragment);
        assertEquals(main.getString(R.string.contract_unauthorized_number_label),
                ((TextView) main.findViewById(R.id.tv_contract_number)).getText().toString());

        // The old session is closed, and the account's push token is gone.
        NetworkManager.setToken(token);
        assertFalse(NetworkManager.getInstance().userProfile().toBlocking().single().isSuccessful());
        NetworkManager.getInstance().authorize(new Credentials(LOGIN, PASSWORD)).toBlocking().single();
        for (PushParams p : NetworkManager.getInstance().getPushParams(new RequestPushParams()).toBlocking().single().getData()) {
            if (p.getId().equals("1")) {
                assertEquals("", p.getValue());
            }
        }
    }

    @Test
    public void logoutBeforeThePushSettingsArrivedStillLogsOut() throws Exception {
        NetworkManager.getInstance().authorize(new Credentials(LOGIN, PASSWORD)).toBlocking().single();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Start.settle();
        main.findViewById(R.id.msb_auto_payments).performClick();
        Start.settle();
        // As when their request failed: no push setting is stored.
        DataBaseGateway.getInstance().clearPushParams();

        logOut(main);

        assertTrue(NetworkManager.isUserUnAuthorized());
        assertTrue(main.getTransitManager().getCurrentFragment() instanceof HomeFragment);
    }

    private static void logOut(MainActivity main) throws Exception {
        main.findViewById(R.id.log_out).performClick();
        Start.settle();
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag(DialogType.SIMPLE.name());
        ((MaterialDialog) dialog.getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Start.settle();
    }
}
