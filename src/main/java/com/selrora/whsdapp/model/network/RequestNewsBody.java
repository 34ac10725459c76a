/*
 * Builds the query map for one news item, chosen by id: the session token when the user is
 * authorized, and a news_id filter written as an object whose only key is eq.
 */
package com.selrora.whsdapp.model.network;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.network.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class RequestNewsBody {
    private String id;

    /**
     * Public inner class, so each instance holds a reference to its RequestNewsBody. The field
     * name eventType has nothing to do with its use, since only the eq key is written.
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

    public RequestNewsBody(String id) {
        this.id = id;
    }

    public Map<String, String> getQuery() {
        Map<String, String> query = new HashMap<>();
        if (!NetworkManager.isUserUnAuthorized()) {
            query.put("auth_token", NetworkManager.getToken());
        }

        try {
            query.put("news_id", NetworkUtils.provideObjectMapper().writeValueAsString(new Eq(id)));

        } catch (JsonProcessingException ex) {
            // On failure the error is only logged, and the map is returned without news_id.
            Timber.e(ex,"error parse json");
        }

        return query;
    }
}
