package com.calvivik.m.account.json;

/**
 * Body for changing the signed-in account's password, after its phone passed an SMS check.
 */
public class ChangePasswordRequest {
    public String phone;
    public String newPassword;

    /**
     * Values are kept as given; nothing here checks the phone or the password.
     */
    public ChangePasswordRequest(String phone, String newPassword) {
        this.phone = phone;
        this.newPassword = newPassword;
    }
}
