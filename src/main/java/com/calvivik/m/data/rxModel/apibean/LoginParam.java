/*
 * Public fields for a login with user name and password, plus the requesting device.
 */
package com.calvivik.m.data.rxModel.apibean;

public class LoginParam {
    public String password;
    public String requestDevice;
    public String userName;
}
