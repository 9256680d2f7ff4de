package com.calvivik.m.customer.calendar;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A Gregorian date that also answers its lunar date: get(CHINESE_YEAR), get(CHINESE_MONTH)
 * (negative for the leap month) and get(CHINESE_DATE), computed by the lunar library (com.nlf.calendar).
 */
public class ChineseCalendar extends GregorianCalendar {
    /**
     * These field numbers sit above Calendar's own fields. They must stay consecutive, because
     * get() tells them apart by range.
     */
    public static final int CHINESE_YEAR = 801;
    public static final int CHINESE_MONTH = 802;
    public static final int CHINESE_DATE = 803;

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /** The Gregorian date (month 0-11). */
    public ChineseCalendar(int year, int month, int day) {
        super(year, month, day);
    }

    public ChineseCalendar(Calendar calendar) {
        // Only the date is copied. The time of day in calendar is dropped.
        super(calendar.get(YEAR), calendar.get(MONTH), calendar.get(DAY_OF_MONTH));
    }

    /** The lunar date (month negative for the leap month); isChinese is always true here. */
    public ChineseCalendar(boolean isChinese, int year, int month, int day) {
        super();
        // The isChinese flag is never read. The lunar date is converted to its solar date once,
        // here.
        Solar solar = Lunar.fromYmd(year, month, day).getSolar();
        // Clears the current time that super() took, so the value is midnight of the solar date.
        clear();
        set(solar.getYear(), solar.getMonth() - 1, solar.getDay());
    }

    @Override
    public int get(int field) {
        // Only 801 to 803 are answered here. Every other field goes to GregorianCalendar
        // unchanged.
        if (field < CHINESE_YEAR || field > CHINESE_DATE) {
            return super.get(field);
        }
        // Recomputed on every call from the Gregorian date. The library takes month 1-12, hence
        // the +1.
        Lunar lunar = Solar.fromYmd(super.get(YEAR), super.get(MONTH) + 1, super.get(DAY_OF_MONTH)).getLunar();
        if (field == CHINESE_YEAR) {
            return lunar.getYear();
        }
        if (field == CHINESE_MONTH) {
            return lunar.getMonth();
        }
        return lunar.getDay();
    }
}
