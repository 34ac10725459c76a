/*
 * Shows one news article passed in the arguments. loadContent first reads the stored copy by id
 * and falls back to the network when none is stored or its body is missing. Each loaded article
 * replaces mModel, and setUpData then fills the title, the date, the base64 HTML body in a
 * WebView, and an image pager with a counter. Once a body is present and the article is not yet
 * viewed, the view is reported to the server. Pull-to-refresh always refetches from the network.
 */
package com.selrora.whsdapp.view.fragment.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.Utils;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.network.utils.DateUtils;
import com.selrora.whsdapp.controller.preference.Preference;
import com.selrora.whsdapp.model.NewsArticle;
import com.selrora.whsdapp.model.network.RequestNewsBody;
import com.selrora.whsdapp.model.network.Result;
import com.selrora.whsdapp.view.activity.MainActivity;
import com.selrora.whsdapp.view.adapter.ArticleImagesPagerAdapter;
import com.selrora.whsdapp.view.annotation.Layout;
import com.selrora.whsdapp.view.fragment.AbstractFragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Subscriber;

import timber.log.Timber;

/**
 * The annotation names the layout whose views the generated binding class assigns to the annotated
 * fields below.
 */
@Layout(R.layout.fragment_show_article)
public class ShowFullArticleFragment extends AbstractFragment {

    @BindView(R.id.appBar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.collapsingToolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.counterContainer)
    View mCounterContainer;
    @BindView(R.id.counter)
    TextView mCounter;

    @BindView(R.id.body)
    WebView mBody;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.date)
    TextView mDate;

    /**
     * Starts as the argument copy and is replaced by the stored or fetched article, so it holds a
     * body only after a load succeeds.
     */
    private NewsArticle mModel;

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected int getNavigationIconResId() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected void initView(View rootView) {
        initToolbar(null);
        getAbstractActivity().showOrHideNavigationPanel(false);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Refresh goes straight to the network with fromUserAction true, so only the swipe
        // indicator shows progress.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            Timber.d("onRefresh");
            loadArticleFromApi(true);
            // Restores a wrap-content body with a 12dp top margin, undoing the near full-screen
            // height set when a link is followed inside the WebView.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = Utils.dpToPx(12);
            mBody.setLayoutParams(layoutParams);
        });

        // The header starts collapsed to toolbar height, with the status bar added on KitKat and
        // later because content draws beneath it. For example, a 168px action bar plus a 72px
        // status bar gives 240px. setUpData keeps this for articles without pictures.
        int actionBarHeight = getActionBarHeight();
        int statusBarHeight = getStatusBarHeight();
        Timber.d("actionBarHeight: %s, statusBarHeight: %s", actionBarHeight, statusBarHeight);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            actionBarHeight += statusBarHeight;
        }
        mViewPager.getLayoutParams().height = actionBarHeight;
        mAppBarLayout.getLayoutParams().height = actionBarHeight;
        mAppBarLayout.setBackgroundResource(R.color.colorPrimary);
        mCollapsingToolbarLayout.setScrimsShown(false);
        // Alpha 0 hides the image counter but keeps its layout space.
        mCounterContainer.setAlpha(0);

        // Opening any article resets the stored count of unread news pushes to zero.
        Preference.setCountOfUnreadNewsPush(0);
    }

    @Override
    protected void parseArguments() {
        // If the key is absent, mModel stays null and loadArticleFromDb restarts MainActivity
        // instead of loading.
        mModel = (NewsArticle) getArguments().getSerializable("EXTRA_ARTICLE");
        Timber.d("start ShowFullArticleFragment with mModel: %s", mModel);
    }

    /**
     * Rebuilds the screen from the current mModel. It runs after every successful load and also
     * after a network error, so it must cope with an article that has no body.
     */
    protected void setUpData() {
        mTitle.setText(mModel.getTitle());
        mDate.setText(DateUtils.parseDateArticleFormat(mModel.getDate()));
        // Without a body, the WebView keeps whatever it showed before.
        if (mModel.getBody() != null) {
            setWebview(mModel.getBody());
        }

        // With neither a picture nor a video preview URL, the header stays collapsed; otherwise it
        // expands to the picture pager.
        if (TextUtils.isEmpty(mModel.getVideoPreviewUrl()) && TextUtils.isEmpty(mModel.getPictUrl())) {
            int actionBarHeight = getActionBarHeight();
            int statusBarHeight = getStatusBarHeight();
            Timber.d("actionBarHeight: %s, statusBarHeight: %s", actionBarHeight, statusBarHeight);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                actionBarHeight += statusBarHeight;
            }
            mViewPager.getLayoutParams().height = actionBarHeight;
            mAppBarLayout.getLayoutParams().height = actionBarHeight;
            mAppBarLayout.setBackgroundResource(R.color.colorPrimary);
            mCollapsingToolbarLayout.setScrimsShown(false);
            mCounterContainer.setAlpha(0);
        } else {
            // The adapter and page listener are created only on the first call. Later calls push
            // the new model into the existing adapter, so the listener is never added twice.
            if (mViewPager.getAdapter() == null) {
                mCollapsingToolbarLayout.setScrimsShown(true);
                mAppBarLayout.setBackgroundResource(android.R.color.transparent);
                mAppBarLayout.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                mViewPager.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.view_article_top_picture_height);
                mViewPager.setAdapter(new ArticleImagesPagerAdapter(mModel));
                mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
                    @Override
                    public void onPageSelected(int position) {
                        // Positions are zero-based, so position 1 of 3 pages shows as 2 of 3.
                        mCounter.setText(getString(R.string.image_counter, position + 1, mViewPager.getAdapter().getCount()));
                    }
                });
            } else {
                ((ArticleImagesPagerAdapter)mViewPager.getAdapter()).updateData(mModel);
            }

            // The counter is shown only when there is more than one page to flip through.
            if (mViewPager.getAdapter().getCount() > 1) {
                mCounterContainer.setAlpha(1);
                mCounter.setText(getString(R.string.image_counter, mViewPager.getCurrentItem() + 1, mViewPager.getAdapter().getCount()));
            } else {
                mCounterContainer.setAlpha(0);
            }
        }

        checkIfIsViewedAndUpdateIfNeed();
    }

    private void checkIfIsViewedAndUpdateIfNeed() {
        // Skips the request when the article is already marked viewed (1), has no body yet, or the
        // user is not authorized.
        if (mModel.getViewed() == 1 || mModel.getBody() == null || NetworkManager.isUserUnAuthorized()) {
            return;
        }
        initCompositeSubscription();
        executeObservable(NetworkManager.getInstance().changeViewedStatus(mModel.getNewsId()), new Subscriber<Response<ResponseBody>>() {
            @Override
            public void onCompleted() {
                Timber.d("onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Timber.d(e, "onError");
            }

            @Override
            public void onNext(Response<ResponseBody> response) {
                try {
                    Timber.d("onNext: %s", response.body().string());
                } catch (IOException e) {
                    Timber.e(e, "error read answer");
                }
                // Any delivered response marks the article viewed locally, so later setUpData
                // calls skip the request.
                mModel.setViewed(1);
            }
        });
    }

    @Override
    protected void onNavigationClicked() {
        getActivity().onBackPressed();
    }

    @Override
    protected void loadContent() {
        loadArticleFromDb();
    }

    private void loadArticleFromDb() {
        Timber.d("loadArticleFromDb: %s", mModel);
        // With no article to show, MainActivity is started as the only activity in a fresh task.
        if (mModel == null) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            // Refresh stays disabled during the database read, so a swipe cannot start a network
            // load at the same time.
            executeObservable(NetworkManager.getInstance().readLocalNewsArticle(mModel.getNewsId()), new SimpleSubscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onStart() {
                    super.onStart();
                    mSwipeRefreshLayout.setEnabled(false);
                }

                @Override
                public void onSuccess(Result result) {
                    NewsArticle article = (NewsArticle) result.getData();
                    // A missing stored article or one stored without a body is fetched from the
                    // network with full-screen progress.
                    if (article == null) {
                        Timber.d("no data in DB");
                        loadArticleFromApi(false);
                    } else {
                        mModel = article;
                        if (mModel.getBody() == null) {
                            loadArticleFromApi(false);
                        } else {
                            showProgress(false);
                            setUpData();
                            mSwipeRefreshLayout.setEnabled(true);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    mSwipeRefreshLayout.setEnabled(true);
                }
            });
        }
    }

    /**
     * fromUserAction tells a swipe refresh, which already shows its own indicator, from an
     * automatic fallback that needs the full-screen progress.
     */
    private void loadArticleFromApi(boolean fromUserAction) {
        Timber.d("loadArticleFromApi");
        RequestNewsBody requestNewsBody = new RequestNewsBody(mModel.getNewsId());
        executeObservable(NetworkManager.getInstance().getNewsArticle(requestNewsBody), new SimpleSubscriber<Result<List<NewsArticle>>>() {
            @Override
            public void onSuccess(Result<List<NewsArticle>> result) {
                Timber.d("onSuccess: %s", result);
                // The first element of the returned list is taken as the requested article.
                mModel = result.getData().get(0);
                showProgress(false);
                mSwipeRefreshLayout.setEnabled(true);
                showSwipeProgress(false);
                setUpData();
            }

            @Override
            public void onStart() {
                Timber.d("onStart from API");
                if (!fromUserAction) {
                    showProgress(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                // After an error the screen is still rebuilt from the current mModel, so
                // previously loaded content stays visible.
                super.onError(e);
                mSwipeRefreshLayout.setEnabled(true);
                showSwipeProgress(false);
                setUpData();
            }

        });
    }

    /**
     * Looks up the platform status_bar_height dimension by name and returns 0 when the resource is
     * not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    public int getActionBarHeight() {
        TypedValue tv = new TypedValue();
        // Defaults to 56dp. The app theme attribute takes precedence, then the platform attribute.
        int actionBarHeight = Utils.dpToPx(56);
        if (getActivity().getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        } else if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    public NewsArticle getModel() {
        return mModel;
    }

    /**
     * The body is base64 of UTF-8 HTML. It is decoded, wrapped in a full document with the asset
     * stylesheet, and loaded with JavaScript enabled.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    private void setWebview(String bodyBase64) {
        mBody.setBackgroundColor(0);
        mBody.getSettings().setJavaScriptEnabled(true);
        mBody.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mBody.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // When a link is followed, the body gets a fixed height of screen height minus
                // 32dp; for example, 1920 - 96 = 1824px at density 3. Returning the super result
                // lets the WebView load the link itself.
                int height = Utils.getScreenHeight() - Utils.dpToPx(32);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        height);
                layoutParams.topMargin = Utils.dpToPx(12);
                mBody.setLayoutParams(layoutParams);
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        byte[] bodyBytes = Base64.decode(bodyBase64, Base64.DEFAULT);
        String bodyString = "";
        try {
            bodyString = new String(bodyBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            StringBuilder data = new StringBuilder();
            data.append("<!doctype html><html><head><meta charset=\"utf-8\"><style>");
            String style = readStyle();
            data.append(style);
            data.append("html {");
            data.append(Utils.getScreenWidth());
            data.append(Utils.getScreenWidth());
            data.append("}");
            data.append("</style></head><div class=\"wrap\">");
            data.append(bodyString.replace("src=\"//", "src=\"https://"));
            data.append("</div></body></html>");

            mBody.setWebChromeClient(new WebChromeClient());
            // The asset base URL makes relative references in the document resolve inside the
            // app's javascript assets folder.
            mBody.loadDataWithBaseURL("file:///android_asset/javascript", data.toString(), "text/html", "UTF-8", null);
        } catch (NullPointerException npe) {
            Timber.e(npe);
        }
    }

    /**
     * Copies the stylesheet asset into memory one byte at a time. It returns null after showing an
     * error message if the asset cannot be opened, and returns the bytes read so far if reading
     * fails midway.
     */
    private String readStyle() {
        String style = null;
        try {
            InputStream inputStream = getActivity().getAssets().open("style-android.css");
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int i;
            try {
                i = inputStream.read();
                while (i != -1) {
                    byteArrayOutputStream.write(i);
                    i = inputStream.read();
                }

                inputStream.close();
            } catch (IOException e) {
                Timber.e(e);
            }
            // Converts the bytes with the platform default charset.
            style = byteArrayOutputStream.toString();
        }
        catch (IOException exception) {
            getAbstractActivity().showErrorMessage(getString(R.string.error_load_terms));
        }
        return style;
    }
}
