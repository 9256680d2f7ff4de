package com.calvivik.m.dynamic;

/**
 * Empty marker type, used only as an event.
 */
public class MessageEvent {
}
