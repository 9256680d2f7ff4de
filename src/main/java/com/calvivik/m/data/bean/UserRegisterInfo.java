package com.calvivik.m.data.bean;

/**
 * The company registration of the agent: company name, business code, certification status.
 */
public class UserRegisterInfo {
    /**
     * There are no setters or constructor, so values can come in only by reflection.
     */
    private String companyName;
    private String businessCode;
    private int certifyStatus;

    public String getCompanyName() {
        return companyName;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public int getCertifyStatus() {
        return certifyStatus;
    }
}
