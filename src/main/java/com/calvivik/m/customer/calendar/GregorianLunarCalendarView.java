/*
 * A date picker of three NumberPickerViews (year, month, day) that shows one date either as
 * Gregorian numbers or as lunar names, for years 1901 to 2100. setDate and setToday clamp the
 * given calendar into that range, wrap it in a ChineseCalendar, and push the value, bounds and
 * display strings to each picker through setValuesForPickerView. When the user scrolls the year or
 * month, onValueChange recomputes the day range, and in lunar mode also the month list when the
 * leap month changes, so the selected day never passes the month's length. getCalendarData reads
 * the pickers back into a ChineseCalendar, and setGregorian uses that result to switch modes. The
 * display string arrays are built on first use and then reused.
 */
package com.calvivik.m.customer.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.calvivik.m.R;
import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import java.util.Calendar;

/**
 * 阳历、农历对照的日期控件
 */
public class GregorianLunarCalendarView extends LinearLayout implements NumberPickerView.OnValueChangeListener {

    /**
     * These defaults apply when the XML attribute is absent. The theme color marks selection in
     * Gregorian mode, the lunar color marks it in lunar mode, and the normal color is for
     * unselected text.
     */
    private static final int DEFAULT_THEME_COLOR = 0xFF3388FF;
    private static final int DEFAULT_LUNAR_COLOR = 0xFFEE5544;
    private static final int DEFAULT_NORMAL_COLOR = 0xFF555555;

    private static final int MIN_YEAR = 1901;
    private static final int MAX_YEAR = 2100;
    /**
     * Worked out, 2100 - 1901 + 1 = 200. That is the length of both year display arrays. The year
     * picker's value is the year itself, so year Y shows the entry at index Y - 1901.
     */
    private static final int YEAR_COUNT = MAX_YEAR - MIN_YEAR + 1;

    private static final int MIN_MONTH = 1;
    private static final int MIN_DAY = 1;

    private static final int MAX_MONTH = 12;
    private static final int MAX_LUNAR_MONTH = 12;
    private static final int MIN_LUNAR_MONTH = 1;

    private static final int MIN_LUNAR_DAY = 1;
    private static final int MAX_LUNAR_MONTH_LEAP = 12;
    private static final int MAX_LUNAR_MONTH_FULL = 12;//月份最大无闰月的情况
    private static final int MIN_LEAP_MONTH = 1;
    /**
     * This works out to 13 month slots, the count used for a lunar year that has a leap month.
     */
    private static final int MAX_LEAP_MONTH = MAX_LUNAR_MONTH_LEAP + 1;
    private static final int MAX_LEAP_MONTH_LIMIT = MAX_LEAP_MONTH;

    private static final int MIN_DAY_GREGORIAN = 1;
    private static final int MAX_DAY_LUNAR_SHORT = 30;
    private static final int MIN_DAY_LUNAR_LEAP = 1;
    private static final int MAX_DAY_GREGORIAN = 31;
    private static final int MAX_DAY_GREGORIAN_ALT = 31;
    private static final int MIN_DAY_LUNAR = 1;
    private static final int MAX_DAY_LUNAR = 30;
    private static final int MAX_DAY_LUNAR_ALT = 30;

    private int themeColor = DEFAULT_THEME_COLOR;
    private int lunarColor = DEFAULT_LUNAR_COLOR;
    private int normalColor = DEFAULT_NORMAL_COLOR;

    private NumberPickerView yearPicker;
    private NumberPickerView monthPicker;
    private NumberPickerView dayPicker;

    /**
     * The current mode. setConfigs and setGregorian write it, and onValueChange reads it to choose
     * Gregorian or lunar day counts.
     */
    private boolean isGregorian = true;//是否是阳历

    /**
     * These arrays are filled on demand by setDisplayData and kept for reuse. The Gregorian ones
     * hold plain numeric strings.
     */
    private String[] gregorianYearValues;
    private String[] gregorianMonthValues;
    private String[] gregorianDayValues;

    private String[] lunarYearValues;
    private String[] lunarMonthValues;
    private String[] lunarDayValues;

    /**
     * Month names for the newly chosen year's leap-month layout. They are rebuilt only when a year
     * change in lunar mode alters the leap month.
     */
    private String[] leapMonthValues;

    /**
     * Animation runs only when this is true and the caller also passes hasAnimator. Otherwise
     * pickers jump straight to the value.
     */
    private boolean smoothScroll = true;

    /**
     * The code-only constructor skips readAttributes, so the default colors and smooth scrolling
     * stay in effect.
     */
    public GregorianLunarCalendarView(Context context) {
        super(context);
        initViews(context);
    }

    public GregorianLunarCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initViews(context);
    }

    public GregorianLunarCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initViews(context);
    }

    /**
     * Inflating with this view as root attaches the layout's children here. Registering this view
     * on all three pickers routes every scroll through onValueChange.
     */
    private void initViews(Context context) {
        View root = inflate(context, R.layout.view_gregorian_lunar_calendar, this);
        yearPicker = (NumberPickerView) root.findViewById(R.id.picker_year);
        monthPicker = (NumberPickerView) root.findViewById(R.id.picker_month);
        dayPicker = (NumberPickerView) root.findViewById(R.id.picker_day);

        yearPicker.setOnValueChangedListener(this);
        monthPicker.setOnValueChangedListener(this);
        dayPicker.setOnValueChangedListener(this);
    }

    /**
     * Only attributes actually set in XML are visited through getIndexCount, so any that are
     * absent keep their field defaults. The TypedArray is recycled once reading ends.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GregorianLunarCalendarView);

            final int count = a.getIndexCount();
            for (int i = 0; i < count; i++) {
                switch (a.getIndex(i)) {
                    case R.styleable.GregorianLunarCalendarView_smoothScroll: {
                        smoothScroll = a.getBoolean(R.styleable.GregorianLunarCalendarView_smoothScroll, true);
                        break;
                    }
                    case R.styleable.GregorianLunarCalendarView_themeColor:
                        themeColor = a.getColor(R.styleable.GregorianLunarCalendarView_themeColor, DEFAULT_THEME_COLOR);
                        break;
                    case R.styleable.GregorianLunarCalendarView_lunarColor:
                        lunarColor = a.getColor(R.styleable.GregorianLunarCalendarView_lunarColor, DEFAULT_LUNAR_COLOR);
                        break;
                    case R.styleable.GregorianLunarCalendarView_normalColor:
                        normalColor = a.getColor(R.styleable.GregorianLunarCalendarView_normalColor, DEFAULT_NORMAL_COLOR);
                        break;
                }
            }

            a.recycle();
        }
    }

    /**
     * Always switches to Gregorian mode at the current time, with no animation.
     */
    public void setToday() {
        setColor(themeColor, normalColor);
        Calendar calendar = Calendar.getInstance();
        setConfigs(calendar, true, false);
    }

    public void setDate(Calendar calendar) {
        setColor(themeColor, normalColor);
        setConfigs(calendar, true, false);
    }

    /**
     * The selected-text color follows the mode: the theme color for Gregorian and the lunar color
     * for lunar. The calendar is read in that same mode.
     */
    public void setDate(Calendar calendar, boolean isGregorian) {
        setColor(isGregorian ? themeColor : lunarColor, normalColor);
        setConfigs(calendar, isGregorian, false);
    }

    /**
     * A null calendar means now. An out-of-range date is clamped first, for example Gregorian
     * 1850-06-10 becomes 1901-01-01. The mode is stored before the pickers are refilled, because
     * later scroll handling reads it.
     */
    private void setConfigs(Calendar calendar, boolean isGregorian, boolean hasAnimator) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }

        boolean isIn = isInRange(calendar, MIN_YEAR, MAX_YEAR, isGregorian);

        Calendar correctCalendar = calendar;

        if (!isIn) {
            correctCalendar = adjustToRange(calendar, MIN_YEAR, MAX_YEAR, isGregorian);
        }

        this.isGregorian = isGregorian;

        ChineseCalendar chineseCalendar;
        if (correctCalendar instanceof ChineseCalendar) {
            chineseCalendar = (ChineseCalendar) correctCalendar;
        } else {
            chineseCalendar = new ChineseCalendar(correctCalendar);
        }

        setDisplayValuesForAll(chineseCalendar, this.isGregorian, hasAnimator);
    }

    /**
     * In Gregorian mode the passed calendar itself is set and returned. In lunar mode a new
     * ChineseCalendar replaces it, at whichever bound year is nearer. For example, year 2150 gives
     * minDiff 249 and maxDiff 50, so the result is lunar 2100, month 12, last day. A tie goes to
     * the upper bound. The year compared here is the Calendar.YEAR field in both modes.
     */
    private Calendar adjustToRange(Calendar calendar, int minYear, int maxYear, boolean isGregorian) {

        int year = calendar.get(Calendar.YEAR);

        if (isGregorian) {
            if (year < minYear) {
                calendar.set(Calendar.YEAR, minYear);
                calendar.set(Calendar.MONTH, Calendar.JANUARY);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
            }

            if (year > maxYear) {
                calendar.set(Calendar.YEAR, maxYear);
                calendar.set(Calendar.MONTH, Calendar.DECEMBER);

                // MAX_LUNAR_MONTH is 12, used here as a month number, so this is the day count of
                // month 12 in 2100.
                int day = Util.getGregorianDaysInMonth(maxYear, MAX_LUNAR_MONTH);
                calendar.set(Calendar.DAY_OF_MONTH, day);
            }
        } else {
            int minDay;
            int maxDay;

            int minDiff = Math.abs(year - minYear);
            int maxDiff = Math.abs(year - maxYear);

            if (minDiff < maxDiff) {
                minDay = 1;
                calendar = new ChineseCalendar(true, minYear, 1, minDay);
            } else {
                maxDay = Util.getLunarDaysInMonth(maxYear, MAX_LUNAR_MONTH);
                calendar = new ChineseCalendar(true, maxYear, MAX_LUNAR_MONTH, maxDay);
            }
        }

        return calendar;
    }

    /**
     * The color changes even when already in Gregorian mode, but setGregorian rebuilds the pickers
     * only if the mode actually changes.
     */
    public void showGregorian() {
        setThemeColor(themeColor);
        setGregorian(true, true);
    }

    public void showLunar() {
        setThemeColor(lunarColor);
        setGregorian(false, true);
    }

    public void setColor(int themeColor, int normalColor) {
        setThemeColor(themeColor);
        setNormalColor(normalColor);
    }

    /**
     * Sets the selected text, hint and divider to one color on all three pickers. Unselected text
     * is left to setNormalColor.
     */
    public void setThemeColor(int themeColor) {
        yearPicker.setSelectedTextColor(themeColor);
        yearPicker.setHintTextColor(themeColor);
        yearPicker.setDividerColor(themeColor);

        monthPicker.setSelectedTextColor(themeColor);
        monthPicker.setHintTextColor(themeColor);
        monthPicker.setDividerColor(themeColor);

        dayPicker.setSelectedTextColor(themeColor);
        dayPicker.setHintTextColor(themeColor);
        dayPicker.setDividerColor(themeColor);
    }

    public void setNormalColor(int normalColor) {
        yearPicker.setNormalTextColor(normalColor);
        monthPicker.setNormalTextColor(normalColor);
        dayPicker.setNormalTextColor(normalColor);
    }

    /**
     * The display arrays must exist before the updates run, because setValuesForPickerView rejects
     * a null array. Each update reads the calendar, not the other pickers.
     */
    private void setDisplayValuesForAll(ChineseCalendar calendar, boolean isGregorian, boolean hasAnimator) {
        setDisplayData(isGregorian);
        updateYearPicker(calendar, isGregorian, hasAnimator);
        updateMonthPicker(calendar, isGregorian, hasAnimator);
        updateDayPicker(calendar, isGregorian, hasAnimator);
    }

    /**
     * Builds only the arrays for the requested mode, once each. Gregorian gives years "1901" to
     * "2100", months "1" to "12" and days "1" to "31". The day arrays hold the longest month, and
     * each picker shows only its current min to max part.
     */
    private void setDisplayData(boolean isGregorian) {
        if (isGregorian) {
            if (gregorianYearValues == null) {
                gregorianYearValues = new String[YEAR_COUNT];
                for (int i = 0; i < YEAR_COUNT; i++) {
                    gregorianYearValues[i] = String.valueOf(MIN_YEAR + i);
                }
            }

            if (gregorianMonthValues == null) {
                gregorianMonthValues = new String[MAX_MONTH];
                for (int i = 0; i < MAX_LUNAR_MONTH; i++) {
                    gregorianMonthValues[i] = String.valueOf(i + MIN_MONTH);
                }
            }

            if (gregorianDayValues == null) {
                gregorianDayValues = new String[MAX_DAY_GREGORIAN];
                for (int i = 0; i < MAX_DAY_GREGORIAN; i++) {
                    gregorianDayValues[i] = String.valueOf(i + MIN_DAY);
                }
            }
        } else {
            if (lunarYearValues == null) {
                lunarYearValues = new String[YEAR_COUNT];
                for (int i = 0; i < YEAR_COUNT; i++) {
                    lunarYearValues[i] = Util.getLunarYearName(MIN_YEAR + i);
                }
            }

            if (lunarMonthValues == null) {
                lunarMonthValues = new String[MAX_LUNAR_MONTH];
                for (int i = 0; i < MAX_LUNAR_MONTH; i++) {
                    lunarMonthValues[i] = Util.getLunarMonthName(i + MIN_LUNAR_MONTH);
                }
            }

            if (lunarDayValues == null) {
                lunarDayValues = new String[MAX_DAY_LUNAR];
                for (int i = 0; i < MAX_DAY_LUNAR; i++) {
                    lunarDayValues[i] = Util.getLunarDayName(i + MIN_LUNAR_DAY);
                }
            }
        }
    }


    // ChineseCalendar fields 801, 802 and 803 hold the lunar year, month and day
    private void updateYearPicker(ChineseCalendar calendar, boolean isGregorian, boolean hasAnimator) {
        // The year range is 1901 to 2100 in both modes. Only the value source (Gregorian or lunar
        // year) and the display strings differ.
        int minValue, maxValue, value;
        minValue = MIN_YEAR;
        maxValue = MAX_YEAR;
        String[] displayValues;
        if (isGregorian) {
            value = calendar.get(Calendar.YEAR);
            displayValues = gregorianYearValues;
        } else {
            value = calendar.get(801);
            displayValues = lunarYearValues;
        }

        setValuesForPickerView(yearPicker, value, minValue, maxValue, displayValues, false, hasAnimator);
    }

    private void updateMonthPicker(ChineseCalendar calendar, boolean isGregorian, boolean hasAnimator) {
        int minValue, maxValue, value;
        minValue = MIN_MONTH;
        maxValue = MAX_MONTH;
        String[] displayValues;

        if (isGregorian) {
            // Calendar.MONTH counts from 0, while the picker counts from 1, so January gives 0 + 1
            // = 1.
            value = calendar.get(Calendar.MONTH) + 1;
            displayValues = gregorianMonthValues;
        } else {
            int leapMonth = Util.getLeapMonth(calendar.get(801));//有闰月的话返回一个int类型的月份，没有则返回0；
            if (leapMonth == 0) {//没有闰月的情况
                maxValue = MAX_LUNAR_MONTH_FULL;//最大月份12个月
                value = calendar.get(802);
                displayValues = lunarMonthValues;
            } else {//有闰月的情况
                maxValue = MAX_LEAP_MONTH_LIMIT;//最大月份13个月
                // In a leap year the picker has 13 slots, so the real lunar month is mapped to its
                // slot position, and the names list includes the leap month.
                value = Util.getMonthPickerValue(calendar.get(802), leapMonth);
                displayValues = Util.getLunarMonthNames(leapMonth);
            }
        }
        setValuesForPickerView(monthPicker, value, minValue, maxValue, displayValues, false, hasAnimator);
    }

    /**
     * The day maximum is the length of the shown month, so the picker offers only valid days. The
     * hint "日" appears only in Gregorian mode and is cleared for lunar.
     */
    private void updateDayPicker(ChineseCalendar calendar, boolean isGregorian, boolean hasAnimator) {
        /*直接给初始值*/
        int value, minValue, maxValue;
        String[] displayValues;
        minValue = 1;

        if (isGregorian) {
            maxValue = Util.getGregorianDaysInMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
            value = calendar.get(Calendar.DAY_OF_MONTH);
            dayPicker.setHintText("日");
            displayValues = gregorianDayValues;
        } else {
            maxValue = Util.getLunarDaysInMonth(calendar.get(801), calendar.get(802));
            value = calendar.get(803);
            dayPicker.setHintText("");
            displayValues = lunarDayValues;
        }
        setValuesForPickerView(dayPicker, value, minValue, maxValue, displayValues, false, hasAnimator);
    }

    /**
     * Rejects a null or empty display array, or one shorter than the value span. For example, a
     * 28-day month has span 28, so the 31-entry array passes. When the span grows, the array is
     * set before the max is raised; when it shrinks, the max is lowered before the array is set.
     * An animated scroll starts from the old value, or from newMin if the old value is below it.
     */
    private void setValuesForPickerView(NumberPickerView numberPickerView, int newValue, int newMin, int newMax, String[] newDisplayedVales, boolean isPartly, boolean hasAnimator) {
        if (null == newDisplayedVales) {
            throw new IllegalArgumentException("newDisplayedVales should not be null.");
        }
        if (0 == newDisplayedVales.length) {
            throw new IllegalArgumentException("newDisplayedVales's length should not be 0.");
        }
        int newSpan = newMax - newMin + 1;
        if (newDisplayedVales.length < newSpan) {
            throw new IllegalArgumentException("newDisplayedVales's length should not be less than newSpan.");
        }
        int oldSpan = numberPickerView.getMaxValue() - numberPickerView.getMinValue() + 1;
        int oldValue = numberPickerView.getValue();

        numberPickerView.setMinValue(newMin);
        if (newSpan > oldSpan) {
            numberPickerView.setDisplayedValues(newDisplayedVales);
            numberPickerView.setMaxValue(newMax);
        } else {
            numberPickerView.setMaxValue(newMax);
            numberPickerView.setDisplayedValues(newDisplayedVales);
        }
        if (smoothScroll&&hasAnimator) {
            numberPickerView.smoothScrollToValue(oldValue >= newMin ? oldValue : newMin,
                    newValue, isPartly);
        } else {
            numberPickerView.setValue(newValue);
        }
    }

    /**
     * Routes each change by picker: a year change may reshape month and day, a month change may
     * reshape day, and a day change needs no follow-up.
     */
    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        Log.d("628", picker.getContentDescription()+ "onValueChange oldVal:" + oldVal + " newValue:" + newVal);
        if (picker != null) {
            if (picker == yearPicker) {//年份选项发生了变化
                updateOnYearChange(oldVal, newVal, isGregorian);

            } else if (picker == monthPicker) {//月份选项发生了变化

                // Only the month moved, so the same year is passed as both the old and the new
                // year.
                int year = yearPicker.getValue();

                updateOnMonthChange(year, year, oldVal, newVal, isGregorian);

            } else if (picker == dayPicker) {//日期选项发生了变化


            }
        }
    }

    /**
     * In Gregorian mode only the day range can change. For example, if the shown month has 29 days
     * in the old year and 28 in the new one, a selected 29 becomes 28. In lunar mode the day range
     * alone is refreshed when the leap month is the same in both years. Otherwise the month picker
     * is rebuilt first.
     */
    private void updateOnYearChange(int oldVal, int newVal, boolean isGregorian) {
        int oldYear = oldVal;
        int newYear = newVal;
        int month = monthPicker.getValue();
        int day = dayPicker.getValue();

        if (isGregorian) {//阳历，当前是2月而且有日期，就需要更新日期选项
            int oldValue = Util.getDaysInMonth(oldYear, month, true);
            int newValue = Util.getDaysInMonth(newYear, month, true);
            if (oldValue != newValue) {
                if (day > newValue) {
                    day = newValue;
                }
                setValuesForPickerView(dayPicker, day, MIN_DAY_GREGORIAN, newValue, gregorianDayValues, true, true);
            }
        } else {
            int newLeapMonth = Util.getLeapMonth(newYear);//0表示没有闰月，其他数字表示有闰月
            int oldLeapMonth = Util.getLeapMonth(oldYear);
            if (newLeapMonth == oldLeapMonth) {//年份改变前后闰月相同，取当前月份的实际数值即可
                int realOldMonth = Util.getLunarMonth(month, oldLeapMonth);
                int realNewMonth = Util.getLunarMonth(month, newLeapMonth);
                int oldValue = Util.getLunarDaysInMonth(oldYear, realOldMonth);
                int newValue = Util.getLunarDaysInMonth(newYear, realNewMonth);
                if (oldValue != newValue) {
                    if (day > newValue) {
                        day = newValue;
                    }
                    setValuesForPickerView(dayPicker, day, MIN_DAY_LUNAR, newValue, lunarDayValues, true, true);
                }
            } else {//年份改变前后，闰月个数发生变化，最少是0或者1
                leapMonthValues = Util.getLunarMonthNames(newLeapMonth);
                // Converts the current slot to a real month under the old year's leap layout,
                // dropping any sign, so it can be mapped to a slot in the new year's layout.
                int currentNewLeapMonth = Math.abs(Util.getLunarMonth(month, oldLeapMonth));
                int monthValueToDisplay = Util.getMonthPickerValue(currentNewLeapMonth, newLeapMonth);
                // With no leap month there are 12 slots; with one there are 13.
                int monthMaxValue = newLeapMonth == 0 ? MAX_LUNAR_MONTH_FULL : MAX_LEAP_MONTH;
                setValuesForPickerView(monthPicker, monthValueToDisplay, MIN_LEAP_MONTH, monthMaxValue, leapMonthValues, false, true);

                int oldValue = Util.getDaysInMonth(oldYear, month, false);
                int newValue = Util.getDaysInMonth(newYear, monthValueToDisplay, false);
                if (oldValue != newValue) {
                    if (day > newValue) {
                        day = newValue;
                    }
                    setValuesForPickerView(dayPicker, day, MIN_DAY_LUNAR, newValue, lunarDayValues, true, true);
                }

            }
        }
    }

    /**
     * oldVal and newVal are years, and oldValue and newValue are month values. The day is clamped
     * exactly as on a year change. MIN_DAY_GREGORIAN is used in both modes, and it equals
     * MIN_DAY_LUNAR, which is 1.
     */
    private void updateOnMonthChange(int oldVal, int newVal, int oldValue, int newValue, boolean isGregorian) {
        int year = oldVal;
        int day = dayPicker.getValue();
        int oldDays = Util.getDaysInMonth(year, oldValue, isGregorian);
        int newDays = Util.getDaysInMonth(newVal, newValue, isGregorian);
        if (oldDays != newDays) {
            if (day > newDays) {
                day = newDays;
            }
            setValuesForPickerView(dayPicker, day, MIN_DAY_GREGORIAN, newDays, isGregorian ? gregorianDayValues : lunarDayValues, true, true);
        }

    }

    /**
     * Does nothing if already in the requested mode. Otherwise it rebuilds a ChineseCalendar from
     * the current picker values, clamps it to the range as read in the target mode, and refills
     * all three pickers. The cast holds because CalendarData always stores a ChineseCalendar.
     */
    public void setGregorian(boolean isGregorian, boolean hasAnimator) {
        if (this.isGregorian != isGregorian) {
            ChineseCalendar chineseCalendar = (ChineseCalendar) getCalendarData().getCalendar();

            boolean isIn = isInRange(chineseCalendar, MIN_YEAR, MAX_YEAR, isGregorian);

            ChineseCalendar correctChineseCalendar = chineseCalendar;

            if (!isIn) {
                correctChineseCalendar = (ChineseCalendar) adjustToRange(chineseCalendar, MIN_YEAR, MAX_YEAR, isGregorian);
            }

            this.isGregorian = isGregorian;

            setConfigs(correctChineseCalendar, isGregorian, hasAnimator);
        }
    }

    /**
     * Both bounds are inclusive. In lunar mode a plain Calendar is read through a ChineseCalendar.
     */
    private boolean isInRange(Calendar calendar, int minYear, int maxYear, boolean isGregorian) {

        int year;

        if (isGregorian) {
            year = calendar.get(Calendar.YEAR);
        } else {
            ChineseCalendar chineseCalendar = calendar instanceof ChineseCalendar
                    ? (ChineseCalendar) calendar : new ChineseCalendar(calendar);
            year = chineseCalendar.get(801);
        }

        if (minYear > year || year > maxYear) {
            return false;
        }

        return true;
    }

    public View getNumberPickerYear() {
        return yearPicker;
    }


    public View getNumberPickerMonth() {
        return monthPicker;
    }


    public View getNumberPickerDay() {
        return dayPicker;
    }

    public void setNumberPickerYearVisibility(int status) {
        setNumberPickerVisibility(yearPicker, status);
    }

    public void setNumberPickerMonthVisibility(int status) {
        setNumberPickerVisibility(monthPicker, status);
    }

    public void setNumberPickerDayVisibility(int status) {
        setNumberPickerVisibility(dayPicker, status);
    }

    /**
     * Only GONE, VISIBLE and INVISIBLE are applied. Any other value is ignored, as is a value
     * equal to the current visibility.
     */
    public void setNumberPickerVisibility(NumberPickerView numberPickerView, int status) {
        if (numberPickerView.getVisibility() != status) {
            if (status == View.GONE || status == View.VISIBLE || status == View.INVISIBLE) {
                numberPickerView.setVisibility(status);
            }
        }
    }

    public boolean getIsGregorian() {
        return isGregorian;
    }

    /**
     * Returns raw picker values. In lunar mode the month is a picker slot, which CalendarData
     * converts to a real month.
     */
    public CalendarData getCalendarData() {
        int year = yearPicker.getValue();
        int month = monthPicker.getValue();
        int day = dayPicker.getValue();

        return new CalendarData(year, month, day, isGregorian);
    }

    /**
     * A snapshot whose calendar is built once in the constructor. Changing the public year, month
     * or day fields afterward does not rebuild it.
     */
    public static class CalendarData {

        public boolean isGregorian = false;

        public int year;
        public int month;
        public int day;

        public ChineseCalendar calendar;

        public CalendarData(int year, int month, int day, boolean isGregorian) {
            this.year = year;
            this.month = month;
            this.day = day;

            this.isGregorian = isGregorian;

            initCalendar();
        }

        private void initCalendar() {
            if (isGregorian) {
                // The picker month counts from 1 while Calendar months count from 0, so month 3 is
                // passed as 2.
                calendar = new ChineseCalendar(this.year, this.month - 1, this.day);
            } else {
                // The lunar month slot is converted through Util.getLunarMonthOfYear for the given
                // year before the lunar calendar is built.
                calendar = new ChineseCalendar(true, this.year, Util.getLunarMonthOfYear(this.month, this.year), this.day);
            }
        }

        public Calendar getCalendar() {
            return calendar;
        }

    }

}
