/*
 * Receives Sound's state codes, and its duration and position in milliseconds.
 */
package com.calvivik.graph.component;

public interface SoundStateListener {
	public void onStateChanged(int state);
	public void onProgress(int totalSize, int currentPosition);
}
