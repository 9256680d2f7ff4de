/*
 * Pairs an integer key with its text; both public fields stay writable after construction.
 */
package com.calvivik.m.wiki.bean;

public class PropertyBean {
    
    public int key;
    
    public String txt;

    public PropertyBean(int key, String txt) {
        super();
        this.key = key;
        this.txt = txt;
    }
}
