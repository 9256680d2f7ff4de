/*
 * Carries the phone number, the validate id returned by an earlier send step, and the code the
 * user typed, for a code check call.
 */
package com.calvivik.m.account.json;

public class ValidateCodeCheckRequest {
    public String phone;
    public String validateId ;
    public String validateCode ;

    /**
     * All three values are stored as given; no null or format check is made here.
     */
    public ValidateCodeCheckRequest(String phone, String validateId, String validateCode) {
        this.phone = phone;
        this.validateId = validateId;
        this.validateCode = validateCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getValidateId() {
        return validateId;
    }

    public void setValidateId(String validateId) {
        this.validateId = validateId;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }
}
