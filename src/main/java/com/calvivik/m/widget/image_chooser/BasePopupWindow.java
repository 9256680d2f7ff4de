/*
 * Base for popups built on a given content view and item list. The constructor makes outside
 * touches dismiss the popup and then runs the subclass hooks initViews, setListeners and init in
 * that order. These hooks run inside the super constructor, before any subclass field
 * initializers. A subclass field given an initializer would therefore overwrite, afterwards,
 * whatever the hooks stored in it.
 */
package com.calvivik.m.widget.image_chooser;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

public abstract class BasePopupWindow<T> extends PopupWindow {

    protected Context context;
    protected View mContentView;
    protected List<T> items;

    public BasePopupWindow(View contentView, int width, int height, boolean focusable, List<T> items) {
        // An empty args array means bindArgs is never called through this constructor.
        this(contentView, width, height, focusable, items, new Object[]{});
    }

    public BasePopupWindow(View contentView, int width, int height, boolean focusable, List<T> items,
                           Object... args) {

        super(contentView, width, height, focusable);
        mContentView = contentView;
        context = contentView.getContext();
        // A null list leaves items null, so subclasses that read it must cope with that.
        if (items != null) {
            this.items = items;
        }
        if (args != null && args.length > 0) {
            bindArgs(args);
        }

        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        setOutsideTouchable(true);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only outside touches are consumed, by dismissing. Returning false lets every
                // other touch reach the popup normally.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        initViews();
        setListeners();
        init();
    }

    protected abstract void bindArgs(Object... args);

    public View findViewById(int resId) {
        return mContentView.findViewById(resId);
    }

    /**
     * 初始界面
     */
    public abstract void initViews();

    /**
     * 绑定监听器
     */
    public abstract void setListeners();

    /**
     * 初始化Ui
     */
    public abstract void init();

}
