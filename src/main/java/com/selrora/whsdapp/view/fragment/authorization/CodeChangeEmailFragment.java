/*
 * Confirms an email change with the code the user typed, and can request a new code. Both actions
 * use the inherited restoreID: a resend replaces it with the server's new value and restarts the
 * timer, and accepting sends it with the typed code and finishes the activity only when the result
 * reports success.
 */
package com.selrora.whsdapp.view.fragment.authorization;

import butterknife.OnClick;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.model.network.Result;
import com.selrora.whsdapp.view.annotation.Layout;

import timber.log.Timber;

@Layout(R.layout.fragment_code_restore_access)
public class CodeChangeEmailFragment extends AbstractCodeFragment {

    @Override
    @OnClick(R.id.acceptBtn)
    public void acceptBtnClicked() {
        executeObservable(NetworkManager.getInstance().confirmEmailChange(restoreID, codeEdit.getText().toString()), new SimpleSubscriber<Result<?>>() {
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
            public void onNext(Result result) {
                super.onNext(result);
                Timber.d("Next");
                // An unsuccessful result leaves the screen open so the user can try again; errors
                // go through the shared subscriber handling.
                if (result.isSuccessful()) {
                    getAbstractActivity().finish();
                }
            }
        });
    }

    @Override
    @OnClick(R.id.resend_btn)
    public void onResendClick() {
        executeObservable(NetworkManager.getInstance().requestEmailChange(contactInfo), new SimpleSubscriber<Result<String>>() {

            @Override
            public void onCompleted() {
                Timber.d("Completed");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Timber.e(e);
            }

            @Override
            public void onNext(Result result) {
                super.onNext(result);
                Timber.d("Next");
                String restoreIdResult = (String) result.getData();
                // A returned value of "0", in any case, shows the error dialog and keeps the
                // previous restoreID; any other value becomes the id sent by the next accept.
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
