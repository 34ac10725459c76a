/*
 * Holds the criteria of an event list filter: a date range kept both as text and as millis, an
 * event code, and the selected transponder's pan and name. The alignment getters pass the millis
 * range through DateUtils to get day-bounded limits, and substitute defaults when an end is unset.
 */
package com.selrora.whsdapp.model;

import com.selrora.whsdapp.controller.network.utils.DateUtils;

public class EventFilter extends AbstractModel {

    private String dateFrom;
    private String dateTo;

    private long dateFromMillis;
    private long dateToMillis;

    private int eventCode;
    private String transponderPan;

    private String transponderName;

    public static final String BUNDLE_KEY = "event_filter";

    public long getDateFromMillis() {
        return dateFromMillis;
    }

    public void setDateFromMillis(long dateFromMillis) {
        this.dateFromMillis = dateFromMillis;
    }

    public long getDateToMillis() {
        return dateToMillis;
    }

    public void setDateToMillis(long dateToMillis) {
        this.dateToMillis = dateToMillis;
    }

    public int getEventCode() {
        return eventCode;
    }

    public String getTransponderPan() {
        return transponderPan;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public void setEventCode(int eventCode) {
        this.eventCode = eventCode;
    }

    public void setTransponderPan(String transponderPan) {
        this.transponderPan = transponderPan;
    }

    public String getTransponderName() {
        return transponderName;
    }

    public void setTransponderName(String transponderName) {
        this.transponderName = transponderName;
    }

    /**
     * A dateFromMillis of 0 means no start was chosen, so DateUtils.DAY_OF_ZSD is used instead
     * before DateUtils.getStartOfDay is applied.
     */
    public long getDateFromAlignment() {
        return DateUtils.getStartOfDay(dateFromMillis == 0 ? DateUtils.DAY_OF_ZSD : dateFromMillis);
    }

    /**
     * A dateToMillis of 0 falls back to DateUtils.getCurrentDate(), and the result then goes
     * through DateUtils.getEndOfDay.
     */
    public long getDateToAlignment() {
        return DateUtils.getEndOfDay(dateToMillis == 0 ? DateUtils.getCurrentDate() : dateToMillis);
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    /**
     * Returns true only when the event code is 0 and all three strings are empty. transponderPan,
     * dateFrom and dateTo must be set before this call, because a null one throws
     * NullPointerException here.
     */
    public boolean isEmpty() {
        return eventCode == 0 && transponderPan.isEmpty() && dateFrom.isEmpty() && dateTo.isEmpty();
    }

    @Override
    protected String getBundleKey() {
        return BUNDLE_KEY;
    }
}
