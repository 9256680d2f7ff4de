/*
 * Prepares where an update APK is saved: prepareApkFile sets the shared static downloadDir and
 * apkFile fields, which stay null until it has run.
 */
package com.calvivik.m.update;

import com.calvivik.ConfigData;

import java.io.File;
import java.io.IOException;

/**
 * APK文件工具
 */
public class APKFileUtil {

    public static File downloadDir = null;
    public static File apkFile = null;

    public static void prepareApkFile(String forname) {
        downloadDir = new File(ConfigData.UPDATE_DIR);
        if (!downloadDir.exists()) downloadDir.mkdirs();
        // For example, forname "app" gives UPDATE_DIR/app.apk.
        String apkFileName = ConfigData.UPDATE_DIR + File.separator + forname + ".apk";
        apkFile = new File(apkFileName);

        // An existing file is kept. If creation fails, the error is only printed and apkFile still
        // points at the path.
        if (!apkFile.exists())
            try {
                apkFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
    }

}
