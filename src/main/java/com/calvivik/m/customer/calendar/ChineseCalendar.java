package com.calvivik.m.customer.calendar;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A Gregorian date that also answers its lunar date: get(CHINESE_YEAR), get(CHINESE_MONTH)
 * (negative for the leap month) and get(CHINESE_DATE).
 */
public class ChineseCalendar extends GregorianCalendar {
    public static final int CHINESE_YEAR = 801;
    public static final int CHINESE_MONTH = 802;
    public static final int CHINESE_DATE = 803;

    /** Lunar 1900-01-01. */
    private static final long FIRST_DAY = epochDay(1900, 1, 31);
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
        long offset = day - 1;
        for (int y = Util.FIRST_YEAR; y < year; y++) {
            offset += Util.getLunarDaysInYear(y);
        }
        int leap = Util.getLeapMonth(year);
        for (int m = 1; m <= 12; m++) {
            if (m == month) {
                break;
            }
            offset += Util.getLunarDaysInMonth(year, m);
            if (m == leap) {
                if (m == -month) {
                    break;
                }
                offset += Util.getLunarDaysInMonth(year, -m);
            }
        }
        Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis((FIRST_DAY + offset) * DAY_MS);
        clear();
        set(utc.get(YEAR), utc.get(MONTH), utc.get(DAY_OF_MONTH));
    }

    @Override
    public int get(int field) {
        if (field < CHINESE_YEAR || field > CHINESE_DATE) {
            return super.get(field);
        }
        int[] lunar = lunar();
        return lunar[field - CHINESE_YEAR];
    }

    /** {year, month (negative: leap), day} of this date. */
    private int[] lunar() {
        long offset = epochDay(super.get(YEAR), super.get(MONTH) + 1, super.get(DAY_OF_MONTH)) - FIRST_DAY;
        int year = Util.FIRST_YEAR;
        while (offset >= Util.getLunarDaysInYear(year)) {
            offset -= Util.getLunarDaysInYear(year);
            year++;
        }
        int leap = Util.getLeapMonth(year);
        for (int m = 1; m <= 12; m++) {
            int days = Util.getLunarDaysInMonth(year, m);
            if (offset < days) {
                return new int[]{year, m, (int) offset + 1};
            }
            offset -= days;
            if (m == leap) {
                days = Util.getLunarDaysInMonth(year, -m);
                if (offset < days) {
                    return new int[]{year, -m, (int) offset + 1};
                }
                offset -= days;
            }
        }
        throw new IllegalStateException("date out of the lunar table");
    }

    /** Days since 1970-01-01 of the Gregorian date (month 1-12). */
    private static long epochDay(int year, int month, int day) {
        Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(year, month - 1, day);
        return utc.getTimeInMillis() / DAY_MS;
    }
}
