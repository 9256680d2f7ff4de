/*
 * Carries one public int index, set at construction and writable afterwards.
 */
package com.calvivik.m.proposal.bean;

public class EventCancelSelectedAndCloseItem {
    public int index;

    public EventCancelSelectedAndCloseItem(int index) {
        this.index = index;
    }
}
