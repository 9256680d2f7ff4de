/*
 * Callback that receives which dialog button or list item was chosen.
 */
package com.calvivik.m.widget.dialog;

public interface DialogCallBack {
    void onButtonClick(int index);
}
