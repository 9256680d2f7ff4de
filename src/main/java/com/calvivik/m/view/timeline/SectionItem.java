/*
 * Pairs a row type code, one of TYPE_0 to TYPE_9, with its payload: type is fixed at construction,
 * while data is a public field that can be replaced.
 */
package com.calvivik.m.view.timeline;

public class SectionItem {
    final static int TYPE_0 = 0;
    final static int TYPE_1 = 1;
    final static int TYPE_2 = 2;
    final static int TYPE_3 = 3;
    final static int TYPE_4 = 4;
    final static int TYPE_5 = 5;
    final static int TYPE_6 = 6;
    final static int TYPE_7 = 7;
    final static int TYPE_8 = 8;
    final static int TYPE_9 = 9;
    public final int type;
    public Object data;

    public SectionItem(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
