/*
 * Maps one plaza both to the ChargingPoint table and to a JSON object, with plaza_id as the
 * primary key. Identity rests on the id alone, and hashCode follows the same rule, so sets and
 * lookups work by id. getBundleKey hands AbstractModel this class's BUNDLE_KEY.
 */
package com.selrora.whsdapp.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A toll plaza: an entry or exit point of the road. Equal when the ids are equal, so a point read
 * back from a Bundle or the preferences still matches the listed one.
 */
@DatabaseTable(tableName = "ChargingPoint")
public class ChargingPoint extends AbstractModel {

    public static final String BUNDLE_KEY = "charging_point";

    /**
     * Database primary key and the only field equals and hashCode look at.
     */
    @DatabaseField(id = true)
    @JsonProperty("plaza_id")
    private String id;

    @DatabaseField
    @JsonProperty("name")
    private String name;

    public ChargingPoint() {
        // needed by ORMLite and Jackson
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ChargingPoint that = (ChargingPoint) o;
        // The name is ignored, so a renamed plaza with the same id still matches; two points with
        // null ids are equal.
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which keeps it consistent with equals.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ChargingPoint{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    @Override
    protected String getBundleKey() {
        return BUNDLE_KEY;
    }
}
