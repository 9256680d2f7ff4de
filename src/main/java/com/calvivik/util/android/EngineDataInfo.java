/*
 * Holds the local and server version and URL of one engine. needsUpdate is true whenever the two
 * version numbers differ, including when the server's is lower.
 */
package com.calvivik.util.android;

public class EngineDataInfo {
	public int engineId;
	public int localVersion;
	public int serverVersion;
	public String localUrl;
	public String serverUrl;

	public boolean needsUpdate() {
		if (this.localVersion == this.serverVersion) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "engineId: " + engineId + " localVersion:" + localVersion
				+ " serverVersion" + serverVersion + " localUrl:" + localUrl
				+ " serverUrl:" + serverUrl;
	}
}
