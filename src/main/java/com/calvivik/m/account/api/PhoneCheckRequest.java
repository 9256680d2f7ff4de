package com.calvivik.m.account.api;

import com.calvivik.m.account.service.AccountUACService;

/**
 * Asks the UAC service whether a phone number is already an account: {"IsExit":1} when it is.
 */
public class PhoneCheckRequest extends AccountUACService {

    /**
     * The phone number is checked as a user name, unchanged.
     */
    public String checkPhone(String phone) throws Exception {
        return validateUserName(phone);
    }
}
