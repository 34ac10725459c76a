/*
 * Shows a paged list of news articles. On loadContent with an empty adapter it reads cached
 * articles first, and the local read's success and error paths both go on to request the first
 * page from the network. The endless-scroll listener fetches later pages of LIMIT items, using the
 * current item count as the offset, and swipe-to-refresh reloads the first page. The adapter's
 * item count and the swipe layout's enabled state are shared by every callback: they decide which
 * progress indicator and whether the empty stub is shown. Tapping an article opens the
 * full-article screen, and an edited article sent back updates its row.
 */
package com.selrora.whsdapp.view.fragment.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selrora.whsdapp.CollectionUtils;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.preference.Preference;
import com.selrora.whsdapp.model.NewsArticle;
import com.selrora.whsdapp.model.network.RequestNewsList;
import com.selrora.whsdapp.model.network.Result;
import com.selrora.whsdapp.view.activity.NewsActivity;
import com.selrora.whsdapp.view.activity.ShowFullArticleActivity;
import com.selrora.whsdapp.view.adapter.NewsAdapter;
import com.selrora.whsdapp.view.adapter.event.EndlessScrollListener;
import com.selrora.whsdapp.view.annotation.Layout;
import com.selrora.whsdapp.view.fragment.AbstractFragment;

import java.util.List;

import timber.log.Timber;

@Layout(R.layout.fragment_news_list)
public class NewsListFragment extends AbstractFragment {

    @BindView(R.id.news)
    RecyclerView mRecyclerView;

    @BindView(R.id.empty_list_stub)
    TextView emptyListStub;

    /**
     * Offset that marks a first-page request; several branches compare against it to tell a
     * refresh from paging.
     */
    private static final int ZERO_OFFSET = 0;

    /**
     * Page size sent with every request, and also the minimum list length before load-more fires.
     */
    private static final int LIMIT = 15;

    /**
     * Matched in onActivityResult; it is only sent when the host is NewsActivity.
     */
    private static final int REQUEST_CODE_ARTICLE = 987;

    private NewsAdapter mAdapter;

    @BindView(R.id.indeterminate_progress_native)
    ProgressBar progressBar;


    @Override
    protected void initView(View view) {
        // Wires the list, click handling, paging and refresh; no data is loaded here, loadContent
        // does that.
        initToolbar();

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new NewsAdapter(R.layout.item_news);
        mAdapter.setClickListener(newsArticle -> {
            Timber.d("news clicked: %s", newsArticle);
            startShowNewsActivity(newsArticle);
        });
        mRecyclerView.setAdapter(mAdapter);
        resetScrollListener();

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        // A pull always reloads the first page with the swipe spinner shown.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            Timber.d("onRefresh");
            executeRequest(ZERO_OFFSET, true);
        });

        // reset count of unread posts
       Preference.setCountOfUnreadNewsPush(0);
    }

    private void resetScrollListener() {
        // Clearing first keeps exactly one endless listener attached, so a scroll cannot trigger
        // two load-more requests.
        mRecyclerView.clearOnScrollListeners();
        mRecyclerView.addOnScrollListener(new EndlessScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Example: with 15 items loaded, the request asks for offset 15, limit 15. A list
                // shorter than one page never triggers a further request.
                if (totalItemsCount >= LIMIT) {
                    executeRequest(totalItemsCount, true);
                }
            }
        });
    }



    @Override
    protected void loadContent() {
        // The stub is hidden before loading, and later callbacks show it again only if the list
        // stays empty.
        emptyListStub.setVisibility(View.GONE);

        // firstly load cached data if adapter is empty
        if (mAdapter.getItemCount() == 0) {
            executeLocalData();
        }
    }

    /**
     * The offset picks the page; showSwipeRefresh only matters for a first-page request, where it
     * selects the swipe spinner.
     */
    private void executeRequest(final int offset, boolean showSwipeRefresh) {
        Timber.d("execute network request");

        final RequestNewsList request = new RequestNewsList(offset, LIMIT);

        executeObservable(NetworkManager.getInstance().getNewsList(request), new SimpleSubscriber<Result<List<NewsArticle>>>(){

            @Override
            public void onStart() {
                // A later page uses the small bottom progress bar. A first page either shows the
                // swipe spinner or, with nothing listed yet, disables pulling while the
                // full-screen progress runs.
                if (offset > ZERO_OFFSET) {
                    showProgress(false);
                    progressBar.setVisibility(View.VISIBLE);
                } else if (showSwipeRefresh) {
                    mSwipeRefreshLayout.setEnabled(true);
                    showSwipeProgress(true);
                } else if (mAdapter != null && mAdapter.getItemCount() == 0) {
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }

            @Override
            public void onNext(Result<List<NewsArticle>> news) {
                super.onNext(news);
                // A failed result is only logged here; onError and onSuccess do the UI work.
                if (!news.isSuccessful() && offset == ZERO_OFFSET) {
                    Timber.d("result is NOT successful");
                }
                mSwipeRefreshLayout.setEnabled(true);
            }

            @Override
            public void onSuccess(Result<List<NewsArticle>> news) {
                // setupData already shows the stub for empty data; the stub appears only when the
                // adapter has no items.
                setupData(news.getData(), offset);
                if (news.getData().isEmpty()) {
                    showEmptyStub();
                }
                // All three indicators are cleared, since onStart may have shown any one of them.
                showProgress(false);
                showSwipeProgress(false);
                progressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                Timber.d(e, "network request error");
                super.onError(e);
                showProgress(false);
                showSwipeProgress(false);
                progressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setEnabled(true);
                // An error while paging keeps the items already shown; the stub appears only for
                // an empty list.
                if (mAdapter != null && mAdapter.getItemCount() == 0) {
                    showEmptyStub();
                }
            }
        });
    }

    /**
     * Cached articles come first so the list can fill before the network answers; pulling is
     * disabled during the read.
     */
    private void executeLocalData() {
        Timber.d("execute DB request");

        executeObservable(NetworkManager.getInstance().readLocalNewsArticles(), new SimpleSubscriber<Result<List<NewsArticle>>>() {

            @Override
            public void onStart() {
                mSwipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onSuccess(Result<List<NewsArticle>> news) {
                Timber.d("onSuccess with result: %s", news);
                // Empty cache: full-screen progress, then a first-page request without the swipe
                // spinner. Otherwise the cached items are shown at offset 0 and a refresh runs
                // over them with the spinner.
                if (news.getData().isEmpty()) {
                    showProgress(true);
                    executeRequest(ZERO_OFFSET, false);
                } else {
                    setupData(news.getData(), ZERO_OFFSET);
                    mSwipeRefreshLayout.setEnabled(true);
                    executeRequest(ZERO_OFFSET, true);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed read still falls back to the network. With an empty list the spinner is
                // used; with items present, the request runs with no indicator and pulling is
                // disabled.
                if (mAdapter != null && mAdapter.getItemCount() == 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                    executeRequest(ZERO_OFFSET, true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                    executeRequest(ZERO_OFFSET, false);
                }
            }

            // The empty body means the base class's completion handling does not run for the local
            // read.
            @Override
            public void onCompleted() {
            }
        });
    }

    private void startShowNewsActivity(NewsArticle newsArticle) {
        final Bundle bundle = new Bundle();
        final Bundle articleArgs = new Bundle();
        articleArgs.putSerializable("EXTRA_ARTICLE", newsArticle);
        // The article sits in a nested bundle under EXTRA_START_FRAG_ARGS inside the intent
        // extras.
        bundle.putBundle("EXTRA_START_FRAG_ARGS", articleArgs);
        // Only a NewsActivity host starts for a result, so only there can an edited article come
        // back.
        if (getActivity() instanceof NewsActivity) {
            startActivityForResult(new Intent(getActivity(), ShowFullArticleActivity.class).putExtras(bundle), REQUEST_CODE_ARTICLE);
        } else {
            startActivity(new Intent(getActivity(), ShowFullArticleActivity.class).putExtras(bundle));
        }
    }

    private void setupData(List<NewsArticle> items, int offset) {
        // Null or empty items do not reach the adapter and only lead to the stub check.
        if (CollectionUtils.isCollectionNotNullOrEmpty(items)) {
            mAdapter.setData(items, offset);
            // A first-page load replaces the endless-scroll listener, as initView sets it.
            if (offset == ZERO_OFFSET) {
                resetScrollListener();
            }
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyListStub.setVisibility(View.GONE);
        } else {
            showEmptyStub();
        }
    }

    private void showEmptyStub() {
        // The guard keeps the stub from hiding items already in the list.
        if (mAdapter.getItemCount() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            emptyListStub.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getNavigationIconResId() {
        if (getActivity() instanceof NewsActivity) {
            return R.drawable.ic_arrow_back;
        }
        return 0;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.bottom_main_menu_news);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.d("onActivityResult: %s, %s", resultCode, data != null ? data.getExtras() : null);
        // Only a RESULT_OK reply to the article request is handled; the article is read back under
        // the same key it was sent with.
        if (requestCode == REQUEST_CODE_ARTICLE) {
            if (resultCode == Activity.RESULT_OK) {
                NewsArticle article = (NewsArticle) data.getExtras().getSerializable("EXTRA_ARTICLE");
                Timber.d("article %s", article);
                mAdapter.updateItem(article);
            }
        }
    }
}
