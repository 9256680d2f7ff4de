/*
 * Converts text into uppercase pinyin strings for searching and sorting by looking up each char in
 * the PinyinTable singleton. An entry of type 2 emits its uppercase pinyin, a separator, the char
 * itself and another separator. Type 1 chars are copied unchanged, and entries of any other type
 * are dropped. toPinyinKey also expands chars listed in PinyinTable.POLYPHONES into one candidate
 * per reading, growing the candidate list through appendToAll and appendWithInitial.
 */
package com.calvivik.m.customer.util;

import android.text.TextUtils;

import com.calvivik.m.customer.helper.PinyinTable;

import java.util.ArrayList;

public class PinyinUtil {

    /**
     * Both are public and not final, so reassigning either one changes the output of every method
     * here.
     */
    public static String SEPARATOR = " ";
    public static String DELIMITER = ";";

    /**
     * For example, a type-1 char 'a' followed by a type-2 char c whose pinyin is "zhong" gives "a
     * ZHONG c ". A null argument throws NullPointerException.
     */
    public static String toPinyin(String str) {
        char[] chars = str.toCharArray();
        int N = chars.length;
        boolean space = false;
        StringBuilder pinyinSb = new StringBuilder();
        for (int i = 0; i < N; i++) {
            char ch = chars[i];
            PinyinTable hanziToPinyin = PinyinTable.getInstance();
            PinyinTable.PinyinEntry token = hanziToPinyin.getEntry(ch);
            // type 为 2 时取拼音，为 1 时保留原字符
            if (token.type == 2) {
                String tokenPinyin = token.pinyin;
                tokenPinyin = tokenPinyin.toUpperCase();
                // The flag puts a separator before a pinyin token only when copied chars came
                // before it, because a previous pinyin token already ends with one.
                if (space) {
                    pinyinSb.append(SEPARATOR);
                }
                pinyinSb.append(tokenPinyin).append(SEPARATOR).append(ch).append(SEPARATOR);
                space = false;
            } else if (token.type == 1) {
                pinyinSb.append(ch);
                space = true;
            }
        }
        return pinyinSb.toString();
    }

    /**
     * Works like toPinyin but keeps every reading combination. An empty input yields "#" here,
     * while toPinyin returns an empty string.
     */
    public static String toPinyinKey(String str) {
        StringBuilder pinyinSb = new StringBuilder();
        ArrayList<String> tokenSet = new ArrayList<String>();
        char[] chars = str.toCharArray();
        int N = chars.length;
        boolean space = false;
        for (int i = 0; i < N; i++) {
            char ch = chars[i];
            PinyinTable hanziToPinyin = PinyinTable.getInstance();

            PinyinTable.PinyinEntry token = hanziToPinyin.getEntry(ch);
            if (token.type == 2) {
                int code = str.codePointAt(i);
                if (PinyinTable.POLYPHONES.containsKey(code)) {
                    String pinyins = PinyinTable.POLYPHONES.get(code);
                    // Each existing candidate is multiplied by the number of readings into a new
                    // list, so the result must be reassigned.
                    tokenSet = appendWithInitial(tokenSet, pinyins, ch);
                } else {
                    String tokenPinyin = token.pinyin;
                    tokenPinyin = tokenPinyin.toUpperCase();
                    // The same buffer is reused for each token and later for the final join, so it
                    // is cleared first.
                    pinyinSb.delete(0, pinyinSb.length());
                    if (space) {
                        pinyinSb.append(SEPARATOR);
                    }
                    pinyinSb.append(tokenPinyin).append(SEPARATOR).append(ch).append(SEPARATOR);
                    tokenSet = appendToAll(tokenSet, pinyinSb.toString());
                }
                space = false;
            } else if (token.type == 1) {
                tokenSet = appendToAll(tokenSet, String.valueOf(ch));
                space = true;
            }
        }
        String pinyin;
        // For example, the candidates "A" and "B" produce "A; B; ", with a delimiter and a
        // separator after every item, including the last.
        if (tokenSet.size() == 1) {
            pinyin = tokenSet.get(0);
        } else if (tokenSet.size() > 1) {
            pinyinSb.delete(0, pinyinSb.length());
            for (String item :
                    tokenSet) {
                pinyinSb.append(item).append(DELIMITER).append(SEPARATOR);
            }
            pinyin = pinyinSb.toString();
        }else {
            pinyin = "#";
        }
        return pinyin;
    }

    /**
     * Concatenates str onto every candidate in place. An empty list gets str as its first element
     * instead, which is how the first token starts the list.
     */
    public static ArrayList<String> appendToAll(ArrayList<String> tokenSet, String str) {
        int i = 0;
        int N = tokenSet.size();
        if (tokenSet.size() > 0) {
            for (; i < N; i++) {
                tokenSet.set(i, tokenSet.get(i).concat(str));
            }
        } else {
            tokenSet.add(str);
        }
        return tokenSet;
    }

    /**
     * For example, the candidates ["x"] and the readings "a,b" give ["x A c ", "x B c "] for char
     * c, and two candidates with three readings give six. A separator always precedes the reading
     * when candidates exist.
     */
    public static ArrayList<String> appendWithInitial(ArrayList<String> tokenSet,
                                               String tokenPinyin,
                                               char ch) {
        String[] pinyins = tokenPinyin.split(",");
        ArrayList<String> ret = new ArrayList<String>();
        if (tokenSet.size() > 0) {
            for (String item : tokenSet) {
                for (String pinyin : pinyins) {
                    ret.add(item + SEPARATOR + pinyin.toUpperCase() + SEPARATOR + ch + SEPARATOR);
                }
            }
        } else {
            for (int i = 0, len=pinyins.length; i<len; i++){
                ret.add(pinyins[i].toUpperCase() + SEPARATOR + ch + SEPARATOR);
            }
        }
        return ret;
    }

    /**
     * 获得字符串首个英文字母的大写形式.
     * 若为空或首字符非英文字母，返回'#'
     */
    public static char getSortLetter(String inputString) {
        if (!TextUtils.isEmpty(inputString)) {
            int ascii = inputString.charAt(0);
            // For example, 'b' (98) minus 32 gives 'B' (66), and a Chinese first char falls
            // through to '#'.
            if(ascii>=97 && ascii<=122){
                return (char) (ascii - 32);
            }
            if(ascii>=65 && ascii<=90){
                return (char) ascii;
            }
            else{
                return '#';
            }
        }
        return '#';
    }


}
