/*
 * Shows a paged list of feedback processes. loadContent first reads cached processes from local
 * storage, then asks the network for the first page of LIMIT items. An endless scroll listener
 * then requests more pages, using the current item count as the offset. Results go to
 * FeedbackListAdapter with their offset, and a placeholder appears while the adapter is empty.
 * Creating feedback needs the type list in mFeedbackTypes, loaded from local storage or fetched on
 * demand, before a single-choice dialog starts ShowFullFeedbackProcessActivity; its result updates
 * the item and may trigger a reload.
 */
package com.selrora.whsdapp.view.fragment.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selrora.whsdapp.CollectionUtils;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.model.FeedbackProcess;
import com.selrora.whsdapp.model.FeedbackType;
import com.selrora.whsdapp.model.network.RequestFeedbackProcessList;
import com.selrora.whsdapp.model.network.Result;
import com.selrora.whsdapp.view.activity.ShowFullFeedbackProcessActivity;
import com.selrora.whsdapp.view.adapter.FeedbackListAdapter;
import com.selrora.whsdapp.view.adapter.event.EndlessScrollListener;
import com.selrora.whsdapp.view.annotation.Layout;
import com.selrora.whsdapp.view.fragment.AbstractFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

import timber.log.Timber;

@Layout(R.layout.fragment_feedback_list)
public class FeedbackListFragment extends AbstractFragment implements Toolbar.OnMenuItemClickListener {
    /**
     * Matched in onActivityResult to recognise replies from ShowFullFeedbackProcessActivity.
     */
    private static final int REQUEST_CODE_FEEDBACK = 876;
    /**
     * Page size sent with every network request; a page shorter than this is taken as the last one
     * and stops endless scrolling.
     */
    private static final int LIMIT = 15;
    private static final int ZERO_OFFSET = 0;
    private FeedbackListAdapter mAdapter;
    /**
     * Types offered in the create dialog, replaced wholesale by the local load or by
     * checkFeedbackTypes; while empty, checkFeedbackTypes fetches them from the network first.
     */
    private List<FeedbackType> mFeedbackTypes = new ArrayList<>();

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.indeterminate_progress_native)
    ProgressBar mProgressBarBottom;
    @BindView(R.id.placeHolderFeedbackList)
    View mPlaceholder;
    @BindView(R.id.btnCreateNew)
    View mBtnCreateNew;

    @Override
    protected void initView(View contentView) {
        initToolbar(this);
        getAbstractActivity().showOrHideNavigationPanel(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new FeedbackListAdapter(R.layout.item_feedback_process);
        mAdapter.setClickListener(process -> {
            Timber.d("feedback clicked: %s", process);
            startFeedbackProcessActivity(process);
        });
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Pull-to-refresh reloads from offset zero with isRefresh true, so onStart shows the swipe
        // spinner instead of full-screen progress.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            Timber.d("onRefresh");
            executeRequest(ZERO_OFFSET, true);
        });

        // The button and the actionCreateNew menu item both go through checkFeedbackTypes.
        mBtnCreateNew.setOnClickListener(view -> checkFeedbackTypes());
    }

    @Override
    protected void loadContent() {
        // Loads only when nothing is shown, so an adapter that already holds items is not
        // re-queried; mAdapter is null if initView has not run.
        if (mAdapter == null || mAdapter.getItemCount() == 0) {
            mPlaceholder.setVisibility(View.GONE);
            executeLocalData();
        }
    }

    /**
     * Fetches LIMIT processes starting at offset and hands the offset to setupData. For example,
     * with 15 items shown, scrolling requests offset 15, limit 15. Only first-page requests also
     * ask for feedback types.
     */
    private void executeRequest(int offset, boolean isRefresh) {
        Timber.d("execute network request with offset: %s", offset);
        RequestFeedbackProcessList requestFeedbackProcessList = new RequestFeedbackProcessList(offset, LIMIT);
        executeObservable(NetworkManager.getInstance().getFeedbackProcessList(requestFeedbackProcessList), new SimpleSubscriber<Result<List<FeedbackProcess>>>() {
            @Override
            public void onStart() {
                // Picks the progress indicator. A later page shows the bottom bar and a refresh
                // shows the swipe spinner. An initial load shows full-screen progress only while
                // the adapter is empty, with swipe disabled until a result or error arrives.
                if (offset > ZERO_OFFSET) {
                    showProgress(false);
                    mProgressBarBottom.setVisibility(View.VISIBLE);
                } else if (isRefresh) {
                    mSwipeRefreshLayout.setEnabled(true);
                    showSwipeProgress(true);
                } else {
                    if (mAdapter != null && mAdapter.getItemCount() == 0) {
                        mSwipeRefreshLayout.setEnabled(false);
                        showProgress(true);
                    }
                }
            }

            @Override
            public void onNext(Result<List<FeedbackProcess>> result) {
                super.onNext(result);
                if (!result.isSuccessful() && offset == ZERO_OFFSET) {
                    Timber.d("result is NOT successful");
                }
                // Re-enables swipe after any delivered result, undoing the initial-load branch of
                // onStart.
                mSwipeRefreshLayout.setEnabled(true);
            }

            @Override
            public void onSuccess(Result<List<FeedbackProcess>> result) {
                Timber.d("network onSuccess with data: %s", result);
                setupData(result.getData(), offset);
                // The placeholder only appears if the adapter is also empty (see showEmptyStub),
                // so an empty later page leaves existing items visible.
                if (result.getData().isEmpty()) {
                    showEmptyStub();
                }
                showProgress(false);
                showSwipeProgress(false);
                mProgressBarBottom.setVisibility(View.GONE);
                mSwipeRefreshLayout.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                Timber.d(e, "network request error");
                super.onError(e);
                showProgress(false);
                showSwipeProgress(false);
                mProgressBarBottom.setVisibility(View.GONE);
                mSwipeRefreshLayout.setEnabled(true);
                // On failure the placeholder shows only when nothing is displayed, so cached items
                // from executeLocalData stay on screen.
                if (mAdapter != null && mAdapter.getItemCount() == 0) {
                    showEmptyStub();
                }
            }
        });

        // Runs for every first-page load, both initial and refresh.
        if (offset == ZERO_OFFSET) {
            loadFeedbackTypesFromApi();
        }
    }

    /**
     * An empty cache falls through to a non-refresh network load with full-screen progress. A
     * non-empty cache is shown at once and then refreshed with the swipe spinner. Feedback types
     * are read from the DB alongside.
     */
    private void executeLocalData() {
        Timber.d("execute DB request");
        executeObservable(NetworkManager.getInstance().readLocalFeedbackProcesses(), new SimpleSubscriber<Result<List<FeedbackProcess>>>() {
            @Override
            public void onStart() {
                super.onStart();
                // Swipe stays off during the local read; it is turned back on by a branch below or
                // by executeRequest's callbacks.
                mSwipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onSuccess(Result<List<FeedbackProcess>> result) {
                Timber.d("onSuccess with result: %s", result);
                if (result.getData().isEmpty()) {
                    FeedbackListFragment.this.executeRequest(ZERO_OFFSET, false);
                } else {
                    showProgress(false);
                    setupData(result.getData(), ZERO_OFFSET);
                    mSwipeRefreshLayout.setEnabled(true);
                    FeedbackListFragment.this.executeRequest(ZERO_OFFSET, true);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // If the read fails with nothing shown, a refresh-style request runs. Otherwise
                // swipe is disabled and a non-refresh request runs, whose onStart shows
                // full-screen progress only if the adapter is empty.
                if (mAdapter != null && mAdapter.getItemCount() == 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                    FeedbackListFragment.this.executeRequest(ZERO_OFFSET, true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                    FeedbackListFragment.this.executeRequest(ZERO_OFFSET, false);
                }
            }

            // Empty body, so any completion handling in SimpleSubscriber is not run for the local
            // read.
            @Override
            public void onCompleted() {
            }
        });
        loadFeedbackTypesFromDB();
    }

    /**
     * Replaces mFeedbackTypes with locally stored types. Errors are only logged and leave the list
     * as it was; if it stays empty, checkFeedbackTypes fetches from the network.
     */
    private void loadFeedbackTypesFromDB() {
        executeObservable(NetworkManager.getInstance().readLocalFeedbackTypes(), new Subscriber<Result<List<FeedbackType>>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e, "error while get types from DB");
            }

            @Override
            public void onNext(Result<List<FeedbackType>> result) {
                mFeedbackTypes.clear();
                mFeedbackTypes.addAll(result.getData());
            }
        });
    }

    /**
     * Requests feedback types from the api; the result is only logged here.
     */
    private void loadFeedbackTypesFromApi() {
        executeObservable(NetworkManager.getInstance().getFeedbackTypesList(), new Subscriber<Result<List<FeedbackType>>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Result<List<FeedbackType>> result) {
                Timber.d("get feedback types: %s", result);
            }
        });
    }

    /**
     * Clears existing listeners first so they don't accumulate across first-page loads.
     */
    private void resetScrollListener() {
        mRecyclerView.clearOnScrollListeners();
        mRecyclerView.addOnScrollListener(new EndlessScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                Timber.d("onload more with page: %s and totalItemsCount: %s", page, totalItemsCount);
                // Loads more only once at least one full page is present, using the item count as
                // the offset: 30 items request offset 30. isRefresh is true, but onStart checks
                // offset first, so the bottom bar shows.
                if (totalItemsCount >= LIMIT) {
                    executeRequest(totalItemsCount, true);
                }
            }
        });
    }

    /**
     * Non-empty data goes to the adapter at the given offset, and a first page re-arms endless
     * scrolling. Any page shorter than LIMIT removes the listener. For example, a first page of 7
     * items installs and then immediately clears it.
     */
    private void setupData(List<FeedbackProcess> feedbackProcesses, int offset) {
        if (CollectionUtils.isCollectionNotNullOrEmpty(feedbackProcesses)) {
            mAdapter.setData(feedbackProcesses, offset);
            if (offset == ZERO_OFFSET) {
                resetScrollListener();
            }
            if (feedbackProcesses.size() < LIMIT) {
                mRecyclerView.clearOnScrollListeners();
            }
            mRecyclerView.setVisibility(View.VISIBLE);
            mPlaceholder.setVisibility(View.GONE);
        } else {
            showEmptyStub();
        }
    }

    /**
     * Only ever shows the placeholder; hiding it is left to setupData.
     */
    private void showEmptyStub() {
        if (mAdapter.getItemCount() == 0) {
            mPlaceholder.setVisibility(View.VISIBLE);
        }
    }

    /*
     * update data
     * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.d("onActivityResult: %s, %s", resultCode, data != null ? data.getExtras() : null);
        // Handles only OK replies with extras from the feedback activity; the returned process
        // goes to the adapter's updateItem.
        if (requestCode == REQUEST_CODE_FEEDBACK && resultCode == Activity.RESULT_OK
                && data != null && data.getExtras() != null) {
            FeedbackProcess feedbackProcess = (FeedbackProcess) data.getExtras().getSerializable("EXTRA_FEEDBACK_PROCESS");
            mAdapter.updateItem(feedbackProcess);
            if (data.getExtras().getBoolean("EXTRA_FEEDBACK_NEED_TO_RELOAD", false)) {
                Timber.d("DO need to reload data");
                // Posted to the RecyclerView's message queue, so the reload runs after this
                // callback returns.
                mRecyclerView.post(() -> FeedbackListFragment.this.executeRequest(ZERO_OFFSET, true));
            } else {
                Timber.d("no need to reload data");
            }
        }
    }

    @Override
    protected int getMenuResId() {
        return R.menu.feedback;
    }

    @Override
    protected int getNavigationIconResId() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.feedback);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.actionCreateNew:
                checkFeedbackTypes();
                return true;
            default:
                return false;
        }
    }

    /**
     * Uses the held types when present. Otherwise it fetches them behind a non-cancelable progress
     * dialog whose Cancel button dismisses it. Any dismissal unsubscribes, so a response arriving
     * after Cancel does not open the chooser.
     */
    private void checkFeedbackTypes() {
        if (mFeedbackTypes.isEmpty()) {
            executeObservable(NetworkManager.getInstance().getFeedbackTypesList(), new Subscriber<Result<List<FeedbackType>>>() {
                MaterialDialog dialog;

                @Override
                public void onCompleted() {
                }

                @Override
                public void onStart() {
                    dialog = new MaterialDialog.Builder(getActivity())
                            .title(R.string.get_feedback_types)
                            .content(R.string.wait)
                            .progress(true, 0)
                            .cancelable(false)
                            .dismissListener(dialogInterface -> unsubscribe())
                            .negativeText(R.string.dialog_cancel)
                            .onNegative((dialog, which) -> dialog.dismiss())
                            .build();
                    dialog.show();
                }

                @Override
                public void onError(Throwable e) {
                    dialog.dismiss();
                    getAbstractActivity().showErrorMessage(getString(R.string.error_get_feedback_types));
                }

                @Override
                public void onNext(Result<List<FeedbackType>> result) {
                    dialog.dismiss();
                    // Failure or an empty list shows an error and leaves mFeedbackTypes empty, so
                    // the next tap fetches again.
                    if (result.isSuccessful() && !result.getData().isEmpty()) {
                        mFeedbackTypes.clear();
                        mFeedbackTypes.addAll(result.getData());
                        showChooseFeedbackTypeDialog();
                    } else {
                        getAbstractActivity().showErrorMessage(getString(R.string.error_get_feedback_types));
                    }
                }
            });
        } else {
            showChooseFeedbackTypeDialog();
        }
    }

    private void showChooseFeedbackTypeDialog() {
        Timber.d("showChooseFeedbackTypeDialog");

        // Lists mFeedbackTypes as items in their string form; with -1 no choice is preselected.
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_feedback_types_title)
                .negativeText(R.string.dialog_cancel)
                .positiveText(android.R.string.ok)
                .itemsColorRes(android.R.color.black)
                .items(mFeedbackTypes)
                .itemsCallbackSingleChoice(-1, (dialog1, itemView, which, text) -> {
                    // which indexes mFeedbackTypes in the same order as the dialog items, and the
                    // new process carries only the chosen type value and name. Returning true
                    // accepts the choice; empty text returns false.
                    if (!TextUtils.isEmpty(text)) {
                        Timber.d("select %s", text);
                        FeedbackProcess process = new FeedbackProcess();
                        process.setProcessType(mFeedbackTypes.get(which).getVal());
                        process.setProcessTypeName(mFeedbackTypes.get(which).getName());
                        startFeedbackProcessActivity(process);
                        return true;
                    }

                    return false;
                })
                .build();

        dialog.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        dialog.show();
    }

    /**
     * Nests the process under EXTRA_START_FRAG_ARGS and starts with REQUEST_CODE_FEEDBACK so
     * onActivityResult recognises the reply; used for tapped items and for new processes from the
     * type dialog.
     */
    private void startFeedbackProcessActivity(FeedbackProcess process) {
        Bundle bundle = new Bundle();
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_FEEDBACK_PROCESS", process);
        bundle.putBundle("EXTRA_START_FRAG_ARGS", args);
        Intent intent = new Intent(getActivity(), ShowFullFeedbackProcessActivity.class).putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_FEEDBACK);
    }
}
