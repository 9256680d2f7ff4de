/*
 * Formats a Double two ways: with thousands grouping and up to two decimals, or in the default
 * locale with grouping turned off.
 */
package com.calvivik.m.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MoneyUtils {
    public static String formatMoney(Double value) {
        if (value == null) {
            return "";
        }

        // The pattern keeps at least one integer digit and drops unneeded decimals, e.g.
        // 1234567.891 gives "1,234,567.89" in an English locale and 5.0 gives "5".
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.##");
        String decimalFormatValue = decimalFormat.format(value);//format 返回的是字符串

        return decimalFormatValue;

    }
    public static String formatNumber(Double value) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        return nf.format(value);
    }
}
