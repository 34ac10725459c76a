/*
 * Runs the phone change flow. It starts with ChangePhoneFragment, using any EXTRA_START_FRAG_ARGS
 * bundle from the intent, and, as that fragment's OnChangePhoneListener, switches to
 * ChangePhoneCodeFragment once a phone is linked. Switching goes through the
 * AuthorizationTransitManager created here. Errors are shown both through the base handling and as
 * a snackbar.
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
import com.selrora.whsdapp.view.fragment.authorization.ChangePhoneCodeFragment;
import com.selrora.whsdapp.view.fragment.authorization.ChangePhoneFragment;

public class ChangePhoneActivity extends AbstractActivity implements ChangePhoneFragment.OnChangePhoneListener {

    @BindView(R.id.main_container)
    protected View mainContainer;

    @Override
    protected int getActivityLayoutRes() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected int getMainFragmentContainerRes() {
        return R.id.fragment_container;
    }

    @Override
    protected Class<? extends Fragment> getFragmentForStart() {
        return ChangePhoneFragment.class;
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
        super.showErrorMessage(errorMessage);
        Snackbar snackbar = Snackbar
                .make((CoordinatorLayout) findViewById(R.id.main_container), null, Snackbar.LENGTH_SHORT)
                .setAction(errorMessage, view -> {
                });
        snackbar.setDuration(Snackbar.LENGTH_SHORT);
        snackbar.show();
    }

    @Override
    public void onPhoneLinked(String phone) {
        // The phone travels to the code fragment as an argument under KEY_PHONE. For example,
        // onPhoneLinked with a number opens ChangePhoneCodeFragment with a one-entry bundle
        // holding that number.
        Bundle bundle = new Bundle();
        bundle.putString("KEY_PHONE", phone);
        getTransitManager().switchFragment(ChangePhoneCodeFragment.class, bundle, false);
    }
}
