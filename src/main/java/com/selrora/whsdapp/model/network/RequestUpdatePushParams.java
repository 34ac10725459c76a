/*
 * Holds one push-setting change, a request type and its value, and turns it into query parameters:
 * the auth token when the user is authorized, the type's code as "pparam_id" and the value as
 * "pvalue". The no-argument constructor and the setters let a caller fill the object step by step
 * before calling getQuery.
 */
package com.selrora.whsdapp.model.network;

import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.model.enums.PushRequestType;

import java.util.HashMap;
import java.util.Map;

public class RequestUpdatePushParams {

    private PushRequestType mRequestType;
    private String value;

    public RequestUpdatePushParams() {

    }

    public RequestUpdatePushParams(PushRequestType requestType, String value) {
        mRequestType = requestType;
        this.value = value;
    }

    public Map<String, String> getQuery() {
        Map<String, String> params = new HashMap<>();
        if (!NetworkManager.isUserUnAuthorized()) {
            params.put("auth_token", NetworkManager.getToken());
        }
        // The request type must be set before this call, because its code is read here.
        params.put("pparam_id", mRequestType.getCode().toString());
        // HashMap accepts a null value, so an unset value is stored as a null pvalue.
        params.put("pvalue", value);
        return params;
    }

    public PushRequestType getRequestType() {
        return mRequestType;
    }

    public void setRequestType(PushRequestType requestType) {
        this.mRequestType = requestType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
