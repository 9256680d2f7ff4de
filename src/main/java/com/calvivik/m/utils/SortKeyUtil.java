/*
 * Splits a string into three sort-key parts: the characters in the range U+4E00 to U+9FA5, the
 * remaining text with spaces removed, and the first character of each run of that remaining text.
 * Every call shares the static buffers and matcher and resets them at its start, so calls must not
 * overlap across threads.
 */
package com.calvivik.m.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SortKeyUtil {
    public static Matcher matcher;
    public static final StringBuilder chineseChars = new StringBuilder();
    public static final StringBuilder letterSegments = new StringBuilder();
    public static final StringBuilder initials = new StringBuilder();
    public static final Pattern CHINESE_CHAR_PATTERN = Pattern.compile("[\\u4E00-\\u9FA5]");
    public static final String CHINESE_CHAR_REGEX = "[\\u4E00-\\u9FA5]";

    /**
     * 拆分字符串成中英文字母和数字
     */
    public static String[] splitChineseAndLetters(String str, String[] array) {
        // A caller-supplied array must have at least three slots. It is filled in place and
        // returned.
        if (array == null) {
            array = new String[3];
        }
        int i = 0;
        chineseChars.setLength(0);
        letterSegments.setLength(0);
        initials.setLength(0);
        //中文字符
        matcher = CHINESE_CHAR_PATTERN.matcher(str);
        while (matcher.find()) {
            chineseChars.append(matcher.group(0));
        }
        array[0] = chineseChars.toString();
        //非中文
        str = str.replace(" ", "");
        // Splitting on each CJK character leaves the runs between them. For "XIAN 县 YI 医" this
        // gives XIAN and YI, so slot 1 becomes XIANYI and slot 2 becomes XY. Empty runs from
        // leading or adjacent CJK characters are skipped.
        String[] split = str.split(CHINESE_CHAR_REGEX);
        for (int length = split.length; i < length; i++) {
            if (split[i].length() > 0) {
                letterSegments.append(split[i]);
                initials.append(split[i].charAt(0));
            }
        }
        array[1] = letterSegments.toString();
        array[2] = initials.toString();
        return array;
    }

    public static void printSortKeyDemo() {
        String str = "XIAN 县 YI 医 YUAN 院 ZONG 总 JI 机";
        String[] strings = splitChineseAndLetters(str, null);
        for (String string : strings) {
            System.out.println(string);
        }
        System.out.println("========");
        str = "email";
        strings = splitChineseAndLetters(str, null);
        for (String string : strings) {
            System.out.println(string);
        }
    }
}
