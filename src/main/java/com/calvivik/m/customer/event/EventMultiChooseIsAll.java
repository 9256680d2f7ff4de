/*
 * Carries a read-only all flag; the only constructor always overwrites the false initializer.
 */
package com.calvivik.m.customer.event;

/**
 * 监听全选非全选
 */
public class EventMultiChooseIsAll {
    private boolean all = false;

    public EventMultiChooseIsAll(boolean all) {
        this.all = all;
    }

    public boolean getAll() {
        return this.all;
    }
}
