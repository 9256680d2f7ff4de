/*
 * Event that holds a single int display mode given at construction.
 */
package com.calvivik.m.wiki.event;

/**
 * @description 切换显示模式
 */
public class EToggleDisplay {

    public int displayMode;

    public EToggleDisplay(int displayMode) {
        this.displayMode = displayMode;
    }
}
