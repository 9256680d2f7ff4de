/*
 * Checks that a string is a birthday written as a four-digit year, separator, one- or two-digit
 * month, separator, one- or two-digit day, within plain ranges.
 */
package com.calvivik.m.proposal_v2.utils;

import java.util.Calendar;
import java.util.regex.Pattern;

public class VerificationUtils {
    private static boolean matcher(String regex, String matcher) {
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(matcher).matches();
    }
    /*
    * 验证生日是否有效，参数separator为年月日之间的分隔符
    * */
    public static boolean isBirthday(String str, String separator) {
        // separator goes into the regex as written, so "." there matches any character; matches()
        // requires the whole string to fit.
        if (matcher("[0-9]{4}" + separator + "[0-9]{1,2}" + separator + "[0-9]{1,2}", str)) {
            int[] birthdayArray = ArrayUtils.toBirthdayArray(str, separator);
            // The year must lie between 1900 and the current year, the month between 1 and 12, and
            // the day between 1 and 31 for any month.
            return birthdayArray[0] >= 1900 && birthdayArray[0] <= Calendar.getInstance().get(Calendar.YEAR) && birthdayArray[1] <= 12 && birthdayArray[1] >= 1 && birthdayArray[2] <= 31 && birthdayArray[2] >= 1;
        } else {
            return false;
        }
    }
}
