/*
 * Builds the query map for a paged list of account events, with optional filters by date range,
 * pan and event type. Callers set fields through a constructor or setters, then call getQuery. It
 * JSON-encodes each filter through small inner wrapper classes and stores the results as string
 * entries. eventType holds an EventType id; its default 0 equals NON and sends no type filter.
 */
package com.selrora.whsdapp.model.network;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.network.utils.NetworkUtils;
import com.selrora.whsdapp.model.enums.EventType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestEventsType {
    /**
     * An EventType id, not a constant; 0 (NON) means all types.
     */
    private int eventType;
    /**
     * List passed to DT and written under the key bw inside the dt filter; it stays null with the
     * shorter constructors.
     */
    private List<String> bw;
    private int offset;
    private int limit;
    private String pan;

    public static final String TAG = RequestEventsType.class.getSimpleName();

    public RequestEventsType(int eventType, int offset, int limit) {
        this.eventType = eventType;
        this.offset = offset;
        this.limit = limit;
    }

    public RequestEventsType() {
    }

    public RequestEventsType(int offset, int limit) {
        this.offset = offset;
        this.limit = limit;
    }

    public RequestEventsType(int eventType, int offset, int limit, String pan, List<String> bw) {
        this.eventType = eventType;
        this.offset = offset;
        this.limit = limit;
        this.pan = pan;
        this.bw = bw;
    }

    public Map<String, String> getQuery() {
        Map<String, String> query = new HashMap<>();

        if (!NetworkManager.isUserUnAuthorized()) {
            query.put("auth_token", NetworkManager.getToken());
        }

        // The paging entries are always sent, even as 0, whereas RequestFeedbackMessagesList
        // leaves out zeros.
        query.put("rows_skip", String.valueOf(getOffset()));
        query.put("rows_limit", String.valueOf(getLimit()));

        try {
            DT cdt = new DT(getBw());
            query.put("dt", NetworkUtils.provideObjectMapper().writeValueAsString(cdt));
            // The pan filter applies only to PASSAGE requests with a non-empty pan; for other
            // types a pan that is set is ignored.
            if (eventType == EventType.PASSAGE.getId() && pan != null && !pan.isEmpty()) {
                query.put("pan", NetworkUtils.provideObjectMapper().writeValueAsString(new Pan(getPan())));
            }
            // NON sends no event_type. CORRECTION_ONE (2) expands to an in-list [2, 3] that covers
            // both correction kinds. Any other id goes out as an eq string, so PAYMENT gives
            // {"eq":"101"}, and passing CORRECTION_TWO (3) directly matches only 3.
            if (getEventType() != EventType.NON.getId()) {
                if (getEventType() != EventType.CORRECTION_ONE.getId()) {
                    query.put("event_type", NetworkUtils.provideObjectMapper().writeValueAsString(new Eq(String.valueOf(getEventType()))));
                } else {
                    query.put("event_type", NetworkUtils.provideObjectMapper().writeValueAsString(new In(EventType.CORRECTION_ONE, EventType.CORRECTION_TWO)));
                }
            }
        } catch (JsonProcessingException ex) {
            // A failed serialization is only logged. Entries added before it stay, so the request
            // may go out without dt, pan or event_type.
            Log.e(TAG, ex.getMessage(), ex);
        }
        return query;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }


    public List<String> getBw() {
        return bw;
    }

    public void setBw(List<String> bw) {
        this.bw = bw;
    }

    /**
     * Writes the pan under the key eq.
     */
    class Pan {
        @JsonProperty("eq")
        private String pan;

        public Pan(String pan) {
            this.pan = pan;
        }
    }

    /**
     * Adds the bw list, under the key bw, to whatever CDT serializes.
     */
    class DT extends CDT {

        @JsonProperty("bw")
        private List<String> bw;

        public DT(List<String> bw) {
            this.bw = bw;
        }
    }

    /**
     * Writes the ids as integers under in, while Eq writes a single id as a string.
     */
    private class In {

        @JsonProperty("in")
        private List<Integer> eventType;

        public List<Integer> getEventType() {
            return eventType;
        }

        In(EventType first, EventType second) {
            this.eventType = Arrays.asList(first.getId(), second.getId());
        }
    }

    /**
     * Wraps one event type id, already turned into a string, under eq.
     */
    private class Eq {

        Eq(String eq) {
            this.eventType = eq;
        }

        @JsonProperty("eq")
        private String eventType;

        public String getEventType() {
            return eventType;
        }
    }
}
