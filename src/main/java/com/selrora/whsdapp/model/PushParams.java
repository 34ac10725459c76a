/*
 * Maps one push setting to the PushParams table and to the JSON pair param_id and value. The id is
 * the primary key, and value is the only field that can be changed after loading.
 */
package com.selrora.whsdapp.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One push setting of the account; the id is its PushRequestType code ("1".."8").
 */
@DatabaseTable(tableName = "PushParams")
public class PushParams extends AbstractModel {

    public static final String BUNDLE_KEY = "push_params";

    /**
     * Primary key, filled from param_id.
     */
    @DatabaseField(id = true)
    @JsonProperty("param_id")
    private String id;

    /**
     * Stored as the server's string; this class does not interpret it.
     */
    @DatabaseField
    @JsonProperty("value")
    private String value;

    public PushParams() {
        // needed by ORMLite and Jackson
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "PushParams{" +
                "id='" + id + '\'' +
                ", value='" + value + '\'' +
                '}';
    }

    @Override
    protected String getBundleKey() {
        return BUNDLE_KEY;
    }
}
