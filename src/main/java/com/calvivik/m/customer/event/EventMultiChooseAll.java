/*
 * A field-less marker event with an explicit empty constructor.
 */
package com.calvivik.m.customer.event;

/**
 * 全选列表
 */
public class EventMultiChooseAll {
    public EventMultiChooseAll() {

    }
}
