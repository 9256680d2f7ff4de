package com.calvivik.m.account.json;

/**
 * Body for setting a new password on an account named by its user name.
 */
public class ResetPasswordRequest {
    public String userName;
    public String newPassword;

    /**
     * Values are kept as given; nothing here checks the name or the password.
     */
    public ResetPasswordRequest(String userName, String newPassword) {
        this.userName = userName;
        this.newPassword = newPassword;
    }
}
