/*
 * Paints a white background and then a filled flag-like band of width size, whose top and bottom
 * ends bend through quadratic curves. The constructor picks the fill from the three-colour palette
 * by index, while setColor takes a raw ARGB value. setBounds records the width and height, which
 * serve as the intrinsic size, and the bounds height fixes where the bottom curve ends. The path
 * is rebuilt from size and the bounds height on every draw.
 */
package com.calvivik.m.customer.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.Log;

/**
 * Draws a filled flag shape with curved ends.
 */
public class FlagDrawable extends Drawable {
    private static final int PATH_RATIO_DIVISOR = 2;
    public static final int[] COLORS = new int[]{0xff43d5e4, 0xfffccc67, 0xfff88db9};
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    private int size;
    private int color = COLORS[0];
    private Path path = new Path();
    private Paint paint = new Paint();
    private int boundsWidth;
    private int boundsHeight;
    private int flagHeight;
    public FlagDrawable(int size, int color) {
        this.size = size;
        // The index is wrapped modulo 3, so 4 selects COLORS[1]. It must be non-negative, because
        // Java's remainder keeps the sign and a negative index would go outside the array.
        this.color = FlagDrawable.COLORS[color % FlagDrawable.COLORS.length];
        this.initialize();
    }

    private void initialize() {
        this.redraw();
    }
    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        Log.d("flagd" ,"setBounds left:" + left + " top: " + top+ " right: " + right + " bottom: " + bottom);
        // These values are reported by getIntrinsicWidth and getIntrinsicHeight, and boundsHeight
        // positions the lower end of the path.
        this.boundsWidth = right - left;
        this.boundsHeight = bottom - top;
        this.redraw();

    }

    /**
     * Set flag color
     *
     * @param color flag color
     */
    public void setColor(int color) {
        // Takes an ARGB colour rather than a palette index. draw reads the field, so the new
        // colour appears on the next draw.
        this.color = color;
    }

    @Override
    public void draw(Canvas canvas) {
        // Uses integer arithmetic: with size 30, flagHeight is 30 * 5 / 3 = 50.
        flagHeight = size * 5 / 3;
        paint.setColor(color);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        path.reset();

        path.moveTo(0, 0);
        // flagHeight / 4 is integer division, so with flagHeight 50 the control point is (0, 12).
        // The top curve passes through (size/2, 25) and ends at (size, 50).
        path.quadTo(0, flagHeight / 4 * 1, size / 2, flagHeight / 2);
        path.quadTo(size ,  flagHeight / 4 * 3 ,  size  ,flagHeight);
        // The straight right edge runs from y = flagHeight to boundsHeight - flagHeight. With
        // bounds shorter than 2 * flagHeight, this segment runs upward instead.
        path.lineTo( size ,boundsHeight - flagHeight);
        path.quadTo(size  , boundsHeight -  flagHeight * 3/ 4  ,  size / 2 ,boundsHeight - flagHeight / 2);
        path.quadTo(0 , boundsHeight - flagHeight * 1 / 4   , 0  ,  boundsHeight);
        path.close();

        path.close();
        // White fills the whole canvas clip, not only the bounds, before the path is painted.
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(path, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return boundsWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return boundsHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private void redraw() {

        invalidateSelf();

    }

}
