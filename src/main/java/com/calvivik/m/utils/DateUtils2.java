/*
 * Day-level date arithmetic in the default time zone. dayStart truncates a date to midnight, and
 * day differences, comparisons and birthdays are measured between such midnights. Ages in years
 * come from the proposal module's DateUtils.
 */
package com.calvivik.m.utils;

import com.calvivik.m.proposal_v2.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 投保年龄、生日与日期比较
 */
public class DateUtils2 {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Clears hour, minute, second and millisecond in the default time zone.
     */
    private static Calendar dayStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** date 比今天晚几天（早于今天为负） */
    public static int daysFromToday(Date date) {
        long diff = dayStart(date).getTimeInMillis() - dayStart(new Date()).getTimeInMillis();
        // Rounded rather than truncated because a span across a daylight-saving change has a 23-
        // or 25-hour day: 23 h / 24 h = 0.958, which rounds to 1.
        return (int) Math.round(diff / (double) DAY_MILLIS);
    }

    /** 大于 0：date 在今天之后；0：今天；小于 0：之前 */
    public static int compareWithToday(Date date) {
        return Integer.signum(daysFromToday(date));
    }

    /** date 与现在相差的毫秒数，晚于现在为正 */
    public static long compareWithNow(Date date) {
        // Measured in milliseconds, not days, and not truncated to midnight.
        return date.getTime() - System.currentTimeMillis();
    }

    public static Date addDays(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    /** 今天往前 age 年的同一天（0 点） */
    public static Date getBirthdayByAge(int age) {
        // DateUtils3 goes back age years while keeping the time of day; dayStart then moves the
        // result to midnight.
        return dayStart(DateUtils3.getBirthdayByAge(age)).getTime();
    }

    public static Date getDateByAge(int age) {
        return getBirthdayByAge(age);
    }

    public static Date birthdayFromAge(int age) {
        return getBirthdayByAge(age);
    }

    /** 周岁 */
    public static int getAgeYears(Date birthday) {
        return DateUtils.getAgeByActualBirthdayWithMonthOriginal(birthday);
    }

    public static int getAge(Date birthday) {
        return getAgeYears(birthday);
    }

    /** 到 now 为止满几个月 */
    public static int getAgeMonths(Date birthday, Date now) {
        Calendar b = Calendar.getInstance();
        b.setTime(birthday);
        Calendar n = Calendar.getInstance();
        n.setTime(now);
        int months = (n.get(Calendar.YEAR) - b.get(Calendar.YEAR)) * 12 + n.get(Calendar.MONTH) - b.get(Calendar.MONTH);
        // A month whose day has not yet been reached counts one less: a birthday on day 20 and now
        // on day 10 two months later gives 2 - 1 = 1.
        if (n.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        return months;
    }

    /** 到 now 为止满几天 */
    public static int getAgeDays(Date birthday, Date now) {
        // Counts whole days by truncating division, whereas daysFromToday rounds.
        return (int) ((dayStart(now).getTimeInMillis() - dayStart(birthday).getTimeInMillis()) / DAY_MILLIS);
    }

    public static String formatDate(String pattern, long millis) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /** yyyy-MM-dd HH:mm */
    public static String formatTime(long millis) {
        return formatDate("yyyy-MM-dd HH:mm", millis);
    }
}
