/*
 * Event holding a tab index that is fixed at construction and readable only through getIndex.
 */
package com.calvivik.m.wiki.event;

/**
 * 事件：ViewPagerTabChange
 */
public class EViewPagerIndex {

    private int index;

    public int getIndex() {
        return index;
    }

    public EViewPagerIndex(int index) {
        this.index = index;
    }
}
