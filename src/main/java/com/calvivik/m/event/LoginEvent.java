/*
 * Event carrying a login flag, set at construction but publicly writable.
 */
package com.calvivik.m.event;

public class LoginEvent {
    public boolean loggedIn;

    public LoginEvent(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
