/*
 * Holds isOpenInsurance, insuranceUrl and productId; the two boxed Integers may be null.
 */
package com.calvivik.m.proposal_v2.dao.response;

public class ResponseTouDan {
    public Integer isOpenInsurance;
    public String insuranceUrl;
    public Integer productId;
}
