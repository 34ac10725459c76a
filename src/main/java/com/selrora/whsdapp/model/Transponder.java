/*
 * Holds one transponder record that Jackson fills from JSON and ORMLite stores in the Transponder
 * table, keyed by pan. Only the fields marked @DatabaseField are persisted; amount, plates and
 * mdate are mapped from JSON but are never written to or read from the table. statusRef is
 * compared against the StatusCode constants, both in isDisable and by callers. Equality, hashing
 * and the display string are built from the stored fields, and getBundleKey hands AbstractModel
 * the key BUNDLE_KEY.
 */
package com.selrora.whsdapp.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.selrora.whsdapp.Utils;

import java.util.List;
import java.util.Objects;

@DatabaseTable(tableName = "Transponder")
public class Transponder extends AbstractModel {
    public static final String PAN = "pan";
    public static final String BUNDLE_KEY = "transponder";

    /**
     * Integer values expected in statusRef; isDisable treats only STOPPED and BLOCKED as disabled.
     */
    public static class StatusCode {
        public final static int NEW = 0;
        public final static int ACTIVE = 1;
        public final static int STOPPED = 2;
        public final static int BLOCKED = 3;

        public final static int DELETED = 4;
    }

    @DatabaseField
    @JsonProperty("status")
    private String status;
    @DatabaseField
    @JsonProperty("status_ref")
    private int statusRef;
    @DatabaseField
    @JsonProperty("product_id")
    private String productId;
    @DatabaseField
    @JsonProperty("cproduct_id")
    private String cproductId;
    @DatabaseField
    @JsonProperty("alias")
    private String alias;
    @DatabaseField
    @JsonProperty("offer_name")
    private String offerName;
    /**
     * pan is the table's primary key, so persisting another Transponder with the same pan
     * addresses the same row.
     */
    @DatabaseField(id = true)
    @JsonProperty(PAN)
    private String pan;
    @JsonProperty("amount")
    private String amount;
    @JsonProperty("pan_plates")
    private List<Plate> plates;

    @JsonProperty("mdate")
    private String mdate;

    public String getStatus() {
        return status;
    }

    /**
     * For example, statusRef 2 (STOPPED) or 3 (BLOCKED) gives true, while 0, 1 and 4 (NEW, ACTIVE,
     * DELETED) give false.
     */
    public boolean isDisable() {
    	return statusRef == StatusCode.STOPPED || statusRef == StatusCode.BLOCKED;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getStatusRef() {
        return statusRef;
    }

    public void setStatusRef(int statusRef) {
        this.statusRef = statusRef;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCproductId() {
        return cproductId;
    }

    public void setCproductId(String cproductId) {
        this.cproductId = cproductId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getOfferName() {
        return offerName;
    }

    public void setOfferName(String offerName) {
        this.offerName = offerName;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public List<Plate> getPlates() {
        return plates;
    }

    public void setPlates(List<Plate> plates) {
        this.plates = plates;
    }

    public String getMdate() {
        return mdate;
    }

    public void setMdate(String mdate) {
        this.mdate = mdate;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        // TextUtils.isEmpty treats both null and "" as empty, so an unset or blank alias falls
        // back to the pan formatted by Utils.
        if (!TextUtils.isEmpty(alias)) {
            return alias;
        }
        return Utils.formatTransponderNumber(pan);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Transponder)) {
            return false;
        }
        Transponder other = (Transponder)o;
        // status, productId, cproductId and pan are dereferenced on both objects, so they must be
        // non-null here; alias and offerName go through Objects.equals, where two nulls match.
        // amount, plates and mdate play no part in equality.
        return other.status.equals(status) 
                && other.statusRef == statusRef
                && other.productId.equals(productId)
                && other.cproductId.equals(cproductId)
                && Objects.equals(other.alias, alias)
                && Objects.equals(other.offerName, offerName)
                && other.pan.equals(pan);
    }

    @Override
    public int hashCode() {
        // Mixes the same seven fields as equals using the 17 and 31 multipliers, so equal
        // transponders get equal hashes; a null alias or offerName contributes 0 through
        // Objects.hashCode.
        int result = 17;
        result = 31 * result + status.hashCode();
        result = 31 * result + statusRef;
        result = 31 * result + productId.hashCode();
        result = 31 * result + cproductId.hashCode();
        result = 31 * result + Objects.hashCode(alias);
        result = 31 * result + Objects.hashCode(offerName);
        result = 31 * result + pan.hashCode();
        return result;
    }

    @Override
    protected String getBundleKey() {
        return BUNDLE_KEY;
    }
}
