/*
 * WebView that turns on JavaScript and exposes a WebJsBridge to page scripts under the name
 * EbtJsBridge. Every constructor ends in init, so the settings object is cached and the bridge
 * registered however the view is created.
 */
package com.calvivik.m.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calvivik.m.utils.jsbridge.WebJsBridge;

public class BaseWebView extends WebView {

    private final String jsInterface = "EbtJsBridge";

    private WebSettings webSettings;

    public WebSettings getWebSettings() {
        return webSettings;
    }

    public BaseWebView(Context context) {
        super(context);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Page scripts reach the bridge as a global object with this name.
        addJavascriptInterface(new WebJsBridge(getContext()), jsInterface);
    }
}
