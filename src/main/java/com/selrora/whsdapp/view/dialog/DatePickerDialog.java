/*
 * Reads the request from arguments and configures the picker from it. On a button tap it reports
 * through callbackListener and then always dismisses.
 */
package com.selrora.whsdapp.view.dialog;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.model.DatePickerResponse;
import com.selrora.whsdapp.view.annotation.Layout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import timber.log.Timber;

/**
 * Picks a day between the request's min and max dates, starting at its date, under its title. A
 * bound or date of 0 counts as unset; an unset date starts at today. Returns a DatePickerResponse
 * with the start of the picked day in millis and that day as text.
 */
@Layout(R.layout.dialog_date_picker)
public class DatePickerDialog extends AbstractDialogFragment<DatePickerResponse> {

    /**
     * The format is a two-digit day, a two-digit month and a four-digit year, separated by dots
     * and formatted in the default locale.
     */
    private static final String DATE_FORMAT = "dd.MM.yyyy";

    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.date_picker) DatePicker mDatePicker;

    private DatePickerResponse mData;

    @Override
    protected void parseArguments() {
        // Requires arguments holding "date_picker_response".
        mData = (DatePickerResponse) getArguments().getSerializable(DatePickerResponse.BUNDLE_KEY);
    }

    @Override
    protected void initView() {
        Timber.d("initView with min: %s, max: %s, date: %s", mData.getMinDate(), mData.getMaxDate(), mData.getDateInMillis());
        mTitle.setText(mData.getTitle());
        // The bounds are set before the date, so the picker moves a date outside them onto the
        // nearest bound. A max below the min is ignored.
        if (mData.getMinDate() > 0) mDatePicker.setMinDate(mData.getMinDate());
        if (mData.getMaxDate() > 0 && mData.getMaxDate() >= mData.getMinDate()) mDatePicker.setMaxDate(mData.getMaxDate());
        Calendar calendar = Calendar.getInstance();
        if (mData.getDateInMillis() > 0) calendar.setTimeInMillis(mData.getDateInMillis());
        // Calendar's zero-based month is what DatePicker.init expects. With a null listener, the
        // picked day is read only when OK is tapped.
        mDatePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
    }

    @OnClick({R.id.btn_ok, R.id.btn_cancel})
    void onClick(View view) {
        if (view.getId() == R.id.btn_ok) {
            Calendar calendar = Calendar.getInstance();
            // clear() removes the current time of day, so the result is midnight of the picked day
            // in the default time zone.
            calendar.clear();
            calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
            String date = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(calendar.getTime());
            if (callbackListener != null) {
                callbackListener.onOK(new DatePickerResponse(calendar.getTimeInMillis(), date));
            } else {
                Timber.e("POSITIVE CALLBACK IS NULL in dialog");
            }
        } else {
            if (callbackListener != null) {
                // Cancel reports null as its result.
                callbackListener.onCancel(null);
            } else {
                Timber.e("NEGATIVE CALLBACK IS NULL in dialog");
            }
        }
        // Both buttons dismiss the dialog, even when no listener is set.
        dismiss();
    }
}
