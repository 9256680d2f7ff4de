/*
 * Request body carrying new content plus an update type, which the constructor presets to "Phone".
 */
package com.calvivik.m.account.json;

public class BindPhoneRequest {
    public String updContent;
    public String updType;

    public BindPhoneRequest(String updContent) {
        this.updContent = updContent;
        this.updType = "Phone";
    }

    public String getUpdType() {
        return updType;
    }

    public void setUpdType(String updType) {
        this.updType = updType;
    }
}
