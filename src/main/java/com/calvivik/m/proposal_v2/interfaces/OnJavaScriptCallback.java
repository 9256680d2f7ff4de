/*
 * Single-method callback that receives a string result from a JavaScript call.
 */
package com.calvivik.m.proposal_v2.interfaces;

/**
 * @Description 依次回调方式－js调用
 */
public interface OnJavaScriptCallback {
    void onCallResponse(String data);
}
