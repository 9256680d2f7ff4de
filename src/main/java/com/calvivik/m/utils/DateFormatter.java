/*
 * Forwards to DateUtil for the database's full timestamp form and to DateUtils3 for custom
 * patterns.
 */
package com.calvivik.m.utils;

import java.util.Date;

/**
 * 本地库中的时间（yyyy-MM-dd HH:mm:ss，见 DateUtil）
 */
public class DateFormatter {

    public static String getCurrentTime() {
        return DateUtil.getCurrentTime();
    }

    public static Date parse(String text) {
        return DateUtil.parse(text);
    }

    public static String format(Date date) {
        return DateUtil.format(date);
    }

    public static String format(Date date, String pattern) {
        // Unlike format(Date), a null date gives "" here rather than null.
        return DateUtils3.format(date, pattern);
    }
}
