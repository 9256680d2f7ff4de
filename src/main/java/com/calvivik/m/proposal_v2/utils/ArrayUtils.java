/*
 * Null-tolerant emptiness checks for collections and maps, plus a parser that splits a date string
 * into three integers and returns null instead of throwing on bad input.
 */
package com.calvivik.m.proposal_v2.utils;

import java.util.Collection;
import java.util.Map;

public class ArrayUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * "1990/05/12" 按分隔符拆为 {1990, 5, 12}；格式不对时返回 null
     */
    public static int[] toBirthdayArray(String birthday, String separator) {
        if (birthday == null || separator == null) {
            return null;
        }
        // Pattern.quote makes the separator literal, so "." or "|" split as characters and not as
        // regex; split drops trailing empty parts, so "1990/05/" yields two parts and null.
        String[] parts = birthday.split(java.util.regex.Pattern.quote(separator));
        if (parts.length != 3) {
            return null;
        }
        int[] result = new int[3];
        try {
            for (int i = 0; i < 3; i++) {
                // Trimming lets " 05" parse; "05" becomes 5.
                result[i] = Integer.parseInt(parts[i].trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return result;
    }
}
