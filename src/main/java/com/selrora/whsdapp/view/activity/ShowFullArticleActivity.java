/*
 * Shows a full news article in its fragment, with arguments from the intent. On back it returns
 * the fragment's current article to the caller as RESULT_OK under EXTRA_ARTICLE, then finishes.
 */
package com.selrora.whsdapp.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.fsm.transit.core.ITransitManager;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.error.ErrorHandler;
import com.selrora.whsdapp.controller.error.IErrorHandler;
import com.selrora.whsdapp.controller.transit.AuthorizationTransitManager;
import com.selrora.whsdapp.controller.transit.FragmentAction;
import com.selrora.whsdapp.model.NewsArticle;
import com.selrora.whsdapp.view.fragment.news.ShowFullArticleFragment;

public class ShowFullArticleActivity extends AbstractActivity {

    public static final String EXTRA_ARTICLE = "EXTRA_ARTICLE";

    @BindView(R.id.main_container)
    protected View mainContainer;

    @Override
    protected Class<? extends Fragment> getFragmentForStart() {
        return ShowFullArticleFragment.class;
    }

    @Override
    protected Bundle getBundleForStart() {
        return getIntent().getBundleExtra("EXTRA_START_FRAG_ARGS");
    }

    @Override
    protected ITransitManager<FragmentAction> createTransitManager() {
        return new AuthorizationTransitManager(this);
    }

    @Override
    protected View getMainView() {
        return mainContainer;
    }

    @Override
    protected IErrorHandler createErrorHandler() {
        return new ErrorHandler(this);
    }

    @Override
    public void onBackPressed() {
        // The container is expected to hold a ShowFullArticleFragment, and the cast relies on
        // that.
        ShowFullArticleFragment articleLastFragment = (ShowFullArticleFragment) getFragmentManager().findFragmentById(getMainFragmentContainerRes());
        // When no fragment is in the container, the back press is consumed with no effect, because
        // super.onBackPressed is not called.
        if (articleLastFragment != null) {
            NewsArticle article = articleLastFragment.getModel();
            Bundle bundle = new Bundle();
            // The article sent back is the model as the fragment holds it at this moment.
            bundle.putSerializable(EXTRA_ARTICLE, article);
            setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
            finish();
        }
    }

    @Override
    protected int getActivityLayoutRes() {
        return R.layout.activity_show_article;
    }

    @Override
    protected int getMainFragmentContainerRes() {
        return R.id.main_container;
    }
}
