/*
 * A WebView with nested scrolling turned on in every constructor path. The first two constructors
 * delegate to the three-argument one, which uses the platform's default webViewStyle.
 */
package com.calvivik.m.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可放在可滚动容器里的 WebView（开启嵌套滚动）
 */
public class NestedWebView extends WebView {

    public NestedWebView(Context context) {
        this(context, null);
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public NestedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(true);
    }
}
