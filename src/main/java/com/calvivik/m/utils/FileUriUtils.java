/*
 * Converts between files, paths and Uris for sharing files with other apps. getUriFromFile gives a
 * FileProvider content Uri from SDK 24 on and a file Uri before. grantUriPermissions lets each
 * activity that can handle an intent read and write that Uri. getFilePathFromUri turns a content
 * or file Uri back into a path, using getFileProviderPath for the app's own provider Uris.
 */
package com.calvivik.m.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.calvivik.m.AppContext;
import com.calvivik.m.commons.log.LogUtils;

import java.io.File;
import java.util.List;

public class FileUriUtils {

    public static Uri getUriFromPath(String path) {
        return getUriFromFile(new File(path));
    }

    public static Uri getUriFromFile(File file) {
        // Creates the parent directories as a side effect, so the file can be written once the Uri
        // is handed out.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        int sdkVersion = Build.VERSION.SDK_INT;
        //默认的Uri，返回Uri.fromFile(file)
        Uri fileUri = Uri.fromFile(file);

        // From SDK 24 a file Uri is swapped for a content Uri under the app's provider authority.
        if (sdkVersion >= 24) { //Android7.0及以上版本
            if ("file".equals(fileUri.getScheme())) {
                return FileProvider.getUriForFile(AppContext.getContext(), "com.calvivik.m.fileprovider", file);
            } else {
                // content://
                //返回默认
                return fileUri;
            }
        } else { //早于Android7.0版本
            //返回默认
            return fileUri;
        }
    }

    public static void grantUriPermissions(Intent intent, Context context, Uri fileUri) {
        // MATCH_DEFAULT_ONLY limits the grant to activities that could receive the intent as a
        // default action.
        List<ResolveInfo> resInfoList =
                context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    public static String getFilePathFromUri(Context context, Uri uri) {
        String picPath = null;
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Only the DATA column is queried; its value, when present, is taken as the path.
            String[] filePathColumn = {MediaStore.Images.ImageColumns.DATA};
            // query() may return null, in which case no path is found.
            Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
            if (cursor == null) {
                return null;
            }
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            // When the provider has no DATA column, only this app's own FileProvider Uris are
            // mapped to a path; other providers yield null.
            if (columnIndex >= 0) {
                picPath = cursor.getString(columnIndex);
            } else if (TextUtils.equals(uri.getAuthority(), "com.calvivik.m.fileprovider")) {
                picPath = getFileProviderPath(context, uri);    //FileProvider 的 Uri 转为文件路径
            }
            cursor.close();
        } else if ("file".equals(scheme)) {
            picPath = uri.getPath();
        }
        LogUtils.e("图片路径：" + picPath);
        return picPath;
    }

    public static String getFileProviderPath(Context context, Uri uri) {
        String path = null;
        if (uri == null) {
            return null;
        }
        if (TextUtils.equals(uri.getAuthority(), "com.calvivik.m.fileprovider")) {  //FileProvider 的 Uri 特殊处理
            // Every "camera_photos/" in the Uri path is removed. For example, a path of
            // /camera_photos/a/b.jpg becomes /a/b.jpg, then is made absolute.
            File file = new File(uri.getPath().replace("camera_photos/", ""));
            path = file.getAbsolutePath();
        } else {
            path = uri.getPath();
        }
        return path;
    }
}
