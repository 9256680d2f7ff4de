/*
 * Gives a class's simple name as a log tag and formats amounts with grouping and exactly two
 * decimals.
 */
package com.calvivik.m.utils;

import java.text.DecimalFormat;

/**
 * 日志 tag 与金额显示
 */
public class LogTagUtils {

    public static String getTag(Class<?> clazz) {
        return clazz.getSimpleName();
    }

    /** 12,345.60 这样的金额 */
    public static String formatMoney(double money) {
        return new DecimalFormat("#,##0.00").format(money);
    }
}
