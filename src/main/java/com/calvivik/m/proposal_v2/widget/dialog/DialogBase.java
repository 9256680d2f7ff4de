/*
 * Base dialog with no title bar whose content comes from createView and whose window is sized only
 * after it is shown. onCreate calls createView and then bindView, so subclasses can look up child
 * views in bindView. show() applies either the size given to setDialog or the measured size of the
 * content view, centred, and removes the window background.
 */
package com.calvivik.m.proposal_v2.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calvivik.m.proposal_v2.bean.ViewSize;
import com.calvivik.m.proposal_v2.utils.ViewUtils;

public abstract class DialogBase extends Dialog {

    private int mDialogWidth;
    private int mDialogHeight;
    private View mDialogView;

    /**
     * Both values are used only when neither is 0; otherwise the measured size replaces both.
     */
    public void setDialog(int width, int height) {
        mDialogHeight = height;
        mDialogWidth = width;
    }

    protected DialogBase(Context context) {
        super(context);
    }

    protected DialogBase(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected DialogBase(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, or the platform throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mDialogView = createView();
        setContentView(mDialogView);
        bindView();
    }

    /**
     * 绑定View元素或初始化View元素
     */
    protected abstract void bindView();

    /**
     * 创建对话框的内容View
     *
     * @return View
     */
    protected abstract View createView();

    /**
     * 设置Dialog的大小，如果Dialog width 或者 height 设置为0， 则使用测量出的View大小
     */
    private void setDialogSize() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // For example, setDialog(600, 0) ignores the 600 and uses the measured width and height.
        if (mDialogWidth == 0 || mDialogHeight == 0) {
            ViewSize size = ViewUtils.measureView(mDialogView);
            lp.width = size.width;
            lp.height = size.height;
        } else {
            lp.width = mDialogWidth; // 宽度
            lp.height = mDialogHeight; // 高度
        }
        lp.gravity = Gravity.CENTER; // 居中显示
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public void show() {
        // Sizing waits until after super.show because mDialogView is created in onCreate, which
        // runs during the first show.
        super.show();
        setDialogSize();
    }
}
