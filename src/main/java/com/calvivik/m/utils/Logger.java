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
        // Configures the library once, at class load, under the default tag; the level passed is
        // NONE.
        com.orhanobut.logger.Logger.a(defaultTag).b(1).d(1).a().b(LogLevel.NONE);
    }

    /**
     * minLevel 6 is above every level below, so each guard returns early and nothing is logged
     * while it stays 6.
     */
    private static int minLevel = 6;
    private static int levelVerbose = 1;
    private static int levelDebug = 2;
    private static int levelInfo = 3;
    private static int levelWarn = 4;
    private static int levelError = 5;

    /**
     * Null or empty tags fall back to defaultTag.
     */
    private static String tagOrDefault(String tag) {
        return TextUtils.isEmpty(tag) ? defaultTag : tag;
    }

    public static void logVerbose(@NonNull String tag, String msg) {
        // Empty or null messages are never logged, regardless of level.
        if (minLevel <= levelVerbose || TextUtils.isEmpty(msg)) {
            return;
        }
        com.orhanobut.logger.Logger.b(tagOrDefault(tag)).e(msg);
    }

    public static void verbose(String msg) {
        if (minLevel <= levelVerbose || TextUtils.isEmpty(msg)) {
            return;
        }
        com.orhanobut.logger.Logger.d(msg, new Object[0]);
    }

    public static void logDebug(@NonNull String tag, String msg) {
        if (minLevel <= levelDebug || TextUtils.isEmpty(msg)) {
            return;
        }
        com.orhanobut.logger.Logger.b(tagOrDefault(tag)).a(msg, new Object[0]);
    }

    public static void debug(String msg) {
        if (minLevel <= levelDebug || TextUtils.isEmpty(msg)) {
            return;
        }
        com.orhanobut.logger.Logger.a(msg, new Object[0]);
    }

    public static void logInfo(@NonNull String tag, String msg) {
        if (minLevel <= levelInfo || TextUtils.isEmpty(msg)) {
            return;
        }
        com.orhanobut.logger.Logger.b(tagOrDefault(tag)).d(msg);
    }

    public static void info(String msg) {
        if (minLevel <= levelInfo || TextUtils.isEmpty(msg)) {
            return;
        }
        com.orhanobut.logger.Logger.c(msg, new Object[0]);
    }

    public static void logWarn(@NonNull String tag, String msg) {
        if (minLevel <= levelWarn || TextUtils.isEmpty(msg)) {
            return;
        }
        com.orhanobut.logger.Logger.b(tagOrDefault(tag)).c(msg, new Object[0]);
    }

    public static void warn(String msg) {
        if (minLevel <= levelWarn || TextUtils.isEmpty(msg)) {
            return;
        }
        com.orhanobut.logger.Logger.d(msg, new Object[0]);
    }

    public static void logError(@NonNull String tag, String msg) {
        if (minLevel <= levelError || TextUtils.isEmpty(msg)) {
            return;
        }
        com.orhanobut.logger.Logger.b(tagOrDefault(tag)).b(msg, new Object[0]);
    }

    public static void error(String msg) {
        if (minLevel <= levelError || TextUtils.isEmpty(msg)) {
            return;
        }
        com.orhanobut.logger.Logger.b(msg, new Object[0]);
    }

    public static void logException(@NonNull String tag, Exception e) {
        String tagLocal = tagOrDefault(tag);

        // Unlike the message methods, a null exception still logs a fixed text instead of being
        // dropped.
        if (minLevel <= levelError) {
            return;
        }
        if (e == null) {
            com.orhanobut.logger.Logger.b(tagLocal).b("Unkonwn Error", new Object[0]);
        } else {
            com.orhanobut.logger.Logger.b(tagLocal).b(e.getMessage(), new Object[0]);
        }
    }

    public static void logException(Exception e) {
        if (minLevel <= levelError) {
            return;
        }
        if (e == null) {
            com.orhanobut.logger.Logger.b("Unkonwn Error", new Object[0]);
        } else {
            com.orhanobut.logger.Logger.b(e.getMessage(), new Object[0]);
        }
    }


    public static void logJson(@NonNull String tag, String msg) {
        if (minLevel <= levelInfo || TextUtils.isEmpty(msg)) {
            return;
        }
        com.orhanobut.logger.Logger.b(tagOrDefault(tag)).f(msg);
    }

    public static void json(String msg) {
        if (minLevel <= levelInfo || TextUtils.isEmpty(msg)) {
            return;
        }
        com.orhanobut.logger.Logger.f(msg);
    }

    public static void logXml(@NonNull String tag, String msg) {
        if (minLevel <= levelInfo || TextUtils.isEmpty(msg)) {
            return;
        }
        com.orhanobut.logger.Logger.b(tagOrDefault(tag)).b(msg);
    }

    public static void xml(String msg) {
        if (minLevel <= levelInfo || TextUtils.isEmpty(msg)) {
            return;
        }
        com.orhanobut.logger.Logger.c(msg);
    }


    public static void logObject(@NonNull String tag, String msg) {
        if (minLevel <= levelInfo || TextUtils.isEmpty(msg)) {
            return;
        }
        com.orhanobut.logger.Logger.b(tagOrDefault(tag)).c(msg);
    }

    public static void objectDump(String msg) {
        if (minLevel <= levelInfo || TextUtils.isEmpty(msg)) {
            return;
        }
        com.orhanobut.logger.Logger.d(msg);
    }

}
