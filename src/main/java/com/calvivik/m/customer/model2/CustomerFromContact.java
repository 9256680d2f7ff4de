/*
 * Mutable record that links a customer (name and uuid) to a device contact (name, raw id and sort
 * key), plus an integer identity, an ignore flag and a change status. All fields are public and
 * also have getters and setters. getSortKey and getRawContactId are second getters over
 * contactSortKey and contactRawId. The six-argument constructor fills only the string fields, so
 * identity, contactIgnore and ChangeStatus stay null until they are set.
 */
package com.calvivik.m.customer.model2;

public class CustomerFromContact {

    public CustomerFromContact() {
    }

    public CustomerFromContact(String uuid, String customerName, String customerUuid, String contactName, String contactRawId, String contactSortKey) {
        this.uuid = uuid;
        this.customerName = customerName;
        this.customerUuid = customerUuid;
        this.contactName = contactName;
        this.contactRawId = contactRawId;
        this.contactSortKey = contactSortKey;
    }

    /**
     * The boxed Integer fields start as null, so code that unboxes them must set them first or
     * check for null.
     */
    public Integer identity;
    public String uuid;
    public String customerName;
    public String customerUuid;
    public String contactName;
    public String contactRawId;
    public String contactSortKey;
    public Integer contactIgnore;
    /**
     * The field name starts upper-case. In setChangeStatus a bare assignment works only because
     * the parameter name differs in case.
     */
    public Integer ChangeStatus; //变化状态


    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerUuid() {
        return customerUuid;
    }

    public void setCustomerUuid(String customerUuid) {
        this.customerUuid = customerUuid;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactRawId() {
        return contactRawId;
    }

    public void setContactRawId(String contactRawId) {
        this.contactRawId = contactRawId;
    }

    public String getContactSortKey() {
        return contactSortKey;
    }

    public void setContactSortKey(String contactSortKey) {
        this.contactSortKey = contactSortKey;
    }

    public Integer getChangeStatus() {
        return ChangeStatus;
    }

    public void setChangeStatus(Integer changeStatus) {
        ChangeStatus = changeStatus;
    }

    /**
     * Returns the same field as getContactSortKey.
     */
    public String getSortKey(){
        return this.contactSortKey;
    }

    /**
     * Returns the same field as getContactRawId.
     */
    public String getRawContactId(){
        return this.contactRawId;
    }

    public Integer getContactIgnore() {
        return contactIgnore;
    }

    public void setContactIgnore(Integer contactIgnore) {
        this.contactIgnore = contactIgnore;
    }

    public Integer getIdentity() {
        return identity;
    }

    public void setIdentity(Integer identity) {
        this.identity = identity;
    }
}
