/*
 * Base bottom-sheet DialogFragment with a fixed header, body and footer. The first onCreateView
 * inflates dialog_ebt once, binds its views and calls the subclass's init(). init records a title,
 * button texts and listeners, hide flags and a body view through the setters. bindData then
 * applies them, so setters only take effect if they are called before that first view creation.
 * onStart and onResume make the window full width, wrapped to its content and anchored to the
 * bottom.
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
 * 内容可变化,总是针对Container区域进行内容处理
 */
public abstract class EBTBottomWrapDialogBase extends DialogFragment {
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
    /**
     * The body view supplied by a subclass through addDialogBody; it replaces the container's
     * children in bindData.
     */
    private View mContainerChildView;

    /**
     * Cached content view; it is reused if the view is created again, so init and bindData run
     * only once per fragment instance.
     */
    private View mContentView;

    private String mDialogNegativeText;
    private View.OnClickListener mDialogNegativeListener;

    private String mDialogPositiveText;
    private View.OnClickListener mDialogPositiveListener;
    private String mDialogTitle;

    private boolean isSingleButton;
    private boolean isTitleHidden;
    private boolean isBottomHidden;
    private boolean isBodyHidden;

    public static final String Arg_Data = "Data";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() must be non-null here, which holds when the fragment is shown as a dialog.
        if(mContentView == null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            View v = inflater.inflate(R.layout.dialog_ebt, container, false);
            mContentView = v;
            // bind view
            ButterKnife.bind(EBTBottomWrapDialogBase.this, mContentView);
            init();
            bindData();
        }
        if (mContentView != null) {
            // When the cached view still has a parent from an earlier creation, that parent's
            // children are all removed so the view can be returned again.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
        return mContentView;
    }

    public abstract void init();

    /**
     * The order matters: the body-hidden check runs last, so it hides the header divider even when
     * a title is shown. If there is no title and it is not explicitly hidden, only the header text
     * is hidden and its divider stays visible.
     */
    private void bindData(){
        if(isTitleHidden) {
            mDialogHeader.setVisibility(View.GONE);
            mDialogContainer.setBackgroundResource(R.drawable.bg_dialog_header_white);
            mHeaderDivider.setVisibility(View.GONE);
        } else if(mDialogTitle != null && mDialogTitle.length()>0){
            mDialogHeader.setText(mDialogTitle);
        }else{
            mDialogHeader.setVisibility(View.GONE);
        }

        if(isBottomHidden) {
            mDialogFooter.setVisibility(View.GONE);
            mFooterDivider.setVisibility(View.GONE);
        }else {
            // Empty texts and null listeners are skipped, so the buttons keep whatever the layout
            // defines.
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
            // Single-button mode keeps only the positive button and gives it its own background in
            // place of the two-button split.
            if (isSingleButton) {
                mFooterMiddleLine.setVisibility(View.GONE);
                mFooterBtnNegative.setVisibility(View.GONE);
                mFooterBtnPositive.setBackgroundResource(R.drawable.selector_bottom_button);
            }
        }

        if(mContainerChildView != null){
            mDialogContainer.removeAllViews();
            // The body fills the container in both directions.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            mDialogContainer.addView(mContainerChildView,param);
        }

        if(isBodyHidden) {
            mDialogContainer.setVisibility(View.GONE);
            mHeaderDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resizeDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        removeBorder();
    }

    /**
     * Reapplied on every resume: full width, wrapped height, bottom gravity, the bottom animation
     * and no window background. Back press and touches outside both cancel the dialog.
     */
    private void resizeDialog() {
        Dialog dialog = getDialog();
        WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.windowAnimations = R.style.BottomDialogAnimation;
        dialog.getWindow().setAttributes(windowParams);
        dialog.getWindow().setBackgroundDrawable(null);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Runs from onStart and skips when the fragment has no dialog.
     */
    private void removeBorder() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void hideBottom(){
        isBottomHidden = true;
    }

    public void setNegativeButton(String text, View.OnClickListener listener){
        mDialogNegativeText = text;
        mDialogNegativeListener = listener;
    }

    public void setPositiveButton(String text, View.OnClickListener listener){
        mDialogPositiveText = text;
        mDialogPositiveListener = listener;
    }

    public void setTitle(String title) {
        mDialogTitle = title;
    }

    public void hideTitle(){
        isTitleHidden = true;
    }

    public void addDialogBody(View view){
        mContainerChildView = view;
    }

    public void hideBody(){
        isBodyHidden = true;
    }

    public void setSingleButton(boolean isOne){
        isSingleButton = isOne;
    }

}
