/*
 * Tracks which sync types have an async run queued or in progress; SyncAction adds a type before
 * queuing it and removes it after the run, and anyone can query it.
 */
package com.calvivik.m.sync;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 记录正在后台进行的同步类型
 */
public class SyncActionUtils {
    /**
     * A set, so two queued runs of the same type share one entry, and the first to finish clears
     * it while the other is still pending.
     */
    private static final Set<SyncType> running = Collections.synchronizedSet(new HashSet<SyncType>());

    public static boolean isSynchronizing(SyncType type) {
        return running.contains(type);
    }

    static void setSynchronizing(SyncType type, boolean synchronizing) {
        if (synchronizing) {
            running.add(type);
        } else {
            running.remove(type);
        }
    }
}
