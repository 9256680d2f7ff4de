/*
 * Static date helpers: conversions between Calendar, Date, DateTime, millis and strings, age
 * arithmetic, month and quarter ranges, and a check whether now lies inside a time window. No
 * state is kept; each call builds its own Calendar or SimpleDateFormat in the default locale and
 * time zone. Months are zero-based as in Calendar throughout. isDateOutpace and isBetween take now
 * from AppContext.getServerTime(), the other methods from the device clock.
 */
package com.calvivik.m.proposal_v2.utils;

import android.text.TextUtils;

import com.calvivik.m.AppContext;
import com.calvivik.m.proposal_v2.bean.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 公共日期时间处理工具类
 */
public class DateUtils {

    /**
     * 从Calendar对象解析出DateTime对象
     * @param calendar Calendar
     * @return DateTime
     */
    public static DateTime parseCalendar(Calendar calendar) {
        DateTime dateTime = new DateTime();
        dateTime.year = calendar.get(Calendar.YEAR);
        // Copied straight from Calendar.MONTH, so DateTime.month is zero-based.
        dateTime.month = calendar.get(Calendar.MONTH);
        dateTime.day = calendar.get(Calendar.DAY_OF_MONTH);
        dateTime.hour = calendar.get(Calendar.HOUR_OF_DAY);
        dateTime.minute = calendar.get(Calendar.MINUTE);
        dateTime.second = calendar.get(Calendar.SECOND);
        return dateTime;
    }

    /**
     * 日期 -> String  yyyy-MM-dd
     * @param date Date
     * @return String
     */
    public static String formatDate(Date date) {
        if (date == null) return null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format( date );
    }



    /**
     * Date 转化为 DateTime对象
     * @param date 日期
     * @return DateTime
     */
    public static DateTime toDateTime(Date date) {
        if (date == null) return null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return parseCalendar(calendar);
    }

    /**
     * 时间戳转化为DateTime对象
     * @param millis 时间戳
     * @return DateTime
     */
    public static DateTime toDateTime(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return parseCalendar(calendar);
    }

    /**
     * year,month,day 转化为Date对象
     * @param year 年
     * @param month 月
     * @param day 日
     * @return Date
     */
    public static Date toDate(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // set keeps the current hour, minute, second and millisecond, so two calls with the same
        // arguments give different Dates; month is zero-based.
        c.set(year,month, day);
        return c.getTime();
    }

    public static Date toDate(String dateStr, String pattern) {
        if(TextUtils.isEmpty(dateStr)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            // A ParseException yields null after printing the trace; parse needs only a leading
            // match, so trailing characters after the pattern are accepted.
            date = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String toDateString(long millis, final String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(millis));
    }

    public static int thisYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int thisMonth() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    public static int today() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取日期距离当前的天数
     * @return 大于 0 表示比当前日期早       小于 0 表示比当前日期晚
     */
    public static int getDayDiffByNow(Date date) {
        // Counts whole 86,400,000 ms days, truncated toward zero, so 36 hours ago gives 1 and 12
        // hours ahead gives 0; a null date throws NullPointerException.
        return (int) ((System.currentTimeMillis() - date.getTime()) / (1000 * 60 * 60 * 24));
    }


    public static int getCalculatedAgeByBirthday(int year,int monthOfYear, int day) {
        // monthOfYear must be zero-based like Calendar.MONTH. Born month 5 day 10 with today month
        // 5 day 9 gives thisYear() - year - 1; on day 10 the birthday counts as reached.
        int age = thisYear() - year;
        if (thisMonth() > monthOfYear) {
            return age;
        } else if (thisMonth() < monthOfYear) {
            return age - 1;
        } else if (thisMonth() == monthOfYear) {
            if (today() >= day) {
                return age;
            } else {
                return age - 1;
            }
        }
        return age;
    }

    public static int getAgeByActualBirthday(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        // Passes Calendar.MONTH minus one, while getAgeByActualBirthdayWithMonthOriginal below
        // passes it unchanged.
        int month = calendar.get(Calendar.MONTH) - 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return getCalculatedAgeByBirthday(year, month, day);
    }

    public static int getAgeByActualBirthdayWithMonthOriginal(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return getCalculatedAgeByBirthday(year, month, day);
    }

    public static boolean isDateOutpace(int year, int month, int day) {
        long timeMillis = AppContext.getServerTime();
        Calendar calendar = Calendar.getInstance();
        // Compared against AppContext.getServerTime() rather than the device clock; the set date carries the
        // current time of day.
        calendar.set(year, month, day);
        return calendar.getTimeInMillis() > timeMillis;
    }

    /**
     * 根据年龄转化出大致日期
     * @param age 年龄
     * @param symbol 日期分隔符
     */
    public static String getBirthdayByAge(int age, String symbol) {
        if (age < 0) {
            return "";
        }
        // Subtraction happens before the string joins, so age 30 with "-" gives the number
        // thisYear() - 30 followed by "-01-01"; a negative age gives an empty string.
        return DateUtils.thisYear() - age + symbol + "01" + symbol + "01";
    }

    public static boolean isBetween(String startTime, String endTime) {
        if(TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return false;
        }
        // "HH" is the 24-hour field, so an hour of 12 parses as noon; both ends
        // are inclusive.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            long startTimeMillis = format.parse(startTime).getTime();
            long endTimeMillis = format.parse(endTime).getTime();
            // The current time comes from AppContext.getServerTime(), not System.currentTimeMillis().
            long nowTimeMillis = AppContext.getServerTime();
            if(nowTimeMillis >= startTimeMillis && nowTimeMillis <= endTimeMillis) {
                return true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String formatDate(Date date, String pattern) {
        if (date == null) return null;
        return new SimpleDateFormat(pattern).format(date);
    }

    /** 依次按 yyyy-MM-dd HH:mm:ss、yyyy/MM/dd HH:mm:ss、yyyy-MM-dd、yyyy/MM/dd 解析，都不符时返回 null */
    public static Date parseDate(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) return null;
        // Patterns with a time come first: parse needs no full match, so "yyyy-MM-dd" tried first
        // would accept a date-time string and drop its time.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd", "yyyy/MM/dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern).parse(dateStr);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /** 服务器时间 "yyyy/MM/dd HH:mm:ss" 或 "yyyy-MM-ddTHH:mm:ss" -> "yyyy-MM-dd HH:mm:ss" */
    public static String convertDateString(String dateStr) {
        if (dateStr == null) return null;
        // Every '/' and every 'T' is replaced, so any other slash or capital T in the string
        // changes too.
        return dateStr.replace('/', '-').replace('T', ' ');
    }

    public static Date getCurrentDate() {
        return new Date();
    }

    /** 周岁 */
    public static int getAge(Date birthday) {
        if (birthday == null) return 0;
        // A null birthday gives 0; otherwise the month is passed zero-based.
        return getAgeByActualBirthdayWithMonthOriginal(birthday);
    }

    /** 该年龄对应年份的 1 月 1 日 */
    public static Date getBirthdayByAge(int age) {
        // January 1 of thisYear() - age, parsed back from a string; a negative age makes that
        // string empty, so the result is null.
        return toDate(getBirthdayByAge(age, "-"), "yyyy-MM-dd");
    }

    /** monthsAgo 个月前那个月的 [第一天 0 点, 下个月第一天 0 点) */
    public static Date[] getDateRange(int monthsAgo) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // The day is set to 1 before moving back, so month shifts never overflow a short month;
        // monthsAgo 0 gives this month, 1 the previous one, and the end is the exclusive start of
        // the next month.
        c.add(Calendar.MONTH, -monthsAgo);
        Date start = c.getTime();
        c.add(Calendar.MONTH, 1);
        return new Date[]{start, c.getTime()};
    }

    public static Date[] getPeriodRange(int monthsAgo) {
        return getDateRange(monthsAgo);
    }

    /** 本季度的 [第一天 0 点, 下季度第一天 0 点) */
    public static Date[] getThisQuarterRange() {
        Calendar c = Calendar.getInstance();
        // Position within the quarter: month index 4 gives 1, so start is the first of month index
        // 3 and the end three months later, the first of month index 6.
        int monthsAgo = c.get(Calendar.MONTH) % 3;
        Date start = getDateRange(monthsAgo)[0];
        c.setTime(start);
        c.add(Calendar.MONTH, 3);
        return new Date[]{start, c.getTime()};
    }

}
