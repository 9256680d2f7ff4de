/*
 * Carries one search keyword string, stored as given, null or empty included.
 */
package com.calvivik.m.customer.event;

public class EventCustomerChooseSearch {
    public String keyword;

    public EventCustomerChooseSearch(String keyword) {
        this.keyword = keyword;
    }
}
