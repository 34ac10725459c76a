/*
 * Shows ChangePassFragment inside activity_change_password and passes it the EXTRA_START_FRAG_ARGS
 * bundle from the intent. Fragment switches go through AuthorizationTransitManager. Besides the
 * usual AbstractActivity hooks, it adds a snackbar over the main container to error display.
 */
package com.selrora.whsdapp.view.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;

import com.fsm.transit.core.ITransitManager;
import com.google.android.material.snackbar.Snackbar;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.error.ErrorHandler;
import com.selrora.whsdapp.controller.error.IErrorHandler;
import com.selrora.whsdapp.controller.transit.AuthorizationTransitManager;
import com.selrora.whsdapp.controller.transit.FragmentAction;
import com.selrora.whsdapp.view.fragment.authorization.ChangePassFragment;

public class ChangePasswordActivity extends AbstractActivity {

    @BindView(R.id.main_container)
    protected View mainContainer;

    @Override
    protected int getActivityLayoutRes() {
        return R.layout.activity_change_password;
    }

    @Override
    protected int getMainFragmentContainerRes() {
        return R.id.fragment_container;
    }

    @Override
    protected Class<? extends Fragment> getFragmentForStart() {
        return ChangePassFragment.class;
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
    public void showErrorMessage(String errorMessage) {
        // The base error handling still runs, and the snackbar is shown in addition to it.
        super.showErrorMessage(errorMessage);
        // main_container is cast to CoordinatorLayout, so the layout must use that type there or
        // this throws ClassCastException. The snackbar text is null, the error message becomes the
        // action label, and the action's click listener is empty.
        Snackbar snackbar = Snackbar
                .make((CoordinatorLayout) findViewById(R.id.main_container), null, Snackbar.LENGTH_SHORT)
                .setAction(errorMessage, view -> {
                });
        snackbar.setDuration(Snackbar.LENGTH_SHORT);
        snackbar.show();
    }
}
