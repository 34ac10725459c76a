/*
 * Builds a query map that holds only the session token when the user is authorized and is empty
 * otherwise.
 */
package com.selrora.whsdapp.model.network;

import com.selrora.whsdapp.controller.network.NetworkManager;

import java.util.HashMap;
import java.util.Map;

public class RequestPushParams {

    public Map<String, String> getQuery() {
        Map<String, String> query = new HashMap<>();

        if (!NetworkManager.isUserUnAuthorized()) {
            query.put("auth_token", NetworkManager.getToken());
        }

        return query;
    }

}
