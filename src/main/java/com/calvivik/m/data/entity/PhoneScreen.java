package com.calvivik.m.data.entity;

/**
 * The screen's size in pixels.
 */
public class PhoneScreen {
    /**
     * Both fields are public and mutable, so any holder of a shared instance can change them.
     */
    public int width;
    public int height;

    public PhoneScreen(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
