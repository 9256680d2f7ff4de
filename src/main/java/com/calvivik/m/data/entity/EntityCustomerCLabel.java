/*
 * Links one customer to one label through two uuids, with a last update time and a ChangeStatus
 * integer; every field is nullable and changes only through its setter.
 */
package com.calvivik.m.data.entity;

import java.util.Date;

/**
 * A label given to a customer (table customer_c_label).
 */
public class EntityCustomerCLabel {
    private String uuid;
    private String customerUUId;
    /**
     * Only the label's uuid is held, not the label itself, so its name is not available from this
     * object.
     */
    private String labelUUId;
    private Date lastUpdateTime;
    private Integer ChangeStatus;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCustomerUUId() {
        return customerUUId;
    }

    public void setCustomerUUId(String customerUUId) {
        this.customerUUId = customerUUId;
    }

    public String getLabelUUId() {
        return labelUUId;
    }

    public void setLabelUUId(String labelUUId) {
        this.labelUUId = labelUUId;
    }

    public Date getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Date lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public Integer getChangeStatus() {
        return ChangeStatus;
    }

    public void setChangeStatus(Integer ChangeStatus) {
        this.ChangeStatus = ChangeStatus;
    }
}
