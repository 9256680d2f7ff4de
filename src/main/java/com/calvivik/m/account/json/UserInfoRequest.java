/*
 * Pairs a getType value with a requestValue; both fields are public, and the no-argument
 * constructor leaves them null.
 */
package com.calvivik.m.account.json;

public class UserInfoRequest {

    public String getType;

    /**
     * 请求值
     */
    public String requestValue;

    public UserInfoRequest(){

    }

    public UserInfoRequest(String getType, String requestValue){
        this.getType = getType;
        this.requestValue = requestValue;
    }
}
