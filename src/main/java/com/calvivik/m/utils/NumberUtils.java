package com.calvivik.m.utils;

public class NumberUtils {

    /**
     * null, "" and the text "null" count as empty.
     */
    public static boolean isEmpty(String str) {
        // Whitespace-only text and "NULL" in any letter case also count as empty.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }
}
