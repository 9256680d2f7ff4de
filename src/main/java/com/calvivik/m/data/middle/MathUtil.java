/*
 * Independent static numeric helpers with no shared state. They cover min and max scans over
 * arrays, two-decimal rounding through BigDecimal, money formatters that choose a DecimalFormat
 * pattern or a BigDecimal rounding mode, and a Cartesian product of int arrays rendered as
 * underscore-joined strings.
 */
package com.calvivik.m.data.middle;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MathUtil {

    /**
     * 获取double型数组的最小值
     */
    public static double getMinValueOfDoubleArray(double[] arr) {
        // An empty array returns Double.MAX_VALUE. NaN elements never become the minimum, because
        // every comparison with NaN is false.
        double min = Double.MAX_VALUE;
        for (int i = 0; i < arr.length; i++) {
            if (min > arr[i]) {
                min = arr[i];
            }
        }
        return min;
    }

    /**
     * 获取double型数组的最大值
     */
    public static double getMaxValueOfDoubleArray(double[] arr) {
        // Starts at -Double.MAX_VALUE because Double.MIN_VALUE is the smallest positive double. An
        // empty array returns -Double.MAX_VALUE.
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < arr.length; i++) {
            if (max < arr[i]) {
                max = arr[i];
            }
        }
        return max;
    }

    /**
     * 获取int型数组的最小值
     */
    public static int getMinValueOfIntArray(int[] arr) {
        // An empty array returns Integer.MAX_VALUE.
        int min = Integer.MAX_VALUE;
        for (int i = 0; i < arr.length; i++) {
            if (min > arr[i]) {
                min = arr[i];
            }
        }
        return min;
    }

    /**
     * 获取int型数组的最大值
     */
    public static int getMaxValueOfIntArray(int[] arr) {
        // An empty array returns Integer.MIN_VALUE.
        int max = Integer.MIN_VALUE;
        for (int i = 0; i < arr.length; i++) {
            if (max < arr[i]) {
                max = arr[i];
            }
        }
        return max;
    }

    /**
     * 处理double型的，保留2位小数，四舍五入
     */
    public static double getTwoDecimalDouble(double num) {
        // new BigDecimal(double) keeps the exact binary value, so 2.675 is stored as 2.67499999…
        // and rounds to 2.67, not 2.68.
        BigDecimal b = new BigDecimal(num);
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 处理float型的，保留2位小数，四舍五入
     */
    public static float getTwoDecimalFloat(double num) {
        BigDecimal b = new BigDecimal(num);
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 处理double型的，使其最多保留2位小数
     */
    public static String getFormatedDoubleString(double num) {
        // Uses the default locale's format, so the decimal separator can be a comma. For example,
        // 3.14159 gives "3.14" and 2.0 gives "2".
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
        df.setMaximumFractionDigits(2);
        df.setGroupingUsed(false);
        return df.format(num);
    }

    //金额格式化，映射整数
    public static String formatMoney(Double money) {
        if (money == null)
            return "";

        // The pattern has no fraction digits, and DecimalFormat rounds half-even. So 1234.5 gives
        // "1,234", while 1235.5 gives "1,236".
        DecimalFormat df = new DecimalFormat("#,###");
        return df.format(money);
    }

    //金额格式化，按指定位数保留小数
    public static String formatMoney(Double money, int digit) {
        if (money == null)
            return "";

        // For digit 2 the pattern is "####.##". For digit 0 it is "####.", which always shows the
        // separator, so 3.7 formats as "4." and the check below trims it to "4".
        String fmt = ".";
        for (int i = 0; i < digit; i++)
            fmt += "#";
        DecimalFormat df = new DecimalFormat("####" + fmt);
        String s = df.format(money);
        if (s.contains(".") && s.lastIndexOf(".") == s.length() - 1)
            s = s.substring(0, s.length() - 1);

        return s;
    }

    //按规则保留小数位数
    public static String formatMoney(Double money, String calc_type, int digit) {
        if (money == null)
            return "";

        // Going through the string form of the double keeps 0.1 as 0.1, where new
        // BigDecimal(double) would keep its long binary expansion. A null calc_type throws
        // NullPointerException at the next line.
        BigDecimal data = new BigDecimal(money + "");

        if (calc_type.contains("TF_TO")) {//保留小数位数
            String s = "";
            try {
                //保留小数部分
                String decimal = calc_type.replace("TF_TO", "").replace("_TO0", "");
                s = data.setScale(Integer.valueOf(decimal), RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();

                //保留整数部分
                BigDecimal d = new BigDecimal(s + "");
                s = d.setScale(0, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return s;

        } else {//按规则保留小数位数，未知规则返回空串
            // A name not listed, such as "ROUND_CEILING", leaves ROUND_UNNECESSARY. That matches
            // no case below, so the method returns "".
            int mode = BigDecimal.ROUND_UNNECESSARY;
            switch (calc_type) {
                case "ROUND_HALF_DOWN":
                    mode = BigDecimal.ROUND_HALF_DOWN;
                    break;
                case "ROUND_HALF_UP":
                    mode = BigDecimal.ROUND_HALF_UP;
                    break;
                case "ROUND_HALF_EVEN":
                    mode = BigDecimal.ROUND_HALF_EVEN;
                    break;
                case "ROUND_DOWN":
                    mode = BigDecimal.ROUND_DOWN;
                    break;
                case "ROUND_UP":
                    mode = BigDecimal.ROUND_UP;
                    break;
            }

            switch (mode) {
                case BigDecimal.ROUND_DOWN:
                    // stripTrailingZeros followed by toPlainString turns 1.20 at digit 2 into
                    // "1.2", and 100 into "100" rather than "1E+2".
                    return data.setScale(digit, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
                case BigDecimal.ROUND_HALF_DOWN:
                    return data.setScale(digit, RoundingMode.HALF_DOWN).stripTrailingZeros().toPlainString();
                case BigDecimal.ROUND_HALF_EVEN:
                    return data.setScale(digit, RoundingMode.HALF_EVEN).stripTrailingZeros().toPlainString();
                case BigDecimal.ROUND_HALF_UP:
                    return data.setScale(digit, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
                case BigDecimal.ROUND_UP:
                    return data.setScale(digit, RoundingMode.UP).stripTrailingZeros().toPlainString();
            }
        }
        return "";
    }

    //获取double的纯数字显示
    public static String getPlainDoubleStr(double num) {
        // Goes through Double.toString, so 1.0E10 becomes "10000000000". NaN or Infinity make the
        // BigDecimal constructor throw NumberFormatException.
        String s = num + "";
        BigDecimal data = new BigDecimal(s);
        return data.stripTrailingZeros().toPlainString();
    }


    public static void main(String arg) {
        // "#,###" drops the fraction, so this prints "1".
        String s = MathUtil.formatMoney(1.49995);
        System.out.println(s);
    }


    /**
     * 多个维度的数组进行笛卡尔乘积
     *
     * @param array 多个数组
     * @return 乘积组成的String数组
     */
    public static String[] descartes(int[]... array) {
        long start1 = System.currentTimeMillis();
        // The count is the product of the lengths. For {1,2} and {3,4,5} it is 6, and the results
        // are "1_3","1_4","1_5","2_3","2_4","2_5", with the first array varying slowest. With no
        // arrays the count is 1, and the result is a single null.
        int descartesNum = 1;
        //笛卡尔乘积后的数量
        for (int i = 0; i < array.length; i++) {
            descartesNum = descartesNum * array[i].length;
        }
        String[] resultArray = new String[descartesNum];
        if (descartesNum == 0) {
            return resultArray;
        }
        int layerNum = 1;
        //在第几个层遍历
        for (int i = 0; i < array.length; i++) {
            int[] temp = array[i];
            layerNum = layerNum * temp.length;
            //每个值连续重复的次数
            int mday = descartesNum / layerNum;
            //本层数组被完整遍历的轮数
            int endNum = descartesNum / (temp.length * mday);
            int indexArray = 0;
            int index = 0;
            for (int j = 0; j < temp.length; j++) {
                for (int k = 0; k < endNum; k++) {
                    if (indexArray == temp.length) {
                        indexArray = 0;
                    }
                    for (int l = 0; l < mday; l++) {
                        // Entries start out null in the first layer, so no leading underscore is
                        // added.
                        resultArray[index] = resultArray[index] == null ? "" : resultArray[index] + "_";
                        resultArray[index] = resultArray[index] + temp[indexArray];
                        index++;
                    }
                    indexArray++;
                }
            }
        }
        long end = System.currentTimeMillis();
        // Prints the elapsed time to standard output on every call.
        System.out.println("笛卡尔乘积耗时：" + (end - start1) + " ms");
        return resultArray;
    }
}
