/*
 * Forwards every call to android.util.Log. Forms without a tag use the shared TAG, and most other
 * methods are aliases of d, i and e.
 */
package com.calvivik.m.commons.log;

import android.util.Log;

/**
 * 日志工具：统一的 tag，按级别输出到 logcat。
 */
public class LogUtils {
    public static final String TAG = "ebtm";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(Throwable e) {
        // The message is left empty; Log prints the throwable's stack trace instead.
        Log.d(TAG, "", e);
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Despite its name this logs at error level, with an empty message and the stack trace.
     */
    public static void a(String tag, Throwable e) {
        Log.e(tag, "", e);
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(Throwable e) {
        d(e);
    }

    public static void info(String msg) {
        i(msg);
    }

    public static void error(String msg) {
        e(msg);
    }

    public static void logMessage(String tag, String msg) {
        i(tag, msg);
    }

    /**
     * This and the three methods below do the same thing: an error entry under TAG with the stack
     * trace.
     */
    public static void logError(Throwable e) {
        Log.e(TAG, "", e);
    }

    public static void logException(Throwable e) {
        Log.e(TAG, "", e);
    }

    public static void logException(String tag, Throwable e) {
        Log.e(tag, "", e);
    }

    public static void printException(Throwable e) {
        Log.e(TAG, "", e);
    }

    public static void printJson(String json) {
        // Logs the raw text at debug level, without formatting.
        Log.d(TAG, String.valueOf(json));
    }
}
