/*
 * Holds one customer source row as plain mutable state: its own uuid, the customer's uuid as plain
 * text, the source, a remark, the last update time and a change status. Nothing here checks that
 * the customer uuid names a real customer.
 */
package com.calvivik.m.data.entity;

import java.util.Date;

/**
 * Where a customer came from (table customer_source).
 */
public class EntityCustomerSource {
    private String uuid;
    /**
     * Only a string key. No customer object is loaded or linked by this class.
     */
    private String customerUUId;
    private String source;
    private String remark;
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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Date getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Date lastUpdateTime) {
        // Keeps the caller's Date object itself, not a copy.
        this.lastUpdateTime = lastUpdateTime;
    }

    public Integer getChangeStatus() {
        return ChangeStatus;
    }

    public void setChangeStatus(Integer ChangeStatus) {
        this.ChangeStatus = ChangeStatus;
    }
}
