/*
 * Builds the body of a transponder order request for Jackson, with auth_token at the top level and
 * the user's name, email, phone and licence fee flag nested under pval. The contact getters are
 * marked @JsonIgnore. They read through to the nested object without adding duplicate top-level
 * JSON keys, while getAuthToken has no such mark.
 */
package com.selrora.whsdapp.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestTransponderOrder {
    @JsonProperty("pval")
    private Pval pval;

    @JsonProperty("auth_token")
    private String authToken;

    public RequestTransponderOrder(String name, String email, String phone, boolean isLicenceFee, String authToken) {
        pval = new Pval(name, email, phone, isLicenceFee);
        this.authToken = authToken;
    }

    @JsonIgnore
    public String getName() {
        return pval.name;
    }

    @JsonIgnore
    public String getEmail() {
        return pval.email;
    }

    @JsonIgnore
    public String getPhone() {
        return pval.phone;
    }

    @JsonIgnore
    public boolean isLicenceFee() {
        return pval.isLicenceFee;
    }

    public String getAuthToken() {
        return authToken;
    }

    @Override
    public String toString() {
        return "RequestTransponderOrder{" +
                "pval=" + pval +
                ", authToken='" + authToken + '\'' +
                '}';
    }

    static class Pval {

        @JsonProperty("user_name")
        private String name;

        @JsonProperty("user_email")
        private String email;

        @JsonProperty("user_phone")
        private String phone;

        @JsonProperty("is_licence_fee")
        private boolean isLicenceFee;

        /**
         * Stores the values as given, with no null or format checks.
         */
        Pval(String name, String email, String phone, boolean isLicenceFee) {
            this.name = name;
            this.email = email;
            this.phone = phone;
            this.isLicenceFee = isLicenceFee;
        }

        @Override
        public String toString() {
            return "Pval{" +
                    "name='" + name + '\'' +
                    ", email='" + email + '\'' +
                    ", phone='" + phone + '\'' +
                    ", isLicenceFee=" + isLicenceFee +
                    '}';
        }
    }

}
