/*
 * Holds a single uuid string, stored as passed to the constructor.
 */
package com.calvivik.m.customer.event;

public class TapeViewEvent {
    public String uuid;

    public TapeViewEvent(String uuid) {
        this.uuid = uuid;
    }
}
