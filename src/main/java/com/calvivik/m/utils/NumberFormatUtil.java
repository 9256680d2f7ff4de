/*
 * Shows 1234.5 as "1,234.5" and 1234.0 as "1,234"; zero decimals are dropped.
 */
package com.calvivik.m.utils;

import java.text.DecimalFormat;

/**
 * 金额显示：千分位，最多两位小数
 */
public class NumberFormatUtil {

    public static String format(double value) {
        return new DecimalFormat("#,##0.##").format(value);
    }
}
