/*
 * Marker event with no state; building it needs no arguments.
 */
package com.calvivik.m.customer.event;

/**
 * 取消批量
 */
public class EventMultiChooseOff {
    public EventMultiChooseOff() {

    }
}
