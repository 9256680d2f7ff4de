/*
 * Result of a code send: a success flag, plus the validate id that the later code check sends back
 * with the typed code.
 */
package com.calvivik.m.account.json;

public class ValidateCodeSendResponse {
    public String phone;
    public boolean isSuccess;
    public String validateId;

    public String getValidateId() {
        return validateId;
    }

    public void setValidateId(String validateId) {
        this.validateId = validateId;
    }

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
