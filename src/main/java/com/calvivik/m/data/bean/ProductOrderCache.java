package com.calvivik.m.data.bean;

/**
 * The recommended order of a company's products as the server gave it (a JSON array of product
 * ids), kept for when the server can't be reached.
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
