/*
 * Holds the success and error strings of a gateway reply, which Jackson maps to and from the JSON
 * keys of the same names.
 */
package com.selrora.whsdapp.model.network;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GpayGatewayAnswer {
    @JsonProperty("success")
    public String success;
    @JsonProperty("error")
    public String error;

    /**
     * The no-argument constructor lets Jackson create the object before it fills the public
     * fields.
     */
    public GpayGatewayAnswer() {}

    public GpayGatewayAnswer(String success) {
        this.success = success;
    }

    public GpayGatewayAnswer(String success, String error) {
        this.success = success;
        this.error = error;
    }
}
