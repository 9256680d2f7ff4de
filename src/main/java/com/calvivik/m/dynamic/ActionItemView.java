/*
 * Compound view that inflates an icon-and-label layout into a RelativeLayout and fills it from
 * styled XML attributes. Every constructor chains to the three-argument one, which binds the child
 * views, reads the attributes, then applies the icon, text and text colour. Afterwards, setNum
 * toggles a count badge: zero hides both badge views, and any other value shows the number badge
 * and hides the position marker.
 */
package com.calvivik.m.dynamic;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.AppResources;
import com.calvivik.m.R;

public class ActionItemView extends RelativeLayout {

    /**
     * Default icon, replaced by the attribute value in the constructor.
     */
    private int iconResId = R.drawable.ic_avatar;
    private String nameText;
    private int position;
    private ImageView iconView;
    private TextView nameView;
    private int mTextColor;
    /**
     * Records which badge setNum last showed; a new view starts with none.
     */
    private BadgeMode badgeMode = BadgeMode.NONE;
    private TextView numView;
    private ImageView posView;


    private enum BadgeMode {
        NUMBER, POS, NONE
    }

    public ActionItemView(Context context) {
        this(context, null);
    }

    public ActionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.layout_action_item, this);

        iconView = (ImageView) findViewById(R.id.action_image);
        nameView = (TextView) findViewById(R.id.action_name);
        numView = (TextView) findViewById(R.id.circle_num);
        posView = (ImageView) findViewById(R.id.circle_pos);


        // Attributes are read by index: 0 icon, 1 name, 2 position, 3 text colour. These indices
        // must match the order of the styleable array.
        TypedArray array = context.obtainStyledAttributes(attrs, AppResources.ActionItemStyleable.ActionItemView, defStyleAttr, 0);

        iconResId = array.getResourceId(0, R.drawable.ic_avatar);
        nameText = array.getString(1);
        position = array.getInteger(2, 0);
        // Falls back to dark grey #333333 when no colour attribute is set.
        mTextColor = array.getColor(3, Color.parseColor("#333333"));

        // recycle must come after the last read, because the array must not be used once it is
        // recycled.
        array.recycle();

        iconView.setBackgroundResource(iconResId);
        nameView.setText(nameText);
        nameView.setTextColor(mTextColor);

        iconView.post(new Runnable() {
            @Override
            public void run() {

            }
        });

    }


    public void setNum(int num) {

        // Zero hides both badge views, while negatives take the number branch: setNum(5) shows "5"
        // and setNum(-1) shows "-1".
        if (num == 0) {
            badgeMode = BadgeMode.NONE;
            numView.setVisibility(View.GONE);
            posView.setVisibility(View.GONE);
            return;
        }

        badgeMode = BadgeMode.NUMBER;
        numView.setVisibility(View.VISIBLE);
        posView.setVisibility(View.GONE);

        numView.setText(num + "");
    }
}
