/*
 * Lets the user pick the reason for a dispute from a single-choice list built from the
 * SelectedCaseType values. The caller passes the starting row index under BUNDLE_KEY. Tapping a
 * row closes the dialog and reports that row's index to the listener's onItemClick. Because the
 * list is built from values() in declaration order, that index equals the constant's ordinal. The
 * positive button is labelled as cancel and only dismisses.
 */
package com.selrora.whsdapp.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.TheApplication;

import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class SelectDisputeTypeDialog extends AbstractMaterialDialogFragment<Integer> {

    /**
     * Each constant holds its localized label, read once when the enum first loads; toString
     * returns it as the row text.
     */
    public enum SelectedCaseType {
        DATE_AND_TIME(TheApplication.getInstance().getString(R.string.date_and_time_case)),
        ENTRY_POINT(TheApplication.getInstance().getString(R.string.wrong_entry_place_case)),
        EXIT_POINT(TheApplication.getInstance().getString(R.string.wrong_exit_place_case)),
        CLASS_TYPE(TheApplication.getInstance().getString(R.string.wrong_type_case)),
        OTHER_CASE(TheApplication.getInstance().getString(R.string.other_case));

        private String value;

        SelectedCaseType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return value;
        }

        /**
         * Matches a label exactly against each constant and returns DATE_AND_TIME when none is
         * equal.
         */
        public static SelectedCaseType getSelectedEvent(String value) {
            for (SelectedCaseType item : values()) {
                String titleItem = item.getValue();
                if (value.equals(titleItem)) {
                    return item;
                }
            }
            return DATE_AND_TIME;
        }
    }

    /**
     * Argument key for the starting row index, which is an int position in the list.
     */
    public static final String BUNDLE_KEY = "SELECT_DISPUTE_BUNDLE";

    private int startPosition;

    @Override
    protected void parseArguments() {
        if (getArguments() != null) {
            // getInt yields 0 when the key is missing, so DATE_AND_TIME is preselected.
            startPosition = getArguments().getInt(BUNDLE_KEY);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Timber.d("onCreateDilaog with data: %s", startPosition);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title(R.string.dispute);
        builder.positiveColorRes(R.color.colorPrimary);
        builder.negativeColorRes(R.color.colorPrimary);
        builder.positiveText(R.string.dialog_cancel);
        builder.onPositive((dialog, which) -> dismiss());
        List<SelectedCaseType> disputeTypes = Arrays.asList(SelectedCaseType.values());
        builder.items(disputeTypes);
        builder.alwaysCallSingleChoiceCallback();
        builder.itemsColorRes(android.R.color.black);

        builder.itemsCallbackSingleChoice(startPosition, (dialog, view, which, text) -> {
            Timber.d("onSelection: %s", text);
            dialog.dismiss();
            if (callbackListener != null) {
                // Reports the index rather than the constant; SelectedCaseType.values()[which]
                // recovers the constant.
                callbackListener.onItemClick(which);
            }
            return true;
        });

        MaterialDialog dialog = builder.build();
        dialog.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        return dialog;
    }
}
