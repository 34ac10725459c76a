/*
 * Drives the settings logout through the real screens and checks what it leaves behind. Each test
 * authorizes against the backend, builds MainActivity and opens settings through the auto-payments
 * entry. It then calls logOut, which taps the log-out control and confirms the SIMPLE dialog's
 * positive button. Start.settle follows every click, so queued main-looper work and server answers
 * land before the next step. The third test relies on StatisticsFragment.models, a static cache
 * that outlives activities; lastMonthsTotal and page read it together with the ViewPager to get a
 * month's total once it has arrived.
 */
package com.selrora.whsdapp.view.fragment.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.database.DataBaseGateway;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.network.utils.DateUtils;
import com.selrora.whsdapp.controller.preference.Preference;
import com.selrora.whsdapp.model.PushParams;
import com.selrora.whsdapp.model.StatisticsModel;
import com.selrora.whsdapp.model.Transponder;
import com.selrora.whsdapp.model.network.Credentials;
import com.selrora.whsdapp.model.network.RequestPushParams;
import com.selrora.whsdapp.view.OpenScreens;
import com.selrora.whsdapp.view.activity.MainActivity;
import com.selrora.whsdapp.view.activity.StatisticsActivity;
import com.selrora.whsdapp.view.dialog.DialogType;
import com.selrora.whsdapp.view.fragment.HomeFragment;
import com.selrora.whsdapp.view.fragment.statistics.StatisticsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stub.host.Start;

public class SettingsLogoutTest extends AppTest {

    @Test
    public void logoutClosesTheSessionClearsThePushTokenAndTheLocalDataAndShowsTheGuestsHome() throws Exception {
        // Authorizing before building the activity means MainActivity starts with a signed-in
        // account, so settings offers the log-out control.
        NetworkManager.getInstance().authorize(new Credentials(LOGIN, PASSWORD)).toBlocking().single();
        // The token is kept so it can be put back after logout, to prove the server itself no
        // longer accepts it.
        String token = NetworkManager.getToken();
        // A PIN is stored before logout, so the later check that it is empty shows that logout
        // cleared it.
        Preference.setPinCode("1234");
        Preference.setPinCodeInterval(3600 * 1000L);
        Preference.setPinCodeLastActiveMillis(System.currentTimeMillis());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Start.settle();
        main.findViewById(R.id.msb_auto_payments).performClick();
        Start.settle();
        // This check guards the navigation: a layout change that sends the auto-payments entry
        // elsewhere fails here rather than at the log-out click.
        assertTrue(main.getTransitManager().getCurrentFragment() instanceof SettingsFragment);

        logOut(main);

        // Logout must reset session state, PIN, stored login and cached transponders, and the UI
        // must fall back to the three-tab bar with HomeFragment and the unauthorized contract
        // label.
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
        // With the old token reinstalled, userProfile goes out under it; an unsuccessful answer
        // shows the server closed that session, not just that the client forgot the token.
        assertFalse(NetworkManager.getInstance().userProfile().toBlocking().single().isSuccessful());
        // A fresh login is needed to read the account's push parameters, because the old token is
        // now refused.
        NetworkManager.getInstance().authorize(new Credentials(LOGIN, PASSWORD)).toBlocking().single();
        // Only the parameter with id "1" is checked, and it must hold an empty value; if no
        // parameter has that id, the loop asserts nothing.
        for (PushParams p : NetworkManager.getInstance().getPushParams(new RequestPushParams()).toBlocking().single().getData()) {
            if (p.getId().equals("1")) {
                assertEquals("", p.getValue());
            }
        }
    }

    /**
     * Logout must not depend on stored push settings: with them cleared, the session still ends
     * and the home screen returns.
     */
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

    @Test
    public void theNextAccountSeesNeitherTheLastOnesAutoPaymentNorItsCachedStatistics() throws Exception {
        NetworkManager.getInstance().authorize(new Credentials(LOGIN, PASSWORD)).toBlocking().single();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Start.settle();
        main.findViewById(R.id.msb_auto_payments).performClick();
        Start.settle();
        // Ivanov's November is cached by the statistics screen, left on the current month.
        StatisticsFragment.models = null;
        ActivityController<StatisticsActivity> statistics = Robolectric.buildActivity(StatisticsActivity.class).setup();
        // Stepping back loads and caches the previous month for this account. The right arrow then
        // returns to the current month, and the activity is torn down through pause, stop and
        // destroy while its months stay in StatisticsFragment.models.
        lastMonthsTotal(statistics.get());
        statistics.get().findViewById(R.id.rightArrow).performClick();
        Start.settle();
        statistics.pause().stop().destroy();

        logOut(main);
        // A second account signs in after logout, and a new MainActivity is built so it loads that
        // account's data.
        NetworkManager.getInstance().authorize(new Credentials("petrova", "Petrova2024")).toBlocking().single();
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        Start.settle();

        // The auto-payment status must show the off text for the new account, not the previous
        // account's state.
        assertEquals("Выключен", ((TextView) next.findViewById(R.id.statusTv)).getText().toString());
        String shown = lastMonthsTotal(Robolectric.buildActivity(StatisticsActivity.class).setup().get());
        int total = 0;
        // The expected total is fetched for the second-to-last entry of models, which is the month
        // before the current one. Each amount is truncated before summing, so amounts 90.0 and
        // 60.5 give 90 + 60 = 150.
        for (Transponder t : NetworkManager.getInstance().getStatistics(DateUtils.parseTimeToStringForStatistics(
                StatisticsFragment.models.get(StatisticsFragment.models.size() - 2).min)).toBlocking().single().getData()) {
            total += (int) Double.parseDouble(t.getAmount());
        }
        // Equal totals mean the screen fetched the second account's month instead of showing the
        // cached one.
        assertEquals(total + " руб.", shown);
    }

    /** Steps the statistics back a month and returns that page's total once it has arrived. */
    private static String lastMonthsTotal(StatisticsActivity statistics) throws Exception {
        ViewPager months = statistics.findViewById(R.id.vpPager);
        // The first wait lets the current month's page load before the arrow is used; the second
        // waits for the previous month's page.
        OpenScreens.until(() -> page(months) != null);
        statistics.findViewById(R.id.leftArrow).performClick();
        OpenScreens.until(() -> page(months) != null);
        return OpenScreens.text(page(months), R.id.count);
    }

    /** The current month's page, once the month's total is known. */
    private static View page(ViewPager months) {
        // The model at the pager's current index supplies the name to match. While its count is
        // still null, the loop never runs and null is returned, so callers keep waiting.
        StatisticsModel month = StatisticsFragment.models.get(months.getCurrentItem());
        for (int i = 0; month.count != null && i < months.getChildCount(); i++) {
            // Children are matched by their month label, not by index, because a ViewPager's
            // children are not kept in position order.
            if (OpenScreens.text(months.getChildAt(i), R.id.month).equals(month.name)) {
                return months.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Taps log out and then confirms. The settle after each step lets the dialog appear and lets
     * the logout work finish before the caller asserts.
     */
    private static void logOut(MainActivity main) throws Exception {
        main.findViewById(R.id.log_out).performClick();
        Start.settle();
        // The confirmation is found by the tag DialogType.SIMPLE.name(); if it was never shown,
        // this lookup is null and the next line throws.
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag(DialogType.SIMPLE.name());
        ((MaterialDialog) dialog.getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Start.settle();
    }
}
