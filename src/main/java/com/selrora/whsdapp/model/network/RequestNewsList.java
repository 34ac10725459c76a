/*
 * Paging request for the news list: offset and limit become query parameters, and the session
 * token from NetworkManager is added only for a signed-in user.
 */
package com.selrora.whsdapp.model.network;

import com.selrora.whsdapp.controller.network.NetworkManager;

import java.util.HashMap;
import java.util.Map;

public class RequestNewsList {

    private int offset;
    private int limit;

    public RequestNewsList(int offset, int limit) {
        this.offset = offset;
        this.limit = limit;
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * One page: rows_skip rows are skipped and at most rows_limit returned.
     */
    public Map<String, String> getQuery() {
        // A new map on every call, so callers may add to it freely.
        Map<String, String> query = new HashMap<>();
        // The sign-in state is read when the query is built, not when the request is created.
        if (!NetworkManager.isUserUnAuthorized()) {
            query.put("auth_token", NetworkManager.getToken());
        }
        // Offset 0 and limit 15 give rows_skip=0 and rows_limit=15, which is the first page of
        // fifteen.
        query.put("rows_skip", String.valueOf(getOffset()));
        query.put("rows_limit", String.valueOf(getLimit()));
        return query;
    }
}
