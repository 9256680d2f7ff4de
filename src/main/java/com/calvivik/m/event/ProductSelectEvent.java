/*
 * Event object carrying a single int field, fromId, and nothing else.
 */
package com.calvivik.m.event;

public class ProductSelectEvent {
    public int fromId;
}
