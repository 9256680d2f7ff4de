/*
 * Pairs a numeric id with a name; both public fields stay writable after construction.
 */
package com.calvivik.m.wiki.bean;

public class OrderType {
    
    public int id;
    
    public String name;

    public OrderType(final int id, final String name) {
        super();
        this.id = id;
        this.name = name;
    }
}
