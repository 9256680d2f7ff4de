/*
 * Starts a third-party login and reports the outcome to a listener.
 */
package com.calvivik.m.commons.buscomponent.thirtylogin.model;

public interface ILoginManager {

    void login(PlatformActionListener listener);
}
