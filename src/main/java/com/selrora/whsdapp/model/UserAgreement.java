/*
 * Holds a user agreement record that Jackson fills from JSON and ORMLite stores in the
 * UserAgreement table, one column per field. Each field names its column and its JSON key
 * separately, and several pairs differ, so renaming one side changes only that mapping. toString
 * prints every field, and getBundleKey hands AbstractModel the key BUNDLE_KEY.
 */
package com.selrora.whsdapp.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "UserAgreement")
public class UserAgreement extends AbstractModel {
    public static final String BUNDLE_KEY = "user_agreement";

    @DatabaseField(columnName = "status")
    @JsonProperty("status")
    private String status;

    /**
     * Here the JSON key stays statusRef in camel case, unlike the snake_case keys such as
     * contract_id below.
     */
    @DatabaseField(columnName = "statusRef")
    @JsonProperty("statusRef")
    private int statusRef;

    @DatabaseField(columnName = "bill")
    @JsonProperty("bill")
    private int bill;

    /**
     * Read from contract_id in JSON but stored in the contractId column; the same split applies to
     * dogid and dogId, contract_num and contractNumber, party_id and partyId, and contract_date
     * and contractDate.
     */
    @DatabaseField(columnName = "contractId")
    @JsonProperty("contract_id")
    private String contractId;

    @DatabaseField(columnName = "dogId")
    @JsonProperty("dogid")
    private int dogId;

    /**
     * Held as a float, so a fractional amount from JSON keeps only float precision, both in memory
     * and in the column.
     */
    @DatabaseField(columnName = "remainder")
    @JsonProperty("remainder")
    private float remainder;

    @DatabaseField(columnName = "contractNumber")
    @JsonProperty("contract_num")
    private String contractNumber;

    @DatabaseField(columnName = "partyId")
    @JsonProperty("party_id")
    private String partyId;

    /**
     * Unlike its neighbours, this field uses up_id both as the column name and as the JSON key.
     */
    @DatabaseField(columnName = "up_id")
    @JsonProperty("up_id")
    private String upId;

    @DatabaseField(columnName = "contractDate")
    @JsonProperty("contract_date")
    private String contractDate;

    public String getStatus() {
        return status;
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

    public int getBill() {
        return bill;
    }

    public void setBill(int bill) {
        this.bill = bill;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public int getDogId() {
        return dogId;
    }

    public void setDogId(int dogId) {
        this.dogId = dogId;
    }

    public float getRemainder() {
        return remainder;
    }

    public void setRemainder(float remainder) {
        this.remainder = remainder;
    }

    public String getContractNumber() {
        return contractNumber;
    }

    public void setContractNumber(String contractNumber) {
        this.contractNumber = contractNumber;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getUpId() {
        return upId;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public String getContractDate() {
        return contractDate;
    }

    public void setContractDate(String contractDate) {
        this.contractDate = contractDate;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and numbers printed bare, so a null string shows as
        // 'null' and an unset number as 0.
        return "UserAgreement{"
               + "status='" + status + '\''
               + ", statusRef=" + statusRef
               + ", bill=" + bill
               + ", contractId='" + contractId + '\''
               + ", dogId=" + dogId
               + ", remainder=" + remainder
               + ", contractNumber='" + contractNumber + '\''
               + ", partyId='" + partyId + '\''
               + ", upId='" + upId + '\''
               + ", contractDate='" + contractDate + '\''
               + '}';
    }
    
    @Override
	protected String getBundleKey() {
		return BUNDLE_KEY;
	}
}
