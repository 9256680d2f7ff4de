/*
 * Formats doubles as text. Two methods use a default-locale NumberFormat, one with fixed digit
 * limits and one with limits the caller gives. A third formats a nullable Double with a grouping
 * pattern and returns an empty string for null.
 */
package com.calvivik.graph.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class NumberHelper {

    /**
     * 格式化保留两位小数点
     */
    public static String formatDecimal(double number)
    {
        // With the minimum fraction digits at zero, 3.0 prints as 3 and 1234.5678 rounds to
        // 1,234.57 in a locale that groups with commas.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(0);
        nf.setMaximumIntegerDigits(99);
        nf.setMinimumIntegerDigits(0);
        return nf.format(number);

    }

    public static String formatWithDigits(double number, int maxFractionDigits, int minFractionDigits, int maxIntegerDigits, int minIntegerDigits)
    {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(maxFractionDigits);
        nf.setMinimumFractionDigits(minFractionDigits);
        nf.setMaximumIntegerDigits(maxIntegerDigits);
        nf.setMinimumIntegerDigits(minIntegerDigits);
        return nf.format(number);

    }

    public static String formatBoxed(Double value) {
        if (value == null) {
            return "";
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("#,##0.##");
            return decimalFormat.format(value);
        }
    }
}
