package com.calvivik.m.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Times kept as text ("yyyy-MM-dd HH:mm:ss") and the spans between them.
 */
public class TimeUtils {

    public static String currentTime() {
        return DateUtil.getCurrentTime();
    }

    /**
     * The date as text in the same pattern; "" for none.
     */
    public static String formatDate(Date date) {
        return date == null ? "" : DateUtil.format(date);
    }

    /**
     * null for empty or unreadable text (as DateUtil.parse, which reads the server's "/" and "T" forms too).
     */
    public static Date parseDate(String time) {
        return DateUtil.parse(time);
    }

    /**
     * Whole minutes from start to end; a missing start counts as long ago.
     */
    public static int minutesBetween(Date start, Date end) {
        if (start == null) {
            // MAX_VALUE makes any "more than N minutes ago" check pass when there is no start.
            return Integer.MAX_VALUE;
        }
        // Integer division truncates: 90 seconds gives 1, and an end before the start gives a
        // negative count.
        return (int) ((end.getTime() - start.getTime()) / 60000);
    }

    /**
     * Whole months from start to end (a month counts once its day of month is reached).
     */
    public static int getMonthsBetween(Date start, Date end) {
        return DateUtils2.getAgeMonths(start, end);
    }

    /**
     * Whole days from start to end.
     */
    public static int getDaysBetween(Date start, Date end) {
        // This counts fixed 24-hour spans, not calendar days: 23:00 to 22:00 the next day gives 0.
        return (int) ((end.getTime() - start.getTime()) / (24L * 60 * 60 * 1000));
    }

    /**
     * A reading time in seconds as "x分y秒" ("y秒" under a minute).
     */
    public static String formatTimeSpan(long seconds) {
        // For example, 125 gives "2分5秒" and 45 gives "45秒".
        return seconds >= 60 ? seconds / 60 + "分" + seconds % 60 + "秒" : seconds + "秒";
    }
}
