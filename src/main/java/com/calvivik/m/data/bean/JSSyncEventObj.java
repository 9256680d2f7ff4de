/*
 * Lets JavaScript running in a WebView trigger a business-card sync through LoginUtil, passing
 * false.
 */
package com.calvivik.m.data.bean;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.calvivik.m.utils.LoginUtil;

public class JSSyncEventObj {
    public Context context;

    public JSSyncEventObj(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void syncCard(){
        LoginUtil.getInstance().syncBusinessCards(false);
    }
}
