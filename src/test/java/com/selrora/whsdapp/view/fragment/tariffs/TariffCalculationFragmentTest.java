/*
 * Exercises the tariff calculator in MainActivity's rates tab. openCalculator builds the activity
 * and switches tabs, clickPoint picks entry and exit points from one shared points list, and
 * assertPrice waits for the progress bar to hide before reading the price. State lives in static
 * places, TariffHolder and the sharedPreferences field of Preference, so clearState resets both
 * before each test. goOffline stops the backend and sends a no-connectivity broadcast, after which
 * the last route and price must come back from the preferences. The last test advances the main
 * looper's clock to check that a change made during a running request does not stop later
 * refreshes.
 */
package com.selrora.whsdapp.view.fragment.tariffs;

import static com.selrora.whsdapp.view.OpenScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkConnectivityListener;
import com.selrora.whsdapp.controller.preference.Preference;
import com.selrora.whsdapp.view.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import stub.backend.BackendServer;
import stub.host.Start;

public class TariffCalculationFragmentTest extends AppTest {

    private static final String MAKAROVA = "наб. Макарова";
    private static final String KAD_NORTH = "КАД (Север)";

    @Before
    public void clearState() throws Exception {
        TariffHolder.clear();
        // The private static sharedPreferences field is set to null, so a test does not start with
        // the preferences object a previous test left in Preference.
        Field preferences = Preference.class.getDeclaredField("sharedPreferences");
        preferences.setAccessible(true);
        preferences.set(null, null);
    }

    @Test
    public void aRouteGetsTheStandInsPriceForDayNightPayTypeAndClassAndOfflineTheLastOne() throws Exception {
        MainActivity activity = openCalculator();

        click(activity, R.id.tariff_from_container);
        assertTrue(current(activity) instanceof EntryPointsFragment);
        // Choosing the entry point moves the same list on to exit points.
        clickPoint(activity, MAKAROVA);
        assertTrue(current(activity) instanceof ExitPointsFragment);
        // The stand-in's matrix has no way from 105 to 106: its row cannot be tapped.
        clickPoint(activity, "наб. р. Екатерингофки");
        // Still being on exit points shows that the tap on a point with no route was ignored.
        assertTrue(current(activity) instanceof ExitPointsFragment);
        clickPoint(activity, KAD_NORTH);
        // Choosing a reachable exit returns to the calculator, which shows both chosen names.
        assertTrue(current(activity) instanceof TariffCalculationFragment);
        assertEquals(MAKAROVA, text(activity, R.id.tv_tariff_from));
        assertEquals(KAD_NORTH, text(activity, R.id.tv_tariff_to));
        // The stand-in's table for 105-102: the default pay type is the transponder.
        assertPrice(activity, "90 руб.");

        // Switching to night must relabel the switch and bring a new price.
        activity.findViewById(R.id.switch_tariff_day_night).performClick();
        assertEquals("Ночь", text(activity, R.id.tv_tariff_day_night));
        assertPrice(activity, "60 руб.");

        // The pay-type drop-down is a popup window; row 1 of its ListView is clicked directly,
        // while row 0 is the blank row the next test covers.
        activity.findViewById(R.id.ll_tariff_drop_down_container).performClick();
        ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.performItemClick(null, 1, 1);
        assertEquals("Наличные / банковская карта", text(activity, R.id.tv_tariff_payment_type));
        assertPrice(activity, "70 руб.");

        ((ViewGroup) activity.findViewById(R.id.ll_pager_strip_tab_container)).getChildAt(2).performClick();
        // The third tab of the pager strip selects another class, giving a different price for the
        // same route and options.
        assertPrice(activity, "170 руб.");

        // Offline, a new start shows the last price and route from the preferences.
        TariffHolder.clear();
        // With the backend stopped, any price the new activity shows cannot come from the network.
        goOffline(backend);
        MainActivity offline = openCalculator();
        assertEquals(MAKAROVA, text(offline, R.id.tv_tariff_from));
        assertEquals(KAD_NORTH, text(offline, R.id.tv_tariff_to));
        assertEquals("Ночь", text(offline, R.id.tv_tariff_day_night));
        assertEquals("170 руб.", text(offline, R.id.tv_tariff_price));
        // The bottom sheet stays visible with the saved price, and the progress bar is gone
        // because no answer is awaited.
        assertEquals(View.VISIBLE, offline.findViewById(R.id.fl_tariff_bottom_sheet).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.pb_tariff).getVisibility());
    }

    @Test
    public void aBlankRowOfThePayTypesIsNoChoice() throws Exception {
        MainActivity activity = openRoute();

        activity.findViewById(R.id.ll_tariff_drop_down_container).performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView()).performItemClick(null, 0, 0);
        // The popup is dismissed explicitly after the blank row is clicked.
        popup.dismiss();
        // Away from the tab and back: the price goes with the transponder, as before.
        activity.findViewById(R.id.bottom_bar_3tabs).findViewById(R.id.tab_zds).performClick();
        Start.settle();
        activity.findViewById(R.id.bottom_bar_3tabs).findViewById(R.id.tab_rates).performClick();
        Start.settle();
        // After leaving the tab and coming back, the transponder pay type and its 90 price remain,
        // so the blank row changed nothing.
        assertEquals("Транспондер", text(activity, R.id.tv_tariff_payment_type));
        assertPrice(activity, "90 руб.");
    }

    @Test
    public void thePriceKeepsRefreshingAfterAChangeThatCutsAPollShort() throws Exception {
        MainActivity activity = openRoute();
        View progress = activity.findViewById(R.id.pb_tariff);

        // The poll is in flight when the user switches to night.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The switch comes while that request is pending, which is the case the name calls cutting
        // a poll short.
        activity.findViewById(R.id.switch_tariff_day_night).performClick();
        assertPrice(activity, "60 руб.");

        // After another 41 seconds, the progress bar must be visible again, so refreshing resumed
        // after the interrupted request; the price stays the night one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertPrice(activity, "60 руб.");
    }

    /**
     * Builds MainActivity and switches to the rates tab; the settle after each step lets start-up
     * and the tab change finish.
     */
    static MainActivity openCalculator() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Start.settle();
        activity.findViewById(R.id.bottom_bar_3tabs).findViewById(R.id.tab_rates).performClick();
        Start.settle();
        return activity;
    }

    /** The calculator with the route from наб. Макарова to КАД (Север), once its day price shows. */
    static MainActivity openRoute() throws Exception {
        MainActivity activity = openCalculator();
        // The from container opens the entry points list; the two clickPoint calls then pass
        // through exits and back to the calculator.
        click(activity, R.id.tariff_from_container);
        clickPoint(activity, MAKAROVA);
        clickPoint(activity, KAD_NORTH);
        assertPrice(activity, "90 руб.");
        return activity;
    }

    /** No network: the device says so and the stand-in answers no more (the next test starts it again). */
    static void goOffline(BackendServer backend) throws Exception {
        // The server is stopped first, so requests fail even if the app ignores the connectivity
        // state.
        backend.stop();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectivityManager report no connection to anything that
        // asks.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The listener is still registered with the application of the first test that ran.
        Field listening = NetworkConnectivityListener.class.getDeclaredField("mListening");
        listening.setAccessible(true);
        // Resetting the private static mListening flag lets startListening register again, this
        // time with this test's application.
        listening.set(null, false);
        NetworkConnectivityListener.getInstance().startListening(app);
        // A CONNECTIVITY_ACTION broadcast with EXTRA_NO_CONNECTIVITY true tells the listener the
        // connection is gone; idling the main looper delivers it.
        app.sendBroadcast(new android.content.Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static android.app.Fragment current(MainActivity activity) {
        return activity.getTransitManager().getCurrentFragment();
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(MainActivity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        Start.settle();
    }

    /** Waits for the price request to answer, then checks the price shown. */
    static void assertPrice(MainActivity activity, String price) throws Exception {
        // Waits until the progress bar is hidden and the price is visible, so a price from before
        // the request is not read.
        until(() -> activity.findViewById(R.id.pb_tariff).getVisibility() != View.VISIBLE
                && activity.findViewById(R.id.tv_tariff_price).getVisibility() == View.VISIBLE);
        assertEquals(price, text(activity, R.id.tv_tariff_price));
    }

    /** Taps the row of the points list that shows this name. */
    static void clickPoint(MainActivity activity, String name) throws Exception {
        RecyclerView list = activity.findViewById(R.id.rv_tariff_points);
        // The points arrive from the server, so the rows are awaited before they are searched.
        until(() -> list.getAdapter().getItemCount() > 0);
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and laid out at 480x800 so that its holder exists;
            // every label goes into seen for the failure message.
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView label = holder.itemView.findViewById(R.id.tv_tariff_point_name);
            seen.append(label.getText()).append('|');
            if (name.equals(label.getText().toString())) {
                // The method returns right after the click, because the tap replaces the list's
                // contents.
                holder.itemView.performClick();
                Start.settle();
                return;
            }
        }
        // If no row matches, the error reports the row count and every label seen, separated by |.
        throw new AssertionError("no point " + name + " in " + list.getAdapter().getItemCount() + ": " + seen);
    }
}
