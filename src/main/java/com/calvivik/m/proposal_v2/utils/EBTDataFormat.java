/*
 * Formats a number in the default locale with no grouping and at most two fraction digits, e.g.
 * 1234.567 gives 1234.57 and 5.0 gives 5.
 */
package com.calvivik.m.proposal_v2.utils;

import java.text.NumberFormat;

/**
 * 格式化工具
 */
public class EBTDataFormat {
    // 用于格式化数字
    public static String formatNumber(double amount) {
        NumberFormat instance = NumberFormat.getNumberInstance();
        instance.setGroupingUsed(false);
        instance.setMaximumFractionDigits(2);
        return instance.format( amount );
    }

    // 用于格式化数字
    public static String formatNumber(float amount) {
        NumberFormat instance = NumberFormat.getNumberInstance();
        instance.setGroupingUsed(false);
        instance.setMaximumFractionDigits(2);
        return instance.format( amount );
    }
}
