/*
 * Builds a page header bar in code from three containers in a RelativeLayout. The left row holds a
 * back arrow and a left title, the middle holds a centered title, and the right slot starts empty.
 * Callers set the texts, attach a click listener to the left row, or swap in their own center or
 * right views.
 */
package com.calvivik.m.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 页面标题栏：左侧（返回与左标题，可点击）、居中标题、右侧自定义视图
 */
public class TitleHeaderBar extends RelativeLayout {
    private final LinearLayout leftViewContainer;
    private final TextView leftTitle;
    private final FrameLayout centerContainer;
    private final TextView title;
    private final FrameLayout rightContainer;

    public TitleHeaderBar(Context context) {
        this(context, null);
    }

    public TitleHeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftViewContainer = new LinearLayout(context);
        leftViewContainer.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(context);
        back.setText("〈");
        leftViewContainer.addView(back);
        leftTitle = new TextView(context);
        leftViewContainer.addView(leftTitle);
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        left.addRule(ALIGN_PARENT_LEFT);
        addView(leftViewContainer, left);

        centerContainer = new FrameLayout(context);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        centerContainer.addView(title);
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The title is centered on the whole bar rather than in the space between the side
        // containers, so its position does not depend on what the sides hold.
        center.addRule(CENTER_IN_PARENT);
        addView(centerContainer, center);

        rightContainer = new FrameLayout(context);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        right.addRule(ALIGN_PARENT_RIGHT);
        addView(rightContainer, right);
    }

    public View getLeftViewContainer() {
        // The whole row is returned, so one click listener covers both the arrow and the left
        // title.
        return leftViewContainer;
    }

    public void setLeftTitle(String text) {
        leftTitle.setText(text);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setCustomizedCenterView(View view) {
        // This also removes the built-in title view, so a later setTitle changes text that is no
        // longer shown.
        centerContainer.removeAllViews();
        centerContainer.addView(view);
    }

    public void setCustomizedRightView(View view) {
        // Any earlier right view is removed first, so the slot holds one view at a time.
        rightContainer.removeAllViews();
        rightContainer.addView(view);
    }
}
