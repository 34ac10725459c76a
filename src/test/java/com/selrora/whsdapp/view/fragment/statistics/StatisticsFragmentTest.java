/*
 * Opens the statistics screen the way a user does, from the events tab's toolbar menu, and checks
 * each month page against the backend's own statistics answer for that month. The static
 * StatisticsFragment.models cache is nulled first, because assertMonth reads it for the month's
 * min time and its count. assertMonth settles the looper until the rows and the count are in, then
 * compares the page title, each row's amount and the page total.
 */
package com.selrora.whsdapp.view.fragment.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.network.utils.DateUtils;
import com.selrora.whsdapp.model.Transponder;
import com.selrora.whsdapp.model.network.Credentials;
import com.selrora.whsdapp.view.activity.MainActivity;
import com.selrora.whsdapp.view.activity.StatisticsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stub.host.Start;

public class StatisticsFragmentTest extends AppTest {

    @Test
    public void theEventsStatisticsShowTheMonthsSpendPerTransponderAndTheArrowsChangeTheMonth() throws Exception {
        StatisticsFragment.models = null;
        NetworkManager.getInstance().authorize(new Credentials(LOGIN, PASSWORD)).toBlocking().single();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Start.settle();
        main.findViewById(R.id.bottom_bar_4tabs).findViewById(R.id.tab_events).performClick();
        Start.settle();
        Toolbar toolbar = main.getTransitManager().getCurrentFragment().getView().findViewById(R.id.toolbar);
        // performIdentifierAction returns true only when the item was handled. The intent it
        // produced is taken from the shadow and built into StatisticsActivity, since Robolectric
        // starts no activity by itself.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_statistics, 0));
        StatisticsActivity statistics = Robolectric.buildActivity(StatisticsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        ViewPager months = statistics.findViewById(R.id.vpPager);
        // The pager's last index is the current month. Its page count must equal the months since
        // January of the base year in the assertion; three years on in April gives 3 * 12 + 4 = 40
        // pages, so now is 39.
        int now = months.getAdapter().getCount() - 1;
        assertEquals((YearMonth.now().getYear() - 2017) * 12 + YearMonth.now().getMonthValue(), now + 1);
        assertMonth(statistics, now, YearMonth.now());

        // The arrow changes the page at once, so assertMonth can expect position now - 1.
        statistics.findViewById(R.id.leftArrow).performClick();
        assertMonth(statistics, now - 1, YearMonth.now().minusMonths(1));

        // Left on the older month and opened again, the screen fetches the current month anew
        // rather than showing what the first visit cached (here stale: no rows).
        StatisticsFragment.models.get(now).transponders = new ArrayList<>();
        statistics.finish();
        // Rebuilding with the same intent reopens the screen as the menu did; it must land on the
        // current month, not the older one it was left on.
        statistics = Robolectric.buildActivity(StatisticsActivity.class, statistics.getIntent()).setup().get();
        assertMonth(statistics, now, YearMonth.now());
    }

    /** The page shows the month, its rows the stand-in's spend per transponder and its total. */
    private static void assertMonth(StatisticsActivity statistics, int position, YearMonth month) throws Exception {
        ViewPager months = statistics.findViewById(R.id.vpPager);
        RecyclerView rows = statistics.findViewById(R.id.events);
        // The expected rows come straight from the backend for the month's min time, formatted by
        // the same DateUtils call used for the screen's request.
        List<Transponder> expected = NetworkManager.getInstance().getStatistics(DateUtils
                .parseTimeToStringForStatistics(StatisticsFragment.models.get(position).min)).toBlocking().single().getData();
        // Settles up to 15 times, until the adapter holds as many rows as expected and the month's
        // count is set; if that never happens, the assertions below fail instead of hanging.
        for (int i = 0; i < 15 && (rows.getAdapter().getItemCount() != expected.size()
                || StatisticsFragment.models.get(position).count == null); i++) {
            Start.settle();
        }
        assertEquals(position, months.getCurrentItem());
        View page = null;
        for (int i = 0; i < months.getChildCount(); i++) {
            // The visible page is the child whose left edge equals the pager's scroll offset.
            if (months.getChildAt(i).getLeft() == months.getScrollX()) {
                page = months.getChildAt(i);
            }
        }
        // The title is the full standalone Russian month name with a capital first letter, then a
        // comma and the year.
        String name = month.getMonth().getDisplayName(TextStyle.FULL_STANDALONE, new Locale("ru"));
        assertEquals(name.substring(0, 1).toUpperCase() + name.substring(1) + ", " + month.getYear(),
                ((TextView) page.findViewById(R.id.month)).getText().toString());

        int total = 0;
        for (int i = 0; i < expected.size(); i++) {
            String amount = expected.get(i).getAmount();
            // Amounts are truncated to int before summing, so 90.5 counts as 90 toward the total.
            total += (int) Double.parseDouble(amount);
            // Each row is scrolled to and laid out at a fixed 480x800, so its holder exists;
            // findViewHolderForAdapterPosition returns null for rows that are not laid out.
            rows.scrollToPosition(i);
            rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 480, 800);
            TextView shown = rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.amount);
            // endsWith allows text before the amount, and the failure message shows what was
            // actually displayed.
            assertTrue(shown.getText().toString(), shown.getText().toString().endsWith(amount + " руб."));
        }
        assertEquals(total + " руб.", ((TextView) page.findViewById(R.id.count)).getText().toString());
    }
}
