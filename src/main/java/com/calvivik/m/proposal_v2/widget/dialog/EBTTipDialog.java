package com.calvivik.m.proposal_v2.widget.dialog;

import android.view.Gravity;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.proposal_v2.helper.ThemeHelper;

/**
 * Shows a scrolling text message with a single button that dismisses the dialog. It is built in
 * init through the base dialog's setters, so bindData picks those settings up. The message is read
 * during init, so setMessage must be called before the view is first created.
 */
public class EBTTipDialog extends EBTDialogBase {

    private ScrollView scrollView;
    private TextView messageView;
    private String msg;

    @Override
    public void init() {
        setTitle("\u63d0\u793a");
        // 设置滚动
        scrollView = generateScrollView();
        // 文字
        messageView = generateTextView();
        if (msg != null) {
            messageView.setText(msg);
        }
        // add
        scrollView.addView(messageView);
        // 设置内容
        addDialogBody(scrollView);
        // 设置单按钮
        setSingleButton(true);
        // 确定
        setPositiveButton("\u786e\u5b9a", view -> dismiss());
        // This is the DialogFragment's own cancel flag, separate from the window-level flags set
        // in resizeDialog.
        setCancelable(false);
    }

    private TextView generateTextView() {
        TextView messageView = new TextView(getActivity());
        // 设置padding
        messageView.setPadding(32, 60, 32, 60);
        // The padding set above is in pixels, while setTextSize below uses scaled pixels by
        // default.
        messageView.setTextColor(ThemeHelper.getColor(getActivity(), R.color.PrimaryContentColor));
        messageView.setTextSize(16);
        messageView.setGravity(Gravity.LEFT);
        return messageView;
    }

    private ScrollView generateScrollView() {
        return new ScrollView(getActivity());
    }

    public EBTTipDialog setMessage(String msg) {
        this.msg = msg;
        return this;
    }
}
