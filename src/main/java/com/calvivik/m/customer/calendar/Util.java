package com.calvivik.m.customer.calendar;

import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.LunarYear;

/**
 * Lunar calendar rules (from the lunar library, com.nlf.calendar) and the labels
 * GregorianLunarCalendarView shows. A lunar month is 1-12, negative for the leap month (-4 is the leap fourth month); a month picker value is the
 * row 1-12, or 1-13 in a year with a leap month, where the leap month follows its month.
 */
public class Util {

    private static final String[] MONTH_NAMES = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月",
            "十月", "冬月", "腊月"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final String[] STEMS = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] BRANCHES = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};

    /** The leap month of the lunar year, 0 when it has none. */
    public static int getLeapMonth(int year) {
        return LunarYear.fromYear(year).getLeapMonth();
    }

    /** Days of the lunar month (negative: the leap month). */
    public static int getLunarDaysInMonth(int year, int month) {
        return LunarMonth.fromYm(year, month).getDayCount();
    }

    /** Days of the Gregorian month (1-12). */
    public static int getGregorianDaysInMonth(int year, int month) {
        return new java.util.GregorianCalendar(year, month - 1, 1).getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Days of the month on the month picker's row, in either calendar. */
    public static int getDaysInMonth(int year, int month, boolean isGregorian) {
        if (isGregorian) {
            return getGregorianDaysInMonth(year, month);
        }
        // month here is the picker row, so it is turned into the lunar month of that year first.
        return getLunarDaysInMonth(year, getLunarMonthOfYear(month, year));
    }

    /** The lunar month on the picker row of a year whose leap month is leapMonth (0: none). */
    public static int getLunarMonth(int pickerValue, int leapMonth) {
        // With leap month 4, rows 1-4 are months 1-4, row 5 is -4, row 6 is month 5, and row 13 is
        // month 12.
        if (leapMonth == 0 || pickerValue <= leapMonth) {
            return pickerValue;
        }
        return pickerValue == leapMonth + 1 ? -leapMonth : pickerValue - 1;
    }

    /** The picker row of the lunar month in a year whose leap month is leapMonth (0: none). */
    public static int getMonthPickerValue(int month, int leapMonth) {
        if (leapMonth == 0) {
            // Without a leap month, a negative month maps to its plain row.
            return Math.abs(month);
        }
        if (month < 0) {
            // The leap month comes right after its own month. For example, -4 goes to row 5.
            return -month + 1;
        }
        // Months after the leap month move down one row. With leap month 4, month 5 is row 6.
        return month > leapMonth ? month + 1 : month;
    }

    public static int getLunarMonthOfYear(int pickerValue, int year) {
        return getLunarMonth(pickerValue, getLeapMonth(year));
    }

    /** The month rows' labels of a year whose leap month is leapMonth: 12, or 13 with the leap one. */
    public static String[] getLunarMonthNames(int leapMonth) {
        // The array length equals the number of picker rows, so row r is labelled names[r - 1].
        String[] names = new String[leapMonth == 0 ? 12 : 13];
        for (int row = 1; row <= names.length; row++) {
            int month = getLunarMonth(row, leapMonth);
            names[row - 1] = month < 0 ? "闰" + getLunarMonthName(-month) : getLunarMonthName(month);
        }
        return names;
    }

    public static String getLunarMonthName(int month) {
        // month must be 1-12 and positive. Leap months are named by their plain month, with a
        // prefix added by the caller.
        return MONTH_NAMES[month - 1];
    }

    /** 初一 .. 初十, 十一 .. 二十, 廿一 .. 三十. */
    public static String getLunarDayName(int day) {
        // 10, 20 and 30 are handled first, because day % 10 - 1 would be -1 for them.
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        // For example, 15 gives DAY_TENS[1] + DIGITS[4] = 十五, and 21 gives 廿一. day must be 1-30.
        return DAY_TENS[day / 10] + DIGITS[day % 10 - 1];
    }

    /** The year with its stem-branch name, e.g. 2020庚子. */
    public static String getLunarYearName(int year) {
        // 4 is a 甲子 year. For 2020, 2016 % 10 = 6 gives 庚 and 2016 % 12 = 0 gives 子. year must be
        // at least 4, or the index goes negative.
        return year + STEMS[(year - 4) % 10] + BRANCHES[(year - 4) % 12];
    }
}
