/*
 * Tells a listener which EditText's text changed, along with its new content.
 */
package com.calvivik.m.view;

import android.text.Editable;
import android.widget.EditText;

/**
 * 输入框文字变化后的回调
 */
public interface CleanCallback {
    void afterTextChanged(EditText editText, Editable s);
}
