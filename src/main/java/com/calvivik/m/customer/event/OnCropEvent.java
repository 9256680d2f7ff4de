/*
 * Carries one path string, which the constructor stores as given.
 */
package com.calvivik.m.customer.event;

public class OnCropEvent {
    public String path;

    public OnCropEvent(String path) {
        this.path = path;
    }
}
