/*
 * Back-press callback; callers read result element zero as a Boolean consumed flag.
 */
package com.calvivik.m.fileExplore.callback;

public interface BackPressHandler {
    Object[] handleBackPressed();
}
