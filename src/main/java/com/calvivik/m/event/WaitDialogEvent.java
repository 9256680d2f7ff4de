/*
 * Event carrying one flag telling receivers whether to show the wait dialog.
 */
package com.calvivik.m.event;

public class WaitDialogEvent {
    public boolean show;

    public WaitDialogEvent(boolean show) {
        this.show = show;
    }
}
