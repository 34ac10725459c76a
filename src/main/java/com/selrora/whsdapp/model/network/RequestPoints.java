/*
 * Builds the query map for the full list of points and keeps no state of its own: the session
 * token when the user is authorized, and a full_plaza_id filter serialized from a new CDT.
 */
package com.selrora.whsdapp.model.network;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.network.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class RequestPoints {

    public static final String TAG = RequestPoints.class.getSimpleName();

    public Map<String, String> getQuery() {
        Map<String, String> query = new HashMap<>();

        if (!NetworkManager.isUserUnAuthorized()) {
            query.put("auth_token", NetworkManager.getToken());
        }

        try {
            query.put("full_plaza_id", NetworkUtils.provideObjectMapper().writeValueAsString(new CDT()));
        } catch (JsonProcessingException ex) {
            // A serialization failure is logged and leaves the map with at most the token.
            Log.e(TAG, ex.getMessage(), ex);
        }

        return query;
    }


}
