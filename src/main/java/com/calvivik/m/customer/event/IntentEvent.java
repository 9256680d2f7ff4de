/*
 * Wraps a single Intent reference, which the constructor assigns without copying it.
 */
package com.calvivik.m.customer.event;

import android.content.Intent;

public class IntentEvent {

    public Intent intent;

    public IntentEvent(Intent intent) {
        this.intent = intent;
    }

}
