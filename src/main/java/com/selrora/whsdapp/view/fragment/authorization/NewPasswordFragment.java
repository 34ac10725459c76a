/*
 * Reads the restore id and confirmed code from arguments, checks the two password fields locally,
 * and calls NetworkManager.easyChangePassword through executeObservable. Success shows a SIMPLE
 * dialog whose dismissal finishes the activity. Failures are left to the base subscriber, and the
 * screen stays open for another try.
 */
package com.selrora.whsdapp.view.fragment.authorization;

import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.model.SimpleDialogData;
import com.selrora.whsdapp.model.network.Result;
import com.selrora.whsdapp.view.annotation.Layout;
import com.selrora.whsdapp.view.dialog.DialogType;
import com.selrora.whsdapp.view.dialog.event.IDialogDismissListener;
import com.selrora.whsdapp.view.fragment.AbstractFragment;

/**
 * Last step of restoring access: the new password is sent with the restore id and the confirmed
 * code. On success the activity closes and the user logs in with the new password.
 */
@Layout(R.layout.fragment_new_password)
public class NewPasswordFragment extends AbstractFragment {

    /**
     * This is the argument key read in parseArguments; the restore id arrives under
     * AbstractCodeFragment's key instead.
     */
    public static final String EXTRA_CONFIRM_CODE = "EXTRA_CONFIRM_CODE";

    @BindView(R.id.et_new_password)
    protected EditText etNewPassword;
    @BindView(R.id.et_confirm_password)
    protected EditText etConfirmPassword;

    /**
     * Both stay null when no arguments are given, and are sent to the server as they are.
     */
    private String restoreID = null;
    private String confirmCode = null;

    @Override
    protected void parseArguments() {
        super.parseArguments();
        if (getArguments() != null) {
            this.restoreID = getArguments().getString(AbstractCodeFragment.EXTRA_RESTORE_ID);
            this.confirmCode = getArguments().getString(EXTRA_CONFIRM_CODE);
        }
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.label_change_pass);
    }

    @Override
    protected int getNavigationIconResId() {
        return R.drawable.ic_arrow_back;
    }

    @OnClick(R.id.btn_save)
    public void onSaveClicked() {
        // Neither field is trimmed, so spaces count both toward the password and toward the match.
        final String newPassword = etNewPassword.getText().toString();
        final String confirmPassword = etConfirmPassword.getText().toString();

        // Both fields must be filled and equal; otherwise the field is marked and nothing is sent.
        if (newPassword.isEmpty()) {
            etNewPassword.setError(getString(R.string.f_field_required));
            etNewPassword.requestFocus();
            return;
        }
        // An empty confirmation fails here too, since the new password is already known to be
        // non-empty.
        if (!newPassword.equals(confirmPassword)) {
            etConfirmPassword.setError(getString(R.string.f_passwords_mismatch));
            etConfirmPassword.requestFocus();
            return;
        }

        getAbstractActivity().hideVirtualKeyboard();
        executeObservable(NetworkManager.getInstance().easyChangePassword(restoreID, confirmCode, newPassword),
                new SimpleSubscriber<Result<String>>() {
                    @Override
                    public void onSuccess(Result<String> result) {
                        super.onSuccess(result);
                        // Stops if the fragment left its activity while the request ran.
                        if (getAbstractActivity() == null) {
                            return;
                        }
                        // No callback listener is passed: only the dismissal matters, and it
                        // closes the activity.
                        DialogType.SIMPLE.showDialog(getFragmentManager(), null,
                                new IDialogDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        // This is checked again because the dialog can be
                                        // dismissed after the fragment has left its activity.
                                        if (getAbstractActivity() != null) {
                                            getAbstractActivity().finish();
                                        }
                                    }
                                }, new SimpleDialogData(
                                        getString(R.string.change_pass_dialog_title),
                                        getString(R.string.change_pass_success_dialog_label),
                                        getString(R.string.date_picker_text_ok),
                                        null));
                    }
                });
    }
}
