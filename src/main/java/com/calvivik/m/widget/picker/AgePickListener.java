package com.calvivik.m.widget.picker;

import com.calvivik.m.widget.TitleAlertDialog;

/**
 * 年龄选择回调：选定的年龄经 onAgePicked 传出。作为 AgePickerDialog 的 listener 使用，
 * 对话框的 onDismiss(年龄) 即选定。
 */
public interface AgePickListener extends TitleAlertDialog.OnDialogActionListener {
    void onAgePicked(int age);

    void onCancel();

    /**
     * Every dismiss passes its value on as the picked age.
     */
    @Override
    default void onDismiss(int value) {
        onAgePicked(value);
    }

    /**
     * Confirm does nothing here; the age arrives through onDismiss.
     */
    @Override
    default void onConfirm() {
    }
}
