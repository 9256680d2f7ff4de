/*
 * Shows an age picker inside the titled alert dialog that TitleAlertDialog builds. Each
 * constructor inflates a NumberPicker into the inherited builder, fills in its range and labels,
 * and registers this object as the handler for both buttons. Only the positive button reports the
 * chosen age, through the inherited listener's onDismiss; the negative button passes nothing on.
 */
package com.calvivik.m.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.calvivik.m.R;
import com.calvivik.m.widget.TitleAlertDialog;

public class AgePickerDialog extends TitleAlertDialog{
    private int defaultAge = 30;
    private NumberPicker agePicker;


    public AgePickerDialog(Context context, int age) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.common_customer_age_picker, null);
        builder.setView(view);
        agePicker = (NumberPicker) view.findViewById(R.id.common_customer_age_picker);
        // One label for each value from 0 to 100, so index i shows the text of i.
        String[] values = new String[101];
        for(int i = 0; i < 101; i++) {
            values[i] = String.valueOf(i);
        }
        // Min and max are set before the labels because NumberPicker needs the displayed array to
        // hold at least max - min + 1 entries for the current range.
        agePicker.setMinValue(0);
        agePicker.setMaxValue(100);
        agePicker.setDisplayedValues(values);
        agePicker.setValue(age);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values are chosen by scrolling rather than typed.
        agePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        builder.setPositiveButton(R.string.sure, this);
        builder.setNegativeButton(R.string.cancel, this);
    }
    public AgePickerDialog(Context context, int age, int minage,int maxage) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.common_customer_age_picker, null);
        builder.setView(view);
        agePicker = (NumberPicker) view.findViewById(R.id.common_customer_age_picker);
        // Label i holds minage + i, so for minage 18 and maxage 60 the array has 43 entries, "18"
        // to "60", lined up with the picker's values.
        String[] values = new String[maxage-minage+1];
        for(int i = 0; i < maxage-minage+1; i++) {
            values[i] = String.valueOf(minage+i);
        }
        agePicker.setMinValue(minage);
        agePicker.setMaxValue(maxage);
        agePicker.setDisplayedValues(values);
        agePicker.setValue(age);
        agePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        builder.setPositiveButton(R.string.sure, this);
        builder.setNegativeButton(R.string.cancel, this);
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                break;
            case DialogInterface.BUTTON_POSITIVE:
                if(listener!= null) {
                    // The reported age is the picker value itself, not an index into the labels.
                    listener.onDismiss(agePicker.getValue());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected String getTitle() {
        return "请选择年龄";
    }
}
