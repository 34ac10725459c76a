/*
 * Lets the user rename a transponder in an editable dialog. parseArguments loads the Transponder
 * before onCreateDialog builds the dialog and fills the field with the current alias, or with the
 * PAN when the alias is empty. Save writes the trimmed text back as the alias and hands the same
 * object to the listener through onOK; Cancel returns it unchanged through onCancel. onResume
 * raises the soft keyboard, and onDismiss hides it on the host activity's window so it does not
 * stay open after the dialog closes.
 */
package com.selrora.whsdapp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.model.Transponder;

import timber.log.Timber;

public class EditTransponderMaterialDialog extends AbstractMaterialDialogFragment<Transponder> {

    /**
     * The transponder from the arguments; it is changed in place on save, so the listener receives
     * the same instance.
     */
    private Transponder mData;
    /**
     * Bound only after the dialog is built; the save callback reads it later, when the user
     * presses the button.
     */
    protected EditText editTitle;

    @Override
    protected void parseArguments() {
        mData = (Transponder) getArguments().getSerializable(Transponder.BUNDLE_KEY);
    }

    @Override
    public void onResume() {
        super.onResume();
        showVirtualKeyboard();
    }

    public void showVirtualKeyboard(){
        InputMethodManager imm =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so the forced show runs on every resume of
        // the fragment.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(getActivity() != null) {
            // Dismissing the dialog does not close a keyboard that was forced open, so the
            // activity window is told to keep it hidden.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Timber.d("onCreateDilaog with data: %s", mData);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title(R.string.transponder_edit_dialog_title);
        builder.positiveColorRes(R.color.colorPrimary);
        builder.negativeColorRes(R.color.colorPrimary);
        // The false flag tells the builder not to wrap the layout in a scroll view.
        builder.customView(R.layout.dialog_edit_transponder_material, false);
        builder.positiveText(R.string.dialog_save)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (callbackListener != null) {
                            String editText = editTitle.getText().toString();
                            editText = editText.trim();
                            // Whitespace-only input trims to empty, so no alias is written and
                            // onOK is not called; for example "  " sends nothing back.
                            if (!TextUtils.isEmpty(editText)) {
                                mData.setAlias(editText);
                                callbackListener.onOK(mData);
                            }
                        } else {
                            Timber.e("CALLBACK IS NULL in dialog");
                        }
                    }
                });

        builder.negativeText(R.string.dialog_cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (callbackListener != null) {
                            callbackListener.onCancel(mData);
                        } else {
                            Timber.e("CALLBACK IS NULL in dialog");
                        }
                    }
                });

        MaterialDialog dialog = builder.build();
        editTitle = dialog.getCustomView().findViewById(R.id.edTransponderTitle);

        if (editTitle != null && mData != null) {
            String transponderName = mData.getAlias();
            // With no alias the PAN is shown, so saving without edits turns the PAN into the
            // alias.
            if (TextUtils.isEmpty(transponderName)) {
                transponderName = mData.getPan();
            }
            editTitle.setText(transponderName);
            // Puts the cursor after the prefilled text so the user can keep typing or delete from
            // the end.
            editTitle.setSelection(editTitle.getText().length());
        }

        return dialog;
    }
}
