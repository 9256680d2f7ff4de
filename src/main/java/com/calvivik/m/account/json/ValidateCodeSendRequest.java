package com.calvivik.m.account.json;

/**
 * Body for sending an SMS code to a phone.
 */
public class ValidateCodeSendRequest {
    public String phone;

    /**
     * The phone is kept as given; nothing here checks its form.
     */
    public ValidateCodeSendRequest(String phone) {
        this.phone = phone;
    }
}
