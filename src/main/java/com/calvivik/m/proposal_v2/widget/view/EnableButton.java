/*
 * A Button that keeps its own enabled flag separate from the view's enabled state. A click while
 * the flag is set goes to the listener given to setClickListener; a click while it is unset opens
 * a tip dialog with the stored message through the stored FragmentManager. Every accepted click
 * blocks further clicks for 500 ms, until flagHandler's delayed message resets allowClickAgain.
 * Calling setOnClickListener would replace the internal listener, and with it both the throttling
 * and the tip.
 */
package com.calvivik.m.proposal_v2.widget.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.calvivik.m.R;
import com.calvivik.m.proposal_v2.helper.PickerHelper;
import com.calvivik.m.proposal_v2.helper.ThemeHelper;

public class EnableButton extends Button {


    /**
     * Defaults to false, so every click shows the tip until setEnableState(true) is called.
     */
    private boolean isEnableState;
    private FragmentManager fragmentManager;
    private String unEnabledMsg;
    private boolean allowClickAgain = true;//防止快速多次点击
    private OnClickListener onClickListener;

    public EnableButton(Context context) {
        this(context, null);
    }

    public EnableButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(view -> {
            if (allowClickAgain) {
                allowClickAgain = false;
                // The 500 ms block applies to clicks in both states, so the tip cannot be opened
                // twice by a fast double tap.
                flagHandler.sendEmptyMessageDelayed(0, 500);
                if (isEnableState) {
                    if (onClickListener != null) {
                        onClickListener.onClick(view);
                    }
                } else {
                    // Uses whatever message and FragmentManager the setters stored, so both should
                    // be set before the button can be clicked in the disabled state.
                    PickerHelper.tip(unEnabledMsg).show(fragmentManager, "tip");
                }
            }
        });
    }


    /**
     * 设置状态：可用 或 不可用
     */
    public void setEnableState(boolean enabled) {
        // setEnabled is never called, so the view keeps receiving clicks in both states and only
        // the background changes.
        isEnableState = enabled;
        if (!isEnableState) {
            setBackgroundColor(ThemeHelper.getColor(getContext(), R.color.BackgroundGray));
        } else {
            setBackgroundResource(R.drawable.selector_btn_orange);
        }
    }

    /**
     * 不可用时点击按钮弹出的提示信息
     */
    public void setUnEnabledMessage(String msg) {
        unEnabledMsg = msg;
    }

    /**
     * 点击
     */
    public void setClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * 不可用时弹出提示所用的 FragmentManager
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }


    /**
     * Any message reopens the button to clicks; only the delayed message from the click listener
     * is sent to it.
     */
    private Handler flagHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            allowClickAgain = true;
        }
    };


}
