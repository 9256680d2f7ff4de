/*
 * Wraps one CustomerModelNew reference in a public field that the constructor stores without a
 * null check.
 */
package com.calvivik.m.customer.event;

import com.calvivik.m.customer.model2.CustomerModelNew;

public class EventCustomerChooseAdded {
    public CustomerModelNew customer;

    public EventCustomerChooseAdded(CustomerModelNew customer) {
        this.customer = customer;
    }
}
