/*
 * Builds the query parameters for fetching one user event by id: an auth token when the user is
 * authorized, plus "rid", which holds the id wrapped as the JSON object {"eq":id} by the shared
 * object mapper.
 */
package com.selrora.whsdapp.model.network;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.network.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class RequestUserEventsOne {

    private String id;

    public RequestUserEventsOne(String id) {
        this.id = id;
    }

    public class Eq {
        @JsonProperty("eq")
        private String eventType;

        public String getEventType() {
            return eventType;
        }

        Eq(String eventType) {
            this.eventType = eventType;
        }
    }

    public Map<String, String> getQuery() {
        Map<String, String> params = new HashMap<>();

        if (!NetworkManager.isUserUnAuthorized()) {
            params.put("auth_token", NetworkManager.getToken());
        }
        try {
            // An id of v is sent as the text {"eq":"v"}; on a serialization error the error is
            // logged and rid is left out of the map.
            params.put("rid", NetworkUtils.provideObjectMapper().writeValueAsString(new Eq(id)));
        } catch (JsonProcessingException e) {
            Timber.e(e, "error parse json");
        }
        return params;
    }

}
