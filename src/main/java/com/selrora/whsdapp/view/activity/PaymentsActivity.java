/*
 * Payment screen that picks its first fragment from the login state and the count of stored
 * transponders, then relays Google Pay results to the payment fragment currently in the main
 * container. A fragment subscribes through setOnBundleSelected. onActivityResult then lets the
 * current payment fragment read the result: a usable token goes to that listener inside a bundle,
 * and most other outcomes show an error message. Only one listener is held, so each new
 * registration replaces the previous one.
 */
package com.selrora.whsdapp.view.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.fsm.transit.core.ITransitManager;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.error.ErrorHandler;
import com.selrora.whsdapp.controller.error.IErrorHandler;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.transit.AuthorizationTransitManager;
import com.selrora.whsdapp.controller.transit.FragmentAction;
import com.selrora.whsdapp.view.fragment.payments.AbstractPaymentFragment;
import com.selrora.whsdapp.view.fragment.payments.PaymentFragment;
import com.selrora.whsdapp.view.fragment.payments.PaymentTranspondersFragment;

public class PaymentsActivity extends AbstractActivity {

    @BindView(R.id.main_container)
    protected View mainContainer;

    /**
     * Must be set before a Google Pay result carrying a token arrives, since onActivityResult
     * calls it directly.
     */
    SelectedBundle selectedBundle;

    @Override
    protected Class<? extends Fragment> getFragmentForStart() {
        // An authorized user with at least one locally stored transponder starts on the
        // transponder list. An authorized user with zero transponders, and any unauthorized user,
        // starts on the plain payment fragment. For example, count 2 gives
        // PaymentTranspondersFragment, and count 0 gives PaymentFragment.
        if (!NetworkManager.isUserUnAuthorized()) {
            return NetworkManager.getInstance().countOfLocalTransponders() > 0 ? PaymentTranspondersFragment.class : PaymentFragment.class;
        } else {
            return PaymentFragment.class;
        }
    }

    @Override
    protected Bundle getBundleForStart() {
        // This screen starts its first fragment with no arguments.
        return null;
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Finds whichever fragment occupies the main container now; if it is not a payment
        // fragment, the result is ignored after the super call.
        Fragment currentFragment = getFragmentManager().findFragmentById(getMainFragmentContainerRes());

        if (currentFragment instanceof AbstractPaymentFragment) {
            String token = ((AbstractPaymentFragment) currentFragment).checkGPayResult(requestCode, resultCode, data);
            // A token is sent to the listener, under the key "token", only for request code 911
            // with a non-empty token. Any other result that reaches a payment fragment, except the
            // user's cancel, shows the error message.
            if (requestCode == AbstractPaymentFragment.LOAD_PAYMENT_DATA_REQUEST_CODE && !token.isEmpty()) {
                Bundle bundle = new Bundle();
                bundle.putString("token", token);
                selectedBundle.onBundleSelect(bundle);
            } else if (resultCode != RESULT_CANCELED)
                getErrorHandler().showMessage("Ошибка Google pay");
        }
    }

    /**
     * Replaces any listener registered before.
     */
    public void setOnBundleSelected(SelectedBundle selectedBundle) {
        this.selectedBundle = selectedBundle;
    }

    @Override
    protected int getActivityLayoutRes() {
        return R.layout.activity_payments;
    }

    @Override
    protected int getMainFragmentContainerRes() {
        return R.id.main_container;
    }

    /**
     * Callback through which the activity delivers a bundle holding the Google Pay token.
     */
    public interface SelectedBundle {
        public void onBundleSelect(Bundle bundle);
    }

}
