/*
 * TextView used as an option chip with three states: normal, selected and disabled. setState
 * stores the state and applies the text colour and background drawable chosen for it. The
 * constructor sets wrap-content LinearLayout params with a 10dp right margin, centred 14sp text
 * and 3dp padding, and starts the chip in STATE_NORMAL.
 */
package com.calvivik.m.wiki.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.utils.UIHelper;

public class ProdcutOptionView extends TextView {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_SELECTED = 1;
    public static final int STATE_DISABLED = 2;
    private int value;
    private int state = STATE_NORMAL;


    public ProdcutOptionView(Context context) {
        super(context, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        params.setMargins(0, 0, UIHelper.dpToPx(context, 10), 0);
        this.setLayoutParams(params);
        // setTextSize with a plain float uses scaled-pixel units.
        setTextSize(14);
        this.setGravity(Gravity.CENTER);
        setState(STATE_NORMAL);
        int padding = UIHelper.dpToPx(context, 3);
        setPadding(padding, padding, padding, padding);

    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setState(int state) {
        this.state = state;
        this.setTextColor(getTextColor(state));
        this.setBackgroundResource(getBackgroundRes(state));
        // Disabling removes any click listener, and moving back to normal or selected later does
        // not restore it, so callers must set a new one.
        if(state == STATE_DISABLED){
            this.setOnClickListener(null);
        }
    }

    public int getState() {
        return state;
    }


    /**
     * Selected uses the caculator_green resource; disabled and any unknown value share the normal
     * grey through the default branch.
     */
    private int getTextColor(int state) {
        int color = 0;
        switch (state) {
            case STATE_NORMAL:
                color = Color.parseColor("#ffbbbbbb");
                break;
            case STATE_SELECTED:
                color = getResources().getColor(R.color.caculator_green);
                break;
            default:
                color = Color.parseColor("#ffbbbbbb");
                break;
        }
        return color;
    }

    /**
     * Normal and selected map to their own drawables; disabled and any unknown value fall to the
     * default branch and get the unable background.
     */
    protected int getBackgroundRes(int state) {
        int res = 0;
        switch (state) {
            case STATE_NORMAL:
                res = R.drawable.cacurlator_item_unselected;
                break;
            case STATE_SELECTED:
                res = R.drawable.cacurlator_item_selected;
                break;
            default:
                res = R.drawable.cacurlator_item_unable;
                break;
        }
        return res;
    }


}
