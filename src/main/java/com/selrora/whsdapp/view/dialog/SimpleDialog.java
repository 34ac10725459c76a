/*
 * Builds a generic message dialog from a SimpleDialogData that holds the title, the message and
 * optional button labels. An OK label adds a positive button that calls onOK(null), and a Cancel
 * label adds a negative button that calls onCancel(null). When both labels are empty, a system OK
 * button with no callback is added so the dialog can still be closed.
 */
package com.selrora.whsdapp.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.model.SimpleDialogData;

import timber.log.Timber;

public class SimpleDialog extends AbstractMaterialDialogFragment<Void> {

    private SimpleDialogData mData;

    @Override
    protected void parseArguments() {
        // The data is required; the builder below reads it without a null check.
        mData = (SimpleDialogData) getArguments().getSerializable(SimpleDialogData.BUNDLE_KEY);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Timber.d("onCreateDilaog with data: %s", mData);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title(mData.getTitle())
                .content(mData.getMessage());
        builder.positiveColorRes(R.color.colorPrimary);
        builder.negativeColorRes(R.color.colorPrimary);

        // Button cases: only the OK label gives one custom button; only the Cancel label gives
        // just the negative button; both labels give both buttons; neither gives the plain OK.
        if (!TextUtils.isEmpty(mData.getOkBtnText())) {
            builder.positiveText(mData.getOkBtnText())
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if (callbackListener != null) {
                                // The result type is Void, so null is the only value that can be
                                // passed.
                                callbackListener.onOK(null);
                            } else {
                                Timber.e("POSITIVE CALLBACK IS NULL in dialog");
                            }
                        }
                    });
        } else if (TextUtils.isEmpty(mData.getCancelBtnText())) {
            builder.positiveText(android.R.string.ok);
        }

        if (!TextUtils.isEmpty(mData.getCancelBtnText())) {
            builder.negativeText(mData.getCancelBtnText())
                    .onNegative((dialog, which) -> {
                        if (callbackListener != null) {
                            callbackListener.onCancel(null);
                        } else {
                            Timber.e("NEGATIVE CALLBACK IS NULL in dialog");
                        }
                    });
        }

        return builder.build();
    }
}
