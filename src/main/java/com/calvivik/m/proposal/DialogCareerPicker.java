/*
 * Alert dialog titled for choosing a career category, whose body is the view the caller passes to
 * setCustomView.
 */
package com.calvivik.m.proposal;

import android.content.Context;
import android.view.View;

import com.calvivik.m.widget.BaseAlertDialog;

public class DialogCareerPicker extends BaseAlertDialog {

    public DialogCareerPicker(Context context) {
        super(context);
    }

    public void setCustomView(View careerPicker) {
        builder.setView(careerPicker);
    }

    @Override
    protected String getTitle() {
        return "请选择职业类别";
    }
}
