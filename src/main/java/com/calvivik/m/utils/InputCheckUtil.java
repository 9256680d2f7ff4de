/*
 * Static checks and rewrites for input text: some strip or replace whitespace, quotes and escaped
 * line breaks, the others return true only when the whole string matches a regular expression. No
 * method keeps any state between calls.
 */
package com.calvivik.m.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputCheckUtil {

    public static boolean isBlank(String text) {
        // isEmpty covers both null and "", and trim then makes all-space text such as "  \t" count
        // as blank.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return true;
        }
        return false;
    }

    /**
     * 去除头部空格<br/>
     *
     * @param resp 需要被处理的字符串
     * @return 去掉头部空格后的字符串
     */
    public static String removeLeadingWhitespace(String resp) {
        String dest = resp;
        // Without MULTILINE the caret anchors only at the very start, so "  ab  " becomes "ab  ".
        String HEAD = "^\\s*";
        Pattern p = Pattern.compile(HEAD);
        Matcher m = p.matcher(resp);
        dest = m.replaceAll("");
        return dest;
    }

    /**
     * 去除所有空格、回车、换行符、制表符<br/>
     *
     * @param resp 需要被处理的字符串
     * @return 去除后的字符串
     */
    public static String removeAllWhitespace(String resp) {
        String dest = resp;
        // The \s* alternative already covers tabs and line breaks, so "a b\tc\n" becomes "abc".
        String blank = "\\s*|\t|\r|\n";
        Pattern p = Pattern.compile(blank);
        Matcher m = p.matcher(resp);
        dest = m.replaceAll("");
        return dest;
    }

    /**
     * 去除换行符<br/>
     *
     * @param resp 字符串
     * @return 去除后的字符串
     */
    public static String removeLineBreaks(String resp) {
        String dest = resp;
        // Tabs and spaces stay, so "a\r\nb c" becomes "ab c".
        String blank = "\\r|\n";
        Pattern p = Pattern.compile(blank);
        Matcher m = p.matcher(resp);
        dest = m.replaceAll("");
        return dest;
    }

    /**
     * 将转义形式的换行符（\r\n、\n、\r）替换为&lt;br/&gt;<br/>
     *
     * @param resp 字符串
     * @return 替换后的字符串
     */
    public static String replaceEscapedLineBreaksWithBr(String resp) {
        String dest = resp;
        // Matches the literal two-character text backslash-n, not a newline; the pair alternative
        // is tried first, so an escaped CR-LF yields one <br/>.
        String blank = "\\\\r\\\\n|\\\\n|\\\\r";
        Pattern p = Pattern.compile(blank);
        Matcher m = p.matcher(resp);
        dest = m.replaceAll("<br/>");
        return dest;
    }

    /**
     * 转义双引号，使双引号原样输出<br/>
     *
     * @return String
     */
    public static String escapeDoubleQuotes(String resp) {
        String dest = resp;
        // Each backslash followed by a quote becomes three backslashes and the quote, so a\"b
        // turns into a\\\"b.
        dest = dest.replace("\\\"", "\\\\\\\"");
        return dest;
    }

    /**
     *  字符转义为html实体
     *  1、双引号转义为&quot
     *  2、单引号转义为&apos
     */
    public static String escapeHtmlQuotes(String resp) {
        return resp.replace("\"", "&quot;").replace("\'", "&apos;");
    }

    public static String replaceNewlineEscapesWithBr(String resp) {
        // Each escaped n or r is replaced on its own, so an escaped CR-LF gives two <br/> tags.
        return resp.replace("\\n", "<br/>").replace("\\r", "<br/>");
    }

    public static String replaceEscapedLineBreaksRegex(String resp) {
        // Gives the same result as replaceNewlineEscapesWithBr, in a single regex pass.
        return resp.replaceAll("\\\\n|\\\\r", "<br/>");
    }

    /**
     * 匹配是否为手机号<br/>
     *
     * @param resp 需要匹配的字符串
     */
    public static boolean isMobileNumber(String resp) {
        // Eleven digits, a 1 first and then 3 to 8, so 13812345678 matches and 12812345678 does
        // not.
        String regex = "^[1][3-8]\\d{9}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(resp);
        return m.matches();
    }

    /**
     * 匹配是否为邮箱<br/>
     *
     * @param resp 需要匹配的字符串
     */
    public static boolean isEmailAddress(String resp) {
        String regex = "^\\w+([-+.]\\w+)*@[\\w-]+(\\.[\\w-]+)+$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(resp);
        return m.matches();
    }

    /**
     * 匹配是否为字母数字组合<br/>
     *
     * @param resp 需要匹配的字符串
     */
    public static boolean isAlphanumeric(String resp) {
        // An empty string fails, as does any non-ASCII letter.
        String regex = "[a-zA-Z0-9]+";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(resp);
        return m.matches();
    }

    public static boolean isAlphanumericAlt(String resp) {
        String regex = "[a-zA-Z0-9]+";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(resp);
        return m.matches();
    }

    public static boolean startsWithLetter(String val) {
        // The whole string must be free of whitespace, so "a b" fails even though it starts with a
        // letter.
        String regex = "^[a-zA-Z]\\S*";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(val);
        return m.matches();
    }

    public static boolean containsDigit(String val) {
        // Needs at least one digit and no whitespace anywhere, so "ab3" passes and "ab 3" fails.
        String regex = "\\S*\\d\\S*";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(val);
        return m.matches();
    }

    public static boolean containsLetter(String val) {
        String regex = "\\S*[a-zA-Z]\\S*";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(val);
        return m.matches();
    }

    public static boolean isLettersOrChinese(String val) {
        // 4E00 to 9FA5 lies within the CJK Unified Ideographs block; an empty string fails.
        String regex = "[a-zA-Z\\u4E00-\\u9FA5]+";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(val);
        return m.matches();
    }
}
