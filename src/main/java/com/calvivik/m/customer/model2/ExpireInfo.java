/*
 * Mutable pair of an expiry message and an integer state. The message defaults to empty and the
 * state to 8.
 */
package com.calvivik.m.customer.model2;

public class ExpireInfo {

    public String expireInfo = "";
    public int expireState = 8;

    public ExpireInfo() {
    }

    public ExpireInfo(String info, int expireState) {
        this.expireInfo = info;
        this.expireState = expireState;
    }

    /**
     * getInfo and setInfo read and write the expireInfo field.
     */
    public String getInfo() {
        return expireInfo;
    }

    public void setInfo(String expireInfo) {
        this.expireInfo = expireInfo;
    }

    public int getExpireState() {
        return expireState;
    }

    public void setExpireState(int expireState) {
        this.expireState = expireState;
    }
}
