/*
 * Flattens a transponder and one of its tariff options into one record that is both an ORMLite row
 * and a Jackson-mapped JSON object. The two-argument constructor takes pan and alias from the
 * Transponder and every other field except order from the TariffOption. ORMLite and Jackson build
 * instances through the no-argument constructor and fill the fields afterwards. The result can
 * also go into a Bundle under connected_tariff_data.
 */
package com.selrora.whsdapp.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ConnectedTariffModel")
public class ConnectedTariffModel extends AbstractModel {

    /**
     * pan and name have no JSON name mapping; the constructor takes pan from the Transponder and
     * name from the TariffOption.
     */
    @DatabaseField
    private String pan;

    @DatabaseField
    @JsonProperty("alias")
    private String alias;

    /**
     * cservId is the table's primary key, so two records with the same cserv_id cannot exist as
     * separate rows.
     */
    @DatabaseField(id = true)
    @JsonProperty("cserv_id")
    private String cservId;

    @JsonProperty("service_id")
    private String serviceId;

    @DatabaseField
    @JsonProperty("class_group")
    private String classGroup;

    @DatabaseField
    @JsonProperty("start_dt")
    private String startDt;

    @DatabaseField
    @JsonProperty("next_dt")
    private String nextDt;

    @DatabaseField
    @JsonProperty("price")
    private String price;

    @DatabaseField
    @JsonProperty("auto_renew")
    private int autoRenew;

    @DatabaseField
    @JsonProperty("status")
    private int status;

    @DatabaseField
    @JsonProperty("descr")
    private String description;

    @DatabaseField
    private String name;

    /**
     * order has no JSON mapping and the constructor does not set it, so it stays 0 until setOrder
     * assigns a value.
     */
    @DatabaseField
    private int order;

    public static final String BUNDLE_KEY = "connected_tariff_data";

    public ConnectedTariffModel() {

    }

    public ConnectedTariffModel(Transponder transponder, TariffOption option) {
        pan = transponder.getPan();
        alias = transponder.getAlias();
        name = option.getName();
        status = option.getStatus();
        autoRenew = option.getAutoRenew();
        nextDt = option.getNextDt();
        cservId = option.getCservId();
        startDt = option.getStartDt();
        description = option.getDescription();
        price = option.getPrice();
        serviceId = option.getServiceId();
        classGroup = option.getClassGroup();
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    protected String getBundleKey() {
        return BUNDLE_KEY;
    }
}
