/*
 * Carries no data; only its type sets it apart from other events.
 */
package com.calvivik.m.customer.event;

/**
 * 同时批量删除
 */
public class EventMultiChooseDelete {
    public EventMultiChooseDelete() {

    }
}
