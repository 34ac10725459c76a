/*
 * Carries a date picker's input or result as a Bundle entry. The four-argument form sets the
 * selected time, the allowed min and max bounds and a title, and leaves date null. The
 * two-argument form sets the chosen time and its text, uses that text as the title too, and leaves
 * both bounds at 0.
 */
package com.selrora.whsdapp.model;

public class DatePickerResponse extends AbstractModel {

    private String title;
    private long dateInMillis;
    private String date;
    private long minDate;
    private long maxDate;

    public static final String BUNDLE_KEY = "date_picker_response";

    public DatePickerResponse(long dateInMillis, long minDate, long maxDate,String title) {
        this.dateInMillis = dateInMillis;
        this.minDate = minDate;
        this.maxDate = maxDate;
        this.title = title;
    }

    public DatePickerResponse(long dateInMillis, String date) {
        this.dateInMillis = dateInMillis;
        this.date = date;
        this.title = date;
    }

    public long getDateInMillis() {
        return dateInMillis;
    }

    public String getDate() {
        return date;
    }

    public long getMinDate() {
        return minDate;
    }

    public String getTitle() {
        return title;
    }

    public long getMaxDate() {
        return maxDate;
    }

    public void setMaxDate(long maxDate) {
        this.maxDate = maxDate;
    }

    @Override
    protected String getBundleKey() {
        return BUNDLE_KEY;
    }
}
