/*
 * Builds the query parameters for a statistics request: an auth token when the user is authorized,
 * and an "mdate" filter that holds the stored first-month-day string wrapped as a JSON object
 * under the key "eq". The inner Eq class exists only so the shared object mapper can serialize it
 * into that JSON text.
 */
package com.selrora.whsdapp.model.network;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.network.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class RequestStatistics {

    private String firstMonthDay;

    public RequestStatistics(String firstMonthDay) {
        this.firstMonthDay = firstMonthDay;
    }

    public class Eq {
        @JsonProperty("eq")
        private String firstMonthDay;

        public String getFirstMonthDay() {
            return firstMonthDay;
        }

        public void setFirstMonthDay(String firstMonthDay) {
            this.firstMonthDay = firstMonthDay;
        }

        public Eq(String firstMonthDay) {
            this.firstMonthDay = firstMonthDay;
        }
    }

    public Map<String, String> getQuery() {
        Map<String, String> params = new HashMap<>();

        // The token is sent only for an authorized user; otherwise the map has no auth_token key
        // at all.
        if (!NetworkManager.isUserUnAuthorized()) {
            params.put("auth_token", NetworkManager.getToken());
        }
        try {
            // The filter value is JSON text, not a bare string: a firstMonthDay of v is sent as
            // {"eq":"v"}.
            params.put("mdate", NetworkUtils.provideObjectMapper().writeValueAsString(new Eq(firstMonthDay)));
        } catch (JsonProcessingException e) {
            Timber.e(e, "error parse json");
        }
        return params;
    }
}
