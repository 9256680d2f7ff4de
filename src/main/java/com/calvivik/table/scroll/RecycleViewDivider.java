/*
 * Item decoration that reserves space below each RecyclerView item and paints a divider. The
 * divider is drawn either as a horizontal line below each child or as a vertical line to the right
 * of each child. It comes from the theme's listDivider drawable, a drawable resource, or a
 * solid-color paint. When both a drawable and a paint are set, both are drawn into the same
 * rectangle, paint last. Offsets and positions are computed on each pass from the currently
 * attached children.
 */
package com.calvivik.table.scroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    /**
     * Read through obtainStyledAttributes, so the default divider follows the context's theme.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private int orientation;
    private Drawable drawable;

    /**
     * Thickness in pixels, used both for the reserved offset and for the drawn line; it stays 2
     * unless a constructor changes it.
     */
    private int dividerSize = 2;
    private Paint paint;

    boolean drawLastItem;

    /**
     * 默认分隔线：使用主题的listDivider
     *
     * @param context     上下文
     * @param orientation 方向，1绘制垂直分隔线，0绘制水平分隔线
     */
    public RecycleViewDivider(Context context, int orientation) {
        // Only 0 and 1 are accepted: 1 draws vertical dividers and 0 draws horizontal ones.
        if (orientation != 1 && orientation != 0) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;

        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        drawable = a.getDrawable(0);
        // The TypedArray is recycled right after the drawable is read, as TypedArray requires.
        a.recycle();
    }

    /**
     * 自定义分隔线
     *
     * @param orientation 方向
     * @param drawableId  分隔线图片
     */
    public RecycleViewDivider(Context context, int orientation, int drawableId) {
        this(context, orientation);
        drawable = ContextCompat.getDrawable(context, drawableId);
        // Thickness here follows the chosen drawable's intrinsic height instead of the default 2.
        dividerSize = drawable.getIntrinsicHeight();
    }

    /**
     * 自定义分隔线
     *
     * @param orientation 方向
     * @param dividerSize 分隔线高度
     * @param dividerColor 分隔线颜色
     * @param drawLastItem 是否在最后一项下面绘制分隔线
     */
    public RecycleViewDivider(Context context, int orientation, int dividerSize, int dividerColor, boolean drawLastItem) {
        // The theme drawable set by the first constructor stays in place, so it is drawn together
        // with the paint.
        this(context, orientation);
        this.dividerSize = dividerSize;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
        this.drawLastItem = drawLastItem;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Space is always added below the item, at the same size for either orientation and
        // whether or not the last item's divider is drawn.
        outRect.set(0, 0, 0, dividerSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (orientation == 1) {
            drawVerticalDivider(c, parent);
        } else {
            drawHorizontalDivider(c, parent);
        }
    }

    /**
     * 绘制垂直分隔线
     */
    private void drawVerticalDivider(Canvas canvas, RecyclerView parent) {
        // Vertical lines span the parent's height inside its top and bottom padding.
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a child whose right edge is at 300 with no right margin gets a line from x
            // 300 to 302 at the default size of 2.
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + dividerSize;
            if (drawable != null) {
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(canvas);
            }

            if (paint != null) {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    /**
     * 绘制水平分隔线
     */
    private void drawHorizontalDivider(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childSize = parent.getChildCount();
        // getChildCount counts only attached children, so the last one here is the last child on
        // screen, not necessarily the adapter's last item.
        for (int i = 0; i < childSize; i++) {
            // The return happens on the final iteration, so it skips only that child's divider;
            // drawLastItem is false unless the five-argument constructor sets it.
            if(!drawLastItem && i == childSize-1){
                return;
            }
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just below the child's bottom margin, inside the space reserved by
            // getItemOffsets.
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + dividerSize;
            if (drawable != null) {
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(canvas);
            }

            if (paint != null) {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
