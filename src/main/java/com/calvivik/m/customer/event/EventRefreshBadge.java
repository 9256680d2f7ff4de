/*
 * Marker event with no fields and an empty constructor body.
 */
package com.calvivik.m.customer.event;

/**
 * 刷新顺子操作标志
 */
public class EventRefreshBadge {

    public EventRefreshBadge() {

    }
}
