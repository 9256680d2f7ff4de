/*
 * Carries a single path string in a public field set at construction.
 */
package com.calvivik.m.customer.event;

public class EventAddAttachment {
    public String path;

    public EventAddAttachment(String path) {
        this.path = path;
    }
}
