/*
 * Array minimum and maximum, two-decimal rounding and plain number formatting, all static and
 * stateless.
 */
package com.calvivik.m.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MathUtil {
    public static double min(double[] values) {
        // An empty array returns this start value, and NaN entries never win a comparison, so they
        // are skipped.
        double min = Double.MAX_VALUE;
        for (int i = 0; i < values.length; i++) {
            if (min > values[i]) {
                min = values[i];
            }
        }
        return min;
    }

    public static double max(double[] values) {
        // Uses negative MAX_VALUE rather than MIN_VALUE, which is the smallest positive double.
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < values.length; i++) {
            if (max < values[i]) {
                max = values[i];
            }
        }
        return max;
    }

    public static int min(int[] values) {
        int min = Integer.MAX_VALUE;
        for (int i = 0; i < values.length; i++) {
            if (min > values[i]) {
                min = values[i];
            }
        }
        return min;
    }

    public static int max(int[] values) {
        int max = Integer.MIN_VALUE;
        for (int i = 0; i < values.length; i++) {
            if (max < values[i]) {
                max = values[i];
            }
        }
        return max;
    }

    public static double roundToTwoDecimals(double src) {
        // The BigDecimal takes the exact binary value, so 0.125 rounds to 0.13, but 2.675, which
        // is stored just below that value, becomes 2.67.
        BigDecimal bd = new BigDecimal(src);
        return bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static float roundToTwoDecimalsFloat(double src) {
        BigDecimal bd = new BigDecimal(src);
        return bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static String formatNumber(double number) {
        // Uses the default locale's symbols, drops trailing zeros and rounds half-even, so
        // 1234.567 gives "1234.57" and 2.5 gives "2.5".
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
        df.setMaximumFractionDigits(2);
        df.setGroupingUsed(false);
        return df.format(number);
    }
}
