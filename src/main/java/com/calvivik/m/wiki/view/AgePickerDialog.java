/*
 * Shows an age picker from 0 to 100 in a dialog built through the base class's builder. When the
 * confirm button is pressed, it reports the chosen age through dialogListener. Both constructors
 * inflate the same layout and set up the picker the same way; the only difference is whether a
 * theme goes to the superclass. The dialog registers itself as the handler for both buttons, so
 * every button press ends up in onClick.
 */
package com.calvivik.m.wiki.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.calvivik.m.R;
import com.calvivik.m.widget.BaseAlertDialog;

public class AgePickerDialog extends BaseAlertDialog {

    public static final int MIN_AGE = 0;
    public static final int MAX_AGE = 100;
    private int defaultAge = 30;

    private NumberPicker agePicker;

    public AgePickerDialog(Context context, int defaultAge) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.common_customer_age_picker, null);
        builder.setView(view);
        agePicker = (NumberPicker) view.findViewById(R.id.common_customer_age_picker);

        // Holds one label per value from MIN_AGE to MAX_AGE, so the length 101 must equal MAX_AGE
        // - MIN_AGE + 1. setDisplayedValues rejects an array shorter than the range.
        String[] ages = new String[101];
        for (int i = 0; i < 101; i++) {
            ages[i] = String.valueOf(i);
        }
        agePicker.setMinValue(MIN_AGE);
        agePicker.setMaxValue(MAX_AGE);
        agePicker.setDisplayedValues(ages);
        // The value is set only after min, max and the labels are in place, so defaultAge is read
        // within the 0 to 100 range.
        agePicker.setValue(defaultAge);
        // Blocks focus on the picker's inner text field, so the soft keyboard does not open and
        // the value changes only by scrolling.
        agePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        builder.setPositiveButton(R.string.sure, this);
        builder.setNegativeButton(R.string.cancel, this);
    }

    /**
     * Same setup as the other constructor; the theme is passed to the base dialog.
     */
    public AgePickerDialog(Context context, int theme, int defaultAge) {
        super(context, theme);
        View view = LayoutInflater.from(context).inflate(R.layout.common_customer_age_picker, null);
        builder.setView(view);
        agePicker = (NumberPicker) view.findViewById(R.id.common_customer_age_picker);

        String[] ages = new String[101];
        for (int i = 0; i < 101; i++) {
            ages[i] = String.valueOf(i);
        }
        agePicker.setMinValue(MIN_AGE);
        agePicker.setMaxValue(MAX_AGE);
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
        // which is one of the DialogInterface button constants. Positive sends the picker's
        // current integer, for example 30 if the user left a default of 30 untouched.
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                if (dialogListener != null) {
                }
                break;
            case DialogInterface.BUTTON_POSITIVE:
                if (dialogListener != null) {
                    dialogListener.onOption(agePicker.getValue());
                }
                break;
        }
    }
}
