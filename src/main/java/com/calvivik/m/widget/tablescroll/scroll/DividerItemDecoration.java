/*
 * Draws separators between the items of a linear RecyclerView. getItemOffsets reserves
 * mDividerHeight pixels under every item, and onDraw paints a band into that gap: under each child
 * in a vertical list, or to the right of each child in a horizontal list. Each band uses the
 * theme's listDivider drawable when one exists, and also a filled Paint rectangle when a colour
 * was given. The two-argument constructor uses only the theme drawable at the default 2px height;
 * the longer constructors add the paint and set the height.
 */
package com.calvivik.m.widget.tablescroll.scroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 分割线
 * 用法：
 * mRecyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL, height, color, boolean));
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Holds a single attribute, so index 0 of the TypedArray from obtainStyledAttributes is the
     * theme's listDivider.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable mDivider;// Drawable分割线

    private Paint mPaint;//绘制分割线的画笔

    /**
     * In pixels; used both as the bottom offset of each item and as the thickness of each band.
     */
    private int mDividerHeight = 2;//分割线高度,默认2px

    private int mOrientation;//列表方向

    /**
     * When false, drawHorizontal stops before the last attached child, so the bottom row on screen
     * gets no band; the four-argument constructor passes false.
     */
    boolean drawLastDivider;

    public DividerItemDecoration(Context context, int orientation) {
        // Only VERTICAL or HORIZONTAL is accepted; any other value throws before the theme is
        // read.
        if (orientation != LinearLayoutManager.VERTICAL
                && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        mOrientation = orientation;

        // 获取默认主题的属性
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
    }
    public DividerItemDecoration(Context context, int orientation, int dividerHeight, @ColorInt int dividerColor) {
        this(context, orientation, dividerHeight, dividerColor, false);
    }

    public DividerItemDecoration(Context context, int orientation, int dividerHeight, @ColorInt int dividerColor,boolean drawLastDivider) {
        // Chained first so the theme drawable is still loaded; the paint then draws a coloured
        // rectangle over it.
        this(context,orientation);
        this.mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
        this.drawLastDivider = drawLastDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Space is reserved only below each item, whatever the orientation: a height of 2 leaves a
        // 2px gap under every child.
        outRect.set(0, 0, 0, mDividerHeight);
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // A vertical list gets horizontal bands below its rows, in the space getItemOffsets keeps.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (!drawLastDivider){
                if (i==childCount-1){
                    return;
                }
            }
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The band starts just past the child's bottom margin: a bottom of 100, a bottomMargin
            // of 4 and a height of 2 give the strip 104..106, across the padded width.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }
            if (mPaint != null) {
                // Drawn after the drawable, so when both are set the paint colour covers it.
                canvas.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The band sits right of the child and its right margin, and spans the padded height
            // of the list.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }
            if (mPaint != null) {
                canvas.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }
}
