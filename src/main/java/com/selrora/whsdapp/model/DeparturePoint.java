/*
 * Pairs entry and exit plaza names read from the JSON keys entry_plaza and exit_plaza. It declares
 * no constructor, so Jackson creates it through the implicit empty one and then fills the fields.
 */
package com.selrora.whsdapp.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DeparturePoint extends AbstractModel {

    @JsonProperty("entry_plaza")
    private String entryPlaza;
    @JsonProperty("exit_plaza")
    private String exitPlaza;

    public static final String BUNDLE_KEY = "departure_point";

    public String getEntryPlaza() {
        return entryPlaza;
    }

    public void setEntryPlaza(String entryPlaza) {
        this.entryPlaza = entryPlaza;
    }

    public String getExitPlaza() {
        return exitPlaza;
    }

    public void setExitPlaza(String exitPlaza) {
        this.exitPlaza = exitPlaza;
    }

    @Override
    protected String getBundleKey() {
        return BUNDLE_KEY;
    }
}
