/*
 * Classifies a single char and gives its key text, caching each result in a per-instance map on
 * one lazily created singleton. getInstance and getEntry are synchronized, so threads share that
 * cache. Han characters go through ICU's Han-Latin/Names transliterator chained with Latin-ASCII
 * and Any-Lower. POLYPHONES separately maps characters that have several readings to all of them.
 */
package com.calvivik.m.customer.helper;

import android.icu.text.Transliterator;

import java.util.HashMap;

/**
 * Pinyin of single characters, for the sort and search keys of PinyinIndexUtil: type 1 for
 * ASCII letters and digits (kept as they are), type 2 for Chinese characters (pinyin without tone
 * marks, lower case, from ICU's Han-Latin transliteration), type 3 for anything else.
 */
public class PinyinTable {

    public static final int LATIN = 1;
    public static final int PINYIN = 2;
    public static final int UNKNOWN = 3;

    /**
     * 多音字：码点 -> 以","分隔的全部读音
     */
    public static final HashMap<Integer, String> POLYPHONES = new HashMap<>();

    static {
        POLYPHONES.put((int) '单', "shan,dan");
        POLYPHONES.put((int) '曾', "zeng,ceng");
        POLYPHONES.put((int) '解', "xie,jie");
        POLYPHONES.put((int) '区', "ou,qu");
        POLYPHONES.put((int) '查', "zha,cha");
        POLYPHONES.put((int) '仇', "qiu,chou");
        POLYPHONES.put((int) '朴', "piao,pu");
        POLYPHONES.put((int) '乐', "yue,le");
        POLYPHONES.put((int) '长', "chang,zhang");
        POLYPHONES.put((int) '重', "zhong,chong");
        POLYPHONES.put((int) '行', "xing,hang");
        POLYPHONES.put((int) '都', "du,dou");
    }

    public static class PinyinEntry {
        public final int type;
        public final String pinyin;

        PinyinEntry(int type, String pinyin) {
            this.type = type;
            this.pinyin = pinyin;
        }
    }

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static PinyinTable instance;

    private final Transliterator transliterator;
    private final HashMap<Character, PinyinEntry> cache = new HashMap<>();

    private PinyinTable() {
        // The compound ID is parsed once here, not per character: the Names variant prefers
        // surname readings, Latin-ASCII strips tone marks and Any-Lower lowercases.
        transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII; Any-Lower");
    }

    public static synchronized PinyinTable getInstance() {
        if (instance == null) {
            instance = new PinyinTable();
        }
        return instance;
    }

    /**
     * Synchronized because the HashMap cache is not thread-safe; repeated calls for the same char
     * return the same cached entry object.
     */
    public synchronized PinyinEntry getEntry(char ch) {
        PinyinEntry entry = cache.get(ch);
        if (entry == null) {
            String s = String.valueOf(ch);
            // Only ASCII letters and digits count as LATIN; accented Latin letters such as é fall
            // through to UNKNOWN.
            if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')) {
                entry = new PinyinEntry(LATIN, s);
            } else if (Character.UnicodeScript.of(ch) == Character.UnicodeScript.HAN) {
                // For example 张 gives "zhang"; trim drops any surrounding whitespace from the
                // transliterated text.
                entry = new PinyinEntry(PINYIN, transliterator.transliterate(s).trim());
            } else {
                entry = new PinyinEntry(UNKNOWN, s);
            }
            cache.put(ch, entry);
        }
        return entry;
    }
}
