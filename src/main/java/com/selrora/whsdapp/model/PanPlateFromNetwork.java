/*
 * Receives a product id and a value from JSON through public fields.
 */
package com.selrora.whsdapp.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PanPlateFromNetwork {

    @JsonProperty("cproduct_id")
    public String cproductId;
    @JsonProperty("val")
    public String value;

}
