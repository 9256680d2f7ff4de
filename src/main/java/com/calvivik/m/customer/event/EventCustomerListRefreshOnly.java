/*
 * An empty marker type whose only information is its class.
 */
package com.calvivik.m.customer.event;

public class EventCustomerListRefreshOnly {
}
