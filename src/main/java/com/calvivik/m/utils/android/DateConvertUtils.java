/*
 * Forwards date formatting to the proposal DateUtils and age calculation to DateUtils2;
 * formatBirthday and calculateAge are aliases with identical results.
 */
package com.calvivik.m.utils.android;

import com.calvivik.m.proposal_v2.utils.DateUtils;
import com.calvivik.m.utils.DateUtils2;

import java.util.Date;

/**
 * 被保人、投保人的生日与年龄
 */
public class DateConvertUtils {

    /** yyyy-MM-dd；没有日期时为 null */
    public static String formatDate(Date date) {
        return DateUtils.formatDate(date);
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
