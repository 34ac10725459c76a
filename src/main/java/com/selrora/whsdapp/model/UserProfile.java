/*
 * Maps the profile to the UserProfile table and to its JSON fields, keyed by party_id. Every field
 * has a getter and a setter, so a profile can be built or changed in code as well as loaded.
 * getBundleKey hands AbstractModel the user_profile key.
 */
package com.selrora.whsdapp.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The account holder's profile; the screens keep its copy in the preferences.
 */
@DatabaseTable(tableName = "UserProfile")
public class UserProfile extends AbstractModel {

    public static final String BUNDLE_KEY = "user_profile";

    /**
     * Primary key, filled from party_id.
     */
    @DatabaseField(id = true)
    @JsonProperty("party_id")
    private String partyId;

    /**
     * status is text and statusRef a number, both as the server sends them; this class does not
     * relate one to the other.
     */
    @DatabaseField
    @JsonProperty("status")
    private String status;

    @DatabaseField
    @JsonProperty("status_ref")
    private int statusRef;

    @DatabaseField
    @JsonProperty("initials")
    private String initials;

    /**
     * Kept as the server's string, not parsed.
     */
    @DatabaseField
    @JsonProperty("start_date")
    private String startDate;

    @DatabaseField
    @JsonProperty("email")
    private String email;

    @DatabaseField
    @JsonProperty("login")
    private String login;

    /**
     * Stored as received; Utils.preparePhone and Utils.formatPhone convert between the server form
     * and the shown form.
     */
    @DatabaseField
    @JsonProperty("phone")
    private String phone;

    public UserProfile() {
        // needed by ORMLite and Jackson
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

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

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    protected String getBundleKey() {
        return BUNDLE_KEY;
    }
}
