/*
 * Pairs an agent id with its push token; it has no behavior.
 */
package com.calvivik.m.common.bean;

public class PushTokenResult {
    public String agentId;
    public String pushToken;
}
