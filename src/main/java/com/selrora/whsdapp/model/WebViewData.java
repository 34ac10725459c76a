/*
 * Built in code from two strings, not from JSON or the database, and has no setters; getBundleKey
 * hands AbstractModel the web_data key.
 */
package com.selrora.whsdapp.model;

/**
 * What the payment page is opened with: the transponder number and the amount.
 */
public class WebViewData extends AbstractModel {

    public static final String BUNDLE_KEY = "web_data";

    private String pan;
    /**
     * A string as passed in, e.g. "500", handed on unchanged.
     */
    private String amount;

    public WebViewData(String pan, String amount) {
        this.pan = pan;
        this.amount = amount;
    }

    public String getPan() {
        return pan;
    }

    public String getAmount() {
        return amount;
    }

    @Override
    protected String getBundleKey() {
        return BUNDLE_KEY;
    }
}
