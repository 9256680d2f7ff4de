/*
 * Builds a DialogFragment that sits full-width at the bottom of the screen, using one shared
 * layout with a header, body, three state views, a progress view and a footer. The view is
 * inflated and wired only on the first onCreateView, after which the subclass's init fills it.
 * Later calls return the cached view. The views are looked up only there, so every setter except
 * setTitle and resetDialogHeight can be used only from init onward. Taps on the network-error or
 * load-failed views call refresh, and onResume reapplies the window size, gravity and animation on
 * each resume.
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

import com.calvivik.m.R;

/**
 * 底部弹出的对话框：标题、内容区、空/网络错误/加载失败提示、加载进度及底部按钮。
 * 子类在 init 中设置标题、按钮并放入内容；加载失败后点击重试会调用 refresh。
 */
public abstract class EBTBottomDialogBase extends DialogFragment {

    /**
     * A non-null value means the layout was built and init has already run; keeping it lets
     * subclass content survive when the view is created again.
     */
    protected View mRooterView;

    private TextView mHeader;
    private View mClose;
    private LinearLayout mBody;
    private View mEmpty;
    private View mEmptyImage;
    private TextView mEmptyText;
    private View mNetError;
    private View mLoadFailed;
    private View mProgress;
    private View mFooter;
    private Button mNegative;
    private Button mPositive;

    /**
     * Applied to the window in onResume, so a value set before showing takes effect on the first
     * resume.
     */
    private int mDialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private String mTitle;

    public abstract void init();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and runs init; later calls skip straight to reusing the
        // cached view.
        if (mRooterView == null) {
            // Removes the dialog's title bar; this relies on the fragment being shown as a dialog,
            // so getDialog is non-null here.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            mRooterView = inflater.inflate(R.layout.dialog_ebt_bottom, container, false);
            mHeader = (TextView) mRooterView.findViewById(R.id.EBTBottomDialog_header);
            mClose = mRooterView.findViewById(R.id.EBTBottomDialog_close);
            mBody = (LinearLayout) mRooterView.findViewById(R.id.EBTBottomDialog_body);
            mEmpty = mRooterView.findViewById(R.id.EBTBottomDialog_empty);
            mEmptyImage = mRooterView.findViewById(R.id.EBTBottomDialog_emptyImage);
            mEmptyText = (TextView) mRooterView.findViewById(R.id.EBTBottomDialog_emptyText);
            mNetError = mRooterView.findViewById(R.id.EBTBottomDialog_netError);
            mLoadFailed = mRooterView.findViewById(R.id.EBTBottomDialog_loadFailed);
            mProgress = mRooterView.findViewById(R.id.EBTBottomDialog_progress);
            mFooter = mRooterView.findViewById(R.id.EBTBottomDialog_footer);
            mNegative = (Button) mRooterView.findViewById(R.id.EBTBottomDialog_negative);
            mPositive = (Button) mRooterView.findViewById(R.id.EBTBottomDialog_positive);

            // Default listeners: close, cancel and confirm all dismiss until a subclass replaces
            // the button listeners in init.
            mClose.setOnClickListener(v -> dismiss());
            View.OnClickListener retry = v -> refresh();
            mNetError.setOnClickListener(retry);
            mLoadFailed.setOnClickListener(retry);
            View.OnClickListener dismiss = v -> dismiss();
            mNegative.setOnClickListener(dismiss);
            mPositive.setOnClickListener(dismiss);
            // Applies a title given through setTitle before the header view existed.
            mHeader.setText(mTitle);
            // init runs last, so the subclass finds every view resolved and can override the
            // default listeners above.
            init();
        }
        // A reused view may still be attached to its earlier container; detaching it lets the
        // dialog add it again without Android's "child already has a parent" exception.
        ViewGroup parent = (ViewGroup) mRooterView.getParent();
        if (parent != null) {
            parent.removeView(mRooterView);
        }
        return mRooterView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        // Rewritten on every resume: full screen width, the stored height, anchored to the bottom,
        // with the bottom-sheet animation.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = mDialogHeight;
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.BottomDialogAnimation;
        dialog.getWindow().setAttributes(params);
        // Clears the window's default dialog background so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(null);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 对话框高度（像素或 WRAP_CONTENT），显示后调用时立即生效
     */
    public void resetDialogHeight(int height) {
        // Kept so the next onResume uses it too; the live window is updated now only when a dialog
        // with a window exists.
        mDialogHeight = height;
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.height = height;
            dialog.getWindow().setAttributes(params);
        }
    }

    /**
     * 可在显示前调用
     */
    public void setTitle(String title) {
        // Stored for onCreateView to apply; if the header already exists it is updated at once.
        mTitle = title;
        if (mHeader != null) {
            mHeader.setText(title);
        }
    }

    public void addDialogBody(View view) {
        // The body holds at most one view; each call replaces the previous one, stretched to full
        // width.
        mBody.removeAllViews();
        mBody.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void hideBottom() {
        mFooter.setVisibility(View.GONE);
    }

    public void addCloseButton() {
        mClose.setVisibility(View.VISIBLE);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        mNegative.setText(text);
        // Replaces the default dismiss listener, so the given listener must dismiss the dialog
        // itself if that is wanted.
        mNegative.setOnClickListener(listener);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        mPositive.setText(text);
        mPositive.setOnClickListener(listener);
    }

    public void setNegativeShown(boolean shown) {
        mNegative.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void setPositiveShown(boolean shown) {
        mPositive.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void setEmptyText(String text) {
        mEmptyText.setText(text);
    }

    public void setEmptyImageShown(boolean shown) {
        mEmptyImage.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void showProgress(boolean show) {
        mProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 三者全为 false 时显示内容区
     */
    public void showEmpty(boolean isEmpty, boolean isNetError, boolean isLoadFailed) {
        // Each flag controls its own view independently; for example showEmpty(false, true, false)
        // shows the network-error view and hides the body.
        mEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mNetError.setVisibility(isNetError ? View.VISIBLE : View.GONE);
        mLoadFailed.setVisibility(isLoadFailed ? View.VISIBLE : View.GONE);
        mBody.setVisibility(isEmpty || isNetError || isLoadFailed ? View.GONE : View.VISIBLE);
    }

    /**
     * 重新加载：子类覆写后先调用本方法
     */
    protected void refresh() {
        // Returns the dialog to showing its body; a subclass override then starts its own reload.
        showEmpty(false, false, false);
    }
}
