/*
 * Thin static wrappers over FileUtils for icon loading: an extension taken from a path, and an
 * installer package's icon.
 */
package com.calvivik.m.icon.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.calvivik.m.utils.file.FileUtils;

/**
 * 文件扩展名与安装包图标（见 FileUtils）
 */
class FileIconUtil {

    static String getExtension(String path) {
        // replace strips every '.' from the returned suffix, not only a leading one.
        return FileUtils.getSuffixFromUrl(path).replace(".", "");
    }

    static Drawable getApkIcon(Context context, String path) {
        return FileUtils.getApkIcon(context, path);
    }
}
