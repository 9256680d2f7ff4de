package com.calvivik.graph.heartbeat;

public final class BuildConfig {
    public final static boolean debug = true;
}
