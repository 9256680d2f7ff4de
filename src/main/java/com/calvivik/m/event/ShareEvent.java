/*
 * Event wrapping a ShareListener given at construction; receivers read it through the getter, and
 * nothing can replace it afterwards.
 */
package com.calvivik.m.event;

import com.calvivik.m.commons.buscomponent.thirtylogin.model.ShareListener;

public class ShareEvent {
    private ShareListener shareListener;

    public ShareEvent(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public ShareListener getShareListener() {
        return shareListener;
    }
}
