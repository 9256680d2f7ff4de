/*
 * Holds one account login attempt: the account name, whether the login succeeded and when it
 * happened, keyed by a uuid string. It is a plain mutable holder with no validation, so any field
 * may stay null.
 */
package com.calvivik.m.data.bean;

import java.util.Date;

/**
 * 账号登陆历史 bean
 */
public class BeanAccountHistory {
    private String uuid;
    private String accountName;
    /**
     * A boxed Boolean, so a record can carry success, failure, or null when the outcome was never
     * set.
     */
    private Boolean loginSucceed;
    private Date loginTime;

    public BeanAccountHistory(){

    }

    /**
     * Sets only uuid; the other fields stay null until their setters are called.
     */
    public BeanAccountHistory(String uuid){
        this.uuid = uuid;
    }

    public BeanAccountHistory(String uuid, String accountName, Boolean loginSucceed, Date loginTime){
        this.uuid = uuid;
        this.accountName = accountName;
        this.loginSucceed = loginSucceed;
        this.loginTime = loginTime;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAccountName() {
        return this.accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public Boolean getLoginSucceed() {
        return this.loginSucceed;
    }

    public void setLoginSucceed(Boolean loginSucceed) {
        this.loginSucceed = loginSucceed;
    }

    public Date getLoginTime() {
        return this.loginTime;
    }

    public void setLoginTime(Date loginTime) {
        this.loginTime = loginTime;
    }

}
