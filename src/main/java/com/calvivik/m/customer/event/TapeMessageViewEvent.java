/*
 * Carries one uuid string, which the constructor assigns unchanged.
 */
package com.calvivik.m.customer.event;

public class TapeMessageViewEvent {
    public String uuid;

    public TapeMessageViewEvent(String uuid) {
        this.uuid = uuid;
    }
}
