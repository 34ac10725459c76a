/*
 * Describes one tariff option as both a Jackson-mapped JSON object and an ORMLite row in
 * TariffOptions keyed by service_id. Instances come from the implicit no-argument constructor and
 * are filled by Jackson, ORMLite or the setters. ConnectedTariffModel's constructor copies most of
 * these fields from one option. The order field has no JSON mapping, and ORDER_COUNT and
 * FIELD_NAME hold field names for use in queries.
 */
package com.selrora.whsdapp.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TariffOptions")
public class TariffOption extends AbstractModel {

    /**
     * serviceId is the primary key, so options that share a service_id cannot be stored as
     * separate rows.
     */
    @DatabaseField(id = true)
    @JsonProperty("service_id")
    private String serviceId;

    @DatabaseField
    @JsonProperty("name")
    private String name;

    @DatabaseField
    @JsonProperty("cserv_id")
    private String cservId;

    @DatabaseField
    @JsonProperty("cproduct_id")
    private String cproductId;

    @DatabaseField
    @JsonProperty("descr")
    private String description;

    @DatabaseField
    @JsonProperty("price")
    private String price;

    @DatabaseField
    @JsonProperty("class_group")
    private String classGroup;

    @DatabaseField
    @JsonProperty("status")
    private int status;

    @DatabaseField
    @JsonProperty("auto_renew")
    private int autoRenew;

    @DatabaseField
    @JsonProperty("next_dt")
    private String nextDt;

    @DatabaseField
    @JsonProperty("start_dt")
    private String startDt;

    /**
     * order is stored in the table but never read from JSON, so it stays 0 unless setOrder assigns
     * a position.
     */
    @DatabaseField
    private int order;

    public static final String ORDER_COUNT = "order";

    public static final String BUNDLE_KEY = "tariff_option_data";

    public static final String FIELD_NAME = "name";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getClassGroup() {
        return classGroup;
    }

    public void setClassGroup(String classGroup) {
        this.classGroup = classGroup;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAutoRenew() {
        return autoRenew;
    }

    public void setAutoRenew(int autoRenew) {
        this.autoRenew = autoRenew;
    }

    public String getNextDt() {
        return nextDt;
    }

    public void setNextDt(String nextDt) {
        this.nextDt = nextDt;
    }

    public String getCservId() {
        return cservId;
    }

    public void setCservId(String cservId) {
        this.cservId = cservId;
    }

    public String getStartDt() {
        return startDt;
    }

    public void setStartDt(String startDt) {
        this.startDt = startDt;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getCproductId() {
        return cproductId;
    }

    public void setCproductId(String cproductId) {
        this.cproductId = cproductId;
    }

    /**
     * Orders options by the text of serviceId through String.compareTo, so "10" sorts before "9".
     * A null serviceId on either object throws NullPointerException. The class does not implement
     * Comparable, so sorting needs a comparator that calls this method.
     */
    public int compareTo(TariffOption anotherInstance) {
        return this.getServiceId().compareTo(anotherInstance.getServiceId());
    }

    @Override
    protected String getBundleKey() {
        return BUNDLE_KEY;
    }
}
