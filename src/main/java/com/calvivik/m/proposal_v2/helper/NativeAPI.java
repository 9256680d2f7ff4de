/*
 * Holds a Context for JavaScript interface objects, plus one static JSResponse, shared
 * process-wide, that WebViewCallback reads as the last script result.
 */
package com.calvivik.m.proposal_v2.helper;

import android.content.Context;

/**
 * desc   : Native API
 */
public class NativeAPI {
    public Context mContext;
    public static JSResponse mJSResponse;

    public NativeAPI(Context context) {
        this.mContext = context;
    }

    public static JSResponse getJavascriptCallResponse() {
        return mJSResponse;
    }

    public static class JSResponse {
        public String methodName;
        public String response;
    }
}
