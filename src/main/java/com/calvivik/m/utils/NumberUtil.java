/*
 * Static numeric helpers: the minimum or maximum of an int array, rounding a double to two places,
 * and turning a double into a string with at most two decimals or with no trailing zeros.
 */
package com.calvivik.m.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 数字工具
 */
public class NumberUtil {

    /**
     * 返回int类型数组的最小值
     */
    public static int getMinValueOfIntArray(int nums[]){
        // Starting at Integer.MAX_VALUE means an empty array returns Integer.MAX_VALUE rather than
        // failing.
        int min = Integer.MAX_VALUE;
        for (int i = 0; i < nums.length; i++) {
            if (min > nums[i]) {
                min = nums[i];
            }
        }
        return min;
    }

    /**
     * 返回int类型数组的最大值
     */
    public static int getMaxValueOfIntArray(int nums[]){
        // Likewise, an empty array yields Integer.MIN_VALUE.
        int max = Integer.MIN_VALUE;
        for (int i = 0; i < nums.length; i++) {
            if (max < nums[i]) {
                max = nums[i];
            }
        }
        return max;
    }

    /**
     * 返回double类型的值，保留两位小数，四舍五入
     */
    public static double getTwoDecimalDouble(double d){
        // Rounds through BigDecimal with half-up rounding, e.g. 3.14159 becomes 3.14.
        return new BigDecimal(d)
                .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 按当前locale格式化，最多保留两位小数，不使用分组
     */
    public static String getFormatedDoubleString(double d){
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
        // With a locale that uses a dot, 1234.567 prints as "1234.57".
        df.setMaximumFractionDigits(2);
        df.setGroupingUsed(false);
        return df.format(d);
    }

    /**
     * 转换成没有任何小数点零的double字符串
     */
    public static String getPlainDoubleStr(double d){
        // Building from the Double.toString form and ending with toPlainString avoids exponent
        // notation, e.g. 100.0 strips to 1E+2 and prints "100", and 1.0E-7 prints "0.0000001".
        BigDecimal bd = new BigDecimal("" + d);
        return bd.stripTrailingZeros().toPlainString();
    }


}
