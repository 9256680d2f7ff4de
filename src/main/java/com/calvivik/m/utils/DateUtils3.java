/*
 * Date helpers for customer, note and timeline screens, working in millisecond timestamps and the
 * default locale and time zone. Most formatters turn a null date into "", and the converters turn
 * a null timestamp into null or 0. Full timestamps are delegated to DateUtil and ages to
 * DateUtils2.
 */
package com.calvivik.m.utils;

import android.text.TextUtils;

import com.calvivik.m.proposal_v2.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 客户、笔记、动态用到的日期换算（时间戳为毫秒）
 */
public class DateUtils3 {
    /** 没有生日时按 30 岁算 */
    private static final int DEFAULT_AGE = 30;

    public static Date now() {
        return new Date();
    }

    public static Date getCurrentDate() {
        return now();
    }

    public static Long currentTime() {
        return System.currentTimeMillis();
    }

    /** 1～12 */
    public static int getCurrentMonth() {
        // Calendar.MONTH is zero-based, so adding 1 gives 1 for January through 12 for December.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static Date fromMillis(Long millis) {
        return millis == null ? null : new Date(millis);
    }

    public static Date toDate(Long millis) {
        return fromMillis(millis);
    }

    public static Long toTimestamp(long millis) {
        return millis;
    }

    public static long toMillis(Long millis) {
        return millis == null ? 0 : millis;
    }

    public static long convertTime(Long millis) {
        return toMillis(millis);
    }

    /** 周岁；没有日期时为 0 */
    public static int getAge(Date birthday) {
        // A negative result from DateUtils2 is clamped to 0.
        return birthday == null ? 0 : Math.max(DateUtils2.getAgeYears(birthday), 0);
    }

    /** 今天往前 age 年 */
    public static Date getBirthdayByAge(int age) {
        Calendar c = Calendar.getInstance();
        // Keeps the current time of day; a leap-day date lands on the last day of February when
        // the target year is not a leap year.
        c.add(Calendar.YEAR, -age);
        return c.getTime();
    }

    public static Date getDefaultBirthday() {
        return getBirthdayByAge(DEFAULT_AGE);
    }

    public static Date getDefaultDate() {
        return getDefaultBirthday();
    }

    public static Date parseDate(Long millis) {
        return fromMillis(millis);
    }

    /** yyyy-MM-dd；空或格式不符时为 null */
    public static Date parseDate(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // parse reads from the start and ignores trailing text, so a full yyyy-MM-dd HH:mm:ss
            // string also gives just its date at midnight.
            return new SimpleDateFormat("yyyy-MM-dd").parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** yyyy-MM-dd；没有日期时为 "" */
    public static String formatDate(Date date) {
        return date == null ? "" : DateUtils.formatDate(date);
    }

    /** yyyy-MM-dd HH:mm */
    public static String format(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    /** 按 pattern 格式化；没有日期时为 "" */
    public static String format(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern).format(date);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    /** 数据库中的时间格式 yyyy-MM-dd HH:mm:ss */
    public static String toDateString(Date date) {
        return DateUtil.format(date);
    }

    /** 把 yyyy-MM-dd[ HH:mm:ss] 或 yyyy/MM/dd[ HH:mm:ss] 形式的日期按 pattern 重排；无法解析时原样返回 */
    public static String formatDateString(String text, String pattern) {
        // text must not be null; slashes and T are rewritten as in DateUtil.normalizeDateString.
        String normalized = text.replace('/', '-').replace('T', ' ');
        // The longest pattern comes first because parse ignores trailing text: trying yyyy-MM-dd
        // first would accept a full timestamp and drop its time.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String p : patterns) {
            try {
                return new SimpleDateFormat(pattern).format(new SimpleDateFormat(p).parse(normalized));
            } catch (ParseException ignored) {
            }
        }
        // Returns the original text, not the normalized form.
        return text;
    }

    /** 通话时长（秒）-> HH:mm:ss */
    public static String toTalkTime(String seconds) {
        // Non-numeric text throws NumberFormatException; for example, "3725" is 1 h, 2 min and 5
        // s, giving "01:02:05".
        long total = TextUtils.isEmpty(seconds) ? 0 : Long.parseLong(seconds.trim());
        // Hours are not wrapped at 24: 90000 seconds gives "25:00:00".
        return String.format("%02d:%02d:%02d", total / 3600, total % 3600 / 60, total % 60);
    }

    /** 阅读时长（秒）-> "x分y秒" / "y秒" */
    public static String formatTimeSpan(String seconds) {
        long total;
        try {
            // Only NumberFormatException is caught, so seconds must not be null.
            total = Long.parseLong(seconds.trim());
        } catch (NumberFormatException e) {
            return seconds;
        }
        // For example, 125 gives "2分5秒" and 45 gives "45秒".
        return total >= 60 ? total / 60 + "分" + total % 60 + "秒" : total + "秒";
    }
}
