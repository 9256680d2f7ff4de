/*
 * Builds search and sort strings from PinyinTable entries. Characters of type 2 become their
 * uppercased pinyin followed by the character itself, characters of type 1 are copied as they are,
 * and all other characters are dropped. toSortKey also expands characters listed in
 * PinyinTable.POLYPHONES into one candidate string per reading. getIndexLetter maps a string's
 * first letter to an uppercase index letter or '#'.
 */
package com.calvivik.m.customer.helper;

import android.text.TextUtils;

import java.util.ArrayList;

public class PinyinIndexUtil {

    public static String SPACE = " ";
    public static String SEMICOLON = ";";

    /**
     * 将汉字转换为"拼音 汉字 "的形式，英数字原样拼接
     */
    public static String toInitialsSpaced(String string) {
        char[] chars = string.toCharArray();
        int chl = chars.length;
        PinyinTable.PinyinEntry py;
        StringBuilder sbd = new StringBuilder();
        boolean preLastByPinyin = false;
        for (int cI = 0; cI < chl; cI++) {
            char ch = chars[cI];
            py = PinyinTable.getInstance().getEntry(ch);
            // Example: "A" followed by a type 2 character C with pinyin "li" gives "A" plus " LI C
            // ", i.e. "A LI C ". The leading space is added only after a type 1 character, because
            // a type 2 piece already ends in a space.
            if (py.type == 2) {
                String initial = py.pinyin.toUpperCase();
                if(preLastByPinyin){
                    sbd.append(SPACE);
                }
                sbd.append(initial);
                sbd.append(SPACE);
                sbd.append(ch);
                sbd.append(SPACE);
                preLastByPinyin = false;
            } else if (py.type == 1) {
                //英数字串另处理
                sbd.append(ch);
                //最后一个字符是英数字
                preLastByPinyin = true;
            }

        }
        return sbd.toString();
    }



    /**
     * 获取排序码，
     * 对于英数字串，直接拼接匹配目标
     * 对于中文，
     * 多音字按每个拼音展开为多个候选，以";"分隔
     */

    public static String toSortKey(String string) {
        StringBuilder sbd = new StringBuilder();
        ArrayList<String> all = new ArrayList<>();
        char[] chars = string.toCharArray();
        int chl = chars.length;
        PinyinTable.PinyinEntry py;
        boolean preLastByPinyin = false;
        for (int cI = 0; cI < chl; cI++) {
            char ch = chars[cI];
            py = PinyinTable.getInstance().getEntry(ch);

            if (py.type == 2) {
                int code = string.codePointAt(cI);
                //多音字
                if (PinyinTable.POLYPHONES.containsKey(code)) {
                    String poly = PinyinTable.POLYPHONES.get(code);
                    all = appendPolyphones(all, poly,ch);
                }
                //单音
                else {
                    String initial = py.pinyin.toUpperCase();
                    // sbd is reused as a scratch buffer holding only this character's piece, which
                    // is then appended to every candidate.
                    sbd.delete(0, sbd.length());
                    if(preLastByPinyin){
                        sbd.append(SPACE);
                    }
                    sbd.append(initial);
                    sbd.append(SPACE);
                    sbd.append(ch);
                    sbd.append(SPACE);
                    all = appendToAll(all, sbd.toString());
                }

                preLastByPinyin = false;

            } else if (py.type == 1) {
                //英数字串另处理
                all = appendToAll(all, String.valueOf(ch));
                //最后一个字符是英数字
                preLastByPinyin = true;
            }

        }

        String text = "";
        // Example: candidates "A XING C B" and "A HANG C B" join as "A XING C B; A HANG C B; ". A
        // single candidate is returned without separators, and no candidate at all yields "#".
        if (all.size() == 1) {

            text = all.get(0);

        } else if (all.size() > 1) {

            StringBuilder text_ = new StringBuilder();
            for (String single : all) {
                text_.append(single).append(SEMICOLON).append(SPACE);
            }
            text = text_.toString();

        } else {
            text = "#";
        }

        return text;

    }

    //追加到已存在的集合中
    public static ArrayList<String> appendToAll(ArrayList<String> all, String single){
        // When candidates exist, single is appended to each one in place; when there are none, it
        // starts the first candidate.
        int length = all.size();
        if(all.size() > 0){
            for(int i=0;i<length;i++){
                all.set(i,all.get(i).concat(single));
            }
        }else{
            all.add(single);
        }
        return all;
    }

    //追加多音字
    public static ArrayList<String> appendPolyphones(ArrayList<String> all, String poly,char ch){
        // Returns a new list rather than changing all, so callers must replace their list with the
        // result. Example: all ["A"] and readings "xing,hang" for C give ["A XING C ", "A HANG C
        // "].
        String[] arr = poly.split(",");
        ArrayList<String> tmp = new ArrayList<>();
        int existSize = all.size();
        if(existSize > 0){
            for(String append: all){
                for(String py : arr){
                    tmp.add(append + SPACE + py.toUpperCase()+ SPACE + ch + SPACE);
                }
            }
        }else{
            for(String py: arr){
                tmp.add(py.toUpperCase()+ SPACE + ch + SPACE);
            }
        }

        return tmp;


    }


    // 获取标题出现的头字符
    public static char getIndexLetter(String str) {
        char letterIndex;
        if (TextUtils.isEmpty(str)) {
            letterIndex = '#';

        }

        else {

            // Example: "zhang" gives 'Z', "Li" gives 'L', and "3x" or an empty string gives '#'.
            char sortKeyFirstChar = str.charAt(0);
            if (sortKeyFirstChar >= 'a' && sortKeyFirstChar <= 'z') {
                letterIndex = (char) (sortKeyFirstChar - 'a' + 'A');
            }

            else if (sortKeyFirstChar >= 'A' && sortKeyFirstChar <= 'Z') {
                letterIndex = sortKeyFirstChar;
            }

            else {
                letterIndex = '#';
            }
        }
        return letterIndex;
    }




}
