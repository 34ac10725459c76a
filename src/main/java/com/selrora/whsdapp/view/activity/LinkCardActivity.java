/*
 * Opens CardsListWebFragment as the start fragment in activity_link_card, without arguments. It
 * supplies AbstractActivity with AuthorizationTransitManager, ErrorHandler and the bound main
 * container.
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
import com.selrora.whsdapp.view.fragment.payments.CardsListWebFragment;

public class LinkCardActivity extends AbstractActivity {

    @BindView(R.id.main_container)
    protected View mainContainer;

    @Override
    protected Class<? extends Fragment> getFragmentForStart() {
        return CardsListWebFragment.class;
    }

    @Override
    protected Bundle getBundleForStart() {
        // No start bundle is returned, so this hook does not forward any extras on the launching
        // intent to the card list fragment.
        return null;
    }

    @Override
    protected ITransitManager<FragmentAction> createTransitManager() {
        return new AuthorizationTransitManager(this);
    }

    @Override
    protected View getMainView() {
        // Hands the base class the view bound from main_container. It is null outside the time
        // between bind and unbind.
        return mainContainer;
    }

    @Override
    protected IErrorHandler createErrorHandler() {
        return new ErrorHandler(this);
    }

    @Override
    protected int getActivityLayoutRes() {
        // The layout must contain fragment_container and main_container for the binding and for
        // fragment hosting to work.
        return R.layout.activity_link_card;
    }

    @Override
    protected int getMainFragmentContainerRes() {
        return R.id.fragment_container;
    }
}
