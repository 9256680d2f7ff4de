package com.calvivik.m.data.event;

/**
 * Tells the open pages that a screen closed: from is its class name.
 */
public class EPageOperate {
    /**
     * Public and unset by default, so a sender must fill it before posting.
     */
    public String from;
}
