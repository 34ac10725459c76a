/*
 * Shows one feedback process in its fragment, with arguments from "EXTRA_START_FRAG_ARGS". On back
 * it returns the fragment's current process model to the caller as RESULT_OK, adding a reload flag
 * when the fragment asks for one. If the container holds no fragment, default back handling runs
 * instead.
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
import com.selrora.whsdapp.model.FeedbackProcess;
import com.selrora.whsdapp.view.fragment.feedback.FullFeedbackProcessFragment;

public class ShowFullFeedbackProcessActivity extends AbstractActivity {

    public static final String EXTRA_FEEDBACK_PROCESS = "EXTRA_FEEDBACK_PROCESS";
    /**
     * This key is written only when its value is true, so a caller reading it with a false default
     * sees "no reload" when it is absent.
     */
    public static final String EXTRA_FEEDBACK_NEED_TO_RELOAD = "EXTRA_FEEDBACK_NEED_TO_RELOAD";

    @BindView(R.id.main_container)
    protected View mainContainer;

    @Override
    protected Class<? extends Fragment> getFragmentForStart() {
        return FullFeedbackProcessFragment.class;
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
        // The container is expected to hold a FullFeedbackProcessFragment, and the cast relies on
        // that.
        FullFeedbackProcessFragment processFragment = (FullFeedbackProcessFragment) getFragmentManager().findFragmentById(getMainFragmentContainerRes());
        if (processFragment != null) {
            FeedbackProcess feedbackProcess = processFragment.getModel();
            Bundle bundle = new Bundle();
            bundle.putSerializable(EXTRA_FEEDBACK_PROCESS, feedbackProcess);
            // For example, if the fragment reports that reload is needed, the result carries both
            // the process and the flag; otherwise it carries the process alone.
            if (processFragment.isNeedToReloadList()) {
                bundle.putBoolean(EXTRA_FEEDBACK_NEED_TO_RELOAD, true);
            }

            setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
            finish();
        } else {
            // Without a fragment there is nothing to return, so the normal back behavior applies.
            super.onBackPressed();
        }
    }

    @Override
    protected int getActivityLayoutRes() {
        return R.layout.activity_show_feedback_dialog;
    }

    @Override
    protected int getMainFragmentContainerRes() {
        return R.id.main_container;
    }
}
