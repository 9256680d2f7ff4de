package com.calvivik.m.utils.netstatus;

/**
 * EventBus event: the network connection came or went.
 */
public class NetChangedEvent {
    /**
     * True when the connection came up, false when it went away.
     */
    public boolean isConnected;
}
