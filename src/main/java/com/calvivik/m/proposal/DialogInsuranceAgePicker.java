/*
 * Alert dialog with a number picker for choosing an age, which reports the picked value to
 * dialogListener when confirmed. The two constructors build the same view: one uses the fixed 0 to
 * 100 range, the other a range given by the caller. Both register the dialog itself as the handler
 * of the confirm and cancel buttons.
 */
package com.calvivik.m.proposal;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.calvivik.m.R;
import com.calvivik.m.widget.BaseAlertDialog;

public class DialogInsuranceAgePicker extends BaseAlertDialog {

    private NumberPicker agePicker;
    public static final int MIN_AGE = 0;
    public static final int MAX_AGE = 100;
    /**
     * Both constructors use their defaultAge parameter, which shadows this field.
     */
    private int defaultAge = 30;

    public DialogInsuranceAgePicker(Context context, int defaultAge) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.common_customer_age_picker, null);
        builder.setView(view);
        agePicker = (NumberPicker) view.findViewById(R.id.common_customer_age_picker);

        // One label is needed per value, max minus min plus one, so 0 to 100 gives 101 labels "0"
        // to "100".
        String[] ages = new String[MAX_AGE + 1];
        for (int i = 0; i < ages.length; i++) {
            ages[i] = String.valueOf(i);
        }
        agePicker.setMinValue(MIN_AGE);
        agePicker.setMaxValue(MAX_AGE);
        agePicker.setDisplayedValues(ages);
        agePicker.setValue(defaultAge);
        // Keeps focus off the picker's inner text field, so the keyboard does not open for it.
        agePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        builder.setPositiveButton(R.string.sure, this);
        builder.setNegativeButton(R.string.cancel, this);

    }

    public DialogInsuranceAgePicker(Context context, int defaultAge, int minAge, int maxAge) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.common_customer_age_picker, null);
        builder.setView(view);
        agePicker = (NumberPicker) view.findViewById(R.id.common_customer_age_picker);

        // For example, minAge 18 and maxAge 60 give 43 labels, "18" to "60", and label i shows
        // minAge plus i.
        String[] ages = new String[maxAge - minAge + 1];

        for (int i = 0; i < ages.length; i++) {
            ages[i] = String.valueOf(minAge + i);
        }
        agePicker.setMinValue(minAge);
        agePicker.setMaxValue(maxAge);
        agePicker.setDisplayedValues(ages);
        agePicker.setValue(defaultAge);
        agePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        builder.setPositiveButton(R.string.sure, this);
        builder.setNegativeButton(R.string.cancel, this);

    }

    @Override
    protected String getTitle() {
        return "请选择年龄";
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // -1 and -2 are the values of DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE. The
            // picker's value equals the age shown, so the listener receives the age itself.
            case -1://点击了确定
                if (dialogListener != null) {
                    dialogListener.onOption(agePicker.getValue());
                }
                break;
            case -2://点击了取消
                if (dialogListener != null) {
                }
                break;
            default:
                break;
        }

    }
}
