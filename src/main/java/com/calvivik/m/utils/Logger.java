/*
 * A static logging front end over the orhanobut Logger. Each method drops empty messages, compares
 * its level with minLevel and forwards to the library, either under a given tag (null or empty
 * becomes defaultTag) or under the library's own tag. The library is configured once in the static
 * block, before any method can run.
 */
package com.calvivik.m.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.orhanobut.logger.LogLevel;

/**
 * 代码中使用：
 * logVerbose("tag","message");
 * logDebug("tag","message");
 * logInfo("tag","message");
 * logWarn("tag","message");
 * logError("tag","message");
 */
public class Logger {
    public static String defaultTag = "ebtm";

    static {
        // Shows one method frame, offset by one so the frame shown is the caller of this wrapper,
        // and hides thread info; LogLevel.NONE turns the library's own output off, whatever the
        // checks below decide.
        com.orhanobut.logger.Logger.init(defaultTag).methodCount(1).methodOffset(1).hideThreadInfo().logLevel(LogLevel.NONE);
    }

    /**
     * A call goes on only when its level is below minLevel; at 6 every level from 1 to 5 passes,
     * while 3 would keep verbose and debug but stop info, warn, error, exceptions and the JSON,
     * XML and object dumps.
     */
    private static int minLevel = 6;
    private static int levelVerbose = 1;
    private static int levelDebug = 2;
    private static int levelInfo = 3;
    private static int levelWarn = 4;
    private static int levelError = 5;

    private static String tagOrDefault(String tag) {
        // Null and empty tags both fall back to defaultTag.
        return TextUtils.isEmpty(tag) ? defaultTag : tag;
    }

    public static void logVerbose(@NonNull String tag, String msg) {
        // Null or empty messages are dropped before anything reaches the library.
        if (minLevel <= levelVerbose || TextUtils.isEmpty(msg)) {
            return;
        }
        com.orhanobut.logger.Logger.t(tagOrDefault(tag)).v(msg);
    }

    /**
     * The untagged variants log under the tag given to init, which is defaultTag.
     */
    public static void verbose(String msg) {
        if (minLevel <= levelVerbose || TextUtils.isEmpty(msg)) {
            return;
        }
        com.orhanobut.logger.Logger.v(msg, new Object[0]);
    }

    public static void logDebug(@NonNull String tag, String msg) {
        if (minLevel <= levelDebug || TextUtils.isEmpty(msg)) {
            return;
        }
        com.orhanobut.logger.Logger.t(tagOrDefault(tag)).d(msg, new Object[0]);
    }

    public static void debug(String msg) {
        if (minLevel <= levelDebug || TextUtils.isEmpty(msg)) {
            return;
        }
        com.orhanobut.logger.Logger.d(msg, new Object[0]);
    }

    public static void logInfo(@NonNull String tag, String msg) {
        if (minLevel <= levelInfo || TextUtils.isEmpty(msg)) {
            return;
        }
        com.orhanobut.logger.Logger.t(tagOrDefault(tag)).i(msg);
    }

    public static void info(String msg) {
        if (minLevel <= levelInfo || TextUtils.isEmpty(msg)) {
            return;
        }
        com.orhanobut.logger.Logger.i(msg, new Object[0]);
    }

    public static void logWarn(@NonNull String tag, String msg) {
        if (minLevel <= levelWarn || TextUtils.isEmpty(msg)) {
            return;
        }
        com.orhanobut.logger.Logger.t(tagOrDefault(tag)).w(msg, new Object[0]);
    }

    public static void warn(String msg) {
        if (minLevel <= levelWarn || TextUtils.isEmpty(msg)) {
            return;
        }
        com.orhanobut.logger.Logger.w(msg, new Object[0]);
    }

    public static void logError(@NonNull String tag, String msg) {
        if (minLevel <= levelError || TextUtils.isEmpty(msg)) {
            return;
        }
        com.orhanobut.logger.Logger.t(tagOrDefault(tag)).e(msg, new Object[0]);
    }

    public static void error(String msg) {
        if (minLevel <= levelError || TextUtils.isEmpty(msg)) {
            return;
        }
        com.orhanobut.logger.Logger.e(msg, new Object[0]);
    }

    public static void logException(@NonNull String tag, Exception e) {
        String tagLocal = tagOrDefault(tag);

        if (minLevel <= levelError) {
            return;
        }
        // A null exception logs a fixed text; otherwise only getMessage() is logged, without the
        // stack trace, and that message may itself be null.
        if (e == null) {
            com.orhanobut.logger.Logger.t(tagLocal).e("Unkonwn Error", new Object[0]);
        } else {
            com.orhanobut.logger.Logger.t(tagLocal).e(e.getMessage(), new Object[0]);
        }
    }

    public static void logException(Exception e) {
        if (minLevel <= levelError) {
            return;
        }
        if (e == null) {
            com.orhanobut.logger.Logger.e("Unkonwn Error", new Object[0]);
        } else {
            com.orhanobut.logger.Logger.e(e.getMessage(), new Object[0]);
        }
    }


    public static void logJson(@NonNull String tag, String msg) {
        // JSON, XML and object dumps share the info threshold, and the library pretty-prints the
        // JSON and XML text.
        if (minLevel <= levelInfo || TextUtils.isEmpty(msg)) {
            return;
        }
        com.orhanobut.logger.Logger.t(tagOrDefault(tag)).json(msg);
    }

    public static void json(String msg) {
        if (minLevel <= levelInfo || TextUtils.isEmpty(msg)) {
            return;
        }
        com.orhanobut.logger.Logger.json(msg);
    }

    public static void logXml(@NonNull String tag, String msg) {
        if (minLevel <= levelInfo || TextUtils.isEmpty(msg)) {
            return;
        }
        com.orhanobut.logger.Logger.t(tagOrDefault(tag)).xml(msg);
    }

    public static void xml(String msg) {
        if (minLevel <= levelInfo || TextUtils.isEmpty(msg)) {
            return;
        }
        com.orhanobut.logger.Logger.xml(msg);
    }


    public static void logObject(@NonNull String tag, String msg) {
        if (minLevel <= levelInfo || TextUtils.isEmpty(msg)) {
            return;
        }
        // The library logs this at debug level, although it is gated at the info threshold.
        com.orhanobut.logger.Logger.t(tagOrDefault(tag)).d(msg);
    }

    public static void objectDump(String msg) {
        if (minLevel <= levelInfo || TextUtils.isEmpty(msg)) {
            return;
        }
        com.orhanobut.logger.Logger.d(msg);
    }

}
