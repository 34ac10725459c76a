/*
 * Screen that hosts the news list. It gives its base class the news list fragment as the first
 * fragment, with arguments taken from the intent's "EXTRA_START_FRAG_ARGS" bundle, plus the
 * layout, the container id, the container view, a transit manager and an error handler. On
 * creation it only logs the intent extras. Back press does not simply pop this activity: it goes
 * up to the parent activity declared for it, and it rebuilds the parent's task stack when the
 * parent would not otherwise be underneath.
 */
package com.selrora.whsdapp.view.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;

import butterknife.BindView;

import com.fsm.transit.core.ITransitManager;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.error.ErrorHandler;
import com.selrora.whsdapp.controller.error.IErrorHandler;
import com.selrora.whsdapp.controller.transit.AuthorizationTransitManager;
import com.selrora.whsdapp.controller.transit.FragmentAction;
import com.selrora.whsdapp.view.fragment.news.NewsListFragment;

import timber.log.Timber;

public class NewsActivity extends AbstractActivity {

    @BindView(R.id.main_container)
    protected View mainContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logs the whole extras bundle first, then each key and value. The null check guards the
        // loop, because an intent started without extras has no bundle to iterate.
        Timber.d("intent: %s", getIntent().getExtras());
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Timber.d("data for key: %s, %s", key, getIntent().getExtras().get(key));
            }
        }
    }

    @Override
    protected Class<? extends Fragment> getFragmentForStart() {
        return NewsListFragment.class;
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
        // The parent intent is resolved from the parent declared for this activity.
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        // A fresh stack is built when the parent would land in another task, or when this activity
        // is the root with nothing below it. That way going back always leaves a screen in place,
        // and finish() then removes this activity.
        if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot()) {
            TaskStackBuilder.create(this)
                    .addNextIntentWithParentStack(upIntent)
                    .startActivities();
            finish();
        } else {
            // Otherwise the parent already sits below in this same task, so navigating up returns
            // to that existing instance.
            NavUtils.navigateUpFromSameTask(this);
            finish();
        }
    }

    @Override
    protected int getActivityLayoutRes() {
        return R.layout.activity_news;
    }

    @Override
    protected int getMainFragmentContainerRes() {
        return R.id.main_container;
    }


}
