/*
 * Holds one boolean, isSuccess, as the result of a tap deletion.
 */
package com.calvivik.m.proposal_v2.dao.response;

public class ResponseTapDelete {
    public boolean isSuccess;
}
