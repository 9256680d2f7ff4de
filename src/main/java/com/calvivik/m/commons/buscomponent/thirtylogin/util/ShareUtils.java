/*
 * Helpers for sharing: append the current time in milliseconds to a string, and encode a bitmap as
 * PNG bytes.
 */
package com.calvivik.m.commons.buscomponent.thirtylogin.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ShareUtils {


    /**
     * The milliseconds are appended with no separator, so "x" at time 123 becomes "x123". A null
     * url returns only the digits.
     */
    public static String appendTimestamp(String url) {

        if (url == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {

            return url + System.currentTimeMillis();
        }
    }


    /**
     * Returns null for a null bitmap or when compression throws; PNG is lossless, so the quality
     * value 80 has no effect.
     */
    public static byte[] toPngBytes(Bitmap bitmap) {

        if (bitmap == null) {
            return null;
        }
        byte[] result = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
            result = baos.toByteArray();
        } catch (Exception e) {

            e.printStackTrace();

        }

        return result;
    }
}
