/*
 * Keeps the Context and WebView given at construction in final fields and declares no methods of
 * its own.
 */
package com.calvivik.m.utils.jsbridge;

import android.content.Context;
import android.webkit.WebView;

/**
 * 网页 JS-SDK 的对象（window.__EBAO_JSSDK）；网页据其存在判断运行在应用内。
 */
public class JsSdkBridge {
    private final Context context;
    private final WebView webView;

    public JsSdkBridge(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }
}
