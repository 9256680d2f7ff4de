/*
 * Provides a DialogFragment frame with a header title, a body container and a footer of up to two
 * buttons, which subclasses fill in. The setters only record text, listeners, a body view and
 * flags. onCreateView inflates the frame once, binds its views, calls the subclass init and then
 * bindData, which applies what was recorded. Since bindData runs only on that first inflation,
 * settings must come from init or from calls made before the view is first created. onStart and
 * onResume then adjust the window's size, background and cancelling.
 */
package com.calvivik.m.proposal_v2.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.R;

/**
 * 封装父通用的对话框
 */

public abstract class EBTDialogBase extends DialogFragment {

    public static final String Arg_Data = "Data";

    /**
     * Kept across onCreateView calls, so a recreated view reuses this frame instead of inflating
     * and binding again.
     */
    private View mContentView;
    @BindView(R.id.EBTDialogHeader)
    TextView mDialogHeader;
    @BindView(R.id.EBTDialogHeader_divider)
    View mHeaderDivider;
    @BindView(R.id.EBTDialogFooter)
    LinearLayout mDialogFooter;
    @BindView(R.id.EBTDialogFooter_negative)
    Button mFooterBtnNegative;
    @BindView(R.id.EBTDialogFooter_positive)
    Button mFooterBtnPositive;
    @BindView(R.id.EBTDialogFooter_divider)
    View mFooterDivider;
    @BindView(R.id.EBTDialogFooter_button_middle_line)
    View mFooterMiddleLine;
    @BindView(R.id.EBTDialogBody)
    LinearLayout mDialogContainer;

    private String mDialogTitle;
    private String mDialogNegativeText;
    private String mDialogPositiveText;
    private View mContainerChildView;
    private View.OnClickListener mDialogNegativeListener;
    private View.OnClickListener mDialogPositiveListener;

    /**
     * Read once by bindData; the three hide methods can only set their flag to true.
     */
    private boolean isBottomHidden;
    private boolean isSingleButton;
    private boolean isTitleHidden;
    private boolean isBodyHidden;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call builds the view. The title feature has to be requested before the
        // dialog gets its content, and init runs before bindData so that the setter calls it makes
        // are applied.
        if (mContentView == null) {
            // 去除Dialog默认标题
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

            mContentView = inflater.inflate(R.layout.dialog_ebt, container, false);
            ButterKnife.bind(this, mContentView);
            init();
            bindData();
        }
        if (mContentView != null) {
            // 复用的视图需先脱离原父容器
            ViewGroup vp = (ViewGroup) mContentView.getParent();
            // A reused frame may still be attached to a parent from an earlier creation. Clearing
            // that parent's children detaches it, so the framework accepts it as a child again.
            if (vp != null) {
                vp.removeAllViews();

            }
        }
        return mContentView;
    }

    /**
     * 子类需要实现的init方法,主要生命周期
     */
    public abstract void init();

    /**
     * 展示数据
     */
    private void bindData() {
        // When the title is hidden, the header and its divider go away and the body takes the
        // header background. An empty or null title instead hides only the header text and leaves
        // the divider visible.
        if (isTitleHidden) {
            mDialogHeader.setVisibility(View.GONE);
            mDialogContainer.setBackgroundResource(R.drawable.bg_dialog_header_white);
            mHeaderDivider.setVisibility(View.GONE);
        } else {
            if (mDialogTitle != null && mDialogTitle.length() > 0) {
                mDialogHeader.setText(mDialogTitle);
            } else {
                mDialogHeader.setVisibility(View.GONE);
            }
        }

        if (isBottomHidden) {
            mDialogFooter.setVisibility(View.GONE);
            mFooterDivider.setVisibility(View.GONE);
        } else {
            // Text and listener are applied only when given, so an unset button keeps its layout
            // text and gets no click handler here.
            if (mDialogNegativeText != null && mDialogNegativeText.length() > 0) {
                mFooterBtnNegative.setText(mDialogNegativeText);
            }
            if (mDialogNegativeListener != null) {
                mFooterBtnNegative.setOnClickListener(mDialogNegativeListener);
            }
            if (mDialogPositiveText != null && mDialogPositiveText.length() > 0) {
                mFooterBtnPositive.setText(mDialogPositiveText);
            }
            if (mDialogPositiveListener != null) {
                mFooterBtnPositive.setOnClickListener(mDialogPositiveListener);
            }

            // Single-button mode hides the negative button and the line between the two buttons,
            // and restyles the positive button.
            if (isSingleButton) {
                mFooterMiddleLine.setVisibility(View.GONE);
                mFooterBtnNegative.setVisibility(View.GONE);
                mFooterBtnPositive.setBackgroundResource(R.drawable.selector_bottom_button);
            }
        }
        // Existing body children are cleared first, so only the supplied view fills the container.
        if (mContainerChildView != null) {
            mDialogContainer.removeAllViews();

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            mDialogContainer.addView(mContainerChildView, param);
        }

        // This check runs after the child is added, so a hidden body still holds that child; the
        // header divider is hidden along with it.
        if (isBodyHidden) {
            mDialogContainer.setVisibility(View.GONE);
            mHeaderDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onStart, so these attributes are set after removeBorder's setLayout
        // call.
        resizeDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        removeBorder();
    }

    private void resizeDialog() {
        Dialog dialog = getDialog();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;

        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(null);

        // Back presses and touches outside the window no longer cancel the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    private void removeBorder() {
        Dialog dialog = getDialog();
        // Does nothing when the fragment has no dialog; otherwise it makes the window full width,
        // with its height fitting the content.
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    // 隐藏底部
    public void hideBottom() {
        isBottomHidden = true;
    }

    // 设置取消的文案和事件
    public void setNegativeButton(String buttonText, View.OnClickListener listener) {
        this.mDialogNegativeText = buttonText;
        this.mDialogNegativeListener = listener;
    }

    // 设置确定的文案和事件
    public void setPositiveButton(String buttonText, View.OnClickListener listener) {
        this.mDialogPositiveText = buttonText;
        this.mDialogPositiveListener = listener;
    }

    // 设置标题
    public void setTitle(String title) {
        this.mDialogTitle = title;
    }

    // 隐藏标题
    public void hideTitle() {
        this.isTitleHidden = true;
    }

    // 在整体数据区放入子View
    public void addDialogBody(View childView) {
        this.mContainerChildView = childView;
    }

    /**
     * 隐藏内容区域
     */
    public void hideBody() {
        this.isBodyHidden = true;
    }

    public void setSingleButton(boolean singleButton) {
        isSingleButton = singleButton;
    }

    public View getmContentView() {
        return mContentView;
    }
}
