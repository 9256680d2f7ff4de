/*
 * One list row: type picks its view, while data and extra go to ItemView.update.
 */
package com.calvivik.m.commons.buscomponent.listview;

public class ListItem {
    public ListItem(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public final int type;
    public Object data;
    public Object extra;
}
