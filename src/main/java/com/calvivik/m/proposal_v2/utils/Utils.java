/*
 * Formats a map as " { ", then one "key: value" line per entry, then " } ". It returns an empty
 * string when ArrayUtils.isEmpty reports the map empty. Both overloads empty the map they are
 * given after formatting.
 */
package com.calvivik.m.proposal_v2.utils;

import java.util.Map;

public class Utils {

    public static String toString(String name, Map<String, Object> map) {
        if (ArrayUtils.isEmpty(map)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(" { \n");
        for (Map.Entry<String, Object> e : map.entrySet()) {
            sb.append(e.getKey() + ": " + e.getValue() + "\n");
        }
        sb.append(" } ");

        // The caller's map is cleared after it is read, so its entries are gone once this returns.
        map.clear();
        return sb.toString();
    }

    public static String toString(Map<String, Object> map) {
        if (ArrayUtils.isEmpty(map)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(" { \n");
        for (Map.Entry<String, Object> e : map.entrySet()) {
            sb.append(e.getKey() + ": " + e.getValue() + "\n");
        }
        sb.append(" } ");

        map.clear();
        return sb.toString();
    }


    public static void print(String msg) {
    }

    public static void print(String tag, String msg) {
    }
}
