/*
 * Handles the code step of access restoration. Accepting does not check the code here: it passes
 * the current restoreID and the typed code to NewPasswordFragment in a bundle. Resending asks the
 * server again with the inherited contactInfo and, as on the email screen, stores the returned id
 * and restarts the timer.
 */
package com.selrora.whsdapp.view.fragment.authorization;

import android.os.Bundle;

import butterknife.OnClick;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.model.network.Result;
import com.selrora.whsdapp.view.annotation.Layout;

import timber.log.Timber;

@Layout(R.layout.fragment_code_restore_access)
public class CodeRestoreAccessFragment extends AbstractCodeFragment {

    @Override
    @OnClick(R.id.acceptBtn)
    public void acceptBtnClicked() {
        final Bundle bundle = new Bundle();
        // After a resend, this is the id that resend returned, not the first one.
        bundle.putString("EXTRA_RESTORE_ID", restoreID);
        bundle.putString("EXTRA_CONFIRM_CODE", codeEdit.getText().toString());
        getTransitManager().switchFragment(NewPasswordFragment.class, bundle);
    }

    @OnClick(R.id.resend_btn)
    @Override
    public void onResendClick() {
        // Errors get the shared handling, as on the other code screens.
        executeObservable(NetworkManager.getInstance().easyRemaindPassword(contactInfo), new SimpleSubscriber<Result<String>>() {

            @Override
            public void onCompleted() {
                super.onCompleted();
                Timber.d("Completed");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Timber.e(e);
            }

            @Override
            public void onNext(Result<String> result) {
                Timber.d("Next");
                String restoreIdResult = result.getData();
                // A result of "0" shows the error dialog and leaves restoreID unchanged, so the
                // earlier id is still the one passed on accept.
                if (restoreIdResult.equalsIgnoreCase("0")) {
                    showErrorDialog();
                } else {
                    restoreID = restoreIdResult;
                    startChronometer();
                }
            }
        });
    }
}
