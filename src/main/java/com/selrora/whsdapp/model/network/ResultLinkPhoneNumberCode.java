/*
 * Maps the "pcode" and "pmsg" keys of a phone-linking reply to code and message.
 */
package com.selrora.whsdapp.model.network;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResultLinkPhoneNumberCode {

    @JsonProperty("pcode")
    public String code;

    @JsonProperty("pmsg")
    public String message;
}
