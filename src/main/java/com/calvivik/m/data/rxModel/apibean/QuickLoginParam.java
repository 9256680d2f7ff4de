/*
 * Public fields for a login by phone number with a validation code and its id.
 */
package com.calvivik.m.data.rxModel.apibean;

public class QuickLoginParam {
    public String phone;
    public String validateCode;
    public String validateId;
}
