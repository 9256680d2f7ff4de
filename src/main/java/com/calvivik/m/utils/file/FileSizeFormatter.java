/*
 * Measures a file, or all files in a directory recursively, and shows the byte count in B, KB, MB
 * or GB with two decimals. Any exception while measuring makes getFormattedFileSize return "0B",
 * which is also what an empty or missing file gives.
 */
package com.calvivik.m.utils.file;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileSizeFormatter {

    /**
     * 获取文件大小，出错时返回"0B"
     * 
     * @param filePath
     * @return
     */
    public static String getFormattedFileSize(String filePath)  {
       long length = 0;
       try {
           File f = new File(filePath);


           if (f.isDirectory()) {
               length = getDirectorySize(f);
           } else {
               length = getFileLength(f);
           }
       } catch (Exception e) {
           e.printStackTrace();
           return "0B";
       }
        return formatSize(length);
    }

    /**
     * 获取文件大小
     *
     * @param file 文件
     * @return
     * @throws IOException
     */
    private static long getFileLength(File file) throws java.io.IOException {
        long size = 0;
        if (file.exists()) {
            FileInputStream is = null;
            is = new FileInputStream(file);
            try {
                // The length is the count that available() reports for a stream opened on the
                // file.
                size = is.available();
            } finally {
                is.close();
            }
        } else {
            // A missing file is logged and counted as 0 bytes rather than throwing.
            Log.e("FileSizeUtil", "获取文件大小 文件不存在!");
        }
        return size;
    }

    /**
     * 获取目录文件大小
     * 
     * @param dir
     * @return
     * @throws IOException
     */
    private static long getDirectorySize(File dir) throws IOException {
        long dirSize = 0;
        File[] files = dir.listFiles();
        // Subdirectories recurse, so the total is the sum over every regular file below dir.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                dirSize += getDirectorySize(files[i]);
            } else {
                dirSize += getFileLength(files[i]);
            }
        }
        return dirSize;
    }

    /**
     * 转换文件大小
     * 
     * @param fileS
     * @return
     */
    public static String formatSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // Zero is handled on its own because the "#.00" pattern would print ".00" for it.
        if (fileS == 0) {
            fileSizeString = "0B";
        } else if(fileS < 1024) {
            // The "#.00" pattern always gives two decimals, e.g. 512 gives "512.00B".
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            // Each unit divides by its lower bound, 1024 to the power 1, 2 or 3; e.g. 1536 divides
            // to 1.5 and prints "1.50KB".
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }
}
