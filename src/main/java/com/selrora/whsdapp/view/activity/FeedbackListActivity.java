/*
 * Hosts FeedbackListFragment as the start fragment of activity_feedback_list, with no start
 * arguments. Fragment switches go through AuthorizationTransitManager and errors through
 * ErrorHandler.
 */
package com.selrora.whsdapp.view.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.fsm.transit.core.ITransitManager;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.error.ErrorHandler;
import com.selrora.whsdapp.controller.error.IErrorHandler;
import com.selrora.whsdapp.controller.transit.AuthorizationTransitManager;
import com.selrora.whsdapp.controller.transit.FragmentAction;
import com.selrora.whsdapp.view.fragment.feedback.FeedbackListFragment;

public class FeedbackListActivity extends AbstractActivity {

    public static final String EXTRA_CUSTOMER_PROC = "EXTRA_CUSTOMER_PROC";

    @BindView(R.id.main_container)
    protected View mainContainer;

    @Override
    protected Class<? extends Fragment> getFragmentForStart() {
        return FeedbackListFragment.class;
    }

    @Override
    protected Bundle getBundleForStart() {
        // Returns null, so the list fragment starts without arguments, whatever extras the
        // launching intent carries.
        return null;
    }

    @Override
    protected ITransitManager<FragmentAction> createTransitManager() {
        // Passes this activity to AuthorizationTransitManager, the same manager type the
        // authorization screens use.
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
    protected int getActivityLayoutRes() {
        return R.layout.activity_feedback_list;
    }

    @Override
    protected int getMainFragmentContainerRes() {
        // Together with the binding, this requires activity_feedback_list to hold both
        // fragment_container and main_container.
        return R.id.fragment_container;
    }
}
