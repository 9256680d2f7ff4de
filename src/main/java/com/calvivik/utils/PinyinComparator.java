/*
 * Orders SortModel items by their sort letter for Collections or Arrays sorting, putting @ before
 * every other letter and # after every other letter.
 */
package com.calvivik.utils;

import com.calvivik.m.data.entity.SortModel;

import java.util.Comparator;

/**
 * 描述:汉字比较排序类 </br>
 * 主要用于Collections/Arrays的比较类排序 </br>
 */
public class PinyinComparator implements Comparator<Object> {

    public int compare(Object obj0, Object obj1) {
        // Every argument must be a SortModel, or the cast throws ClassCastException.
        return compareSortLetters((SortModel) obj0, (SortModel) obj1);
    }

    /**
     * 描述:对比不同SortModel</br>
     *
     * @param o1
     * @param o2
     * @return 中文字符规则同字母规则，不过排序原则要根据实际业务判断
     */
    public int compareSortLetters(SortModel o1, SortModel o2) {
        // Equal letters return 0 before the special cases are tried, so two @ entries or two #
        // entries count as ties.
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            // Other letters use String.compareTo, which orders by UTF-16 code unit, so uppercase
            // letters sort before lowercase ones.
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }

}
