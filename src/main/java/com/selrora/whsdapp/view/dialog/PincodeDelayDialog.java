/*
 * Lets the user choose how long the app waits before asking for the PIN code again. The list rows
 * come from a string array whose positions must match the four index constants. Tapping a row
 * reports its index to the listener, stores the matching interval in milliseconds in the
 * preferences, and closes the dialog. The row that matches the stored interval starts checked.
 */
package com.selrora.whsdapp.view.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.preference.Preference;

public class PincodeDelayDialog extends AbstractMaterialDialogFragment<Integer> {

    /**
     * Indices into the pincode_delays array; their order must match the array's order.
     */
    public static final int ALREADY_REQUEST = 0;
    public static final int FIVE_MINUTES = 1;
    public static final int THIRTY_MINUTES = 2;
    public static final int ONE_HOUR = 3;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.no_request_pincode))
                .setSingleChoiceItems(getItems(), getCheckedItem(), (dialog, which) -> {
                    callbackListener.onItemClick(which);
                    Preference.setPinCodeInterval(getIntervalInMillis(which));
                    this.dismiss();
                })
                .setNegativeButton(getString(R.string.type_event_abort_text), (dialog, which) -> {

                });

        return builder.create();
    }

    private CharSequence[] getItems() {
        return getResources().getStringArray(R.array.pincode_delays);
    }

    private int getCheckedItem() {
        // For example, a stored value of 30 * 60 * 1000 = 1,800,000 ms selects THIRTY_MINUTES,
        // which is index 2.
        long interval = Preference.getPinCodeInterval();
        if (interval == 5 * 1000) {
            return ALREADY_REQUEST;
        } else if (interval == 5 * 60 * 1000) {
            return FIVE_MINUTES;
        } else if (interval == 30 * 60 * 1000) {
            return THIRTY_MINUTES;
        } else if (interval == 60 * 60 * 1000) {
            return ONE_HOUR;
        }

        // -1 leaves no row checked, which happens when the stored value matches none of the four
        // intervals.
        return -1;
    }

    private long getIntervalInMillis(int item) {
        switch (item) {
            case ALREADY_REQUEST:
                return 5 * 1000;
            case FIVE_MINUTES:
                return 5 * 60 * 1000;
            case THIRTY_MINUTES:
                return 30 * 60 * 1000;
            case ONE_HOUR:
                return 60 * 60 * 1000;
        }
        // Any index outside 0 to 3 falls back to the same 5-second interval as ALREADY_REQUEST.
        return 5 * 1000;
    }
}
