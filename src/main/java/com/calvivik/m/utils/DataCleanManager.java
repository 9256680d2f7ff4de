/*
 * Deletes the app's cache files and measures and formats folder sizes. Both clear methods pass a
 * cache directory to deleteFilesIn, and the external one runs only while external storage is
 * mounted. getFormattedFolderSize sums file lengths recursively through getFolderSize, then turns
 * the byte count into a string with formatFileSize.
 */
package com.calvivik.m.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 清除缓存工具类
 */
public class DataCleanManager {

    /**
     * 清除本应用内部缓存(/data/data/com.xxx.xxx/cache)
     */
    public static void clearCache(Context context) {
        deleteFilesIn(context.getCacheDir());
    }

    /**
     * 清除外部缓存
     */
    public static void clearExternalCache(Context context) {

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {

            deleteFilesIn(context.getExternalCacheDir());
        }
    }



    /**
     * Only the directory's direct entries are deleted. File.delete on a non-empty subfolder
     * returns false, which is ignored, so nested folders and their contents remain.
     */
    private static void deleteFilesIn(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }

    // 获取文件夹大小，出错时返回已累加的大小
    public static long getFolderSize(File file) throws Exception {
        // A plain file passed in makes listFiles return null, so the loop throws at
        // fileList.length, the catch runs and 0 is returned rather than the file's length.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面有文件夹
                if (fileList[i].isDirectory()) {
                    // 递归，访问文件夹
                    size = size + getFolderSize(fileList[i]);
                } else {
                    // 累加文件大小
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    // 将字节数格式化为B、KB、MB、GB或TB
    public static String formatFileSize(double size) {
        String fileSizeString = "";

        // Each branch divides by 1024 and tests again. For example, 1536 becomes 1.5 and gives
        // "1.50KB". Below 1024 the double is concatenated as is, so 500 gives "500.0B".
        if (size < 1024) {
            // 小于1KB则转化成B
            fileSizeString = size + "B";
        } else {
            size /= 1024;
            if (size < 1024) {
                // 小于1MB则转化成KB
                BigDecimal kb =new BigDecimal(Double.toString(size));
                // Building the BigDecimal from Double.toString keeps the decimal as printed, so
                // 1.005 rounds half-up to "1.01".
                fileSizeString = kb.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
            } else {
                size /= 1024;
                if (size < 1024) {
                    // 小于1GB则转化成MB
                    BigDecimal mb =new BigDecimal(Double.toString(size));
                    fileSizeString =  mb.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
                } else {
                    size /= 1024;
                    if (size < 1024) {
                        // 小于1TB则转化成GB
                        BigDecimal gb =new BigDecimal(Double.toString(size));
                        fileSizeString = gb.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
                    } else {
                        // 超过1TB按TB显示
                        size /= 1024;
                        // This branch builds the BigDecimal from the double's exact binary value,
                        // so a value printed as ending in 5 may round down.
                        BigDecimal tb =new BigDecimal(size);
                        fileSizeString = tb.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
                    }
                }
            }
        }

        return fileSizeString;
    }

    // 转换文件大小
    public static String getFormattedFolderSize(File file) throws Exception {
        return formatFileSize(getFolderSize(file));
    }
}
