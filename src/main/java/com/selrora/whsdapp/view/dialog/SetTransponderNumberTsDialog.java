/*
 * Lets the user enter or edit a vehicle number for a transponder. The Plate comes in through the
 * arguments, and Save writes the trimmed text into it before passing it to onOK; Cancel passes it
 * unchanged to onCancel. A text watcher turns the Save button on only when the typed number, with
 * spaces removed, is 8 or 9 characters long and passes Utils.isTsNumberValid. onResume forces the
 * keyboard up, and onDismiss keeps it hidden on the activity window afterwards.
 */
package com.selrora.whsdapp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.Utils;
import com.selrora.whsdapp.model.Plate;

import timber.log.Timber;

public class SetTransponderNumberTsDialog extends AbstractMaterialDialogFragment<Plate> {

    private Plate mData;
    /**
     * Bound after the dialog is built; both the watcher and the save callback read it.
     */
    protected EditText editTitle;

    @Override
    protected void parseArguments() {
        mData = (Plate) getArguments().getSerializable(Plate.BUNDLE_KEY);
    }

    @Override
    public void onResume() {
        super.onResume();
        showVirtualKeyboard();
    }

    public void showVirtualKeyboard(){
        InputMethodManager imm =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Timber.d("onCreateDilaog with data: %s", mData);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title(R.string.transponder_set_number_ts_dialog_title);
        builder.positiveColorRes(R.color.colorPrimary);
        builder.negativeColorRes(R.color.colorPrimary);
        builder.customView(R.layout.dialog_edit_number_ts_transponder_material, false);
        builder.positiveText(R.string.dialog_save)
                .onPositive((dialog, which) -> {
                    if (callbackListener != null) {
                        String editText = editTitle.getText().toString();
                        editText = editText.trim();
                        // Only emptiness is checked here; the format check happens in the watcher
                        // through the button's enabled state. The saved text keeps any inner
                        // spaces, because only leading and trailing whitespace is trimmed.
                        if (!TextUtils.isEmpty(editText)) {
                            mData.setPlate(editText);
                            callbackListener.onOK(mData);
                        }
                    } else {
                        Timber.e("CALLBACK IS NULL in dialog");
                    }
                });

        builder.negativeText(R.string.dialog_cancel)
                .onNegative((dialog, which) -> {
                    if (callbackListener != null) {
                        callbackListener.onCancel(mData);
                    } else {
                        Timber.e("CALLBACK IS NULL in dialog");
                    }
                });

        MaterialDialog dialog = builder.build();
        editTitle = dialog.getCustomView().findViewById(R.id.edTransponderTitle);
        // The button state is set only after the first edit, so until then it keeps whatever the
        // dialog gave it.
        editTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, "A 123 BC 77" becomes "A123BC77", which has 8 characters and so
                // passes the length check before the validator runs.
                String number = s.toString().replaceAll(" ", "");
                boolean isButtonDisable = number.length() < 8 || number.length() > 9 || !Utils.isTsNumberValid(number);
                updatePositiveButtonState(!isButtonDisable);
            }
        });

        return dialog;
    }

    /**
     * Changes both the color and the clickability, so a disabled Save button also looks grey.
     */
    protected void updatePositiveButtonState(boolean state) {
        ((MaterialDialog)getDialog()).getActionButton(
                DialogAction.POSITIVE).setTextColor(ContextCompat.getColor(getActivity(),state ? R.color.colorSeafoamBlue : R.color.colorGrey2));
        ((MaterialDialog)getDialog()).getActionButton(
                DialogAction.POSITIVE).setEnabled(state);
    }
}
