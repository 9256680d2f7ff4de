/*
 * Converts between Date and the full timestamp text, and parse first rewrites server variants into
 * that form. The age and birthday helpers forward to DateUtils2.
 */
package com.calvivik.m.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 数据库与服务器的时间字符串（yyyy-MM-dd HH:mm:ss）和投保年龄
 */
public class DateUtil {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String format(Date date) {
        // A new SimpleDateFormat is made on each call because its instances hold mutable state and
        // must not be shared across threads; a null date gives null.
        return date == null ? null : new SimpleDateFormat(PATTERN).format(date);
    }

    public static String formatDate(Date date) {
        return format(date);
    }

    public static String formatDate(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    public static String getCurrentTime() {
        return format(new Date());
    }

    /** 空或格式不符时为 null */
    public static Date parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // The text must carry the time too: a bare yyyy-MM-dd fails the pattern and yields
            // null, so pass it through formatDateString first.
            return new SimpleDateFormat(PATTERN).parse(normalizeDateString(text));
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parseDate(String text) {
        return parse(text);
    }

    /** 服务器的 yyyy/MM/dd HH:mm:ss、yyyy-MM-ddTHH:mm:ss 写成 yyyy-MM-dd HH:mm:ss */
    public static String normalizeDateString(String text) {
        if (text == null) {
            return null;
        }
        // Every slash and every T is replaced, so yyyy/MM/dd HH:mm:ss and yyyy-MM-ddTHH:mm:ss both
        // become yyyy-MM-dd HH:mm:ss.
        return text.replace('/', '-').replace('T', ' ');
    }

    /** 只有日期时补上 00:00:00 */
    public static String formatDateString(String text) {
        String normalized = normalizeDateString(text);
        // A length of 10 is exactly yyyy-MM-dd; longer or shorter text is returned without
        // padding.
        if (normalized != null && normalized.length() == 10) {
            normalized = normalized + " 00:00:00";
        }
        return normalized;
    }

    public static Date addDays(Date date, int days) {
        return DateUtils2.addDays(date, days);
    }

    public static Date getBirthdayByAge(int age) {
        return DateUtils2.getBirthdayByAge(age);
    }

    public static Date getBirthdayFromAge(int age) {
        return getBirthdayByAge(age);
    }

    public static Date getDateByAge(int age) {
        return getBirthdayByAge(age);
    }

    public static int getAge(Date birthday) {
        return DateUtils2.getAgeYears(birthday);
    }

    /**
     * Returns -1, 0 or 1 by calendar day, ignoring the time of day.
     */
    public static int compareWithToday(Date date) {
        return DateUtils2.compareWithToday(date);
    }
}
