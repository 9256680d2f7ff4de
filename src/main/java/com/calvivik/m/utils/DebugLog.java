/*
 * Turns objects into JSON with one shared Gson instance for logcat output under the tag DebugLog.
 */
package com.calvivik.m.utils;

import android.util.Log;

import com.google.gson.Gson;

/**
 * Debug output of objects as JSON.
 */
public class DebugLog {

    private static final String TAG = "DebugLog";
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        try {
            return gson.toJson(object);
        } catch (Exception e) {
            // Any Exception raised during serialization falls back to String.valueOf of the
            // object.
            return String.valueOf(object);
        }
    }

    public static String toDebugString(Object object) {
        return object == null ? "null" : object.getClass().getSimpleName() + " " + toJson(object);
    }

    public static void d(String message, Object object) {
        // message is joined to the JSON with no separator, so it should end with its own space or
        // colon.
        Log.d(TAG, message + toJson(object));
    }

    public static void log(Object object) {
        Log.d(TAG, toDebugString(object));
    }
}
