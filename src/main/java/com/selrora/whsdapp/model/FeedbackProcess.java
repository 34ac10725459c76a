/*
 * Represents one feedback conversation as a Jackson-mapped object and an ORMLite row keyed by
 * process_id. equals and hashCode compare only processId. As a result, two copies of the same
 * process with different unread counts or dates are equal and collapse into one entry in sets or
 * maps. The FIELD_ constants hold Java field names, which ORMLite also uses as column names when
 * none is given, so queries can filter and order by them.
 */
package com.selrora.whsdapp.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "FeedbackProcess")
public class FeedbackProcess extends AbstractModel {

    /**
     * The value of closed that marks a finished process; compare getClosed() against it, since
     * closed is a plain int.
     */
    public static final int CLOSED = 1;

    public static final String FIELD_START_DATE = "startDt";
    public static final String FIELD_LAST_MSG_DATE = "lastMsgDt";

    public static final String BUNDLE_KEY = "FeedbackProcess";

    @DatabaseField(id = true)
    @JsonProperty("process_id")
    private String processId;

    @DatabaseField
    @JsonProperty("initial_question")
    private String initialQuestion;

    @DatabaseField
    @JsonProperty("process_type_name")
    private String processTypeName;

    public static final String RESPONCE_MESSAGE_NOT_ADDED = "-1";

    @DatabaseField
    @JsonProperty("process_type")
    private int processType;

    @DatabaseField
    @JsonProperty("closed")
    private int closed;

    /**
     * Dates are kept as the raw strings from JSON. Ordering on FIELD_START_DATE or
     * FIELD_LAST_MSG_DATE therefore sorts by text, not by parsed date.
     */
    @DatabaseField
    @JsonProperty("start_dt")
    private String startDt;

    @DatabaseField
    @JsonProperty("last_msg_dt")
    private String lastMsgDt;

    @DatabaseField
    @JsonProperty("unread_msg")
    private int unreadMsg;

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getInitialQuestion() {
        return initialQuestion;
    }

    public void setInitialQuestion(String initialQuestion) {
        this.initialQuestion = initialQuestion;
    }

    public String getProcessTypeName() {
        return processTypeName;
    }

    public void setProcessTypeName(String processTypeName) {
        this.processTypeName = processTypeName;
    }

    public int getProcessType() {
        return processType;
    }

    public void setProcessType(int processType) {
        this.processType = processType;
    }

    public int getClosed() {
        return closed;
    }

    public void setClosed(int closed) {
        this.closed = closed;
    }

    public String getStartDt() {
        return startDt;
    }

    public void setStartDt(String startDt) {
        this.startDt = startDt;
    }

    public int getUnreadMsg() {
        return unreadMsg;
    }

    public void setUnreadMsg(int unreadMsg) {
        this.unreadMsg = unreadMsg;
    }

    @Override
    public boolean equals(Object o) {
        boolean isEqual;
        if (this == o) {
            isEqual = true;
        } else if (o == null || getClass() != o.getClass()) {
            isEqual = false;
        } else {
            FeedbackProcess that = (FeedbackProcess) o;
            // A null-safe comparison: two processes that both have a null processId count as
            // equal, which matches hashCode returning 0 for null.
            isEqual = processId != null ? processId.equals(that.processId) : that.processId == null;
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // Uses only processId, so objects that are equal under equals always hash alike.
        return processId != null ? processId.hashCode() : 0;
    }

    @Override
    public String toString() {
        // lastMsgDt is not included in this text, although the other mapped fields are.
        return "FeedbackProcess{" +
                "processId='" + processId + '\'' +
                ", initialQuestion='" + initialQuestion + '\'' +
                ", processTypeName='" + processTypeName + '\'' +
                ", processType=" + processType +
                ", closed=" + closed +
                ", startDt='" + startDt + '\'' +
                ", unreadMsg=" + unreadMsg +
                '}';
    }

    public String getLastMsgDt() {
        return lastMsgDt;
    }

    public void setLastMsgDt(String lastMsgDt) {
        this.lastMsgDt = lastMsgDt;
    }

    @Override
    protected String getBundleKey() {
        return BUNDLE_KEY;
    }
}
