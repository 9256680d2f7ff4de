package com.calvivik.m.utils.android;

import com.calvivik.m.utils.DateUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 被保人、投保人的生日与年龄
 */
public class DateConvertUtils {

    /** yyyy-MM-dd；没有日期时为 null */
    public static String formatDate(Date date) {
        return date == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public static String formatBirthday(Date birthday) {
        return formatDate(birthday);
    }

    /** 周岁（见 DateUtils2） */
    public static int getAge(Date birthday) {
        return DateUtils2.getAgeYears(birthday);
    }

    public static int calculateAge(Date birthday) {
        return getAge(birthday);
    }
}
