/*
 * Carries a boxed Boolean flag, which, unlike a primitive, can also be null.
 */
package com.calvivik.m.customer.event;

/**
 * 是否为空的监听
 */
public class EventEmpty {
    public Boolean flag;

    public EventEmpty(Boolean flag) {
        this.flag = flag;
    }
}
