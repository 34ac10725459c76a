/*
 * Lists push-notification settings, each with a numeric code string and a current value, mostly
 * "On" or "Off". Both fields have setters, and each constant is a single shared instance, so a
 * setValue anywhere changes what every later reader sees.
 */
package com.selrora.whsdapp.model.enums;

public enum PushRequestType {
    TOKEN("1", null),
    CREDIT("2", setParamOn()),
    DEBIT("3", setParamOn()),
    LOW_BALANCE("4", setParamOff()),
    MESSAGE("5", setParamOn()),
    NEWS("6", setParamOn()),
    CONTACT("7", ""),
    CRITICAL_BALANCE_THRESHOLD("8", setDefaultCriticalThreshold());

    private String code;
    private String value;

    PushRequestType(String code, String value) {
        this.code = code;
        this.value = value;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }


    /**
     * Gives the value a toggle would switch to. Code "7" (CONTACT) yields an empty string;
     * otherwise "On" yields "Off" and any other value yields "On".
     */
    public String oppositeValue(){
        boolean isContact = this.code.equals("7");
        return isContact? "" : value.equals("On")? "Off" : "On";
    }

    public static String setDefaultCriticalThreshold() {
        return "500";
    }

    public static String setParamOff() {
        return "Off";
    }

    public static String setParamOn() {
        return "On";
    }
}
