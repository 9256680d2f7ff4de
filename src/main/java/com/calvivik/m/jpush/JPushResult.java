/*
 * Holder for one push event: JPushData fills the payload fields and DoJPush sets pushType to one
 * of its JPush_Type constants; toString gives a bracketed debug line.
 */
package com.calvivik.m.jpush;

import java.io.Serializable;

public class JPushResult implements Serializable {

    public String title;
    public JPushMsg message;
    public String contentType;
    public String appKey;
    public String msgId;
    public String extra;
    public int pushType;

    @Override
    public String toString() {
        return "[title: " + title +
                "][message: " + message +
                "][contentType: " + contentType +
                "][appKey: " + appKey +
                "][msgId: " + msgId +
                "][extra: " + extra +
                "][pushType: " + pushType;
    }
}
