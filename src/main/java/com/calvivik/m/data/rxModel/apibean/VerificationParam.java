/*
 * Request body holding one phone number for a verification call.
 */
package com.calvivik.m.data.rxModel.apibean;

public class VerificationParam {
    public String phone;
}
