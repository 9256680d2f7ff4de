package com.calvivik.m;

import android.util.Log;

import com.calvivik.ConfigData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's log: debug and log lines to logcat, logToFile writes a text into the logs folder
 * (ConfigData.LOGS_DIR) under the given file name.
 */
public class AppLog {
    private static final String TAG = "ebtm";

    public static void debug(String msg) {
        // String.valueOf turns a null message into "null", which Log accepts.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logToFile(String fileName, String content) {
        File dir = new File(ConfigData.LOGS_DIR);
        dir.mkdirs();
        // Not appending: each call replaces the file's content. A failed mkdirs shows up as the
        // open's IOException, which is logged, not thrown.
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            out.write(String.valueOf(content).getBytes("UTF-8"));
        } catch (IOException e) {
            Log.e(TAG, "logToFile " + fileName, e);
        }
    }
}
