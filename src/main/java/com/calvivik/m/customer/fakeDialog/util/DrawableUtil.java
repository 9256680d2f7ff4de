/*
 * Builds a two-state rounded background, a darker fill when pressed and a lighter fill otherwise,
 * both over the same grey edge colour.
 */
package com.calvivik.m.customer.fakeDialog.util;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

public class DrawableUtil {

    public static Drawable createStateDrawable(int padding, int corner) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // States are matched in the order they were added, and the empty state set matches any
        // state, so the pressed entry must be added first.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                createRoundDrawable(padding, corner, 0xffeeeeee, 0xffbbbbbb));
        stateListDrawable.addState(new int[]{},
                createRoundDrawable(padding, corner, 0xfff4f4f4, 0xffbbbbbb));
        return stateListDrawable;
    }

    private static Drawable createRoundDrawable(int padding, int corner, int fillColor, int strokeColor) {
        // Eight values give the x and y radius for each of the four corners, all equal here.
        float[] cornerRadius = new float[]{corner, corner, corner, corner, corner, corner, corner,
                corner};
        RoundRectShape roundRect;
        roundRect = new RoundRectShape(cornerRadius, null, null);
        RoundRectShape roundRectTop = new RoundRectShape(cornerRadius, null, null);
        ShapeDrawable shapeDrawableBottom = new ShapeDrawable();
        shapeDrawableBottom.setPadding(0, 0, 0, 0);
        shapeDrawableBottom.setShape(roundRect);
        shapeDrawableBottom.getPaint().setStyle(Paint.Style.FILL);
        shapeDrawableBottom.getPaint().setColor(strokeColor);
        ShapeDrawable shapeDrawableTop = new ShapeDrawable();
        // The padding on the top layer becomes the content padding that the combined drawable
        // reports; the bottom layer adds none.
        shapeDrawableTop.setPadding(padding, padding, padding, padding);
        shapeDrawableTop.setShape(roundRectTop);
        shapeDrawableTop.getPaint().setStyle(Paint.Style.FILL);
        shapeDrawableTop.getPaint().setColor(fillColor);
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{shapeDrawableBottom,
                shapeDrawableTop});
        // Layer 1 grows one pixel to the left and up and shrinks one pixel on the right and
        // bottom, so the bottom layer shows as a one-pixel edge in the stroke colour along the
        // right and bottom.
        drawable.setLayerInset(1, -1, -1, 1, 1);
        return drawable;
    }
}
