package com.calvivik.m.customer.calendar;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A Gregorian date that also answers its lunar date: get(CHINESE_YEAR), get(CHINESE_MONTH)
 * (negative for the leap month) and get(CHINESE_DATE), computed by android.icu.util.ChineseCalendar.
 */
public class ChineseCalendar extends GregorianCalendar {
    public static final int CHINESE_YEAR = 801;
    public static final int CHINESE_MONTH = 802;
    public static final int CHINESE_DATE = 803;

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /** The Gregorian date (month 0-11). */
    public ChineseCalendar(int year, int month, int day) {
        super(year, month, day);
    }

    public ChineseCalendar(Calendar calendar) {
        super(calendar.get(YEAR), calendar.get(MONTH), calendar.get(DAY_OF_MONTH));
    }

    /** The lunar date (month negative for the leap month); isChinese is always true here. */
    public ChineseCalendar(boolean isChinese, int year, int month, int day) {
        super();
        Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(Util.lunar(year, month, day).getTimeInMillis());
        clear();
        set(utc.get(YEAR), utc.get(MONTH), utc.get(DAY_OF_MONTH));
    }

    @Override
    public int get(int field) {
        if (field < CHINESE_YEAR || field > CHINESE_DATE) {
            return super.get(field);
        }
        Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(super.get(YEAR), super.get(MONTH), super.get(DAY_OF_MONTH));
        android.icu.util.ChineseCalendar lunar = Util.lunar();
        lunar.setTimeInMillis(utc.getTimeInMillis());
        if (field == CHINESE_YEAR) {
            return Util.yearOf(lunar);
        }
        if (field == CHINESE_MONTH) {
            return Util.monthOf(lunar);
        }
        return lunar.get(android.icu.util.ChineseCalendar.DAY_OF_MONTH);
    }
}
