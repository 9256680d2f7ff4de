/*
 * Plain bean for a card's person and company data. Six of its ten fields have setters. sexValue,
 * licenseNo and both validity dates have getters only and are never assigned in this class, so
 * they keep their defaults (null or 0) unless they are set from outside by reflection.
 */
package com.calvivik.m.data.bean;

/**
 * The agent's ERP card: name, company, employee and licence numbers, validity dates.
 */
public class CardInfo {
    private String name;
    private String nickName;
    private String companyName;
    /**
     * sexValue is a String, not a numeric code, and is returned exactly as stored.
     */
    private String sexValue;
    private String employeeNo;
    private String phone;
    private String licenseNo;
    private String imgUrl;
    /**
     * Both validity bounds are primitive longs, so an absent value reads as 0 instead of null; a 0
     * here can mean the value was never set.
     */
    private long valStartDate;
    private long valEndDate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getSexValue() {
        return sexValue;
    }

    public String getEmployeeNo() {
        return employeeNo;
    }

    public void setEmployeeNo(String employeeNo) {
        this.employeeNo = employeeNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public long getValStartDate() {
        return valStartDate;
    }

    public long getValEndDate() {
        return valEndDate;
    }
}
