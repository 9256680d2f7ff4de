package com.calvivik.m.account.api;

import com.calvivik.m.account.service.CASService;

/**
 * Registration by phone through the CAS service: the SMS check code and the new account.
 */
public class AccountRequest extends CASService {

    /**
     * @param msgType "1" SMS, "0" mail
     */
    public String sendCheckCode(String agentId, String msgType, String checkCode, String to) throws Exception {
        // The arguments go to CASService.sendMessage unchanged and in the same order. Its result
        // is returned as is.
        return sendMessage(agentId, msgType, checkCode, to);
    }

    public String register(String accountName, String password, String phone) throws Exception {
        return registerUser(accountName, password, phone);
    }
}
