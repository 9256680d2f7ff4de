/*
 * One accordion section inflated from view_accordion_unit: callers add views to the title and
 * content layouts, and only the content layout changes visibility, so the title stays on screen
 * while the section collapses.
 */
package com.calvivik.m.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.calvivik.m.R;

public class AccordionViewUnit extends LinearLayout {

    private LinearLayout titleLayout;
    private LinearLayout contentLayout;

    public AccordionViewUnit(Context context) {
        this(context, null);
    }

    public AccordionViewUnit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccordionViewUnit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both fields come from this inflated layout, and every other method dereferences them
        // without a null check.
        View real = inflate(context, getLayoutResource(), this);
        titleLayout = (LinearLayout) real.findViewById(R.id.accordion_unit_title);
        contentLayout = (LinearLayout) real.findViewById(R.id.accordion_unit_content);
    }

    private int getLayoutResource() {
        return R.layout.view_accordion_unit;
    }

    /**
     * GONE rather than INVISIBLE, so collapsed content takes no space; AccordionViewWrapper tests
     * for exactly GONE.
     */
    public void hideContent() {
        contentLayout.setVisibility(View.GONE);
    }

    public void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
    }

    public int getContentViewVisibility() {
        return contentLayout.getVisibility();
    }

    public View getTitleView() {
        return titleLayout;
    }

    public View getContentView() {
        return contentLayout;
    }

    public void addTitleView(View titleView) {
        titleLayout.addView(titleView);
    }

    public void addContentView(View contentView) {
        contentLayout.addView(contentView);
    }
}
