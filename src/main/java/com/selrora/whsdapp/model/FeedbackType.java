/*
 * Maps a support request kind to the FeedbackType table and to its JSON fields, with the val
 * string as primary key. getVal turns that string into an int, and toString gives the name.
 */
package com.selrora.whsdapp.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A kind of support request. toString is the name, as the type chooser lists the objects
 * themselves.
 */
@DatabaseTable(tableName = "FeedbackType")
public class FeedbackType extends AbstractModel {

    public static final String BUNDLE_KEY = "feedback_type";

    @DatabaseField(id = true)
    @JsonProperty("val")
    private String id;

    @DatabaseField
    @JsonProperty("name")
    private String name;

    public FeedbackType() {
        // needed by ORMLite and Jackson
    }

    public int getVal() {
        // Integer.parseInt throws NumberFormatException when val is null or not a whole number;
        // "3" gives 3.
        return Integer.parseInt(id);
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    protected String getBundleKey() {
        return BUNDLE_KEY;
    }
}
