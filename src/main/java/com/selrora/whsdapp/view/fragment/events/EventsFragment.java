/*
 * Shows a paged list of user events that follows the filter saved in Preference. The first load
 * reads cached events and transponders from local storage so the list fills at once, then asks the
 * network for the first page. Later pages are fetched by an endless-scroll listener that uses the
 * item count as the offset, and pull-to-refresh reloads from offset zero. Every network request
 * goes through executeRequest, whose subscriber picks a progress indicator and hands results to
 * setupData. setupData either replaces or extends the adapter's data, or shows the empty-list
 * stub.
 */
package com.selrora.whsdapp.view.fragment.events;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selrora.whsdapp.CollectionUtils;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.network.utils.DateUtils;
import com.selrora.whsdapp.controller.preference.Preference;
import com.selrora.whsdapp.controller.transit.FragmentAction;
import com.selrora.whsdapp.model.EventFilter;
import com.selrora.whsdapp.model.Transponder;
import com.selrora.whsdapp.model.UserEvent;
import com.selrora.whsdapp.model.network.RequestEventsType;
import com.selrora.whsdapp.model.network.Result;
import com.selrora.whsdapp.view.activity.StatisticsActivity;
import com.selrora.whsdapp.view.adapter.EventsAdapter;
import com.selrora.whsdapp.view.adapter.event.EndlessScrollListener;
import com.selrora.whsdapp.view.annotation.Layout;
import com.selrora.whsdapp.view.fragment.AbstractFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

@Layout(R.layout.fragment_events)
public class EventsFragment
        extends AbstractFragment
        implements Toolbar.OnMenuItemClickListener {

    /**
     * Page size sent with every request; also the minimum item count before the scroll listener
     * will ask for a next page.
     */
    private static final int LIMIT = 15;

    /**
     * Offset of the first page; setupData treats it as a full reload, replacing the data and
     * restarting the scroll listener.
     */
    private static final int ZERO_OFFSET = 0;

    @BindView(R.id.events) RecyclerView mRecyclerView;
    @BindView(R.id.indeterminate_progress_native) ProgressBar progressBarBottom;
    @BindView(R.id.empty_list_stub) TextView emptyListStub;

    /**
     * Created in initView and reused; its item count decides whether local data is loaded and
     * which progress indicator or empty stub appears.
     */
    private EventsAdapter mAdapter;

    @Override
    protected void initView(View view) {
        initToolbar(this);
        getAbstractActivity().showOrHideNavigationPanel(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new EventsAdapter(R.layout.item_event);
        // A tapped event opens the event screen with that event as its argument.
        mAdapter.setClickListener((UserEvent event) -> {
            Timber.d("event clicked: %s", event);
            startShowEventActivity(event);
        });
        mRecyclerView.setAdapter(mAdapter);
        // Installed here and installed again whenever a first page arrives, so the listener's
        // paging state starts fresh.
        resetScrollListener();
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Pull-to-refresh always reloads from the first page with the swipe spinner.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            Timber.d("onRefresh");
            executeRequest(ZERO_OFFSET, true);
        });
        // setNavigationBarColor exists only from API 21, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setNavigationBarColor(ContextCompat.getColor(getActivity(), R.color.colorBlack));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the filled filter icon while a filter is active and the plain one when the saved
        // filter is empty; it runs on every resume so the icon reflects changes made on the filter
        // screen.
        if (toolbar != null) {
            MenuItem item = toolbar.getMenu()
                    .findItem(R.id.action_filter);
            item.setIcon(Preference.getFilter().isEmpty() ? R.drawable.icon_filter : R.drawable.icon_filter_black);
        }
    }

    private void resetScrollListener() {
        mRecyclerView.clearOnScrollListeners();
        // A new listener is built each time and any earlier one is dropped, so its counters begin
        // at zero.
        mRecyclerView.addOnScrollListener(new EndlessScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The item count is the next offset: after a first page of 15 items the next
                // request asks for offset 15. A first page shorter than LIMIT, for example 8
                // items, means no further page is requested.
                if (totalItemsCount >= LIMIT) {
                    executeRequest(totalItemsCount, true);
                }
            }
        });
    }

    private void startShowEventActivity(UserEvent event) {
        // The event goes into an inner bundle, which is placed in the outer bundle under the
        // fragment-arguments key handed to the activity.
        Bundle startAcivityArgs = new Bundle();
        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putSerializable("EXTRA_USER_EVENT", event);
        startAcivityArgs.putBundle("EXTRA_START_FRAG_ARGS", fragmentArgs);
        getAbstractActivity().runShowEventActivity(startAcivityArgs);
    }

    @Override
    protected void loadContent() {
        showEmptyStub(false);
        // Local data only seeds an empty list; when items are already shown, nothing is reloaded
        // here.
        if (mAdapter.getItemCount() == 0) {
            //for fast initialize data
            executeLocalData();
        }
    }

    /**
     * First step of the initial load. On success or failure it moves on to reading transponders,
     * passing an empty list on failure so the network request still runs.
     */
    private void executeLocalData() {
        executeObservable(NetworkManager.getInstance()
                .readLocalUserEvents(), new SimpleSubscriber<Result<List<UserEvent>>>() {
            @Override
            public void onSuccess(Result<List<UserEvent>> result) {
                getLocalTransponders(result.getData());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getLocalTransponders(new ArrayList<>());
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onStart() {

            }
        });

    }

    /**
     * Second step of the initial load. The transponders go to the adapter before any events are
     * shown. With cached events present, those events are displayed at once, refresh is enabled,
     * and the network reload runs with the swipe spinner. With no cached events, or when reading
     * transponders fails, the reload runs without it so the central spinner can appear.
     */
    private void getLocalTransponders(List<UserEvent> events) {
        executeObservable(NetworkManager.getInstance().readLocalTransponders(), new SimpleSubscriber<Result<List<Transponder>>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                executeRequest(ZERO_OFFSET, false);
            }

            @Override
            public void onSuccess(Result<List<Transponder>> result) {
                Timber.d("onSuccess with result: %s", result);
                mAdapter.setTransponders(result.getData());
                if (events != null && !events.isEmpty()) {
                    setupData(events, ZERO_OFFSET);
                    mSwipeRefreshLayout.setEnabled(true);
                    executeRequest(ZERO_OFFSET, true);
                }
                else {
                    executeRequest(ZERO_OFFSET,false);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Builds the request from the saved filter: LIMIT items from the given offset, the event code,
     * the transponder PAN, and a two-element date range formatted by DateUtils from the filter's
     * aligned start and end.
     */
    private void executeRequest(final int offset, boolean showSwipeRefresh) {
        EventFilter filter = Preference.getFilter();
        RequestEventsType type = new RequestEventsType();
        type.setLimit(LIMIT);
        type.setOffset(offset);
        type.setEventType(filter.getEventCode());
        type.setPan(filter.getTransponderPan());
        type.setBw(Arrays.asList(DateUtils.parseTimeToString(filter.getDateFromAlignment()),
                DateUtils.parseTimeToString(filter.getDateToAlignment())));
        executeObservable(NetworkManager.getInstance().userEvents(type), new SimpleSubscriber<Result<List<UserEvent>>>() {
            @Override
            public void onStart() {
                showEmptyStub(false);
                if (offset > 0) {
                    showProgress(false); // NO SPINNER FOR RECYCLER, BUT PROGRESSBAR FOR ADAPTER
                    showSwipeProgress(false);
                    progressBarBottom.setVisibility(View.VISIBLE);
                }
                else if (showSwipeRefresh) {
                    showSwipeProgress(true);
                }
                else if (mAdapter.getItemCount() == 0) {
                    showProgress(true);
                }
            }

            @Override
            public void onNext(Result<List<UserEvent>> result) {
                super.onNext(result);
                showSwipeProgress(false);
                showProgress(false);
                progressBarBottom.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Result<List<UserEvent>> result) {
                showProgress(false);
                showSwipeProgress(false);
                progressBarBottom.setVisibility(View.GONE);
                setupData(result.getData(), offset);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showProgress(false);
                showSwipeProgress(false);
                progressBarBottom.setVisibility(View.GONE);
                if (mAdapter.getItemCount() == 0) {
                    showEmptyStub(true);
                }
            }
        });
    }

    /**
     * Non-empty data is passed to the adapter with its offset, and at offset zero the scroll
     * listener is restarted as well. An empty result at offset zero clears the list and shows the
     * stub. An empty result for a later page changes nothing, so the list simply ends.
     */
    private void setupData(List<UserEvent> events, int offset) {
        if (CollectionUtils.isCollectionNotNullOrEmpty(events)) {
            mAdapter.setData(events, offset);
            if (offset == ZERO_OFFSET) {
                resetScrollListener();
            }
        }
        else {
            if (offset == ZERO_OFFSET) {
                mAdapter.setData(new ArrayList<>(), ZERO_OFFSET);
                showEmptyStub(true);
            }
        }
    }

    /**
     * The message differs while a filter is active, so a list emptied by filtering can be told
     * apart from one with no events at all.
     */
    private void showEmptyStub(boolean show) {
        emptyListStub.setText(Preference.getFilter().isEmpty() ? R.string.events_empty_list_stub :
                R.string.events_empty_list_stub_strong_filter);
        emptyListStub.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.fragm_events_title);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The filter item switches to the filter page and the statistics item opens its own
        // activity; any other item returns false, leaving it unconsumed.
        switch (item.getItemId()) {
            case R.id.action_filter:
                getTransitManager().switchBy(FragmentAction.FILTER_PAGE);
                return true;
            case R.id.action_statistics:
                startActivity(new Intent(getAbstractActivity(), StatisticsActivity.class));
                return true;
            default:
                return false;
        }
    }

    @Override
    protected int getMenuResId() {
        return R.menu.events_screen;
    }
}
