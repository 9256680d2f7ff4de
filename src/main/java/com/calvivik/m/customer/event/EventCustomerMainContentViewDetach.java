/*
 * A field-less marker event; its explicit no-arg constructor does nothing.
 */
package com.calvivik.m.customer.event;

public class EventCustomerMainContentViewDetach {

    public EventCustomerMainContentViewDetach() {

    }
}
