/*
 * Holds one customer label row as plain mutable state: a uuid key, a name, a remark, the last
 * update time and a change status. The fields pass through their getters and setters without
 * checks or defaults, so each stays null until set.
 */
package com.calvivik.m.data.entity;

import java.util.Date;

/**
 * A customer label (table customer_labels).
 */
public class EntityCustomerLabel {
    private String uuid;
    private String name;
    private String remark;
    private Date lastUpdateTime;
    /**
     * Boxed Integer, so it is null until a status is set.
     */
    private Integer ChangeStatus;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
        this.lastUpdateTime = lastUpdateTime;
    }

    public Integer getChangeStatus() {
        return ChangeStatus;
    }

    public void setChangeStatus(Integer ChangeStatus) {
        this.ChangeStatus = ChangeStatus;
    }
}
