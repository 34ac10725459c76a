/*
 * Shows a single-choice list of charging-point names that the caller supplies through setData
 * rather than through arguments. The row whose name equals the given start point begins selected.
 * Tapping a row closes the dialog and passes the matching ChargingPoint object from the same list
 * to the listener's onItemClick. The positive button is labelled as cancel and only dismisses.
 */
package com.selrora.whsdapp.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.model.ChargingPoint;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SelectCorrectPointDialog extends AbstractMaterialDialogFragment<ChargingPoint> {

    /**
     * The row order follows this list, so a tapped index maps straight back to a point with
     * get(which).
     */
    private List<ChargingPoint> data;
    private int titleRes;
    private String initialPointName;

    /**
     * Must be called before the dialog is created. These values do not go through arguments, so a
     * dialog recreated without them closes.
     */
    public void setData(int title, String startPoint, List<ChargingPoint> data){
        titleRes = title;
        initialPointName = startPoint;
        this.data = data;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (data == null) {
            dismiss();
            // Falls back to the parent's dialog only so that a Dialog can be returned, since
            // dismiss has already been requested.
            return super.onCreateDialog(savedInstanceState);
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title(titleRes);
        builder.positiveColorRes(R.color.colorPrimary);
        builder.negativeColorRes(R.color.colorPrimary);
        builder.positiveText(R.string.dialog_cancel);
        builder.onPositive((dialog, which) -> dismiss());
        List<String> startPointList = new ArrayList<>();
        // Stays 0 when no name matches; if several points share the name, the last match in the
        // loop wins.
        int pointInitialIndex = 0;
        for (ChargingPoint point : data) {
            startPointList.add(point.getName());
            if (point.getName().equals(initialPointName)) {
                pointInitialIndex = data.indexOf(point);
            }
        }
        builder.items(startPointList);
        // Each tap fires the callback at once, so the choice is applied without a confirm button.
        builder.alwaysCallSingleChoiceCallback();
        builder.itemsColorRes(android.R.color.black);

        builder.itemsCallbackSingleChoice(pointInitialIndex, (dialog, view, which, text) -> {
            Timber.d("onSelection: %s", text);
            dialog.dismiss();
            if (callbackListener != null) {
                callbackListener.onItemClick(data.get(which));
            }
            return true;
        });

        MaterialDialog dialog = builder.build();
        dialog.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        return dialog;
    }

}
