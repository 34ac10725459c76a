/*
 * Carries the inputs of a price lookup, set one by one through setters, and turns them into a flat
 * query map of plain strings with no JSON encoding.
 */
package com.selrora.whsdapp.model.network;

import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.model.enums.PayType;

import java.util.HashMap;
import java.util.Map;

public class RequestPrice {

    private String exitPlaza;
    private String entryPlaza;
    private String pclass;
    private int dayTime;
    /**
     * Must be set before getQuery, which calls getId on it.
     */
    private PayType payType;

    public String getExitPlaza() {
        return exitPlaza;
    }

    public void setExitPlaza(String exitPlaza) {
        this.exitPlaza = exitPlaza;
    }

    public String getEntryPlaza() {
        return entryPlaza;
    }

    public void setEntryPlaza(String entryPlaza) {
        this.entryPlaza = entryPlaza;
    }

    public String getPclass() {
        return pclass;
    }

    public void setPclass(String pclass) {
        this.pclass = pclass;
    }

    public int getDayTime() {
        return dayTime;
    }

    public void setDayTime(int dayTime) {
        this.dayTime = dayTime;
    }

    public PayType getPayType() {
        return payType;
    }

    public void setPayType(PayType payType) {
        this.payType = payType;
    }

    /**
     * Puts every field even when it is unset, and HashMap accepts null values, so an unset plaza
     * or class is stored as null. dayTime and the pay type id become decimal strings, so PBSK
     * gives ppay_type "2".
     */
    public Map<String, String> getQuery() {

        Map<String, String> query = new HashMap<>();

        if (!NetworkManager.isUserUnAuthorized()) {
            query.put("auth_token", NetworkManager.getToken());
        }
        query.put("pexit_plaza", getExitPlaza());
        query.put("pentry_plaza", getEntryPlaza());
        query.put("pclass", getPclass());
        query.put("pdaytime", String.valueOf(getDayTime()));
        query.put("ppay_type", String.valueOf(getPayType().getId()));

        return query;
    }
}
