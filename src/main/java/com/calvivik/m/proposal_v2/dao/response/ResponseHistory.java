/*
 * One saved search: its id and its keyword, read through getters only.
 */
package com.calvivik.m.proposal_v2.dao.response;

/**
 * 品牌搜索历史
 */
public class ResponseHistory {
    private String searchId;
    private String keyword;

    public String getSearchId() {
        return searchId;
    }

    public String getKeyword() {
        return keyword;
    }
}
