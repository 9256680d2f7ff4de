/*
 * Modal picker that lets the user choose one string from a given array and reports the choice
 * through OnNumberConfirmListener. The constructor only stores its arguments. onCreate fills the
 * picker and selects initialIndex. The positive button reads the picker's current value and passes
 * back the text, that value and the caller's type code.
 */
package com.calvivik.m.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.calvivik.m.R;

public class NumberPickerDialog extends Dialog implements View.OnClickListener,
        NumberPickerView.OnScrollListener, NumberPickerView.OnValueChangeListener {
    private OnNumberConfirmListener confirmListener;
    private TextView mTitleView;
    private TextView positiveButton, negativeButton;
    private NumberPickerView picker;
    private String mTitle;
    private String[] values;
    private int initialIndex;
    /**
     * Passed back unchanged in onConfirm so one listener can serve several pickers.
     */
    private int mType;

    public NumberPickerDialog(Context context, String mTitle, String[] values, int initialIndex, int type) {
        super(context, R.style.dialog);
        this.mTitle = mTitle;
        this.values = values;
        this.initialIndex = initialIndex;
        this.mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_number_picker);
        picker = (NumberPickerView) findViewById(R.id.picker);

        picker.setOnScrollListener(this);
        picker.setOnValueChangedListener(this);
        // The displayed values are loaded first; setValue then picks the starting entry by index.
        picker.refreshByNewDisplayedValues(values);
        picker.setValue(initialIndex);

        mTitleView = (TextView) findViewById(R.id.tv_title);
        mTitleView.setText(mTitle);
        positiveButton = (TextView) findViewById(R.id.tv_positive);
        negativeButton = (TextView) findViewById(R.id.tv_negative);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_positive && confirmListener != null) {
            // Reads the displayed array back from the picker and offsets the value by the minimum
            // to index it: a minimum of 0 and a value of 2 give values[2]. choiceIndex is the raw
            // picker value, not the offset one.
            String[] values = picker.getDisplayedValues();
            if (values != null)
                confirmListener.onConfirm(values[picker.getValue() - picker.getMinValue()],
                        picker.getValue(),
                        mType);
        }
        // Any click, positive or negative, closes the dialog; the negative button only dismisses
        // it.
        dismiss();
    }

    @Override
    public void onScrollStateChange(NumberPickerView npv, int status) {
        // The scroll and value-change callbacks only write to the log.
        Log.d("picker", "onScrollStateChange : " + status);
    }

    @Override
    public void onValueChange(NumberPickerView npv, int oldVal, int newVal) {
        String[] values = npv.getDisplayedValues();
        if (values != null) {
            Log.d("picker", "onValueChange content : " + values[newVal - npv.getMinValue()]);
        }
    }

    public void setConfirmListener(OnNumberConfirmListener listener) {
        this.confirmListener = listener;
    }

    public interface OnNumberConfirmListener {
        void onConfirm(String choiceText, int choiceIndex, int type);
    }
}
