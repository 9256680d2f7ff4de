/*
 * Binds to a WebView and runs JavaScript against it, handing results to an OnJavaScriptCallback.
 * with must be called before addNativeInterface or addJsInterface, which otherwise throw
 * Resources.NotFoundException; without drops the reference again. Tag and id are plain labels
 * stored for the caller.
 */
package com.calvivik.m.proposal_v2.helper;

import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.webkit.WebView;

import com.calvivik.m.proposal_v2.interfaces.OnJavaScriptCallback;

/**
 * desc   : Web view callback
 */
public class WebViewCallback {

    private String mTag;

    private WebView mWebView;

    private int id;

    public WebViewCallback with(WebView webView) {
        this.mWebView = webView;
        return this;
    }

    /**
     * clear webview reference
     */
    public void without() {
        if (this.mWebView != null) {
            this.mWebView = null;
        }
    }

    public WebViewCallback setTag(String tag) {
        this.mTag = tag;
        return this;
    }

    public String getTag() {
        return this.mTag;
    }

    public WebViewCallback setId(int id) {
        this.id = id;
        return this;
    }

    public int getId() {
        return this.id;
    }

    /**
     * 注入原生API
     *
     * @param api
     * @param interfaceName
     * @param <T>
     * @return
     */
    public <T extends NativeAPI> WebViewCallback addNativeInterface(T api, String interfaceName) {
        if (mWebView == null) {
            throw new Resources.NotFoundException("WebView not found, please set a WebView by with()");
        }

        mWebView.addJavascriptInterface(api, interfaceName);

        return this;
    }

    public WebViewCallback addJsInterface(String jsInterface, final OnJavaScriptCallback onJavaScriptCallback) {
        if (mWebView == null) {
            throw new Resources.NotFoundException("WebView not found, please set a WebView by with()");
        }

        // From KitKat on, evaluateJavascript delivers the script's result string directly to the
        // callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript(jsInterface, s -> {
                if (onJavaScriptCallback != null) {
                    onJavaScriptCallback.onCallResponse(s);
                }
            });
        } else {
            // On older versions the script runs through a javascript: URL, which returns nothing.
            // After 150 ms the shared NativeAPI response is read instead and passed on only if its
            // methodName occurs in the script text; otherwise the callback gets null.
            mWebView.loadUrl("javascript:" + jsInterface);
            /*此JS调用我强制设置它的返回值，但是，不一定是成功的*/
            new Handler().postDelayed(() -> {
                NativeAPI.JSResponse javascriptCallResponse = NativeAPI.getJavascriptCallResponse();
                if (javascriptCallResponse != null && jsInterface.contains(javascriptCallResponse.methodName)) {
                    if (onJavaScriptCallback != null) {
                        onJavaScriptCallback.onCallResponse(javascriptCallResponse.response);
                    }
                } else {
                    if (onJavaScriptCallback != null) {
                        /*没有结果只能返回一个空结果*/
                        onJavaScriptCallback.onCallResponse(null);
                    }
                }
            }, 150);
        }

        return this;
    }

}
