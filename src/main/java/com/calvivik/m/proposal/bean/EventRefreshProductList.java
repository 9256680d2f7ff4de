/*
 * Carries one public selectedIndex int, given at construction.
 */
package com.calvivik.m.proposal.bean;

/**
 * 刷新险种列表
 */

public class EventRefreshProductList {
    public int selectedIndex;
    public EventRefreshProductList( int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
