/*
 * Names every key Preference reads or writes, each constant holding the literal string used as the
 * SharedPreferences key. Preference always goes through getKey, so changing a string here makes
 * values saved under the old string unreachable, and they then read as defaults.
 */
package com.selrora.whsdapp.controller.preference;

import com.selrora.whsdapp.model.Route;
import com.selrora.whsdapp.model.enums.PayType;

/**
 * A class holding the keys for storage value for Preference.java class.
 */
@SuppressWarnings("ALL")
public enum PreferenceKey {

    /**
     * Constants are grouped by use: session and profile, event filter, pay and route settings, PIN
     * and unread counts, logo, update timestamps, push counters, and auto-pay.
     */
    TOKEN("token"),
    USER_STATUS("user_status"),
    USER_STATUS_REF("user_status_ref"),
    USER_INITIALS("user_initials"),
    USER_PARTY_ID("user_party_id"),
    USER_START_DATE("user_start_date"),
    USER_LOGIN("user_login"),
    USER_EMAIL("user_email"),
    USER_PHONE("user_phone"),

    EVENT_TYPE("event_type"),
    TRANSPONDER_PAN("transponder_type"),
    DATE_FROM("date_from"),
    DATE_TO("date_to"),
    TRANSPONDER_NAME("transponder_name"),
    DATE_FROM_MILLIS("date_from_millis"),
    DATE_TO_MILLIS("date_to_millis"),

    IS_NIGHT("is_night"),
    PAY_TYPE("pay_type"),
    TRANSPORT_CLASS("transport_class"),
    ROUTE("route"),
    IS_PRICE("is_price"),
    PRICE("price"),

    PIN_CODE("pin_code"),
    PIN_CODE_INTERVAL("pin_code_interval"),
    PIN_CODE_LAST_ACTIVE_MILLIS("pin_code_last_active_millis"),
    UNREAD_COUNT_INTERVAL("unread_count_interval"),
    UNREAD_COUNT_LAST_ACTIVE_MILLIS("unread_count_last_active_millis"),
    UNREAD_COUNT_NEWS("unread_count_news"),
    UNREAD_COUNT_FEEDBACKS("unread_count_feedbacks"),

    LOGO_RES("logo_res"),

    ENTRY_EXIT_POINTS_UPDATE("entry_exit_points_update"),
    LAST_UPDATE_OF_PUSH_TOKEN("last_push_token_update"),
    LAST_UPDATE_OF_PUSH_PARAMS("last_push_params_update"),

    COUNT_OF_UNREAD_EVENT_PUSH("count_of_unread_event_push"),
    COUNT_OF_UNREAD_MESSAGE_PUSH("count_of_unread_message_push"),
    COUNT_OF_UNREAD_NEWS_PUSH("count_of_unread_news_push"),
    COUNT_OF_TARIFF_OPTIONS("count_of_tariff_options"),

    AUTO_PAY_AMOUNT("auto_pay_amount"),
    AUTO_PAY_BALANCE_THRESHOLD("auto_pay_balance_threshold"),
    AUTO_PAY_MAX_AMOUNT_MONTH("auto_pay_max_amount_month"),
    BASE_CARD("base_card"),
    BASE_CARD_TYPE("base_card_type");


    /**
     * Each constant passes in its storage string, which getKey returns unchanged.
     */
    PreferenceKey(String key) {
        this.key = key;
    }

    private String key;
    private boolean isNight;
    private PayType payType;
    private int transportClass;
    private Route route;

    /**
     * Returns the string Preference passes to SharedPreferences for both put and get calls, so a
     * read and a write made with the same constant always use the same key.
     */
    public String getKey() {
        return key;
    }
}
