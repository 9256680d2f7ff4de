package com.calvivik.m.share;

import android.content.Context;
import android.net.Uri;

import com.calvivik.m.utils.FileUriUtils;

import java.io.File;

/**
 * The Uri another app may read a shared file by (the app's FileProvider from Android 7).
 */
public class ShareUriHelper {

    /**
     * context and type are not used; the Uri depends only on the file.
     */
    public static Uri getUri(Context context, String type, File file) {
        return FileUriUtils.getUriFromFile(file);
    }
}
