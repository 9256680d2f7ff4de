/*
 * Links one customer to one group by their uuids, with an update time and a change status, kept in
 * private fields behind plain accessors; clone gives a shallow copy.
 */
package com.calvivik.m.data.entity;

import java.util.Date;

/**
 * 描述：主要用于存储当前客户的组信息
 *
 * 对应表“customer_c_group”
 */
public class EntityCustomerCGroup implements Cloneable {
    private String uuid; // uuid主键
    private String customerUUId; // 客户uuid
    private String groupUUId; // 组uuid
    private Date lastUpdateTime; // 最后修改时间
    private Integer ChangeStatus;//0:未被改变， 1：新增状态， 2：被修改，3：被删除(逻辑删除)

    public Integer getChangeStatus() {
        return ChangeStatus;
    }

    public void setChangeStatus(Integer changeStatus) {
        ChangeStatus = changeStatus;
    }
    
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

    public String getGroupUUId() {
        return groupUUId;
    }

    public void setGroupUUId(String groupUUId) {
        this.groupUUId = groupUUId;
    }

    public Date getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Date lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Prints only the three uuids; lastUpdateTime and ChangeStatus are left out.
     */
    public String toString() {
        return "[ EntityCustomerCGroup: uuid is " + uuid + " | customerUUId is " +
                customerUUId + " | groupUUId is " + groupUUId + " ] ";
    }

    /**
     * Shallow copy from Object.clone. Strings are immutable, but the Date is the same object in
     * both, so setTime on one shows in the other. The declared exception cannot occur because the
     * class is Cloneable, yet callers must still catch it.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
