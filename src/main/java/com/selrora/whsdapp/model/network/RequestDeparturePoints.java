/*
 * Builds the query map that filters points by one entry plaza. getQuery adds the session token
 * when the user is authorized, then two JSON-encoded filters: entry_plaza as an object whose only
 * key is eq, and full_plaza_id serialized from a new CDT.
 */
package com.selrora.whsdapp.model.network;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.network.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class RequestDeparturePoints {

    public static final String TAG = RequestDeparturePoints.class.getSimpleName();
    private String entryPlaza;

    public RequestDeparturePoints(String entryPlaza) {
        this.entryPlaza = entryPlaza;
    }

    public String getEntryPlaza() {
        return entryPlaza;
    }

    public Map<String, String> getQuery() {
        Map<String, String> query = new HashMap<>();

        if (!NetworkManager.isUserUnAuthorized()) {
            query.put("auth_token", NetworkManager.getToken());
        }

        // If either serialization fails, the error is logged and the map comes back with only the
        // entries put before the failure, so entry_plaza or full_plaza_id may be missing.
        try {
            query.put("entry_plaza", NetworkUtils.provideObjectMapper().writeValueAsString(new Eq(getEntryPlaza())));
            query.put("full_plaza_id", NetworkUtils.provideObjectMapper().writeValueAsString(new CDT()));
        } catch (JsonProcessingException ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }

        return query;
    }

    /**
     * Inner wrapper whose private field Jackson writes under the key eq; entryPlaza "12" gives
     * {"eq":"12"}.
     */
    private class Eq {

        Eq(String eq) {
            this.entryPlaza = eq;
        }

        @JsonProperty("eq")
        private String entryPlaza;
    }
}
