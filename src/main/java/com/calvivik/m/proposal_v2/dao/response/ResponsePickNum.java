/*
 * Wraps a single pickNum string taken from a response.
 */
package com.calvivik.m.proposal_v2.dao.response;

public class ResponsePickNum {
    public String pickNum;
}
