/*
 * Holds an activity result's request code, result code and returned Intent in public fields set by
 * the constructor.
 */
package com.calvivik.m.customer.event;

import android.content.Intent;

public class EventActivityResultForAttachment {
    public int requestCode;
    public int resultCode;
    public Intent data;

    public EventActivityResultForAttachment(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
