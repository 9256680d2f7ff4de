/*
 * A home-page action tile built as a RelativeLayout that inflates its own layout. The layout holds
 * an icon, a name and a round badge, which is either a number text or a position image. The icon,
 * name, count and text colour come from styled XML attributes when the view is built. Callers then
 * use setNum to show or hide the number badge.
 */
package com.calvivik.m.homepage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.ResStyles;

public class ActionItemView extends RelativeLayout {
    /**
     * Records which badge view is showing; setNum switches it between NUMBER and NONE.
     */
    private enum DisplayMode {
        NUMBER, POS, NONE
    }

    private ImageView actionImage;
    private TextView nameText;
    private TextView numberText;
    private ImageView posImage;
    private int iconRes = R.drawable.ic_avatar;
    private int numberValue;
    private String actionName;
    private DisplayMode displayMode = DisplayMode.NONE;
    private int mTextColor;

    public ActionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_action_item, this);
        actionImage = (ImageView) findViewById(R.id.action_image);
        nameText = (TextView) findViewById(R.id.action_name);
        numberText = (TextView) findViewById(R.id.circle_num);
        posImage = (ImageView) findViewById(R.id.circle_pos);
        // The attributes are read by index 0 to 3, so the ResStyles.Styleable.ActionItemView array
        // must list icon, name, number and text colour in that order. When an attribute is absent,
        // the defaults are ic_avatar, no name, 0 and #333333. The TypedArray is recycled once read
        // and must not be touched after that.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResStyles.Styleable.ActionItemView,
                defStyleAttr, 0);
        iconRes = typedArray.getResourceId(0, R.drawable.ic_avatar);
        actionName = typedArray.getString(1);
        numberValue = typedArray.getInteger(2, 0);
        mTextColor = typedArray.getColor(3, Color.parseColor("#333333"));
        typedArray.recycle();

        // The icon is applied as the view's background, not as its image source.
        actionImage.setBackgroundResource(iconRes);
        nameText.setText(actionName);
        nameText.setTextColor(mTextColor);
        actionImage.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public ActionItemView(Context context) {
        this(context, null);
    }

    public ActionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Zero hides both badge views with GONE, so they take no layout space. Any other value,
     * negatives included, shows the number text and hides the position image; for example,
     * setNum(5) displays "5".
     */
    public void setNum(int num) {
        if (num == 0) {
            displayMode = DisplayMode.NONE;
            numberText.setVisibility(View.GONE);
            posImage.setVisibility(View.GONE);
        } else {
            displayMode = DisplayMode.NUMBER;
            numberText.setVisibility(View.VISIBLE);
            posImage.setVisibility(View.GONE);
            numberText.setText(num + "");
        }
    }
}
