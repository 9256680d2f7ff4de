package com.calvivik.m.customer.calendar;

/**
 * Lunar calendar rules for 1900-2100 and the labels GregorianLunarCalendarView shows. A lunar month
 * is 1-12, negative for the leap month (-4 is the leap fourth month); a month picker value is the
 * row 1-12, or 1-13 in a year with a leap month, where the leap month follows its month.
 */
public class Util {

    /**
     * One entry per lunar year from 1900: bits 0-3 the leap month (0 none), bits 4-15 whether months
     * 12..1 have 30 days, bit 16 whether the leap month has 30 days.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520};

    static final int FIRST_YEAR = 1900;

    private static final String[] MONTH_NAMES = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月",
            "十月", "冬月", "腊月"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final String[] STEMS = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] BRANCHES = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};

    /** The leap month of the lunar year, 0 when it has none. */
    public static int getLeapMonth(int year) {
        return LUNAR_INFO[year - FIRST_YEAR] & 0xf;
    }

    /** Days of the lunar month (negative: the leap month). */
    public static int getLunarDaysInMonth(int year, int month) {
        int info = LUNAR_INFO[year - FIRST_YEAR];
        if (month < 0) {
            return (info & 0x10000) != 0 ? 30 : 29;
        }
        return (info & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    /** Days of the lunar year. */
    static int getLunarDaysInYear(int year) {
        int days = 0;
        for (int month = 1; month <= 12; month++) {
            days += getLunarDaysInMonth(year, month);
        }
        return getLeapMonth(year) == 0 ? days : days + getLunarDaysInMonth(year, -1);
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
        return getLunarDaysInMonth(year, getLunarMonthOfYear(month, year));
    }

    /** The lunar month on the picker row of a year whose leap month is leapMonth (0: none). */
    public static int getLunarMonth(int pickerValue, int leapMonth) {
        if (leapMonth == 0 || pickerValue <= leapMonth) {
            return pickerValue;
        }
        return pickerValue == leapMonth + 1 ? -leapMonth : pickerValue - 1;
    }

    /** The picker row of the lunar month in a year whose leap month is leapMonth (0: none). */
    public static int getMonthPickerValue(int month, int leapMonth) {
        if (leapMonth == 0) {
            return Math.abs(month);
        }
        if (month < 0) {
            return -month + 1;
        }
        return month > leapMonth ? month + 1 : month;
    }

    public static int getLunarMonthOfYear(int pickerValue, int year) {
        return getLunarMonth(pickerValue, getLeapMonth(year));
    }

    /** The month rows' labels of a year whose leap month is leapMonth: 12, or 13 with the leap one. */
    public static String[] getLunarMonthNames(int leapMonth) {
        String[] names = new String[leapMonth == 0 ? 12 : 13];
        for (int row = 1; row <= names.length; row++) {
            int month = getLunarMonth(row, leapMonth);
            names[row - 1] = month < 0 ? "闰" + getLunarMonthName(-month) : getLunarMonthName(month);
        }
        return names;
    }

    public static String getLunarMonthName(int month) {
        return MONTH_NAMES[month - 1];
    }

    /** 初一 .. 初十, 十一 .. 二十, 廿一 .. 三十. */
    public static String getLunarDayName(int day) {
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        return DAY_TENS[day / 10] + DIGITS[day % 10 - 1];
    }

    /** The year with its stem-branch name, e.g. 2020庚子. */
    public static String getLunarYearName(int year) {
        return year + STEMS[(year - 4) % 10] + BRANCHES[(year - 4) % 12];
    }
}
