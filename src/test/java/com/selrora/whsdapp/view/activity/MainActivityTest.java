/*
 * Exercises MainActivity's bottom navigation for guests and logged-in users, and the unread mark
 * on the more tab. A guest gets the three-tab bar and a logged-in user the four-tab bar. select()
 * clicks a tab, settles, and returns the transit manager's current fragment, so each assertion
 * names the screen a tab leads to. The last two tests work through Preference. Unread counts
 * changed while the activity is paused must show on resume, and updateUnreadCount must honour the
 * stored interval and last-fetch time.
 */
package com.selrora.whsdapp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;

import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.preference.Preference;
import com.selrora.whsdapp.controller.preference.PreferenceKey;
import com.selrora.whsdapp.model.network.Credentials;
import com.selrora.whsdapp.view.dialog.DialogType;
import com.selrora.whsdapp.view.fragment.HomeFragment;
import com.selrora.whsdapp.view.fragment.events.EventsFragment;
import com.selrora.whsdapp.view.fragment.news.NewsListFragment;
import com.selrora.whsdapp.view.fragment.tariffs.TariffCalculationFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stub.host.Start;

public class MainActivityTest extends AppTest {

    @Test
    public void aGuestStartsOnTheHomeTabOfTheThreeTabBarAndEachTabShowsItsScreen() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Start.settle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_bar_3tabs).getVisibility());
        // Any visibility but VISIBLE passes here, so either INVISIBLE or GONE is accepted for the
        // hidden bar.
        assertTrue(activity.findViewById(R.id.bottom_bar_4tabs).getVisibility() != View.VISIBLE);
        assertTrue(current(activity) instanceof HomeFragment);

        assertTrue(select(activity, R.id.bottom_bar_3tabs, R.id.tab_rates) instanceof TariffCalculationFragment);
        assertTrue(select(activity, R.id.bottom_bar_3tabs, R.id.tabNews) instanceof NewsListFragment);
        // Choosing tab_zds last shows the first tab can be reached again after the others.
        assertTrue(select(activity, R.id.bottom_bar_3tabs, R.id.tab_zds) instanceof HomeFragment);
    }

    @Test
    public void aLoggedInUserGetsTheFourTabBarWithEventsAndTheMoreMenu() throws Exception {
        NetworkManager.getInstance().authorize(new Credentials(LOGIN, PASSWORD)).toBlocking().single();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Start.settle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_bar_4tabs).getVisibility());
        assertTrue(current(activity) instanceof HomeFragment);
        assertTrue(select(activity, R.id.bottom_bar_4tabs, R.id.tab_events) instanceof EventsFragment);
        assertTrue(select(activity, R.id.bottom_bar_4tabs, R.id.tab_rates) instanceof TariffCalculationFragment);

        // The more tab leaves the fragment as it is and opens BottomMainMenuDialog, which is found
        // by its DialogType tag.
        select(activity, R.id.bottom_bar_4tabs, R.id.tab_more);
        DialogFragment menu = (DialogFragment) activity.getFragmentManager().findFragmentByTag(DialogType.BOTTOM_MAIN_MENU.name());
        assertTrue(menu instanceof com.selrora.whsdapp.view.dialog.BottomMainMenuDialog && menu.getDialog().isShowing());
    }

    @Test
    public void theMoreTabsUnreadMarkFollowsCountsThatDroppedWhileAnotherScreenWasOnTop() throws Exception {
        NetworkManager.getInstance().authorize(new Credentials(LOGIN, PASSWORD)).toBlocking().single();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Start.settle();
        ImageView more = controller.get().findViewById(R.id.bottom_bar_4tabs).findViewById(R.id.tab_more).findViewById(R.id.bb_bottom_bar_icon);
        // getCreatedFromResId tells which drawable resource the icon was set from. Right after
        // login and setup, it is the unread variant.
        assertEquals(R.drawable.ic_tab_menu_unread, shadowOf(more.getDrawable()).getCreatedFromResId());

        // The news and the replies are read in their own screens, while MainActivity is paused.
        controller.pause();
        Preference.setUnreadCounts(0, 0);
        // Resuming alone must redraw the icon, because the counts were dropped while the activity
        // was paused.
        controller.resume();

        assertEquals(R.drawable.ic_tab_menu, shadowOf(more.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theUnreadCountsAreFetchedOnceTheIntervalHasPassedAndNotAgainWithinIt() throws Exception {
        NetworkManager.getInstance().authorize(new Credentials(LOGIN, PASSWORD)).toBlocking().single();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Start.settle();
        // The interval is written straight through its preference key: 3600 * 1000 ms, one hour.
        Preference.getPreferences().edit().putLong(PreferenceKey.UNREAD_COUNT_INTERVAL.getKey(), 3600 * 1000L).commit();
        // A last fetch 60 seconds ago lies inside the hour, so updateUnreadCount(false) must skip
        // the fetch and leave the stamp unchanged.
        long recent = System.currentTimeMillis() - 60 * 1000L;
        Preference.setUnreadCountLastActiveMillis(recent);
        activity.updateUnreadCount(false);
        assertEquals(recent, Preference.getUnreadCountLastActiveMillis());

        // A stamp of 0 is far more than an hour ago, so the next call fetches.
        Preference.setUnreadCountLastActiveMillis(0);
        activity.updateUnreadCount(false);
        Start.settle();
        // The counts are zeroed after that fetch. The following call falls inside the interval
        // again, so the zeroed counts must survive and nothing is left unread.
        Preference.setUnreadCounts(0, 0);
        activity.updateUnreadCount(false);
        Start.settle();
        assertFalse(Preference.hasUnreadObjects());
    }

    /**
     * Clicks a tab in the given bar and, after settling, returns the fragment it switched to.
     */
    private static android.app.Fragment select(MainActivity activity, int bar, int tab) throws Exception {
        activity.findViewById(bar).findViewById(tab).performClick();
        Start.settle();
        return current(activity);
    }

    private static android.app.Fragment current(MainActivity activity) {
        return activity.getTransitManager().getCurrentFragment();
    }
}
