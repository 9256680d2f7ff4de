/*
 * Holds one customer address row as nullable fields: the owning customer's uuid, an address type
 * number with a free-text remark, the address split into country code, province, city, district,
 * details and zip code, and a last update time with a ChangeStatus integer. It extends
 * ACustomerInfoItemContent, so an address can be passed wherever that type is expected. Each
 * accessor reads or writes exactly one field; nothing here combines the parts into a single
 * address string.
 */
package com.calvivik.m.data.entity;

import java.util.Date;

/**
 * An address of a customer (table customer_address).
 */
public class EntityCustomerAddress extends ACustomerInfoItemContent {
    private String uuid;
    private String customerUUId;
    /**
     * An Integer, so null stays distinct from every type number; typeRemark is held separately and
     * nothing here ties the two together.
     */
    private Integer addressType;
    private String typeRemark;
    private String countryCode;
    private String province;
    private String city;
    private String district;
    private String details;
    private String zipCode;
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

    public Integer getAddressType() {
        return addressType;
    }

    public void setAddressType(Integer addressType) {
        this.addressType = addressType;
    }

    public String getTypeRemark() {
        return typeRemark;
    }

    public void setTypeRemark(String typeRemark) {
        this.typeRemark = typeRemark;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public Date getLastUpdateTime() {
        // Returns the held Date itself rather than a copy, so changes made through the result show
        // here.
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
