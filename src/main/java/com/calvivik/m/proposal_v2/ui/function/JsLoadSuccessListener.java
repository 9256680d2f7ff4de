/*
 * Receives a WebView's callback id and URL tag once its page has loaded.
 */
package com.calvivik.m.proposal_v2.ui.function;

public interface JsLoadSuccessListener {

    void onJsLoadSuccess(int id, String tag);
}
