/*
 * Single-field event; the constructor stores the given id unchanged, null included.
 */
package com.calvivik.m.customer.event;

public class EventCustomerRefresh {
    /**
     * 刷新的用户id
     */
    public String customerId;

    public EventCustomerRefresh(String customerId) {
        this.customerId = customerId;
    }
}
