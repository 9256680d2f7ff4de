/*
 * Event wrapper around one SearchHistory value, reachable both as a public field and through the
 * getter and setter.
 */
package com.calvivik.m.policy.bean;

import com.calvivik.m.data.rxModel.apibean.SearchHistory;

public class EventSearchTagClicked {

    public SearchHistory searchHistory;

    public SearchHistory getSearchHistory() {
        return searchHistory;
    }

    public void setSearchHistory(SearchHistory searchHistory) {
        this.searchHistory = searchHistory;
    }
}
