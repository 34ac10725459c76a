/*
 * Stores a licence plate against a product id in the Plates table and can travel as a Bundle
 * entry. CPRODUCT_ID and PLATE name the two columns for use in queries.
 */
package com.selrora.whsdapp.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Plates")
public class Plate extends AbstractModel {

    public static final String CPRODUCT_ID = "cproductId";
    public static final String PLATE = "plate";

    /**
     * The database generates the id on insert. allowGeneratedIdInsert lets ORMLite insert a
     * nonzero id that was set beforehand as given.
     */
    @DatabaseField(generatedId = true, columnName = "id", allowGeneratedIdInsert = true)
    private int id;

    @DatabaseField
    private String plate;

    @DatabaseField
    private String cproductId;

    public static final String BUNDLE_KEY = "plate";

    public Plate(String plate, String cproductId) {
        this.plate = plate;
        this.cproductId = cproductId;
    }

    public Plate() {

    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getCproductId() {
        return cproductId;
    }

    public void setCproductId(String cproductId) {
        this.cproductId = cproductId;
    }

    @Override
    protected String getBundleKey() {
        return BUNDLE_KEY;
    }
}
