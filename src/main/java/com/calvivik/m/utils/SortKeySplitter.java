package com.calvivik.m.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Splits a customer sort key into its candidates: PinyinIndexUtil.toSortKey joins the readings of
 * a name with polyphones by ";" (the default when no delimiter is given).
 */
public class SortKeySplitter {

    public static String[] split(String sortKey, String delimiter) {
        List<String> parts = new ArrayList<>();
        if (sortKey != null) {
            // The delimiter is quoted, so "|" or "." splits literally. A null delimiter means ";".
            for (String part : sortKey.split(Pattern.quote(delimiter == null ? ";" : delimiter))) {
                // Blank pieces are dropped and the rest trimmed. A null key gives an empty array.
                if (part.trim().length() > 0) {
                    parts.add(part.trim());
                }
            }
        }
        return parts.toArray(new String[parts.size()]);
    }
}
