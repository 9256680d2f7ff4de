/*
 * Sends share content to a target scene and reports the result through a listener.
 */
package com.calvivik.m.commons.buscomponent.thirtylogin.model;

public interface IShareManager {

    void share(ShareContent shareContent, int scene, ShareListener shareListener);
}
