/*
 * One saved search with its id, keyword, category and open-insurance flag, all read-only ints and
 * strings.
 */
package com.calvivik.m.data.rxModel.apibean;

/**
 * A product search the agent made before.
 */
public class SearchHistory {
    private int searchId;
    private String keyword;
    private int category;
    /**
     * An int flag, 0 by default when the JSON omits it.
     */
    private int isOpenInsurance;

    public int getSearchId() {
        return searchId;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getCategory() {
        return category;
    }

    public int getIsOpenInsurance() {
        return isOpenInsurance;
    }
}
