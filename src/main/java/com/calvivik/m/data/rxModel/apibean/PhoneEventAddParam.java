/*
 * Public fields for one phone event: the phone number and the talk time, both strings.
 */
package com.calvivik.m.data.rxModel.apibean;

public class PhoneEventAddParam {
    public String phoneNo;
    public String talkTime;
}
