/*
 * Lets the user change the password through three fields: old, new and confirmation. Reactive
 * streams over the fields' text keep the change button enabled only when all three have at least
 * four characters and the new password equals its confirmation. The same streams mark the
 * confirmation field while it differs. A click sends the trimmed old and new passwords through
 * NetworkManager.changePassword and chooses a dialog from the integer code in the response.
 * initView sets up the toolbar first, then wires the streams, the click listener and the focus
 * listener.
 */
package com.selrora.whsdapp.view.fragment.authorization;

import android.os.Build;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.model.SimpleDialogData;
import com.selrora.whsdapp.model.network.Result;
import com.selrora.whsdapp.view.annotation.Layout;
import com.selrora.whsdapp.view.dialog.DialogType;
import com.selrora.whsdapp.view.dialog.event.IDialogCallbackListener;
import com.selrora.whsdapp.view.fragment.AbstractFragment;
import com.selrora.whsdapp.view.view.ChangePassEdittext;

import rx.Observable;

import timber.log.Timber;

@Layout(R.layout.fragment_change_pass)
public class ChangePassFragment extends AbstractFragment {

    /**
     * Response codes compared against the integer data of the changePassword result in onSuccess.
     */
    public static final int OLD_PASS_DOES_NOT_MATCH = -2;
    public static final int NEW_OR_OLD_PASS_IS_EMPTY = -1;
    public static final int SUCCESS = 1;

    @BindView(R.id.et_old_password)
    protected ChangePassEdittext etOldPass;

    @BindView(R.id.et_new_password)
    protected ChangePassEdittext etNewPass;

    @BindView(R.id.et_confirm_new_password)
    protected ChangePassEdittext etConfirmNewPass;

    @BindView(R.id.change_pass_toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    protected TextView toolbarTitle;

    @BindView(R.id.change_pass_button)
    protected TextView changePassButton;

    @Override
    protected void initView(View view) {
        super.initView(view);
        initToolbar();
        getAbstractActivity().showOrHideNavigationPanel(false);
        setCheckInputs();
        // Only registers the click listener; no request is sent until the button is pressed.
        onChangePasswordClicked();
        setFocusChangeListeners();
        // setNavigationBarColor exists only from API 21, hence the version check; on older devices
        // the colour is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    private void setFocusChangeListeners() {
        // Shows the password rules as a toast each time the new-password field loses focus,
        // whatever its content.
        etNewPass.getEditText().setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                Toast.makeText(getActivity(), getString(R.string.pass_must_have), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setCheckInputs() {

        // Each length stream maps the text to whether it has at least four characters and drops
        // repeats, so downstream sees only threshold crossings. Typing 'abc' then 'abcd' emits
        // false then true, and a further 'abcde' emits nothing.
        Observable<Boolean> oldPassObservable = RxTextView
                .textChanges(etOldPass.getEditText())
                .map(sequence -> sequence.length() >= 4)
                .distinctUntilChanged();
        Observable<Boolean> newPassObservable = RxTextView
                .textChanges(etNewPass.getEditText())
                .map(sequence -> sequence.length() >= 4)
                .distinctUntilChanged();
        Observable<Boolean> newPassConfirmObservable = RxTextView
                .textChanges(etConfirmNewPass.getEditText())
                .map(sequence -> sequence.length() >= 4)
                .distinctUntilChanged();
        // Equality requires both texts to be non-empty, so two empty fields count as not equal.
        // 'pass1' with 'pass1' gives true; 'pass1' with 'pass' gives false.
        Observable<Boolean> newPassAreEqualObservable = Observable
                .combineLatest(
                        RxTextView.textChanges(etNewPass.getEditText()),
                        RxTextView.textChanges(etConfirmNewPass.getEditText()),
                        (newPassword, confirmPassword) ->
                                !newPassword.toString().isEmpty()
                                        && !confirmPassword.toString().isEmpty()
                                        && (newPassword.toString()).equals(confirmPassword.toString())
                )
                .distinctUntilChanged();

        // The confirmation error shows while the confirmation is not empty and differs from the
        // new password, with a single space as its text; otherwise it is cleared.
        Observable.combineLatest(
                RxTextView.textChanges(etNewPass.getEditText()),
                RxTextView.textChanges(etConfirmNewPass.getEditText()),
                newPassAreEqualObservable,
                (newPassword, confirmPassword, passwordsAreEqual) ->
                        !confirmPassword.toString().isEmpty()
                                && !passwordsAreEqual)
                .subscribe(showConfirmPassError -> {
                    etConfirmNewPass.setErrorEnabled(showConfirmPassError);
                    etConfirmNewPass.setError(showConfirmPassError ? " " : null);
                });

        // RxTextView.textChanges emits the current text on subscribe, so this combination yields a
        // value at once and the button starts disabled for empty fields. All four flags must be
        // true: old '1234', new 'abcd' and confirmation 'abcd' enable it. Shortening any field
        // below four characters or changing the confirmation disables it again.
        Observable.combineLatest(
                oldPassObservable,
                newPassObservable,
                newPassConfirmObservable,
                newPassAreEqualObservable,
                (oldPassNotEmpty, newPassNotEmpty, newPassConfirmNotEmpty, newPassAreEqual) ->
                        oldPassNotEmpty
                                && newPassNotEmpty
                                && newPassConfirmNotEmpty
                                && newPassAreEqual
        )
                .distinctUntilChanged()
                .subscribe(canChangePass -> {
                    changePassButton.setEnabled(canChangePass);
                    changePassButton.
                            setTextColor(
                                    ContextCompat.getColor(
                                            getActivity(),
                                            canChangePass
                                                    ? R.color.colorWhite
                                                    : R.color.colorWhite70));
                    // Runs only when canChangePass changes, and then clears any confirmation error
                    // regardless of the current texts.
                    etConfirmNewPass.setErrorEnabled(false);
                    etConfirmNewPass.setError(null);
                });
    }

    public void onChangePasswordClicked() {
        changePassButton.setOnClickListener(view -> {
            showProgress(true);
            // Both passwords are trimmed before sending, and the confirmation is only checked by
            // the streams, never sent. The four-character checks use the untrimmed text, so ' ab '
            // passes them yet sends 'ab'.
            String oldPassword = etOldPass.getTrimmedText();
            String newPassword = etNewPass.getTrimmedText();

            Observable<Result<Integer>> observable = NetworkManager.getInstance().changePassword(oldPassword, newPassword);
            executeObservable(observable, new SimpleSubscriber<Result<Integer>>() {
                @Override
                public void onSuccess(Result<Integer> result) {
                    DialogType dialogType;
                    // The Integer data is unboxed for the switch, so it must be non-null. Codes
                    // other than the three constants match no case and show nothing, and
                    // NEW_OR_OLD_PASS_IS_EMPTY also shows nothing.
                    switch (result.getData()) {
                        case NEW_OR_OLD_PASS_IS_EMPTY:
                            break;
                        case SUCCESS:
                            dialogType = DialogType.SIMPLE;
                            // On success, the dialog's OK calls onNavigationClicked to leave the
                            // screen; cancel only logs.
                            dialogType.showDialog(getFragmentManager(), new IDialogCallbackListener() {
                                        @Override
                                        public void onOK(Object data) {
                                            Timber.d("OK clicked");
                                            onNavigationClicked();
                                        }

                                        @Override
                                        public void onCancel(Object data) {
                                            Timber.d("cancel clicked");
                                        }

                                        @Override
                                        public void onItemClick(Object data) {

                                        }
                                    },
                                    new SimpleDialogData(
                                            getString(R.string.change_pass_dialog_title),
                                            getString(R.string.change_pass_success_dialog_label),
                                            getString(R.string.date_picker_text_ok), null)
                            );
                            break;
                        case OLD_PASS_DOES_NOT_MATCH:
                            dialogType = DialogType.SIMPLE;
                            // A wrong old password shows an error dialog whose OK and cancel only
                            // log, so the user stays on the form to retry.
                            dialogType.showDialog(getFragmentManager(), new IDialogCallbackListener() {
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
                                    },
                                    new SimpleDialogData(
                                            getString(R.string.change_pass_dialog_title),
                                            getString(R.string.change_pass_error_dialog_label),
                                            getString(R.string.date_picker_text_ok),
                                            null));
                            break;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });

        });
    }

    @Override
    protected void initToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbarTitle.setText(getString(R.string.label_change_pass));
        changePassButton.setText(getString(R.string.label_button_change_pass));
        toolbar.setNavigationOnClickListener(view -> onNavigationClicked());
    }
}
