/*
 * Carries the four texts of a simple dialog, the title, the message and two button labels, as a
 * value that has no setters and travels in a Bundle under SimpleDialogData.
 */
package com.selrora.whsdapp.model;

public class SimpleDialogData extends AbstractModel {

    public static final String BUNDLE_KEY = "SimpleDialogData";

    private String title;
    private String message;
    private String okBtnText;
    private String cancelBtnText;

    /**
     * Values are stored as given, and nothing here checks them for null.
     */
    public SimpleDialogData(String title, String message, String okBtnText, String cancelBtnText) {
        this.title = title;
        this.message = message;
        this.okBtnText = okBtnText;
        this.cancelBtnText = cancelBtnText;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getOkBtnText() {
        return okBtnText;
    }

    public String getCancelBtnText() {
        return cancelBtnText;
    }

    @Override
    public String toString() {
        // Includes all four texts, each wrapped in single quotes.
        return "SimpleDialogData{" +
                "title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", okBtnText='" + okBtnText + '\'' +
                ", cancelBtnText='" + cancelBtnText + '\'' +
                '}';
    }

    @Override
    protected String getBundleKey() {
        return BUNDLE_KEY;
    }
}
