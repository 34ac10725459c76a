/*
 * Shows the user's transponders as a single-choice list taken from the TransponderType argument.
 * The row whose PAN, after trimming, equals the argument's current PAN starts selected. Tapping a
 * row closes the dialog and returns a new TransponderType built from the row index, the row text
 * and that transponder's PAN. The positive button is labelled as cancel and only dismisses.
 */
package com.selrora.whsdapp.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.model.Transponder;
import com.selrora.whsdapp.model.TransponderType;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class TransponderChooseDialog extends AbstractMaterialDialogFragment<TransponderType> {

    private TransponderType mData;
    /**
     * Starts as an empty list, so a dialog with no arguments builds an empty list rather than
     * failing.
     */
    private List<Transponder> mTransponders = new ArrayList<>();

    @Override
    protected void parseArguments() {
        if (getArguments() != null) {
            mData = (TransponderType) getArguments().getSerializable(TransponderType.BUNDLE_KEY);
            mTransponders = mData != null ? mData.getTransponders() : new ArrayList<>();
            Timber.d("args: %s", mData);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Timber.d("onCreateDilaog with data: %s", mData);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_transponder_title);
        builder.positiveColorRes(R.color.colorPrimary);
        builder.negativeColorRes(R.color.colorPrimary);
        builder.positiveText(R.string.dialog_cancel);
        builder.onPositive((dialog, which) -> dismiss());
        int transponderIndex = 0;

        // Index 0 is already the default, so the scan begins at 1; the last match wins, and with
        // fewer than two items mData is never read.
        for (int i = 1; i < mTransponders.size(); i++) {
            if (TextUtils.equals(mData.getTransponderPan().trim(), mTransponders.get(i).getPan().trim())) {
                transponderIndex = i;
            }
        }

        // The row text comes from each Transponder's toString, and that text is returned in the
        // result.
        builder.items(mTransponders);
        builder.alwaysCallSingleChoiceCallback();
        builder.itemsColorRes(android.R.color.black);

        builder.itemsCallbackSingleChoice(transponderIndex, (dialog, view, which, text) -> {
            Timber.d("onSelection: %s", text);
            dialog.dismiss();
            if (callbackListener != null) {
                // The PAN is read from the list rather than the row text, so the caller gets the
                // exact stored value.
                callbackListener.onOK(new TransponderType(which, text.toString(), mTransponders.get(which).getPan()));
            }
            return true;
        });

        MaterialDialog dialog = builder.build();
        dialog.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        return dialog;
    }

}
