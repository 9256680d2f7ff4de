/*
 * Holds the success flag of a code check, read through getIsSuccess.
 */
package com.calvivik.m.account.json;

public class ValidateCodeCheckResponse {

    public boolean isSuccess;

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
