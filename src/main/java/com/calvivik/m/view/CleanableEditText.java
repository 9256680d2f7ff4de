/*
 * EditText that shows a delete icon on its right while it holds text and has focus, and clears the
 * text when a touch ends over that icon. A text watcher and a focus listener both call
 * updateClearIcon, and an optional CleanCallback hears each text change after the icon is updated.
 */
package com.calvivik.m.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.calvivik.m.R;

public class CleanableEditText extends EditText {

    private Context mContext;
    private Drawable mDrawable;
    private CleanCallback callBack;

    public void setCallBack(CleanCallback callBack){
        this.callBack = callBack;
    }

    public CleanableEditText(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();

    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public void init() {
        mDrawable = mContext.getResources().getDrawable(R.drawable.delete);
        callBack = null;
        addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Passes true for focus, so a text change while unfocused, such as through
                // setText, still shows the icon when the text is non-empty.
                updateClearIcon(length(), true);
                if (callBack != null) {
                    callBack.afterTextChanged(CleanableEditText.this, s);
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onFocusChanged(v, hasFocus);
            }
        });
    }

    final void onFocusChanged(View v, boolean hasFocus) {
        this.updateClearIcon(length(), hasFocus);
    }

    public void updateClearIcon(int len, boolean focused) {

        // The existing left drawable is kept, and top and bottom drawables are cleared each time.
        // The decision reads length() directly and needs both non-empty text and focus.
        Drawable leftDrawable = this.getCompoundDrawables()[0];
        if (length() > 0 && focused) {
            this.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null,
                    mDrawable, null);

        } else {
            this.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null,
                    null, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right compound drawable, which is the clear icon whenever updateClearIcon
        // has shown it.
        Drawable drawableRight = this.getCompoundDrawables()[2];
        if (drawableRight != null && event.getAction() == MotionEvent.ACTION_UP) {
            // The threshold is the icon's left edge. Example: width 500, padding 20, icon 40 gives
            // 440.
            int width = getWidth() - getPaddingRight() - drawableRight.getBounds().width();

            if (event.getX() >= width) {
                // Clearing the text fires the watcher, which hides the icon again. The event still
                // goes to super so normal editing keeps working.
                this.setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void finalize() throws Throwable {
        mDrawable = null;
        super.finalize();
    }
}
