/*
 * A confirmation dialog with no title that shows only a centred message. The message is read in
 * init, so setMessage must be called before init runs for the text to appear. The padding is 32
 * and 60 pixels, and the text size of 16 is in sp.
 */
package com.calvivik.m.proposal_v2.widget.dialog;

import android.view.Gravity;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.proposal_v2.helper.ThemeHelper;

public class EBTConfirmDialog extends EBTDialogBase {
    private TextView messageView;

    private String msg;

    @Override
    public void init() {
        hideTitle();

        messageView = generateTextView();
        // With the title hidden, the base dialog gives the container the same white header
        // background, so the message view matches it.
        messageView.setBackgroundResource(R.drawable.bg_dialog_header_white);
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
