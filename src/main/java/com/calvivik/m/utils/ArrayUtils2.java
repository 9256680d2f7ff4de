/*
 * Reports whether at least one string in the second array is equal, by equals, to a string in the
 * first array, and stops at the first match.
 */
package com.calvivik.m.utils;

import java.util.Arrays;
import java.util.List;

public class ArrayUtils2 {
    public static boolean containsAny(String[] one, String[] two) {
        List<String> oneList = Arrays.asList(one);
        boolean contains = false;
        for (String item : two) {
            if (oneList.contains(item)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

}
