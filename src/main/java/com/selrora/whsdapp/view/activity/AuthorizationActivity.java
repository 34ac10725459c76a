/*
 * Supplies the layout, container ids, start fragment, transit manager and error handler that
 * AbstractActivity asks for, so the login fragment is the first one shown in
 * activity_authorization. Start arguments for that fragment come from the launching intent.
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
import com.selrora.whsdapp.view.fragment.authorization.LoginFragment;

public class AuthorizationActivity extends AbstractActivity {

    public static final String EXTRA_SHOULD_CLEAR_DATE_AFTER_LOGIN = "EXTRA_SHOULD_CLEAR_DATE_AFTER_LOGIN";

    @BindView(R.id.main_container)
    protected View mainContainer;

    @Override
    protected int getActivityLayoutRes() {
        return R.layout.activity_authorization;
    }

    @Override
    protected int getMainFragmentContainerRes() {
        return R.id.fragment_container;
    }

    @Override
    protected Class<? extends Fragment> getFragmentForStart() {
        return LoginFragment.class;
    }

    @Override
    protected Bundle getBundleForStart() {
        // Returns null when the launching intent carries no EXTRA_START_FRAG_ARGS bundle, and the
        // login fragment then starts without arguments.
        return getIntent().getBundleExtra("EXTRA_START_FRAG_ARGS");
    }

    @Override
    protected ITransitManager<FragmentAction> createTransitManager() {
        return new AuthorizationTransitManager(this);
    }

    @Override
    protected View getMainView() {
        // mainContainer is set by the binding class, so it is null until binding has run and again
        // after unbind.
        return mainContainer;
    }

    @Override
    protected IErrorHandler createErrorHandler() {
        return new ErrorHandler(this);
    }
}
