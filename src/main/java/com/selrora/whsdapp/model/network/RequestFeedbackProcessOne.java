/*
 * Builds the query map for one feedback process, chosen by id. getQuery adds the session token
 * when the user is authorized, plus a process_id filter that Jackson writes as an object whose
 * only key is eq.
 */
package com.selrora.whsdapp.model.network;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.network.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class RequestFeedbackProcessOne {

    private String id;

    /**
     * The field is named eventType but holds the process id; only its eq key reaches the JSON.
     */
    public class Eq {
        @JsonProperty("eq")
        private String eventType;

        Eq(String eventType) {
            this.eventType = eventType;
        }

        public String getEventType() {
            return eventType;
        }
    }

    public RequestFeedbackProcessOne(String id) {
        this.id = id;
    }

    public Map<String, String> getQuery() {
        Map<String, String> query = new HashMap<>();
        if (!NetworkManager.isUserUnAuthorized()) {
            query.put("auth_token", NetworkManager.getToken());
        }

        try {
            query.put("process_id", NetworkUtils.provideObjectMapper().writeValueAsString(new RequestFeedbackProcessOne.Eq(id)));

        } catch (JsonProcessingException ex) {
            // On failure the error is logged, and the map goes out without process_id.
            Timber.e(ex,"error parse json");
        }

        return query;
    }
}
