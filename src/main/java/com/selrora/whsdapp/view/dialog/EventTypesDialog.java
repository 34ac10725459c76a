/*
 * Shows the event-type filter as a single-choice list built from the SelectedEvent values. The
 * item that matches the event name passed in the arguments starts selected. Tapping an item closes
 * the dialog and returns a new EventTypeResponse that holds that item's displayed label. The
 * positive button is labelled as cancel and only dismisses.
 */
package com.selrora.whsdapp.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.TheApplication;
import com.selrora.whsdapp.model.EventTypeResponse;

import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class EventTypesDialog extends AbstractMaterialDialogFragment<EventTypeResponse> {

    /**
     * Each constant holds its localized label, read from the application once when the enum is
     * first loaded; toString returns that label, so the list shows it as the row text.
     */
    public enum SelectedEvent {
        All(TheApplication.getInstance().getString(R.string.type_event_all)),
        PASSAGE(TheApplication.getInstance().getString(R.string.type_event_trips)),
        SUBSCRIPTION_FEE(TheApplication.getInstance().getString(R.string.type_event_subscription_fee)),
        PAYMENT(TheApplication.getInstance().getString(R.string.type_event_completions)),
        ADJUSTMENT_DIRECTIONS(TheApplication.getInstance().getString(R.string.type_event_adjustment_directions));

        private String value;

        SelectedEvent(String value) {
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
         * Maps a displayed label back to its constant by exact string match, and falls back to All
         * when nothing matches.
         */
        public static SelectedEvent getSelectedEvent(String value) {
            for (SelectedEvent item : values()) {
                String titleItem = item.getValue();
                if (value.equals(titleItem)) {
                    return item;
                }
            }
            return All;
        }
    }

    private EventTypeResponse mData;

    @Override
    protected void parseArguments() {
        if (getArguments() != null) {
            mData = (EventTypeResponse) getArguments().getSerializable(EventTypeResponse.BUNDLE_KEY);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Timber.d("onCreateDilaog with data: %s", mData);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title(R.string.type_event_title);
        builder.positiveColorRes(R.color.colorPrimary);
        builder.negativeColorRes(R.color.colorPrimary);
        builder.positiveText(R.string.dialog_cancel);
        builder.onPositive((dialog, which) -> dismiss());
        List<SelectedEvent> eventTypes = Arrays.asList(SelectedEvent.values());
        builder.items(eventTypes);
        // Runs the selection callback on each tap rather than waiting for a positive button, so
        // one tap picks the item and closes the dialog.
        builder.alwaysCallSingleChoiceCallback();
        builder.itemsColorRes(android.R.color.black);

        // With no data or an empty event name, All at position 0 is preselected; a label such as
        // the payment title selects PAYMENT at ordinal 3.
        int position = mData != null && !mData.getEventName().isEmpty()
                ? SelectedEvent.getSelectedEvent(mData.getEventName()).ordinal()
                : SelectedEvent.All.ordinal();

        builder.itemsCallbackSingleChoice(position, (dialog, view, position1, text) -> {
            Timber.d("onSelection: %s", text);
            dialog.dismiss();
            if (callbackListener != null) {
                // Sends back the label, not the constant, so a caller can recover the constant
                // with getSelectedEvent.
                callbackListener.onOK(new EventTypeResponse(text.toString()));
            }
            return true;
        });

        MaterialDialog dialog = builder.build();
        dialog.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        return dialog;
    }
}
