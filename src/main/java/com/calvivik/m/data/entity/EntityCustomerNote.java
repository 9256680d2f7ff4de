/*
 * Serializable, cloneable note tied to a customer by customerUuid, exposed through both public
 * fields and accessors that only read or assign. The eight-argument constructor sets every field
 * in the order uuid, customerUuid, description, typeUuid, createTime, lastUpdateTime,
 * lastActiveTime2, changeStatus. The no-argument constructor leaves them all null.
 */
package com.calvivik.m.data.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 描述：主要用于存储当前客户的备注信息，对应表“customer_note”
 */
public class EntityCustomerNote extends ACustomerInfoItemContent implements Serializable, Cloneable {
    /**
     * No serialVersionUID is declared, so the derived one changes whenever fields change.
     */
    public String uuid; // uuid
    public String customerUuid; // 客户uuid
    public String description;
    public String typeUuid;
    /**
     * The time fields are mixed: createTime and lastActiveTime2 are Long while lastUpdateTime is a
     * Date, so comparing them needs one form converted to the other first.
     */
    public Long createTime; // 创建时间
    public Date lastUpdateTime; // 最后修改时间
    public Long lastActiveTime2; // 最后活跃时间
    public Integer ChangeStatus;//0:未被改变， 1：新增状态， 2：被修改，3：被删除(逻辑删除)

    public EntityCustomerNote() {
    }

    public EntityCustomerNote(String uuid, String customerUuid, String description, String typeUuid,
                              Long createTime, Date lastUpdateTime, Long lastActiveTime2, Integer changeStatus) {
        this.uuid = uuid;
        this.customerUuid = customerUuid;
        this.description = description;
        this.typeUuid = typeUuid;
        this.createTime = createTime;
        this.lastUpdateTime = lastUpdateTime;
        this.lastActiveTime2 = lastActiveTime2;
        this.ChangeStatus = changeStatus;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCustomerUuid() {
        return customerUuid;
    }

    public void setCustomerUuid(String customerUuid) {
        this.customerUuid = customerUuid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTypeUuid() {
        return typeUuid;
    }

    public void setTypeUuid(String typeUuid) {
        this.typeUuid = typeUuid;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Date getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Date lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public Long getLastActiveTime2() {
        return lastActiveTime2;
    }

    public void setLastActiveTime2(Long lastActiveTime2) {
        this.lastActiveTime2 = lastActiveTime2;
    }

    public Integer getChangeStatus() {
        return ChangeStatus;
    }

    public void setChangeStatus(Integer changeStatus) {
        ChangeStatus = changeStatus;
    }

    /**
     * Includes only uuid, customerUuid and description; the times, typeUuid and ChangeStatus are
     * omitted.
     */
    public String toString() {
        return "EntityCustomerNote: uuid is " + this.uuid + " | customerUuid is " +
                this.customerUuid + " | description is " + this.description;
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the lastUpdateTime Date with the
     * original; give the copy a new Date before changing its time.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return (EntityCustomerNote)super.clone();
    }
}
