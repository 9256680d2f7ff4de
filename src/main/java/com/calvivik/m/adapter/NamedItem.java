/*
 * A tab header row with a label and a count, drawn by RecyclerAdapter.
 */
package com.calvivik.m.adapter;

public class NamedItem {
    public String name;
    public int count;
}
