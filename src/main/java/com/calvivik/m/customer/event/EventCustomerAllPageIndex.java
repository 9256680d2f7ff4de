/*
 * Event object carrying one page index, stored unchanged by its constructor.
 */
package com.calvivik.m.customer.event;

/**
 * Description : 所有客户界面加载分页
 */
public class EventCustomerAllPageIndex {
    public int pageIndex;

    public EventCustomerAllPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
