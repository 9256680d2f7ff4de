/*
 * Exposes Android methods to page JavaScript: a short toast, recording a script call's name and
 * result, and reporting page load. setTag and setUrl store what loadSuccess reports to the
 * listener.
 */
package com.calvivik.m.proposal_v2.ui;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.calvivik.m.proposal_v2.helper.NativeAPI;
import com.calvivik.m.proposal_v2.ui.function.JsLoadSuccessListener;

/**
 * JS调用安卓 方法列表
 */
public class ProposalNativeAPI extends NativeAPI {

    private JsLoadSuccessListener mJsLoadSuccessListener;
    private int id;
    private String url;

    public ProposalNativeAPI(Context context) {
        super(context);
    }

    public ProposalNativeAPI(Context context, JsLoadSuccessListener jsLoadSuccessListener) {
        super(context);
        mJsLoadSuccessListener = jsLoadSuccessListener;
    }

    //页面成功标识
    public ProposalNativeAPI setTag(int id) {
        this.id = id;
        return this;
    }

    //页面成功标识
    public ProposalNativeAPI setUrl(String url) {
        this.url = url;
        return this;
    }

    @JavascriptInterface
    public void ebtAlert(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void callResponse(String methodName, String response) {
        // Reuses one inherited holder, so each call overwrites the previous method name and
        // response.
        if (mJSResponse == null) mJSResponse = new JSResponse();
        mJSResponse.methodName = methodName;
        mJSResponse.response = response;
    }

    @JavascriptInterface
    public void loadSuccess(String id) {
        // Reports the id and url stored by setTag and setUrl, not the string the page passes;
        // without a listener nothing happens.
        if (mJsLoadSuccessListener != null)
            mJsLoadSuccessListener.onJsLoadSuccess(this.id, this.url);
    }
}
