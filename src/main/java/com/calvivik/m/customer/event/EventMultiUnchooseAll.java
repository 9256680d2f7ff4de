/*
 * A marker event with no fields, built with the empty constructor.
 */
package com.calvivik.m.customer.event;

/**
 * 全部都不选列表
 */
public class EventMultiUnchooseAll {
    public EventMultiUnchooseAll() {

    }
}
