/*
 * Exercises the main screen's "more" tab and the menu dialog it opens, which is stored under the
 * name of DialogType.BOTTOM_MAIN_MENU. Each test logs in, starts MainActivity and keeps its bottom
 * bar. startedBy opens the menu when needed, taps an item and reports which activity, if any, the
 * tap started. The tests cover where each item leads, which tab the bar ends on, and the unread
 * icons driven by Preference's counters.
 */
package com.selrora.whsdapp.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;

import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.preference.Preference;
import com.selrora.whsdapp.model.network.Credentials;
import com.selrora.whsdapp.view.activity.FeedbackListActivity;
import com.selrora.whsdapp.view.activity.MainActivity;
import com.selrora.whsdapp.view.activity.NewsActivity;
import com.selrora.whsdapp.view.activity.PaymentsActivity;
import com.selrora.whsdapp.view.activity.StreamsActivity;
import com.selrora.whsdapp.view.activity.TranspondersActivity;
import com.selrora.whsdapp.view.dialog.DialogType;
import com.selrora.whsdapp.view.fragment.settings.SettingsFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import stub.host.Start;

public class NavigationControllerTest extends AppTest {

    private MainActivity activity;
    private View bar;

    @Before
    public void startLoggedIn() throws Exception {
        // Preference keeps the preferences of the first test's application; MainActivity listens
        // to this test's.
        Field preferences = Preference.class.getDeclaredField("sharedPreferences");
        preferences.setAccessible(true);
        preferences.set(null, null);
        // Logging in before the activity starts makes Home load this account's data, which is
        // where the unread counts below come from.
        NetworkManager.getInstance().authorize(new Credentials(LOGIN, PASSWORD)).toBlocking().single();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Start.settle();
        bar = activity.findViewById(R.id.bottom_bar_4tabs);
    }

    @Test
    public void theMoreTabOpensTheMenuWhoseItemsOpenTheirScreens() throws Exception {
        assertEquals(PaymentsActivity.class.getName(), startedBy(R.id.add_funds));
        assertEquals(StreamsActivity.class.getName(), startedBy(R.id.streams));
        assertEquals(NewsActivity.class.getName(), startedBy(R.id.news));
        assertEquals(FeedbackListActivity.class.getName(), startedBy(R.id.customer_proc));
        // Calling starts no activity; it adds the CALL dialog instead, which is checked next.
        assertEquals(null, startedBy(R.id.call));
        assertNotNull(activity.getFragmentManager().findFragmentByTag(DialogType.CALL.name()));
        // Settings opens a fragment inside MainActivity, so the return value is ignored and the
        // current fragment is checked instead.
        startedBy(R.id.settings);
        assertTrue(activity.getTransitManager().getCurrentFragment() instanceof SettingsFragment);

        // Cancel puts the bar back on the tab it came from; Transponders leaves it on "more", and
        // a second tap on "more" opens the menu again.
        startedBy(R.id.root);
        assertTrue(bar.findViewById(R.id.tab_zds).isSelected());
        assertEquals(TranspondersActivity.class.getName(), startedBy(R.id.transponders));
        assertTrue(bar.findViewById(R.id.tab_more).isSelected());
        // "more" is already the current tab, so this tap goes down BottomBar's reselect path,
        // which must still reopen the menu.
        bar.findViewById(R.id.tab_more).performClick();
        Start.settle();
        assertTrue(menu().getDialog().isShowing());
    }

    @Test
    public void unreadMessagesAndNewsMarkTheMoreTabAndTheMenu() throws Exception {
        // Home's start asked the server: the seed has 2 unread replies and unread news for this account.
        assertEquals(2, Preference.getUnreadFeedbackCount());
        assertTrue(Preference.getUnreadNewsCount() > 0);
        ImageView moreIcon = bar.findViewById(R.id.tab_more).findViewById(R.id.bb_bottom_bar_icon);
        // getCreatedFromResId tells which drawable resource the icon was built from.
        assertEquals(R.drawable.ic_tab_menu_unread, shadowOf(moreIcon.getDrawable()).getCreatedFromResId());

        bar.findViewById(R.id.tab_more).performClick();
        Start.settle();
        assertEquals(R.drawable.ic_news_unread, icon(menu().getDialog().findViewById(R.id.newsIcon)));
        assertEquals(R.drawable.ic_feedback_unread, icon(menu().getDialog().findViewById(R.id.feedbackIcon)));

        Preference.setUnreadCountFeedbacks(0);
        // News is still unread, so clearing only the feedback count keeps the unread icon. No
        // settle is done, so the icon must change as soon as the preference is written.
        assertEquals(R.drawable.ic_tab_menu_unread, icon(moreIcon));
        Preference.setUnreadCountNews(0);
        // With both counts at 0, the plain icon returns.
        assertEquals(R.drawable.ic_tab_menu, icon(moreIcon));
    }

    /** Taps the item of the "more" menu, opened first when it is not showing; gives the screen it starts. */
    private String startedBy(int item) throws Exception {
        DialogFragment menu = menu();
        // The menu is missing before it is first opened, and not showing once it has been
        // dismissed.
        if (menu == null || !menu.getDialog().isShowing()) {
            bar.findViewById(R.id.tab_more).performClick();
            Start.settle();
            menu = menu();
        }
        menu.getDialog().findViewById(item).performClick();
        Thread.sleep(400);
        Start.settle();
        // getNextStartedActivity hands out each started intent once, so this is the intent the tap
        // just started, or null when it started none.
        android.content.Intent started = shadowOf((Activity) activity).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    private DialogFragment menu() {
        // Null until the menu has been opened for the first time.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(DialogType.BOTTOM_MAIN_MENU.name());
    }

    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
