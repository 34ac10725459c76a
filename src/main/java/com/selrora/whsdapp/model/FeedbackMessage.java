/*
 * Maps one support message to the FeedbackMessage table and to its JSON fields. msg_id is the
 * primary key and the only field equals and hashCode compare, so a message loaded again from the
 * server matches the stored one. viewed is the only field with a setter; the text stays encoded
 * until getDecodeMessage is called.
 */
package com.selrora.whsdapp.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * One message of a support conversation, keyed by msgId. Texts are sent URL-encoded, so
 * getDecodeMessage gives the readable text. messageType 2 is a message to the user.
 */
@DatabaseTable(tableName = "FeedbackMessage")
public class FeedbackMessage extends AbstractModel {

    public static final String BUNDLE_KEY = "feedback_message";

    /**
     * Primary key and the sole basis of equality.
     */
    @DatabaseField(id = true)
    @JsonProperty("msg_id")
    private String msgId;

    @DatabaseField
    @JsonProperty("process_id")
    private String processId;

    @DatabaseField
    @JsonProperty("message")
    private String message;

    /**
     * Kept as the server's string; nothing here parses it.
     */
    @DatabaseField
    @JsonProperty("message_dt")
    private String messageDt;

    @DatabaseField
    @JsonProperty("message_type")
    private int messageType;

    /**
     * An int flag as the server sends it, changed locally through setViewed.
     */
    @DatabaseField
    @JsonProperty("viewed")
    private int viewed;

    public FeedbackMessage() {
        // needed by ORMLite and Jackson
    }

    public String getMsgId() {
        return msgId;
    }

    public String getProcessId() {
        return processId;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageDt() {
        return messageDt;
    }

    public int getMessageType() {
        return messageType;
    }

    public int getViewed() {
        return viewed;
    }

    public void setViewed(int viewed) {
        this.viewed = viewed;
    }

    public String getDecodeMessage() {
        try {
            // A null message gives an empty string. URLDecoder also turns "+" into a space, so
            // "Hello+there%21" gives "Hello there!".
            return message == null ? "" : URLDecoder.decode(message, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return message;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FeedbackMessage that = (FeedbackMessage) o;
        // Null ids on both sides count as equal.
        return msgId != null ? msgId.equals(that.msgId) : that.msgId == null;
    }

    @Override
    public int hashCode() {
        return msgId != null ? msgId.hashCode() : 0;
    }

    @Override
    public String toString() {
        // The message text is left out, so log lines stay short.
        return "FeedbackMessage{" +
                "msgId='" + msgId + '\'' +
                ", processId='" + processId + '\'' +
                ", messageDt='" + messageDt + '\'' +
                ", messageType=" + messageType +
                ", viewed=" + viewed +
                '}';
    }

    @Override
    protected String getBundleKey() {
        return BUNDLE_KEY;
    }
}
