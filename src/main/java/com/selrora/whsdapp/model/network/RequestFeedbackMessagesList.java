/*
 * Builds the query map for a paged list of messages in one feedback process. getQuery adds the
 * session token when the user is authorized, paging entries only for non-zero values, and two JSON
 * filters: message_dt from a CDT built with true, and process_id from an EQ of processId.
 */
package com.selrora.whsdapp.model.network;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.network.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class RequestFeedbackMessagesList {

    private int offset;
    private int limit;

    private String processId;

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    /**
     * Leaves offset and limit at 0, so getQuery sends no paging entries.
     */
    public RequestFeedbackMessagesList(String processId) {
        this.processId = processId;
    }

    public RequestFeedbackMessagesList(String processId, int offset, int limit) {
        this.processId = processId;
        this.offset = offset;
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public Map<String, String> getQuery() {
        Map<String, String> query = new HashMap<>();
        if (!NetworkManager.isUserUnAuthorized()) {
            query.put("auth_token", NetworkManager.getToken());
        }

        // Zero means unset here, so a zero offset or limit is left out rather than sent. Offset 20
        // with limit 0 gives only rows_skip=20.
        if (getOffset() != 0) {
            query.put("rows_skip", String.valueOf(getOffset()));
        }
        if (getLimit() != 0) {
            query.put("rows_limit", String.valueOf(getLimit()));
        }

        // A serialization failure is logged through Timber, and any filter not yet added at that
        // point is missing from the map.
        try {
            CDT cdt = new CDT(true);
            query.put("message_dt", NetworkUtils.provideObjectMapper().writeValueAsString(cdt));
            query.put("process_id", NetworkUtils.provideObjectMapper().writeValueAsString(new EQ(processId)));
        } catch (JsonProcessingException ex) {
            Timber.e(ex, ex.getMessage());
        }

        return query;
    }

    /**
     * Calls getQuery, so the text includes the auth token when the user is authorized, and each
     * call runs both JSON serializations again.
     */
    @Override
    public String toString() {
        return "RequestFeedbackMessagesList{" +
                "offset=" + offset +
                ", limit=" + limit +
                ", processId='" + processId + '\'' +
                ", query='" + getQuery() + '\'' +
                '}';
    }
}
