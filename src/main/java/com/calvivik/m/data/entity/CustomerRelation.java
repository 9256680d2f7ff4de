/*
 * Holds one relation row between two customers: customerUUId and relationCustomerUUId name the two
 * sides, relation holds the relation as text, and a last update time and a ChangeStatus integer
 * come with it. Every field is nullable and read or written only through plain getters and
 * setters.
 */
package com.calvivik.m.data.entity;

import java.util.Date;

/**
 * A relation between two customers (table customer_relation), e.g. father and son.
 */
public class CustomerRelation {
    private String uuid;
    /**
     * Both sides are plain uuid strings, not Customer objects; nothing here loads the customers or
     * checks that the two uuids differ.
     */
    private String customerUUId;
    private String relationCustomerUUId;
    private String relation;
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

    public String getRelationCustomerUUId() {
        return relationCustomerUUId;
    }

    public void setRelationCustomerUUId(String relationCustomerUUId) {
        this.relationCustomerUUId = relationCustomerUUId;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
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
