/*
 * A TextView whose left, top, right and bottom compound drawables can be given explicit sizes
 * through styled attributes. The attribute constructor reads a width and a height for each
 * drawable set in the layout. It sets that drawable's bounds and remembers the size per side in
 * compoundSizes. The setXDrawable methods later reuse the remembered size for a new drawable. A
 * size of zero or less falls back to the drawable's intrinsic size.
 */
package com.calvivik.m.proposal_v2.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calvivik.m.ResStyles;

public class CompoundTextView extends TextView {

    /**
     * Slots 0 to 3 are left, top, right and bottom, the order of getCompoundDrawables. A slot
     * stays null when that side had no drawable at inflation, or when the one-argument constructor
     * was used.
     */
    private Point[] compoundSizes = new Point[4];

    public CompoundTextView(Context context) {
        super(context);
    }

    public CompoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable[] compoundDrawables = getCompoundDrawables();
        if (compoundDrawables == null || compoundDrawables.length == 0) {
            return;
        }

        TypedArray a = context.obtainStyledAttributes(attrs,
                ResStyles.Styleable.CompoundTextView);
        // 各方向宽、高属性在样式数组中的下标
        compoundDrawables[0] = init(a, compoundDrawables[0], 3, 2, 0);
        // Arguments are the width index, the height index and the slot to fill.
        compoundDrawables[1] = init(a, compoundDrawables[1], 7, 6, 1);
        compoundDrawables[2] = init(a, compoundDrawables[2], 5, 4, 2);
        compoundDrawables[3] = init(a, compoundDrawables[3], 1, 0, 3);
        // setCompoundDrawables keeps the bounds just set, so the custom sizes take effect.
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
    }

    private Drawable init(TypedArray a, Drawable drawable, int widthId, int heightId, int index) {
        if (drawable == null) {
            return null;
        }

        if (a == null) {
            setBounds(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }

        // A missing attribute defaults to the intrinsic size; the pixel dimension is truncated to
        // int.
        int w = (int) a.getDimension(widthId, drawable.getIntrinsicWidth());
        int h = (int) a.getDimension(heightId, drawable.getIntrinsicHeight());
        Point point = new Point(w, h);
        // The size is stored even when it equals the intrinsic one, so the setters reproduce it.
        compoundSizes[index] = point;
        setBounds(drawable, w, h);

        return drawable;
    }


    private void setBounds(Drawable d, int width, int height) {
        if (d == null) {
            return;
        }

        // A width or height of 0 or -1 means no usable size, so the intrinsic bounds are used.
        if (width <= 0 || height <= 0) {
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return;
        }

        d.setBounds(0, 0, width, height);
    }

    /**
     * Only this side is kept: the other three are passed as null and cleared.
     */
    public void setLeftDrawable(Drawable d) {
        Point point = compoundSizes[0];
        if (point == null) {
            // With no stored size, 0 × 0 falls back to the drawable's intrinsic bounds.
            setBounds(d, 0, 0);
        } else {
            setBounds(d, point.x, point.y);
        }

        setCompoundDrawables(d, null, null, null);
    }

    public void setTopDrawable(Drawable d) {
        Point point = compoundSizes[1];
        if (point == null) {
            setBounds(d, 0, 0);
        } else {
            setBounds(d, point.x, point.y);
        }

        setCompoundDrawables(null, d, null, null);
    }

    public void setRightDrawable(Drawable d) {
        Point point = compoundSizes[2];
        if (point == null) {
            setBounds(d, 0, 0);
        } else {
            setBounds(d, point.x, point.y);
        }

        setCompoundDrawables(null, null, d, null);
    }

    public void setBottomDrawable(Drawable d) {
        Point point = compoundSizes[3];
        if (point == null) {
            setBounds(d, 0, 0);
        } else {
            setBounds(d, point.x, point.y);
        }

        setCompoundDrawables(null, null, null, d);
    }
}
