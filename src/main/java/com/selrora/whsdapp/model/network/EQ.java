/*
 * Holds one string for a query filter; new EQ("42") serializes as {"eq":"42"}.
 */
package com.selrora.whsdapp.model.network;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An equality condition of a query parameter. Serializes as {"eq":value}.
 */
public class EQ {
    @JsonProperty("eq")
    private String value;

    public EQ(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
