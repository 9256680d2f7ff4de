/*
 * Carries a single int position, set once by the constructor.
 */
package com.calvivik.m.customer.event;

public class EventCustomerAction {

    public int position;

    public EventCustomerAction(int position) {
        this.position = position;
    }
}
