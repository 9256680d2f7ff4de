/*
 * Builds the intents for camera capture, gallery picking and cropping, and handles the photo files
 * they produce. A caller typically gets a directory from getSdCardPath, names a file with
 * createFileName, makes it with createFile, and hands it to startCamera or cropImage, which write
 * into it through a Uri from FileUriUtils. Results return to the activity's onActivityResult under
 * the given request code. After that, readPictureDegree, rotateBitmap and saveBitmap can turn the
 * picture upright and write it back.
 */
package com.calvivik.m.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Camera, gallery and crop intents, and the photo files they write.
 */
public class CameraUtils {

    /**
     * The app's directory on the SD card, or null when no card is mounted.
     */
    public static String getSdCardPath() {
        // Callers must handle the null result, since no card means no directory to write into.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        // mkdirs also makes any missing parents under PathConfig.SD_EBTM_PATH.
        File dir = new File(PathConfig.SD_EBTM_PATH, "camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * A time-stamped name; type 0 is a photo (.jpg), any other type takes the given suffix.
     */
    public static String createFileName(int type, String suffix) {
        // The stamp has one-second resolution, so two names made within the same second are equal.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // A null suffix also falls back to the photo form, so FILE_ names always carry the given
        // suffix.
        if (type == 0 || suffix == null) {
            return "IMG_" + time + ".jpg";
        }
        // The suffix is appended as is, so it must include its dot: ".pdf" gives FILE_ plus the
        // stamp plus ".pdf".
        return "FILE_" + time + suffix;
    }

    public static File createFile(String dir, String fileName) {
        File parent = new File(dir);
        // Only the parent directories are made; the returned File is not created on disk.
        if (!parent.exists()) {
            parent.mkdirs();
        }
        return new File(parent, fileName);
    }

    /**
     * Opens the camera, which writes the photo into the given file.
     */
    public static void startCamera(Activity activity, File outFile, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = FileUriUtils.getUriFromFile(outFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // From API 24 on, the app that receives the Uri needs explicit read and write grants to
        // fill it, which the flags and grantUriPermissions provide.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            FileUriUtils.grantUriPermissions(intent, activity, uri);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void takePhoto(Activity activity, File outFile, int requestCode) {
        startCamera(activity, outFile, requestCode);
    }

    /**
     * Opens the gallery; the picked image comes back as the result's data Uri.
     */
    public static void pickPhoto(Activity activity, File outFile, int requestCode) {
        // The gallery returns the chosen image as the result Intent's data Uri, which getImagePath
        // turns into a path.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Crops the image at source into outFile.
     */
    public static void cropImage(Activity activity, File outFile, Uri source, int requestCode) {
        Uri output = FileUriUtils.getUriFromFile(outFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // With return-data false, the cropped image goes to EXTRA_OUTPUT instead of coming back as
        // a bitmap inside the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            FileUriUtils.grantUriPermissions(intent, activity, output);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static String getFilePath(Context context, Uri uri) {
        return FileUriUtils.getFilePathFromUri(context, uri);
    }

    public static String getImagePath(Context context, Uri uri) {
        return FileUriUtils.getFilePathFromUri(context, uri);
    }

    /**
     * The rotation that the photo's EXIF orientation asks for: 0, 90, 180 or 270.
     */
    public static int readPictureDegree(String path) {
        try {
            // A photo without an orientation tag counts as normal and so yields 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Flipped and transposed orientations also land here and yield 0.
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Positive degrees turn clockwise; the source bitmap is not recycled here.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap as JPEG over the file at path.
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // Quality 90 out of 100; an existing file at path is overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally, so a failed compress does not leave the file handle
            // open.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
