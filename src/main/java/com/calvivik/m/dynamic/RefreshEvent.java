package com.calvivik.m.dynamic;

/**
 * Carries one int code, set at construction and only readable afterwards.
 */
public class RefreshEvent {
    private int eventCode;

    public RefreshEvent(int eventCode) {
        this.eventCode = eventCode;
    }

    public int getEventCode() {
        return eventCode;
    }
}
