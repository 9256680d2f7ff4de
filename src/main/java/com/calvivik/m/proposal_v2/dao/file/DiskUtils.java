/*
 * Static file helpers for a download flow: createNewFile prepares an empty target file, replacing
 * any old one and creating parent folders, and OkioWrite streams an Okio source into it.
 * deleteFile and isFileExists act on a path string. The path-taking methods return null, nothing
 * or false for a null or empty path instead of throwing.
 */
package com.calvivik.m.proposal_v2.dao.file;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * <p>
 * Detail: 文件工具类
 * </p>
 */
public class DiskUtils {
    /**
     * 尝试新建待下载文件，已存在时先删除
     *
     * @return 新建的文件，路径为空时返回null
     */
    public static File createNewFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        File file = new File(fileName);
        // An existing file is removed first, so the file is recreated empty instead of keeping old
        // content.
        if (file.exists()) {
            file.delete();
        }
        String parentDir = file.getParentFile().getPath();
        File parentFile = new File(parentDir);
        // Missing parent folders are created, including every missing level for a nested path,
        // because createNewFile fails when the parent is absent.
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        // A failed creation is only logged. The same File object is returned either way, so a
        // non-null result alone does not show that the file was made.
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 使用Okio往文件中写值
     *
     * @return true: 成功 false: 失败
     */
    public static boolean OkioWrite(File file, BufferedSource source) {
        BufferedSink sink = null;
        try {
            // Okio.sink(file) opens the file for writing from the start, replacing its content.
            // writeAll then pulls from source until it is exhausted.
            sink = Okio.buffer(Okio.sink(file));
            sink.writeAll(source);
            sink.flush();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The sink is closed on every path. A close failure is only logged and does not change
            // the returned value.
            if (sink != null) {
                try {
                    sink.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 删除文件（程序退出时）
     */
    public static void deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        // deleteOnExit only registers the path for removal when the virtual machine ends normally,
        // so the file stays on disk until then.
        file.deleteOnExit();
    }

    /**
     * 判断本地文件是否存在
     */
    public static boolean isFileExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.exists();
    }
}
