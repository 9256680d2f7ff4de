/*
 * Maps attachment URLs to files inside a local directory and extracts file names from paths. For a
 * path starting with "http", resolveLocalPath and buildLocalPath both take the last "/"-separated
 * segment, URL-decode it, check it with isPlainFileName and append it directly to dirPath, so
 * dirPath must already end with a separator. resolveLocalPath returns the local path only when
 * that file already exists. buildLocalPath creates the directory and returns the path either way.
 * Paths that do not start with "http", and segments that are rejected, are returned unchanged.
 */
package com.calvivik.m.customer.helper;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.net.URLDecoder;

public class AttachmentPathUtils {

    public static String resolveLocalPath(String path, String dirPath){
        if (path == null)
            return null;

        String localpath = path;
        if (localpath.startsWith("http")) {
            String[] names = localpath.split("/");
            File file = null;
            if (null!=names && names.length > 0) {

                String name = names[names.length - 1];
                    name = decodeFileName(name);
                    // decodeFileName returns null when decoding fails, and isPlainFileName rejects
                    // null, so a malformed escape falls back to the URL.
                    if(!isPlainFileName(name))
                    	return localpath;
                file = new File(dirPath  + name);

                if(file.exists()){
                    localpath = file.getAbsolutePath();
                    return localpath;
                }

                return localpath;
            }
            Log.d("atta", "pathToLocalPath path : " + localpath);
        }
        return localpath;
    }

    /**
     * Accepts a single path component only: null, empty, ".", "..", and anything containing a
     * slash, a backslash, the platform separator or NUL are rejected, so a segment like "..%2Fx",
     * which decodes to "../x", is refused.
     */
    private static boolean isPlainFileName(String name){
        return !TextUtils.isEmpty(name)
                && !".".equals(name) && !"..".equals(name)
                && name.indexOf('/') < 0
                && name.indexOf('\\') < 0
                && name.indexOf(File.separatorChar) < 0
                && name.indexOf('\0') < 0;
    }

    /**
     * Decodes percent escapes as UTF-8 and turns "+" into a space. Returns null if decoding
     * throws, as on a bad escape like "%zz".
     */
    public static String decodeFileName(String value){
    	String fileName = null;
		try {
			fileName = URLDecoder.decode(value, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
        return fileName;
    }

    /**
     * resolve attachment local path
     */
    public static String buildLocalPath(String path, String dirPath){
        if(path == null)
            return null;

        String localpath = path;
        if (localpath.startsWith("http")) {
            String[] names = localpath.split("/");
            File file = null;
            if (null!=names && names.length > 0) {

                String name = names[names.length - 1];
                name = decodeFileName(name);
                if (!isPlainFileName(name))
                    return localpath;

                file = new File(dirPath  + name);

                // Creates dirPath and any missing parents so the caller can write to the returned
                // path; the result of mkdirs is not checked.
                new File(dirPath).mkdirs();

                localpath = file.getAbsolutePath();
                return localpath;
            }
            Log.d("atta", "pathToLocalPath path : " + localpath);
        }
        return localpath;
    }

    /**
     * http 开头则将其视为远程路径
     */
    public static boolean isHttpUrl(String path){
        if(TextUtils.isEmpty(path))
            return false;
        else
            return path.startsWith("http");
    }

    /**
     * 根据路径 解析得到文件名
     * @param path
     * @return
     */
    public static String getFileNameFromPath(String path){
        // Returns the last segment, or "" when split yields no elements, as for a path made only
        // of separators.
        String fileName = "";
        if (isHttpUrl(path)) {
            String[] names = path.split("/");
            if (names.length > 0) {
                fileName = names[names.length - 1];
            }
        }else{
            String[] names = path.split(File.separator);
            if (names.length > 0) {
                fileName = names[names.length - 1];
            }
        }
        return fileName;
    }
}
