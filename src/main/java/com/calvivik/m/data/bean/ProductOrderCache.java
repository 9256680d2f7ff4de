package com.calvivik.m.data.bean;

/**
 * The recommended product order of a company as last fetched (table product_order_cache).
 */
public class ProductOrderCache {
    public int cid;
    public int type;
    public String orderString;
    public long updateTime;

    public String getOrderString() {
        return orderString;
    }
}
