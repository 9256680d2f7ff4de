/*
 * Plain mutable value pairing a sync type with whether that sync succeeded; the type starts null
 * and the flag false.
 */
package com.calvivik.m.sync;

public class SyncEvent {
    private SyncType type;
    private boolean isSyncSucceed;


    public SyncType getType() {
        return type;
    }

    public void setType(SyncType type) {
        this.type = type;
    }

    public boolean isSyncSucceed() {
        return isSyncSucceed;
    }

    public void setSyncSucceed(boolean isSyncSucceed) {
        this.isSyncSucceed = isSyncSucceed;
    }

}
