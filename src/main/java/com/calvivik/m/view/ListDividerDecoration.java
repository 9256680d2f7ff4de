/*
 * Draws solid dividers between the children of a RecyclerView with a linear layout. In VERTICAL
 * mode the bars sit below items, and in HORIZONTAL mode they sit to the right of items.
 * getItemOffsets reserves dividerSize pixels after each item, and onDraw fills that gap with a
 * rectangle painted by the shared Paint. The orientation is fixed at construction, while size and
 * color can be changed later through setDivider, which returns this for chaining.
 */
package com.calvivik.m.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * desc:列表分割线
 * <p>
 * 注意，新的方法，必须对getItemOffsets重写
 */
@SuppressWarnings("ALL")
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private Paint mPaint;

    private int dividerSize = 1;
    private String dividerColor = "#ffd2d2d2";

    private int mOrientation = LinearLayoutManager.VERTICAL;

    /**
     * Only LinearLayoutManager.VERTICAL or HORIZONTAL is accepted; any other value throws
     * IllegalArgumentException before the paint is created.
     */
    public ListDividerDecoration(Context mContext, int orientation) {
        this.mOrientation = orientation;
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请传入正确的参数");
        }

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor(dividerColor));

        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse. Nothing here
     * triggers a relayout or redraw.
     */
    public ListDividerDecoration setDivider(int dividerSize, String dividerColor) {
        this.dividerSize = dividerSize;
        this.dividerColor = dividerColor;
        mPaint.setColor(Color.parseColor(dividerColor));
        return this;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * Bars span the parent's width inside its padding. Example: a child with bottom 200,
     * bottomMargin 8 and dividerSize 1 gets a bar from y=208 to y=209. The loop stops before the
     * last attached child, so that child gets no bar.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize - 1; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + dividerSize;
            c.drawRect(left, top, right, bottom, mPaint);
        }
    }

    /**
     * Works like drawVertical but across the parent's height inside its padding, and the loop
     * covers every attached child, the last included.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + dividerSize;
            c.drawRect(left, top, right, bottom, mPaint);
        }
    }

    /**
     * Called per item; each item, the last included, gets dividerSize extra pixels at its bottom
     * or right edge, which the draw methods then fill.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }
}
