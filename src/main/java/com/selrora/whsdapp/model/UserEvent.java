/*
 * Holds one user event record that Jackson fills from JSON keys and ORMLite stores as a table row,
 * with rid as the primary key. Most members are plain accessors; the event type is kept as a raw
 * int and becomes an EventType only when read. Six lookup methods match the two name fields,
 * entryPlace and place, against one fixed list of eleven names and return a latitude, a longitude
 * or an uppercase Latin code. A null or unlisted name gives 0 or null instead. getBundleKey
 * supplies the constant "event" to AbstractModel.
 */
package com.selrora.whsdapp.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.selrora.whsdapp.model.enums.EventType;

import timber.log.Timber;

/**
 * Every field carries both a JSON key and a database column. No column names are given, so ORMLite
 * names each column after the Java field: renaming a field changes its column but not its JSON
 * key.
 */
public class UserEvent extends AbstractModel {

    /**
     * Name of the second point of the event, matched exactly by getPlaceLat, getPlaceLon and
     * getPlaceUpperCaseLatin.
     */
    @JsonProperty("place")
    @DatabaseField
    private String place;
    /**
     * Stored as the raw int from JSON and the database; getEventType converts it on every read, so
     * the column never holds an enum name.
     */
    @JsonProperty("event_type")
    @DatabaseField
    private int eventType;
    @JsonProperty("contract_num")
    @DatabaseField
    private String contractNum;
    /**
     * Filled from the JSON key "cdt" and kept as text; nothing in this class parses it as a date.
     */
    @JsonProperty("cdt")
    @DatabaseField
    private String createDate;
    /**
     * Kept as text, so no rounding or number parsing happens here.
     */
    @JsonProperty("amount")
    @DatabaseField
    private String amount;
    /**
     * Name of the first point of the event, matched exactly by getEntryLat, getEntryLon and
     * getEntryUpperCaseLatin.
     */
    @JsonProperty("entry_place")
    @DatabaseField
    private String entryPlace;
    @JsonProperty("entry_date")
    @DatabaseField
    private String entryDate;
    /**
     * Filled from the JSON key "dt" and stored unchanged.
     */
    @JsonProperty("dt")
    @DatabaseField
    private String dtdataTransit;
    /**
     * Mapped from the JSON key "class", which cannot be a Java field name, hence the different
     * field name.
     */
    @JsonProperty("class")
    @DatabaseField
    private int classType;
    @JsonProperty("pan")
    @DatabaseField
    private String pan;
    @JsonProperty("contract_id")
    @DatabaseField
    private String contractId;
    /**
     * Primary key of the table (id = true), so two records with the same rid map to the same row.
     */
    @JsonProperty("rid")
    @DatabaseField(id = true)
    private String rid;
    /**
     * Raw text from JSON. The coordinate getters below never read this field or lon; they derive
     * their values from the place names instead.
     */
    @JsonProperty("lat")
    @DatabaseField
    private String lat;
    @JsonProperty("lon")
    @DatabaseField
    private String lon;
    @JsonProperty("remark")
    @DatabaseField
    private String remark;
    /**
     * Read from the JSON key "claim_msg"; claimType below comes from "claim_type".
     */
    @JsonProperty("claim_msg")
    @DatabaseField
    private String claimMessage;
    @JsonProperty("claim_type")
    @DatabaseField
    private String claimType;
    @JsonProperty("receipt_link")
    @DatabaseField
    private String receiptLink;

    /**
     * Matches the column name ORMLite gives rid, since no columnName is set. Query by this
     * constant, so a rename of rid only needs one edit here.
     */
    public final static String RID_FIELD  = "rid";

    public String getEntryPlace() {
        return entryPlace;
    }

    public void setEntryPlace(String entryPlace) {
        this.entryPlace = entryPlace;
    }

    /**
     * Conversion, including any code it does not recognise, is left to EventType.getEventType; the
     * stored int stays unchanged.
     */
    public EventType getEventType() {
        return EventType.getEventType(eventType);
    }

    /**
     * Takes the raw int, unlike the getter, and stores it without any check here.
     */
    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getContractNum() {
        return contractNum;
    }

    public void setContractNum(String contractNum) {
        this.contractNum = contractNum;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getDtdataTransit() {
        return dtdataTransit;
    }

    public void setDtdataTransit(String dtdataTransit) {
        this.dtdataTransit = dtdataTransit;
    }

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public String getClaimType() {
        return claimType;
    }

    public void setClaimType(String claimType) {
        this.claimType = claimType;
    }

    public String getClaimMessage() {
        return claimMessage;
    }

    public void setClaimMessage(String claimMessage) {
        this.claimMessage = claimMessage;
    }

    public String getReceiptLink() {
        return receiptLink;
    }

    public void setReceiptLink(String receiptLink) {
        this.receiptLink = receiptLink;
    }

    @Override
    public String toString() {
        // Prints eventType as its raw int and leaves out entryDate and receiptLink.
        return "UserEvent{" +
                "rid='" + rid + '\'' +
                ", entryPlace=" + entryPlace +
                ", eventType=" + eventType +
                ", contractNum='" + contractNum + '\'' +
                ", createDate='" + createDate + '\'' +
                ", amount='" + amount + '\'' +
                ", place='" + place + '\'' +
                ", dtdataTransit='" + dtdataTransit + '\'' +
                ", classType=" + classType +
                ", pan='" + pan + '\'' +
                ", contractId='" + contractId + '\'' +
                ", lon='" + lon + '\'' +
                ", lat='" + lat + '\'' +
                ", remark='" + remark + '\'' +
                ", claimMessage='" + claimMessage + '\'' +
                ", claimType='" + claimType + '\'' +
                '}';
    }

    // Coordinates of the known toll points; 0 when the point is unknown.
    public double getEntryLat(){
        // A switch on a null String throws NullPointerException, so this guard must come first;
        // null yields 0.
        if (entryPlace == null) return 0;

        double entry_latitude;

        // String switches compare with equals, so a name must match exactly: a different case,
        // spacing or punctuation falls to default.
        switch (entryPlace){
            case "\u0415-18 \"\u0421\u043a\u0430\u043d\u0434\u0438\u043d\u0430\u0432\u0438\u044f\"":
                // For example, an entryPlace equal to this first name gives 60.148434 here,
                // 29.99561 from getEntryLon and "BELOOSTROV" from getEntryUpperCaseLatin.
                entry_latitude = 60.148434;
                break;
            case "\u041a\u0410\u0414 (\u0421\u0435\u0432\u0435\u0440)":
                entry_latitude = 60.058667;
                break;
            case "\u0411\u043e\u0433\u0430\u0442\u044b\u0440\u0441\u043a\u0438\u0439 \u043f\u0440.":
                entry_latitude = 60.007232;
                break;
            case "\u041f\u0440\u0438\u043c\u043e\u0440\u0441\u043a\u0438\u0439 \u043f\u0440.":
                entry_latitude = 59.985315;
                break;
            case "\u043d\u0430\u0431. \u041c\u0430\u043a\u0430\u0440\u043e\u0432\u0430":
                entry_latitude = 59.960862;
                break;
            case "\u043d\u0430\u0431. \u0440. \u0415\u043a\u0430\u0442\u0435\u0440\u0438\u043d\u0433\u043e\u0444\u043a\u0438":
                entry_latitude = 59.894303;
                break;
            case "\u0411\u043b\u0430\u0433\u043e\u0434\u0430\u0442\u043d\u0430\u044f \u0443\u043b.":
                entry_latitude = 59.875398;
                break;
            case "\u041a\u0440\u0430\u0441\u043d\u043e\u043f\u0443\u0442\u0438\u043b\u043e\u0432\u0441\u043a\u0430\u044f \u0443\u043b.":
                entry_latitude = 59.859014;
                break;
            case "\u0410\u0432\u0442\u043e\u043c\u043e\u0431\u0438\u043b\u044c\u043d\u0430\u044f \u0443\u043b.":
                entry_latitude = 59.855516;
                break;
            case "\u041b\u0435\u043d\u0438\u043d\u0441\u043a\u0438\u0439 \u043f\u0440.":
                entry_latitude = 59.851947;
                break;
            case "\u041a\u0410\u0414 (\u042e\u0433)":
                entry_latitude = 59.836149;
                break;
            default:
                // Logs through Timber and returns 0, so callers get the same 0 for a null name and
                // an unlisted one.
                Timber.e("unexpected entry place");
                entry_latitude = 0;
                break;
        }
        return entry_latitude;
    }

    /**
     * Uses the same eleven names in the same order as getEntryLat, so latitude and longitude pair
     * up by name. Adding a name means editing all six switches in this class, or the lookups
     * disagree.
     */
    public double getEntryLon(){

        // Same null guard as getEntryLat; without it the switch would throw.
        if (entryPlace == null) return 0;
        double entry_longitude;

        switch (entryPlace){
            case "\u0415-18 \"\u0421\u043a\u0430\u043d\u0434\u0438\u043d\u0430\u0432\u0438\u044f\"":
                entry_longitude = 29.99561;
                break;
            case "\u041a\u0410\u0414 (\u0421\u0435\u0432\u0435\u0440)":
                entry_longitude = 30.14352;
                break;
            case "\u0411\u043e\u0433\u0430\u0442\u044b\u0440\u0441\u043a\u0438\u0439 \u043f\u0440.":
                entry_longitude = 30.23374;
                break;
            case "\u041f\u0440\u0438\u043c\u043e\u0440\u0441\u043a\u0438\u0439 \u043f\u0440.":
                entry_longitude = 30.229795;
                break;
            case "\u043d\u0430\u0431. \u041c\u0430\u043a\u0430\u0440\u043e\u0432\u0430":
                entry_longitude = 30.214563;
                break;
            case "\u043d\u0430\u0431. \u0440. \u0415\u043a\u0430\u0442\u0435\u0440\u0438\u043d\u0433\u043e\u0444\u043a\u0438":
                entry_longitude = 30.240157;
                break;
            case "\u0411\u043b\u0430\u0433\u043e\u0434\u0430\u0442\u043d\u0430\u044f \u0443\u043b.":
                entry_longitude = 30.294932;
                break;
            case "\u041a\u0440\u0430\u0441\u043d\u043e\u043f\u0443\u0442\u0438\u043b\u043e\u0432\u0441\u043a\u0430\u044f \u0443\u043b.":
                entry_longitude = 30.291666;
                break;
            case "\u0410\u0432\u0442\u043e\u043c\u043e\u0431\u0438\u043b\u044c\u043d\u0430\u044f \u0443\u043b.":
                entry_longitude = 30.291307;
                break;
            case "\u041b\u0435\u043d\u0438\u043d\u0441\u043a\u0438\u0439 \u043f\u0440.":
                entry_longitude = 30.290385;
                break;
            case "\u041a\u0410\u0414 (\u042e\u0433)":
                entry_longitude = 30.280214;
                break;
            default:
                // An unlisted name returns 0 here too, so a result of (0, 0) marks an unknown
                // point rather than a real position.
                Timber.e("unexpected entry place");
                entry_longitude = 0;
                break;
        }

        return entry_longitude;
    }

    /**
     * Applies the same name-to-latitude table as getEntryLat, but to place. For an unlisted place
     * it logs and returns 0.
     */
    public double getPlaceLat(){

        // Guard needed before the switch, since a null String switch throws.
        if (place == null) return 0;

        double place_latitude;

        switch (place){
            case "\u0415-18 \"\u0421\u043a\u0430\u043d\u0434\u0438\u043d\u0430\u0432\u0438\u044f\"":
                place_latitude = 60.148434;
                break;
            case "\u041a\u0410\u0414 (\u0421\u0435\u0432\u0435\u0440)":
                place_latitude = 60.058667;
                break;
            case "\u0411\u043e\u0433\u0430\u0442\u044b\u0440\u0441\u043a\u0438\u0439 \u043f\u0440.":
                place_latitude = 60.007232;
                break;
            case "\u041f\u0440\u0438\u043c\u043e\u0440\u0441\u043a\u0438\u0439 \u043f\u0440.":
                place_latitude = 59.985315;
                break;
            case "\u043d\u0430\u0431. \u041c\u0430\u043a\u0430\u0440\u043e\u0432\u0430":
                place_latitude = 59.960862;
                break;
            case "\u043d\u0430\u0431. \u0440. \u0415\u043a\u0430\u0442\u0435\u0440\u0438\u043d\u0433\u043e\u0444\u043a\u0438":
                place_latitude = 59.894303;
                break;
            case "\u0411\u043b\u0430\u0433\u043e\u0434\u0430\u0442\u043d\u0430\u044f \u0443\u043b.":
                place_latitude = 59.875398;
                break;
            case "\u041a\u0440\u0430\u0441\u043d\u043e\u043f\u0443\u0442\u0438\u043b\u043e\u0432\u0441\u043a\u0430\u044f \u0443\u043b.":
                place_latitude = 59.859014;
                break;
            case "\u0410\u0432\u0442\u043e\u043c\u043e\u0431\u0438\u043b\u044c\u043d\u0430\u044f \u0443\u043b.":
                place_latitude = 59.855516;
                break;
            case "\u041b\u0435\u043d\u0438\u043d\u0441\u043a\u0438\u0439 \u043f\u0440.":
                place_latitude = 59.851947;
                break;
            case "\u041a\u0410\u0414 (\u042e\u0433)":
                place_latitude = 59.836149;
                break;
            default:
                Timber.e("unexpected entry place");
                place_latitude = 0;
                break;
        }
        return place_latitude;
    }

    /**
     * Same longitude table as getEntryLon, applied to place. An unlisted place gives 0 and a log
     * entry.
     */
    public double getPlaceLon(){

        // Guard needed before the switch, since a null String switch throws.
        if (place == null) return 0;

        double place_longitude;

        switch (place){
            case "\u0415-18 \"\u0421\u043a\u0430\u043d\u0434\u0438\u043d\u0430\u0432\u0438\u044f\"":
                place_longitude = 29.99561;
                break;
            case "\u041a\u0410\u0414 (\u0421\u0435\u0432\u0435\u0440)":
                place_longitude = 30.14352;
                break;
            case "\u0411\u043e\u0433\u0430\u0442\u044b\u0440\u0441\u043a\u0438\u0439 \u043f\u0440.":
                place_longitude = 30.23374;
                break;
            case "\u041f\u0440\u0438\u043c\u043e\u0440\u0441\u043a\u0438\u0439 \u043f\u0440.":
                place_longitude = 30.229795;
                break;
            case "\u043d\u0430\u0431. \u041c\u0430\u043a\u0430\u0440\u043e\u0432\u0430":
                place_longitude = 30.214563;
                break;
            case "\u043d\u0430\u0431. \u0440. \u0415\u043a\u0430\u0442\u0435\u0440\u0438\u043d\u0433\u043e\u0444\u043a\u0438":
                place_longitude = 30.240157;
                break;
            case "\u0411\u043b\u0430\u0433\u043e\u0434\u0430\u0442\u043d\u0430\u044f \u0443\u043b.":
                place_longitude = 30.294932;
                break;
            case "\u041a\u0440\u0430\u0441\u043d\u043e\u043f\u0443\u0442\u0438\u043b\u043e\u0432\u0441\u043a\u0430\u044f \u0443\u043b.":
                place_longitude = 30.291666;
                break;
            case "\u0410\u0432\u0442\u043e\u043c\u043e\u0431\u0438\u043b\u044c\u043d\u0430\u044f \u0443\u043b.":
                place_longitude = 30.291307;
                break;
            case "\u041b\u0435\u043d\u0438\u043d\u0441\u043a\u0438\u0439 \u043f\u0440.":
                place_longitude = 30.290385;
                break;
            case "\u041a\u0410\u0414 (\u042e\u0433)":
                place_longitude = 30.280214;
                break;
            default:
                Timber.e("unexpected entry place");
                place_longitude = 0;
                break;
        }
        return place_longitude;
    }


    /**
     * Maps entryPlace to a fixed uppercase Latin code through the same eleven names. It returns
     * null rather than 0 when the name is null or unlisted, so callers must check for null.
     */
    public String getEntryUpperCaseLatin(){

        // Skips the switch, which would throw on a null String.
        if (entryPlace == null) return null;

        String from_station;

        switch (entryPlace){
            case "\u0415-18 \"\u0421\u043a\u0430\u043d\u0434\u0438\u043d\u0430\u0432\u0438\u044f\"":
                from_station = "BELOOSTROV";
                break;
            case "\u041a\u0410\u0414 (\u0421\u0435\u0432\u0435\u0440)":
                from_station = "KAD_SEVER";
                break;
            case "\u0411\u043e\u0433\u0430\u0442\u044b\u0440\u0441\u043a\u0438\u0439 \u043f\u0440.":
                from_station = "BOGATYRSKIJ";
                break;
            case "\u041f\u0440\u0438\u043c\u043e\u0440\u0441\u043a\u0438\u0439 \u043f\u0440.":
                from_station = "PRIMORSKIJ";
                break;
            case "\u043d\u0430\u0431. \u041c\u0430\u043a\u0430\u0440\u043e\u0432\u0430":
                from_station = "MAKAROVA";
                break;
            case "\u043d\u0430\u0431. \u0440. \u0415\u043a\u0430\u0442\u0435\u0440\u0438\u043d\u0433\u043e\u0444\u043a\u0438":
                from_station = "EKATERINGOFKA";
                break;
            case "\u0411\u043b\u0430\u0433\u043e\u0434\u0430\u0442\u043d\u0430\u044f \u0443\u043b.":
                from_station = "BLAGODATNAYA";
                break;
            case "\u041a\u0440\u0430\u0441\u043d\u043e\u043f\u0443\u0442\u0438\u043b\u043e\u0432\u0441\u043a\u0430\u044f \u0443\u043b.":
                from_station = "KRASNOPUTILOVSKAYA";
                break;
            case "\u0410\u0432\u0442\u043e\u043c\u043e\u0431\u0438\u043b\u044c\u043d\u0430\u044f \u0443\u043b.":
                from_station = "AVTOMOBILNYA";
                break;
            case "\u041b\u0435\u043d\u0438\u043d\u0441\u043a\u0438\u0439 \u043f\u0440.":
                from_station = "LENINSKIJ";
                break;
            case "\u041a\u0410\u0414 (\u042e\u0433)":
                from_station = "KAD_YUG";
                break;
            default:
                // Unlisted names log and fall through to a null code, the same as a null
                // entryPlace.
                Timber.e("unexpected entry place");
                from_station = null;
                break;
        }

        return from_station;
    }


    /**
     * Same name-to-code table as getEntryUpperCaseLatin, applied to place. An identical name in
     * both fields gives an identical code, e.g. both "KAD_YUG".
     */
    public String getPlaceUpperCaseLatin(){

        // Skips the switch, which would throw on a null String.
        if (place == null) return null;

        String exit_station;

        switch (place){
            case "\u0415-18 \"\u0421\u043a\u0430\u043d\u0434\u0438\u043d\u0430\u0432\u0438\u044f\"":
                exit_station = "BELOOSTROV";
                break;
            case "\u041a\u0410\u0414 (\u0421\u0435\u0432\u0435\u0440)":
                exit_station = "KAD_SEVER";
                break;
            case "\u0411\u043e\u0433\u0430\u0442\u044b\u0440\u0441\u043a\u0438\u0439 \u043f\u0440.":
                exit_station = "BOGATYRSKIJ";
                break;
            case "\u041f\u0440\u0438\u043c\u043e\u0440\u0441\u043a\u0438\u0439 \u043f\u0440.":
                exit_station = "PRIMORSKIJ";
                break;
            case "\u043d\u0430\u0431. \u041c\u0430\u043a\u0430\u0440\u043e\u0432\u0430":
                exit_station = "MAKAROVA";
                break;
            case "\u043d\u0430\u0431. \u0440. \u0415\u043a\u0430\u0442\u0435\u0440\u0438\u043d\u0433\u043e\u0444\u043a\u0438":
                exit_station = "EKATERINGOFKA";
                break;
            case "\u0411\u043b\u0430\u0433\u043e\u0434\u0430\u0442\u043d\u0430\u044f \u0443\u043b.":
                exit_station = "BLAGODATNAYA";
                break;
            case "\u041a\u0440\u0430\u0441\u043d\u043e\u043f\u0443\u0442\u0438\u043b\u043e\u0432\u0441\u043a\u0430\u044f \u0443\u043b.":
                exit_station = "KRASNOPUTILOVSKAYA";
                break;
            case "\u0410\u0432\u0442\u043e\u043c\u043e\u0431\u0438\u043b\u044c\u043d\u0430\u044f \u0443\u043b.":
                exit_station = "AVTOMOBILNYA";
                break;
            case "\u041b\u0435\u043d\u0438\u043d\u0441\u043a\u0438\u0439 \u043f\u0440.":
                exit_station = "LENINSKIJ";
                break;
            case "\u041a\u0410\u0414 (\u042e\u0433)":
                exit_station = "KAD_YUG";
                break;
            default:
                // Logs and yields null, the same result as a null place.
                Timber.e("unexpected entry place");
                exit_station = null;
                break;
        }

        return exit_station;
    }

    /**
     * Required by AbstractModel; returns the class constant below, so every UserEvent uses the
     * same key.
     */
    @Override
    protected String getBundleKey() {
        return BUNDLE_KEY;
    }

    /**
     * Key string "event" handed to AbstractModel through getBundleKey; changing it changes the key
     * for every instance.
     */
    public static final String BUNDLE_KEY = "event";
}
