/*
 * Data-free event; only its type sets it apart from the others.
 */
package com.calvivik.m.customer.event;

/**
 * 更新选中数量
 */
public class EventMultiChooseUpdateCount {
    public EventMultiChooseUpdateCount() {

    }
}
