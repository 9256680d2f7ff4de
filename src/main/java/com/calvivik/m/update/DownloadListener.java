/*
 * Callbacks reporting a download's start, progress, completion and failure.
 */
package com.calvivik.m.update;

public interface DownloadListener {
    void start();
    void update(int progress);
    void onComplete();
    void error();
}
