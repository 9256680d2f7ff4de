/*
 * Plain holder pairing a push token with an agent id.
 */
package com.calvivik.m.jpush;

public  class PushTokenResult {
    public String pushToken;
    public String agentId;
}
