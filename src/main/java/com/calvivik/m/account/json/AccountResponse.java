/*
 * Holds a single success flag, with a plain getter and setter over it.
 */
package com.calvivik.m.account.json;

public class AccountResponse {
    public boolean isSuccess;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
