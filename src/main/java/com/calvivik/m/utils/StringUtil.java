/*
 * The empty check comes from StringUtils; the other methods use a plain regex and plain
 * replacements.
 */
package com.calvivik.m.utils;

/**
 * 字符串判断与转义
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return StringUtils.isEmpty(str);
    }

    /** 只含中文和英文字母 */
    public static boolean isChineseOrEnglish(String str) {
        return str != null && str.matches("[\\u4e00-\\u9fa5a-zA-Z]+");
    }

    /** 放进网页脚本的字符串字面量时的转义（反斜杠、引号、换行） */
    public static String escape(String str) {
        if (str == null) {
            return null;
        }
        // Backslashes are doubled first so that the backslashes added by the later replacements
        // are not doubled again.
        return str.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }
}
