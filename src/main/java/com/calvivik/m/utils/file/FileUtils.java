/*
 * Static helpers for files in the app's storage: splitting paths, naming and placing photos,
 * copying and deleting, size text, type icons, EXIF rotation, and starting camera, gallery and
 * viewer intents. The methods share no state. Path builders and copy helpers create missing
 * directories before a file is written. Camera and gallery calls only start activities, whose
 * results return to the activity under the request code passed in; getPathFromUri turns a returned
 * gallery Uri into a path.
 */
package com.calvivik.m.utils.file;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.calvivik.ConfigData;
import com.calvivik.m.R;
import com.calvivik.m.customer.constant.CustomerConstants;
import com.calvivik.m.data.bean.EbtFile;
import com.calvivik.m.icon.loader.FileKinds;
import com.calvivik.m.icon.loader.FileTypeResolver;
import com.calvivik.util.android.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件、路径、相机与相册、打开文件
 */
public class FileUtils {

    // ---------------------------------------------------------------- 名称与路径

    /** 路径最后一段（含扩展名） */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        // With no separator lastIndexOf gives -1, so the whole string is returned; "a/b.txt" gives
        // "b.txt".
        return path.substring(path.lastIndexOf(File.separatorChar) + 1);
    }

    public static String getAbsoluteFileName(String path) {
        // Same result as getFileName.
        return getFileName(path);
    }

    /** 所在目录 */
    public static String getFilePath(String path) {
        // Unlike getFileName, a null path throws here. "/sdcard/x/a.jpg" gives "/sdcard/x", while
        // both "a.jpg" and "/a.jpg" give "".
        int index = path.lastIndexOf(File.separatorChar);
        return index < 0 ? "" : path.substring(0, index);
    }

    /** 扩展名（含点，小写，如 ".jpg"）；没有时为 "" */
    public static String getSuffixFromUrl(String url) {
        if (url == null) {
            return "";
        }
        // Only the last segment is searched, so a dot in a directory name is ignored: "/a.b/c"
        // gives "".
        String name = getFileName(url);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot).toLowerCase(Locale.US);
    }

    /** 产品资料文件保存时用的扩展名（见 FileUtil.encodeExtension） */
    public static String getMapingFileType(String type) {
        return FileUtil.encodeExtension(type);
    }

    public static String getPhotoDir() {
        return ConfigData.CUSTOMER_ATTACHMENT_DIR;
    }

    public static String getAvatarPhotoPath() {
        // Makes sure the portrait directory exists; the returned file itself is not created. The
        // millisecond stamp keeps names apart unless two calls land in the same millisecond.
        new File(ConfigData.PORTRAIT_DIR).mkdirs();
        return ConfigData.PORTRAIT_DIR + File.separator + "avatar_" + System.currentTimeMillis() + ".jpg";
    }

    public static String getTempImagePath() {
        // Same scheme as getAvatarPhotoPath, but in the cache directory.
        new File(ConfigData.CACHE_DIR).mkdirs();
        return ConfigData.CACHE_DIR + File.separator + "temp_" + System.currentTimeMillis() + ".jpg";
    }

    /** 拍照文件名：IMG_时间[_name].jpg */
    public static String createFileName(int index, String name) {
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        // Index 2 with name "front" gives "IMG_<time>_2_front.jpg", and index 0 with a null name
        // gives "IMG_<time>.jpg". The time has second precision, so equal arguments within one
        // second produce the same name.
        return "IMG_" + time + (index > 0 ? "_" + index : "") + (name == null ? "" : "_" + name) + ".jpg";
    }

    public static File createFile(String dir, String fileName) {
        File parent = new File(dir);
        // Missing parent directories are created; the returned File is not created on disk.
        parent.mkdirs();
        return new File(parent, fileName);
    }

    /** 创建目录 */
    public static boolean creatFile(String dir) {
        File file = new File(dir);
        // Also true when the path already exists as a plain file.
        return file.exists() || file.mkdirs();
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean changeFileName(String from, String to) {
        return new File(from).renameTo(new File(to));
    }

    /** 删除文件或整个目录 */
    public static boolean deleteFile(File file) {
        // A null or missing file gives false.
        if (file == null || !file.exists()) {
            return false;
        }
        // Children are deleted first, because File.delete cannot remove a non-empty directory. A
        // child that fails to delete is not reported; the result reflects only the final delete.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        // A null path gives false without touching the disk.
        return path != null && deleteFile(new File(path));
    }

    public static boolean nioTransferCopy(File source, File target) {
        // The target's parent directories are created first, so the target must have a parent
        // path.
        target.getParentFile().mkdirs();
        try (FileChannel in = new FileInputStream(source).getChannel();
             FileChannel out = new FileOutputStream(target).getChannel()) {
            // One transferTo from position 0 copies the source; both channels are closed by the
            // try block.
            in.transferTo(0, in.size(), out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 把流写到 path（并关闭流） */
    public static boolean copyFile(InputStream in, String path) {
        new File(path).getParentFile().mkdirs();
        // The caller's stream is also declared as a resource, so it is closed on success and on
        // failure.
        try (InputStream input = in; OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 1.5 KB、2.3 MB 这样的大小 */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#0.0");
        // Thresholds are powers of 1024: 1023 gives "1023 B", 1536 gives "1.5 KB" and 2411724
        // gives "2.3 MB".
        if (size < 1024) {
            return size + " B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + " KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / 1024.0 / 1024) + " MB";
        }
        return df.format(size / 1024.0 / 1024 / 1024) + " GB";
    }

    public static EbtFile toEbtFile(File file) {
        // Filled from the file's current state; for a missing file length and lastModified are 0
        // and isFolder is false.
        EbtFile ebtFile = new EbtFile();
        ebtFile.path = file.getAbsolutePath();
        ebtFile.name = file.getName();
        ebtFile.size = file.length();
        ebtFile.lastModify = file.lastModified();
        ebtFile.isFolder = file.isDirectory();
        ebtFile.type = FileTypeResolver.getTypeByPath(file.getAbsolutePath());
        return ebtFile;
    }

    public static String getCareerCategoryCn(int careerCategory) {
        return CustomerConstants.OccupationLevels.getOccupationLevelName(careerCategory);
    }

    // ---------------------------------------------------------------- 图标

    public static int getFileTypeIcon(FileKinds.FileType type) {
        // A null type gets the same generic icon as any unmatched type.
        if (type == null) {
            return R.drawable.type_none;
        }
        switch (type) {
            case FILE_TYPE_FOLDER:
                return R.drawable.folder_close;
            case FILE_TYPE_IMAGE:
                return R.drawable.type_image;
            case FILE_TYPE_AUDIO:
                return R.drawable.type_audio;
            case FILE_TYPE_VIDEO:
                return R.drawable.type_video;
            case FILE_TYPE_DOC:
            // Doc, Word and text files share the Word icon.
            case FILE_TYPE_WORD:
            case FILE_TYPE_TEXT:
                return R.drawable.type_word;
            case FILE_TYPE_PPT:
                return R.drawable.type_ppt;
            case FILE_TYPE_PDF:
                return R.drawable.type_pdf;
            case FILE_TYPE_EXCEL:
                return R.drawable.type_excel;
            case FILE_TYPE_APK:
                return R.drawable.type_apk;
            case FILE_TYPE_WEB:
                return R.drawable.type_www;
            default:
                return R.drawable.type_none;
        }
    }

    /** 已安装应用的图标 */
    public static Drawable getAppIcon(Context context, String packageName, String activityName) {
        try {
            // A component that is not installed gives null instead of an exception.
            return context.getPackageManager().getActivityIcon(new ComponentName(packageName, activityName));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** 安装包的图标 */
    public static Drawable getApkIcon(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
        // null when the archive cannot be parsed.
        if (info == null) {
            return null;
        }
        ApplicationInfo appInfo = info.applicationInfo;
        // The archive's ApplicationInfo is pointed at the apk file so that the icon is loaded from
        // that file's resources.
        appInfo.sourceDir = apkPath;
        appInfo.publicSourceDir = apkPath;
        return pm.getApplicationIcon(appInfo);
    }

    // ---------------------------------------------------------------- 图片

    /** 照片的旋转角度（EXIF） */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations map to degrees; normal, flipped or transposed
            // orientations, a missing tag and an unreadable file all give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        // The same bitmap comes back when there is nothing to rotate.
        if (degree == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Returns a new filtered bitmap and leaves the source untouched; rotating 400x300 by 90
        // degrees gives 300x400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        try (OutputStream out = new FileOutputStream(path)) {
            // Saves a JPEG at quality 90 and returns whether compress succeeded; the directory
            // must already exist.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 通知相册有了新图片 */
    public static void addToMediaStore(Context context, File file) {
        // This broadcast asks the media scanner to pick up the one file.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
        context.sendBroadcast(intent);
    }

    // ---------------------------------------------------------------- 相机、相册、打开

    public static void openCamera(Activity activity, File output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full-size picture to this file instead of
        // returning a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /** 相册返回的 Uri 对应的文件路径 */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already holds the path; any other Uri is queried for its DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read, and an empty result gives null; the cursor is closed
            // either way.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** 用能打开该类型的应用打开文件 */
    public static void openFile(Context context, File file) {
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getSuffixFromUrl(file.getName()).replace(".", ""));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), mime == null ? "*/*" : mime);
        context.startActivity(intent);
    }

    public static void openFile(Context context, String path) {
        openFile(context, new File(path));
    }
}
