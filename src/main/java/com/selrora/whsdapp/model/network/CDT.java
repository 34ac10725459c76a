/*
 * Base of the query conditions: order is its only serialized property, and the boolean constructor
 * is the one place its text is chosen, the no-argument one delegating to it.
 */
package com.selrora.whsdapp.model.network;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The sort order of the rows a list query returns: {"order":"desc"}, or {"order":"asc"} when built
 * with true. Subclasses add their conditions on the same column.
 */
public class CDT {
    @JsonProperty("order")
    private String order;

    public CDT() {
        this(false);
    }

    public CDT(boolean ascending) {
        this.order = ascending ? "asc" : "desc";
    }

    public String getOrder() {
        return order;
    }
}
