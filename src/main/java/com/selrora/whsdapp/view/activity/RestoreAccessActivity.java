/*
 * Screen that hosts the access restore fragment with no start arguments, using the same transit
 * manager and error handler as the other screens. It overrides error display so that each message
 * appears in a simple dialog titled with the error title string. That dialog has a single button,
 * and closing it changes nothing on screen.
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
import com.selrora.whsdapp.model.SimpleDialogData;
import com.selrora.whsdapp.view.dialog.DialogType;
import com.selrora.whsdapp.view.dialog.event.IDialogCallbackListener;
import com.selrora.whsdapp.view.fragment.authorization.RestoreAccessFragment;

import timber.log.Timber;

public class RestoreAccessActivity extends AbstractActivity {

    @BindView(R.id.main_container)
    protected View mainContainer;

    @Override
    protected int getActivityLayoutRes() {
        return R.layout.activity_restore_access;
    }

    @Override
    protected Class<? extends Fragment> getFragmentForStart() {
        return RestoreAccessFragment.class;
    }

    @Override
    protected Bundle getBundleForStart() {
        return null;
    }

    @Override
    protected ITransitManager<FragmentAction> createTransitManager() {
        return new AuthorizationTransitManager(this);
    }

    @Override
    protected int getMainFragmentContainerRes() {
        return R.id.main_container;
    }

    @Override
    protected View getMainView() {
        return mainContainer;
    }

    @Override
    protected IErrorHandler createErrorHandler() {
        return new ErrorHandler(this);
    }

    /**
     * The message becomes the body of a SIMPLE dialog with the error title and the login/password
     * button label, and null is passed as the last argument. OK and cancel only log, and item
     * clicks do nothing, so closing the dialog leaves the screen unchanged.
     */
    @Override
    public void showErrorMessage(String message) {
            DialogType.SIMPLE.showDialog(getFragmentManager(), new IDialogCallbackListener() {
                @Override
                public void onOK(Object data) {
                    Timber.d("OK clicked");
                }

                @Override
                public void onCancel(Object data) {
                    Timber.d("cancel clicked");
                }

                @Override
                public void onItemClick(Object data) {

                }
            }, new SimpleDialogData(getString(R.string.error_dialog_title), message, getString(R.string.dialog_error_log_pass_btn), null));
    }
}
