/*
 * Holds one contact row of a customer: the value in cvalue, its kind in ctype, a classification
 * number, a default flag, a description and remark, and create and update times. It carries two
 * keys for itself, an Integer id and a String uuid, and two for its customer, customerId and
 * customerUUId; the class keeps each pair independent and never fills one from the other.
 */
package com.calvivik.m.data.entity;

import java.util.Date;

/**
 * A phone number, e-mail or messenger id of a customer (table customer_contact; ctype 1 phone, 2 e-mail, 3 messenger).
 */
public class EntityCustomerContact {
    private String uuid;
    private Integer id;
    private Integer ctype;
    private Integer classification;
    /**
     * The phone number, address or messenger id as text, read together with ctype; nothing here
     * checks its format against ctype.
     */
    private String cvalue;
    private Integer customerId;
    private String customerUUId;
    /**
     * An Integer flag with no default in its getter, so an unset value comes back as null, unlike
     * Customer.getIsConfirm, which turns null into 0.
     */
    private Integer isDefault;
    private String description;
    private Date createTime;
    private Date lastUpdateTime;
    private String remark;
    private Integer ChangeStatus;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCtype() {
        return ctype;
    }

    public void setCtype(Integer ctype) {
        this.ctype = ctype;
    }

    public Integer getClassification() {
        return classification;
    }

    public void setClassification(Integer classification) {
        this.classification = classification;
    }

    public String getCvalue() {
        return cvalue;
    }

    public void setCvalue(String cvalue) {
        this.cvalue = cvalue;
    }

    public Integer getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    public String getCustomerUUId() {
        return customerUUId;
    }

    public void setCustomerUUId(String customerUUId) {
        this.customerUUId = customerUUId;
    }

    public Integer getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Integer isDefault) {
        this.isDefault = isDefault;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Date lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getChangeStatus() {
        return ChangeStatus;
    }

    public void setChangeStatus(Integer ChangeStatus) {
        this.ChangeStatus = ChangeStatus;
    }
}
