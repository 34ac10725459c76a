/*
 * Exercises the home screen of MainActivity for a logged-in user, a guest, and a session the
 * server has already ended. Each test authorizes or not through NetworkManager, then start builds
 * MainActivity and settles. startedBy taps a view and returns the class of the activity the tap
 * recorded, or null when the tap only changes fragments or opens a dialog. Texts are read by view
 * id, and the current fragment comes from the activity's transit manager.
 */
package com.selrora.whsdapp.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.preference.Preference;
import com.selrora.whsdapp.model.Transponder;
import com.selrora.whsdapp.model.network.Credentials;
import com.selrora.whsdapp.model.network.RenameTransponder;
import com.selrora.whsdapp.view.activity.ActivateTransponderActivity;
import com.selrora.whsdapp.view.activity.AuthorizationActivity;
import com.selrora.whsdapp.view.activity.MainActivity;
import com.selrora.whsdapp.view.activity.PaymentsActivity;
import com.selrora.whsdapp.view.activity.TariffOptionsActivity;
import com.selrora.whsdapp.view.dialog.DialogType;
import com.selrora.whsdapp.view.fragment.events.EventsFragment;
import com.selrora.whsdapp.view.fragment.settings.SettingsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;

import stub.host.Start;

public class HomeFragmentTest extends AppTest {

    private MainActivity activity;

    @Test
    public void aLoggedInUserSeesHisContractAndTheButtonsGoWhereTheySay() throws Exception {
        NetworkManager.getInstance().authorize(new Credentials(LOGIN, PASSWORD)).toBlocking().single();
        start();
        assertEquals("1520.50 руб.", text(R.id.tv_contract_price));
        assertEquals("Договор № 10245-001245", text(R.id.tv_contract_number));
        assertEquals("Выключен", text(R.id.statusTv));
        assertTrue(activity.findViewById(R.id.llActivate).getVisibility() != View.VISIBLE);
        // Home stores what it loads, so reading the local copy checks both transponders and the
        // second one's two plates.
        List<Transponder> stored = NetworkManager.getInstance().readLocalTransponders().toBlocking().single().getData();
        assertEquals("[Семейная, 6363 4000 0044 5566]", stored.toString());
        assertEquals(2, stored.get(1).getPlates().size());

        // Pull to refresh reloads the transponders and the unread counts.
        NetworkManager.getInstance().renameTransponder(new RenameTransponder("2600100000000000000101", "Дачная")).toBlocking().single();
        // Zeroing the unread count first means the 2 read later must come from the refresh.
        Preference.setUnreadCountFeedbacks(0);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefresh);
        // SwipeRefreshLayout offers no public way to fire its listener, so reflection reads the
        // private mListener and calls it as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        Start.settle();
        assertEquals("Дачная", NetworkManager.getInstance().readLocalTransponders().toBlocking().single().getData().get(0).getAlias());
        assertEquals(2, Preference.getUnreadFeedbackCount());

        assertEquals(TariffOptionsActivity.class.getName(), startedBy(R.id.msb_tariff_options));
        assertEquals(PaymentsActivity.class.getName(), startedBy(R.id.msb_add_funds));
        // The call button opens a dialog, not an activity; it is dismissed so that later taps
        // reach home.
        startedBy(R.id.msb_call);
        ((DialogFragment) activity.getFragmentManager().findFragmentByTag(DialogType.CALL.name())).dismiss();
        // Settings loads the auto-payment, which home shows on return.
        startedBy(R.id.msb_auto_payments);
        assertTrue(current() instanceof SettingsFragment);
        back();
        // The status text now differs from the one read on first load, so home took up what
        // settings loaded.
        assertEquals("Включён", text(R.id.statusTv));
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_setting, 0);
        Start.settle();
        assertTrue(current() instanceof SettingsFragment);
        back();
        startedBy(R.id.msb_go_to_event);
        assertTrue(current() instanceof EventsFragment);
        // Going to events also selects the events tab in the four-tab bottom bar.
        assertTrue(activity.findViewById(R.id.bottom_bar_4tabs).findViewById(R.id.tab_events).isSelected());
    }

    @Test
    public void aGuestSeesTheGuestLabelAndTheActivateButtonAndIsSentToLogin() throws Exception {
        start();
        assertEquals("Вход не выполнен", text(R.id.tv_contract_number));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llActivate).getVisibility());
        // Guests get no toolbar, and every button except add funds sends them to
        // AuthorizationActivity.
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals(ActivateTransponderActivity.class.getName(), startedBy(R.id.btn_activate_transponder));
        assertEquals(AuthorizationActivity.class.getName(), startedBy(R.id.msb_go_to_event));
        assertEquals(AuthorizationActivity.class.getName(), startedBy(R.id.msb_auto_payments));
        assertEquals(AuthorizationActivity.class.getName(), startedBy(R.id.msb_tariff_options));
        assertEquals(PaymentsActivity.class.getName(), startedBy(R.id.msb_add_funds));
    }

    @Test
    public void aFailedAgreementCallShowsTheErrorAndTheGuestHome() throws Exception {
        NetworkManager.getInstance().authorize(new Credentials(LOGIN, PASSWORD)).toBlocking().single();
        String token = NetworkManager.getToken();
        // The server ends the session; the app still holds its token.
        NetworkManager.getInstance().logOut().toBlocking().single();
        // Putting the old token back makes the app act as logged in, so home's first request is
        // the one the server refuses.
        NetworkManager.setToken(token);
        start();
        assertEquals("Сессия истекла. Войдите снова.", text(com.google.android.material.R.id.snackbar_text));
        // After the refusal the app counts as unauthorized, and home falls back to the three-tab
        // guest layout and the guest label.
        assertTrue(NetworkManager.isUserUnAuthorized());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_bar_3tabs).getVisibility());
        assertEquals("Вход не выполнен", text(R.id.tv_contract_number));
    }

    private void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Start.settle();
    }

    /** Taps the view and gives the screen it starts, if any. */
    private String startedBy(int id) throws Exception {
        activity.findViewById(id).performClick();
        Start.settle();
        android.content.Intent started = shadowOf(activity).getNextStartedActivity();
        // Null means the tap recorded no activity start.
        return started == null ? null : started.getComponent().getClassName();
    }

    /** Back, as the platform's Activity.onBackPressed does it (Robolectric's only finishes). */
    private void back() throws Exception {
        activity.getFragmentManager().popBackStackImmediate();
        Start.settle();
    }

    private android.app.Fragment current() {
        return activity.getTransitManager().getCurrentFragment();
    }

    private String text(int id) {
        TextView view = activity.findViewById(id);
        assertNotNull(view);
        return view.getText().toString();
    }
}
