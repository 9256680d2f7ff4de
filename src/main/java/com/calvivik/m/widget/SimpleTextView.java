/*
 * Vertically centered text view for a group title: it shows a name followed by a count in
 * full-width parentheses, for example a name and 3 give "name（3）".
 */
package com.calvivik.m.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 分组标题：名称后带数量
 */
public class SimpleTextView extends TextView {

    public SimpleTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setTextAndIcon(String name, int count) {
        setText(name + "（" + count + "）");
    }
}
