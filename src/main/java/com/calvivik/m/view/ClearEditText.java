/*
 * Offers CleanableEditText under another name. Its callback type is simply a CleanCallback, and
 * setTextWatcherCallback forwards to setCallBack.
 */
package com.calvivik.m.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带清除按钮的输入框（即 CleanableEditText）
 */
public class ClearEditText extends CleanableEditText {

    /**
     * Any TextWatcherCallback is a CleanCallback, so it can be passed straight to setCallBack.
     */
    public interface TextWatcherCallback extends CleanCallback {
    }

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextWatcherCallback(TextWatcherCallback callback) {
        setCallBack(callback);
    }
}
