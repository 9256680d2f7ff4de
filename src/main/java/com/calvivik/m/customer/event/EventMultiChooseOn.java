/*
 * Carries nothing beyond its type; the constructor body is empty.
 */
package com.calvivik.m.customer.event;

/**
 * 开始批量选择
 */
public class EventMultiChooseOn {
    public EventMultiChooseOn() {

    }
}
