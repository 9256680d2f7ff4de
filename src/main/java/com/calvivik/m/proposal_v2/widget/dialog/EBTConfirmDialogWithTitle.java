/*
 * A confirmation dialog with the fixed title "提示" above a centred message. The message is read
 * only in init, so setMessage has to come before init for the text to show. The text view uses
 * pixel padding of 32 and 60, a 16sp size and the primary content colour.
 */
package com.calvivik.m.proposal_v2.widget.dialog;

import android.view.Gravity;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.proposal_v2.helper.ThemeHelper;

//使用对话框内部的标题来界定
public class EBTConfirmDialogWithTitle extends EBTDialogBase {
    private TextView messageView;
    private String msg;

    @Override
    public void init() {
        setTitle("提示");

        messageView = generateTextView();
        if(msg != null) {
            messageView.setText(msg);
        }

        addDialogBody(messageView);
    }

    private TextView generateTextView(){
        TextView textView = new TextView(getActivity());
        textView.setPadding(32,60,32,60);
        int color = ThemeHelper.getColor(getActivity(), R.color.PrimaryContentColor);
        textView.setTextColor(color);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    public void setMessage(String msg){
        this.msg = msg;
    }
}
