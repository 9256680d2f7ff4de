package com.calvivik.m.utils;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * 文件的 MIME 类型（按扩展名）
 */
public class MIMETypes {

    public static String getMimeType(File file) {
        String name = file.getName();
        // Only the last dot counts, so "a.tar.gz" looks up "gz"; a name with no dot skips the
        // lookup.
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
        return type == null ? "*/*" : type;
    }
}
