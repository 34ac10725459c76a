/*
 * Constants shared by the push code: payload and intent extra keys, notification ids that
 * NotificationsUtils uses both as notify ids and as switch cases in updateCounts, and numeric
 * message type codes.
 */
package com.selrora.whsdapp.controller.gcm;

public class PushUtils {
    /**
     * Same key string as TYPE_FIELD_INTENT, so the payload field and the intent extra share one
     * name.
     */
    public static final String MSG_TYPE_FIELD = "msg_type";
    public static final String MSG_DATA_FIELD = "msg_data";
    public static final String FROM_PUSH_INTENT = "from_push";
    public static final String TYPE_FIELD_INTENT = "msg_type";
    public static final String MESSAGE_INTENT = "message";

    public static final String NOTIFICATION_TITLE = "gcm.notification.title";
    public static final String NOTIFICATION_BODY = "gcm.notification.body";

    /**
     * These ids must stay distinct, since they are switch case labels and also decide which
     * notifications replace one another.
     */
    public static final int EVENT_ID = 222;
    public static final int LOW_BALANCE_ID = 333;
    public static final int MESSAGE_ID = 444;
    public static final int NEWS_ID = 555;

    public static final int TOKEN = 1;
    public static final int CREDIT = 2;
    public static final int DEBIT = 3;
    public static final int LOW_BALANCE = 4;
    public static final int MESSAGE = 5;
    public static final int NEWS = 6;

    public static final String FROM_EVENT_PUSH_INTENT = "FROM_EVENT_PUSH_INTENT";

}
