/*
 * Carries a single int count, number, from a save-taps response.
 */
package com.calvivik.m.proposal_v2.dao.response;

public class ResponseSaveTaps {
    public int number;//添加后白卷所有spark数量
}
