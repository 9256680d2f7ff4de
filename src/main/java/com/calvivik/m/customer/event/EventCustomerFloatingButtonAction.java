/*
 * Carries a single int index chosen by whoever builds the event.
 */
package com.calvivik.m.customer.event;

public class EventCustomerFloatingButtonAction {

    public int index;

    public EventCustomerFloatingButtonAction(int index) {
        this.index = index;
    }
}
