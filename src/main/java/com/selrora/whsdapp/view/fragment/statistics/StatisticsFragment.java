/*
 * Shows transponder statistics by month: a pager of month pages with pie charts sits above a list
 * of that month's transponders. getCashe builds a static cache with one StatisticsModel per month,
 * oldest first and the current month last, and the pager index is used directly as the cache
 * index. Selecting a page, pulling to refresh and loadContent each call getStatistics with the
 * month's start time. On success the list is stored in the cache, shown if that month is still
 * selected, and turned into colour and slice data before the pager is rebuilt. A month already
 * fetched is shown from the cache without a new request.
 */
package com.selrora.whsdapp.view.fragment.statistics;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.data.PieEntry;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.network.utils.DateUtils;
import com.selrora.whsdapp.model.StatisticsModel;
import com.selrora.whsdapp.model.Transponder;
import com.selrora.whsdapp.model.network.Result;
import com.selrora.whsdapp.view.adapter.TranspondersStatAdapter;
import com.selrora.whsdapp.view.adapter.statistics.StatisticsPagerAdapter;
import com.selrora.whsdapp.view.annotation.Layout;
import com.selrora.whsdapp.view.fragment.AbstractFragment;
import com.selrora.whsdapp.view.view.transponders.TransponderColor;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.Months;

import timber.log.Timber;

@Layout(R.layout.fragment_statistics)
public class StatisticsFragment extends AbstractFragment {

    private TranspondersStatAdapter transpondersAdapter;
    /**
     * Shared per-month cache. It is static, so it outlives any single fragment instance; it is
     * built once per process and again after a logout, which sets it to null.
     */
    public static List<StatisticsModel> models;
    /**
     * Index of the selected month in both the pager and the cache, shared by all instances; it
     * starts at the last index, which is the current month.
     */
    private static int pagerPosition = getMonthCount();
    StatisticsPagerAdapter adapterViewPager;

    @BindView(R.id.events)
    RecyclerView mRecyclerView;
    @BindView(R.id.indeterminate_progress_native)
    ProgressBar progressBarBottom;
    @BindView(R.id.leftArrow)
    ImageView leftArrow;
    @BindView(R.id.rightArrow)
    ImageView rightArrow;
    @BindView(R.id.vpPager)
    ViewPager vpPager;

    @Override
    protected void initView(View view) {
        initToolbar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setNavigationBarColor(ContextCompat.getColor(getActivity(), R.color.colorBlack));
        }
        setRecyclerView();
        setViewPager();
    }

    /**
     * Counts whole months from the fixed start date to today. This is also the index of the
     * current month in the cache, which holds this count plus one entries.
     */
    private static int getMonthCount() {
        return Math.abs(Months.monthsBetween(new LocalDate(2017,1,1), new LocalDate()).getMonths());
    }

    private void setViewPager() {
        adapterViewPager = new StatisticsPagerAdapter(getActivity(), getCashe());
        vpPager.setAdapter(adapterViewPager);

        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Hides the arrow that would step past the first or last page.
                leftArrow.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                rightArrow.setVisibility(position == adapterViewPager.getCount() - 1 ? View.GONE : View.VISIBLE);
                // Skips reloading when the selected page already equals pagerPosition, as happens
                // when updateViewPager calls setCurrentItem on a rebuilt adapter.
                if (pagerPosition != position) {
                    pagerPosition = position;
                    // Clears the list first so the previous month's rows are not shown while the
                    // new month loads.
                    transpondersAdapter.setData(null);
                    if (getCashe().get(pagerPosition).transponders == null) {
                        getStatistics(DateUtils.parseTimeToStringForStatistics(getCashe().get(position).min), true, position);
                    } else {
                        setupData(getCashe().get(position).transponders, position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @OnClick(R.id.leftArrow)
    public void leftArrowClick(){
        vpPager.setCurrentItem(pagerPosition-1);
    }
    @OnClick(R.id.rightArrow)
    public void rightArrowClick(){
        vpPager.setCurrentItem(pagerPosition+1);
    }

    private void setRecyclerView() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        transpondersAdapter = new TranspondersStatAdapter(
                R.layout.item_transponder_statistics);
        mRecyclerView.setAdapter(transpondersAdapter);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            Timber.d("onRefresh");
            // Reloads the selected month without the central progress bar, since the swipe spinner
            // already shows that loading is in progress.
            getStatistics(DateUtils.parseTimeToStringForStatistics(getCashe().get(pagerPosition).min), false, pagerPosition);
        });
    }

    private void getStatistics(String date, boolean showCentralProgress, int pos) {

        executeObservable(NetworkManager.getInstance().getStatistics(date), new SimpleSubscriber<Result<List<Transponder>>>() {
            @Override
            public void onStart() {
                super.onStart();

                // A page change shows the central progress bar, while a pull to refresh passes
                // false and shows only the swipe spinner.
                showProgress(showCentralProgress);
            }

            @Override
            public void onSuccess(Result<List<Transponder>> result) {
                showSwipeProgress(false);
                showProgress(false);
                Timber.d("update statistics month %s", getCashe().get(pos).name);
                // Stores the result under the month that was requested, even if the user has since
                // moved to another page.
                getCashe().get(pos).transponders = result.getData();
                // Fills the list only if that month is still selected, so a late response cannot
                // overwrite the month now on screen.
                if (pos==pagerPosition)
               transpondersAdapter.setData(result.getData());
                updateViewPager(result.getData(), pos);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showSwipeProgress(false);
                showProgress(false);
            }
        });
    }

    @Override
    protected void loadContent() {
        // Loads the current month afresh and jumps to it, wherever pagerPosition was left.
        pagerPosition = getMonthCount();
        getStatistics(DateUtils.parseTimeToStringForStatistics(getCashe().get(pagerPosition).min), true, pagerPosition);
        // pagerPosition already holds the target index, so if this selection fires onPageSelected,
        // the guard there stops a second request.
        vpPager.setCurrentItem(getMonthCount());
    }


    private void updateViewPager(List<Transponder> transponderList, int pos) {
        List<Integer> colors = new ArrayList<>();
        List<PieEntry> entries = new ArrayList<>();
        int count = 0;
        // Builds one colour and one pie slice per entry that getColorEntries returns for the list.
        for (Map.Entry<Integer, Integer> entry : TransponderColor.getColorEntries(transponderList).entrySet()) {
            colors.add(ContextCompat.getColor(getAbstractActivity(), entry.getKey()));
            // A slice's value is 20 plus 100 per transponder, so a count of 0 gives 20 and a count
            // of 2 gives 220; count sums the raw counts instead.
            entries.add(new PieEntry(20 + entry.getValue() * 100, "", null));
            count += entry.getValue();
        }
        getCashe().get(pos).colors = colors;
        getCashe().get(pos).entries = entries;
        getCashe().get(pos).count = count;

        // Sets a new adapter over the updated cache so the pages redraw with the new chart data,
        // then restores the selected page, since setting an adapter does not keep it.
        adapterViewPager = new StatisticsPagerAdapter(getAbstractActivity(), getCashe());
        vpPager.setAdapter(adapterViewPager);

        vpPager.setCurrentItem(pagerPosition);
    }

    public void setupData(List<Transponder> transponderList, int pos) {
        getCashe().get(pos).transponders = transponderList;
        transpondersAdapter.setData(transponderList);
    }


    @Override
    protected void onNavigationClicked() {
        super.onNavigationClicked();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.statistics);
    }


    @Override
    protected int getNavigationIconResId() {
        return R.drawable.ic_close;
    }

    /**
     * Builds the cache on first use, or after models is set to null, and returns the same list on
     * later calls.
     */
    private static List<StatisticsModel> getCashe(){
        if (models == null) {
            models = new ArrayList<>();
            LocalDate now = LocalDate.now();
            DateTimeZone tz = DateTimeZone.forTimeZone(TimeZone.getTimeZone("GMT"));
            // Runs from the oldest month down to offset 0. For a month count of 3 it adds now
            // minus 3, 2, 1 and 0 months at indexes 0 to 3.
            for (int i = getMonthCount(); i >= 0; i--) {
                LocalDate monthMinusDate = now.minusMonths(i);
                // min is midnight GMT on the first day of the month; its display name is the month
                // name, a comma and the year.
                DateTime dtt = new DateTime(monthMinusDate.getYear(), monthMinusDate.getMonthOfYear(), 1, 0, 0, 0, 0, tz);
                String name = formatDate(dtt.getMillis()) + ", " + dtt.getYear();
                models.add(new StatisticsModel(name, dtt.getMillis()));
            }
        }
        return models;
    }

    private static String formatDate(long millis) {
        Locale localeRu = new Locale("ru");
        DateFormatSymbols symbols = DateFormatSymbols.getInstance(localeRu);

        // Replaces the locale's month names with these twelve, which "MMMM" then prints.
        String[] months = {"Январь", "Февраль", "Март", "Апрель", "Май", "Июнь", "Июль", "Август", "Сентябрь", "Октябрь", "Ноябрь", "Декабрь"};
        symbols.setMonths(months);
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("MMMM", localeRu); // the full month name
        simpleDateformat.setDateFormatSymbols(symbols);
        // Formats in GMT to match the GMT midnight in min. In a zone behind GMT, the 1st of March
        // would otherwise print as February.
        simpleDateformat.setTimeZone(TimeZone.getTimeZone("GMT"));

        return simpleDateformat.format(millis);
    }

}
