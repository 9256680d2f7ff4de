/*
 * Describes what to share; getShareWay picks how it is sent, and fields a kind does not use may be
 * null.
 */
package com.calvivik.m.commons.buscomponent.thirtylogin.model;

public abstract class ShareContent {

    public abstract String getTitle();

    public abstract String getContent();

    public abstract String getURL();

    public abstract String getImageUrl();

    public abstract int getShareWay();

    public abstract String getMusicUrl();

}
