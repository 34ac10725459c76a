/*
 * Runs the screen where a user asks to restore account access by giving a contract number split
 * over two inputs, a transponder number and an email or phone. Focus and text callbacks hide or
 * reveal inputs, swap hints and move focus forward once a part reaches its configured length.
 * Every text change rechecks the field lengths to enable the submit button. On submit the email or
 * phone is checked against the platform email and phone patterns, and the parts are joined and
 * sent through the network manager. The reply shows either a success dialog that closes the
 * activity or an error dialog.
 */
package com.selrora.whsdapp.view.fragment.authorization;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.model.SimpleDialogData;
import com.selrora.whsdapp.model.network.Result;
import com.selrora.whsdapp.view.annotation.Layout;
import com.selrora.whsdapp.view.dialog.DialogType;
import com.selrora.whsdapp.view.dialog.event.IDialogCallbackListener;
import com.selrora.whsdapp.view.dialog.event.IDialogDismissListener;
import com.selrora.whsdapp.view.fragment.AbstractFragment;

import timber.log.Timber;

@Layout(R.layout.fragment_complete_restore_access)
public class CompleteRestoreAccessFragment extends AbstractAuthorizationFragment {

    @BindView(R.id.et_restore_access_contract_number_start)
    protected EditText etContractNumberStart;
    @BindView(R.id.placeHolderContract)
    protected TextView placeHolderContract;
    @BindView(R.id.et_restore_access_contract_number_end)
    protected EditText etContractNumberEnd;
    @BindView(R.id.inputUnderlineContract)
    protected View inputUnderlineContract;

    @BindView(R.id.placeHolderTransponder)
    protected TextView placeHolderTransponder;
    @BindView(R.id.et_restore_access_transponder_number)
    protected EditText etTransponderNumber;
    @BindView(R.id.inputUnderlineTransponder)
    protected View inputUnderlineTransponder;

    @BindView(R.id.et_restore_access_email_phone)
    protected EditText etEmailPhone;
    @BindView(R.id.inputUnderlineEmailPhone)
    protected View inputUnderlineEmailPhone;

    /**
     * Data value in the server result that means the restore went through; any other value leads
     * to the failure message.
     */
    public static final int SUCCESS = 1;

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.restore_access_title_text);
    }

    @Override
    protected void initView(View root) {
        super.initView(root);

        // Starts disabled; only onFieldsTextChanged turns it on, once every input passes its
        // length check.
        fab.setEnabled(false);
        // Moving on from the contract end also reveals the transponder input, which its focus
        // handler keeps INVISIBLE while it is empty and unfocused. Returning true consumes the
        // action, so no other focus move runs.
        etContractNumberEnd.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                etTransponderNumber.setVisibility(View.VISIBLE);
                etTransponderNumber.requestFocus();
                return true;
            }
            return false;
        });
        // Send calls onSubmitClicked only while the button is enabled, so it is gated by the same
        // length checks.
        etEmailPhone.setOnEditorActionListener((v, actionId, event) -> {
            switch (actionId) {
                case EditorInfo.IME_ACTION_SEND:
                    if (fab.isEnabled()) {
                        onSubmitClicked();
                    }
                    return true;
            }
            return false;
        });

        // Focus is requested now, then again 300 ms later together with the soft keyboard, on the
        // view's message queue rather than inside initView.
        etContractNumberStart.requestFocusFromTouch();
        etContractNumberStart.postDelayed(() -> {
            etContractNumberStart.requestFocus();
            showKeyBoard(etContractNumberStart);
        }, 300);

        // setNavigationBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Takes touch focus first, then asks the input method manager to show the keyboard for that
     * view with the SHOW_IMPLICIT flag.
     */
    private void showKeyBoard(View view) {
        view.requestFocusFromTouch();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    @OnFocusChange(R.id.et_restore_access_contract_number_start)
    protected void onEtContractNumberStartFocusChanged(View view, boolean hasFocus) {
        Timber.d("contractStart onFocus: %b", hasFocus);
        // The contract counts as filled if either half has text. While it is focused or filled,
        // the placeholder and the end input are shown and the start hint is blanked; otherwise
        // both hide and the hint returns. For example, an empty start with end "12" keeps
        // everything visible even without focus.
        boolean isEditTextFilled = etContractNumberStart.length() != 0 || etContractNumberEnd.length() != 0;
        placeHolderContract.setVisibility(hasFocus || isEditTextFilled ? View.VISIBLE : View.INVISIBLE);

        etContractNumberEnd.setVisibility(hasFocus || isEditTextFilled ? View.VISIBLE : View.INVISIBLE);

        etContractNumberStart.setHint(hasFocus || isEditTextFilled ? "" : getString(R.string.restore_access_contract_number_hint));
        // The underline is white only while this input holds focus.
        inputUnderlineContract.setBackgroundResource(hasFocus ? R.color.white : R.color.editTextLineNonActive);
    }

    @OnFocusChange(R.id.et_restore_access_contract_number_end)
    protected void onEtContractNumberEndFocusChanged(View view, boolean hasFocus) {
        Timber.d("contractEnd onFocus: %b", hasFocus);
        // Only the shared underline changes here; the start input's handler decides whether the
        // end input is visible.
        inputUnderlineContract.setBackgroundResource(hasFocus ? R.color.white : R.color.editTextLineNonActive);
    }

    @OnFocusChange(R.id.et_restore_access_transponder_number)
    protected void onEtTransponderNumberFocusChanged(View view, boolean hasFocus) {
        Timber.d("transponder onFocus: %b", hasFocus);
        // A filled input is always shown with the placeholder text. An empty one is shown only
        // while focused; when it loses focus it hides, and the placeholder view shows the
        // non-activated hint instead.
        boolean isEditTextFilled = etTransponderNumber.length() != 0;
        if (isEditTextFilled) {
            placeHolderTransponder.setText(R.string.restore_access_transponder_number_placeholder);
            etTransponderNumber.setVisibility(View.VISIBLE);
        } else {

            if (hasFocus) {
                placeHolderTransponder.setText(R.string.restore_access_transponder_number_placeholder);
                etTransponderNumber.setVisibility(View.VISIBLE);
            } else {
                placeHolderTransponder.setText(R.string.restore_access_transponder_number_hint_non_activated);
                etTransponderNumber.setVisibility(View.INVISIBLE);
            }
        }
        inputUnderlineTransponder.setBackgroundResource(hasFocus ? R.color.white : R.color.editTextLineNonActive);
    }

    @OnFocusChange(R.id.et_restore_access_email_phone)
    protected void onEtEmailPhoneFocusChanged(View view, boolean hasFocus) {
        Timber.d("emailPhone onFocus: %b", hasFocus);
        inputUnderlineEmailPhone.setBackgroundResource(hasFocus ? R.color.white : R.color.editTextLineNonActive);
    }

    @OnTextChanged(value = {
            R.id.et_restore_access_contract_number_start,
            R.id.et_restore_access_contract_number_end,
            R.id.et_restore_access_transponder_number,
            R.id.et_restore_access_email_phone},
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    protected void onFieldsTextChanged() {
        // Runs after any of the four inputs changes. The transponder needs at least 7 characters
        // and the others at least one, so a 6-character transponder keeps the button disabled even
        // when the rest are filled. Lengths are counted before trimming, so spaces count.
        final boolean status =
                etContractNumberStart.length() > 0
                        && etContractNumberEnd.length() > 0
                        && etTransponderNumber.length() > 6
                        && etEmailPhone.length() > 0;
        fab.setEnabled(status);
    }

    @OnTextChanged(value = {R.id.et_restore_access_contract_number_start},
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    protected void onContractStartTextChanged() {
        // Focus moves on only when the length equals contract_start_length exactly; a paste that
        // overshoots it does not advance.
        if (etContractNumberStart.length() == getResources().getInteger(R.integer.contract_start_length)) {
            etContractNumberEnd.requestFocus();
        }
    }

    @OnTextChanged(value = {R.id.et_restore_access_contract_number_end},
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    protected void onContractEndTextChangedAfter() {
        // Emptying the end half, for example by backspacing, sends focus back to the start half
        // with the cursor after its last character.
        if (etContractNumberEnd.length() == 0) {
            etContractNumberStart.requestFocus();
            etContractNumberStart.setSelection(etContractNumberStart.length());
        }
    }

    @OnTextChanged(value = {R.id.et_restore_access_contract_number_end},
            callback = OnTextChanged.Callback.TEXT_CHANGED)
    protected void onContractEndTextChanged() {
        // Same step as the after-change handler, but bound to the during-change callback, so it
        // runs first for the same edit.
        if (etContractNumberEnd.length() == 0) {
            etContractNumberStart.requestFocus();
            etContractNumberStart.setSelection(etContractNumberStart.length());
        }
    }

    @OnTextChanged(value = {R.id.et_restore_access_transponder_number},
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    protected void onTransponderTextChanged() {
        // Advances to the email or phone input when the transponder length equals
        // transponder_id_length exactly.
        if (etTransponderNumber.length() == getResources().getInteger(R.integer.transponder_id_length)) {
            etEmailPhone.requestFocus();
        }
    }

    @OnClick(R.id.transponderIdContainer)
    public void onTransponderClick() {
        Timber.d("onTransponderClick");
        // The input may be INVISIBLE while empty, so it is revealed before it takes focus.
        etTransponderNumber.setVisibility(View.VISIBLE);
        etTransponderNumber.requestFocus();
    }

    @OnClick(R.id.contractContainer)
    public void onContractClick() {
        Timber.d("onTransponderClick");
        etContractNumberStart.requestFocus();
    }

    @OnClick(R.id.fab)
    public void onSubmitClicked() {
        // The trimmed value is the one checked and sent to the server.
        String emailOrPhone = etEmailPhone.getText().toString().trim();

        // matches requires the whole trimmed string to fit the email or the phone pattern, not
        // just a substring. Failing both shows a dialog whose edit button puts focus back on the
        // input with the cursor at its end, and nothing is sent.
        if (!emailOrPhone.matches(android.util.Patterns.EMAIL_ADDRESS.pattern())
                && !emailOrPhone.matches(android.util.Patterns.PHONE.pattern())) {

            IDialogCallbackListener listener = new IDialogCallbackListener() {
                @Override
                public void onOK(Object data) {
                    Timber.d("OK clicked");
                    etEmailPhone.requestFocus();
                    etEmailPhone.setSelection(etEmailPhone.length());
                }

                @Override
                public void onCancel(Object data) {
                    Timber.d("cancel clicked");
                }

                @Override
                public void onItemClick(Object data) {
                }
            };
            final SimpleDialogData dialogData = new SimpleDialogData(
                    getString(R.string.dialog_wrong_email_or_phone_title),
                    getString(R.string.dialog_wrong_email_or_phone_message),
                    getString(R.string.edit),
                    getString(R.string.dialog_cancel));
            DialogType.SIMPLE.showDialog(getFragmentManager(), listener, dialogData);
            return;
        }

        // Sent as trimmed start, then the placeholder string, then trimmed end; for example, start
        // "12" and end "345" give "12", the placeholder text, then "345".
        final String contractNumber = etContractNumberStart.getText().toString().trim()
                + getString(R.string.restore_access_contract_number_placeholder)
                + etContractNumberEnd.getText().toString().trim();

        // The transponder placeholder text with every space removed, followed by the trimmed
        // characters typed.
        final String transponderId =
                getString(R.string.restore_access_transponder_number_placeholder).replaceAll(" ", "")
                        + etTransponderNumber.getText().toString().trim();


        // Progress is switched on before the request; every callback path switches it off again.
        activateFabProgress(true);
        executeObservable(NetworkManager.getInstance()
                .accessRecovery(emailOrPhone, contractNumber, transponderId),
                new AbstractFragment.SimpleSubscriber<Result<Integer>>() {
            @Override
            public void onNext(Result<Integer> result) {
                // A refused restore goes to the error handling with the form unlocked again.
                if (!result.isSuccessful()) {
                    activateFabProgress(false);
                }
                super.onNext(result);
            }

            @Override
            public void onSuccess(Result<Integer> result) {
                activateFabProgress(false);
                // Only a data value equal to SUCCESS counts, and no dialog is shown once the
                // fragment has no activity. Dismissing the success dialog finishes the activity,
                // again only if one is still attached.
                if (result.getData() == SUCCESS && getAbstractActivity() != null) {
                    DialogType.SIMPLE.showDialog(getFragmentManager(), null,
                            new IDialogDismissListener() {
                                @Override
                                public void onDismiss() {
                                    if (getAbstractActivity() != null) {
                                        getAbstractActivity().finish();
                                    }
                                }
                            }, new SimpleDialogData(
                                    getString(R.string.dialog_success_restore_access_title),
                                    getString(R.string.dialog_success_restore_access_success_subtitle),
                                    getString(R.string.dialog_success_restore_access_btn),
                                    null));

                } else if (getAbstractActivity() != null) {
                    // Any other data value shows the failure message through the activity's error
                    // handler.
                    getAbstractActivity().getErrorHandler().showDialog(
                            R.string.dialog_success_restore_access_fail_subtitle);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Progress is switched off after the parent subscriber has handled the error.
                super.onError(e);
                activateFabProgress(false);
            }
        });
    }

    @Override
    protected void setFieldsEnabled(boolean enabled) {
        // The parent's controls are switched first, then the four inputs follow the same state.
        super.setFieldsEnabled(enabled);

        etContractNumberStart.setEnabled(enabled);
        etContractNumberEnd.setEnabled(enabled);
        etTransponderNumber.setEnabled(enabled);
        etEmailPhone.setEnabled(enabled);
    }
}
