/*
 * Draws dotCount stroked arcs of growing radius, all centred on the middle of the left edge and
 * each sweeping from -45 to +45 degrees, so they fan out to the right like waves. setBounds stores
 * the size and calls updateLayout, which works out the spacing between arcs and configures the
 * shared Paint. draw then reuses a single RectF, resized by positionDot, for every arc. setColors
 * makes the main colour the stroke colour and invalidates.
 */
package com.calvivik.m.customer.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Draws concentric arcs spreading out from the left edge.
 */
public class PlayerDrawable extends Drawable {
    private static final int DEFAULT_DOT_COUNT = 3;
    private static final int DEFAULT_COLOR_A = 0x99999999;
    private static final int DEFAULT_COLOR_B = 0x99ffffff;

    private int activeColor = DEFAULT_COLOR_A;
    private Paint paint = new Paint();
    private int width;
    private int height;
    private int dotCount = DEFAULT_DOT_COUNT;
    private int availableSpan;
    private int dotStep;
    private RectF arcRect = new RectF();
    private PointF centerPoint = new PointF();
    private int mainColor = DEFAULT_COLOR_A;
    private int secondaryColor = DEFAULT_COLOR_B;
    private int margin;
    private int padding = 2;

    /**
     * dotCount must be positive, because updateLayout divides by it. At this point width and
     * height are still 0, so 0f/0f gives NaN, the else branch yields a span of -4, and the step is
     * -4/3 = -1 until setBounds recomputes them.
     */
    public PlayerDrawable(int dotCount) {
        this.dotCount = dotCount;
        this.initialize();
    }

    private void initialize() {
        this.updateLayout();

    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        this.width = right - left;
        this.height = bottom - top;
        this.updateLayout();
    }

    /**
     * Set main and secondary colors
     *
     * @param mainColor main color
     * @param secondaryColor secondary color
     */
    public void setColors(int mainColor, int secondaryColor) {
        this.mainColor = mainColor;
        this.secondaryColor = secondaryColor;
        // Only activeColor reaches the paint, so it is the main colour that is drawn.
        this.activeColor = mainColor;
        this.paint.setColor(this.activeColor);
        this.invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // Arc i has radius (i+1) * dotStep; with dotStep 12 and three arcs the radii are 12, 24
        // and 36. useCenter is false, so each arc is stroked alone, without lines to the centre.
        for (int i = 0; i < dotCount; i++) {
            int dotNumber = i + 1;
            this.positionDot(dotNumber * dotStep, centerPoint);
            canvas.drawArc(arcRect, -45, 90, false, paint);
        }

    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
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

    // Recalculate arc spacing and paint for the current bounds
    private void updateLayout() {

        // For 100x60 bounds the ratio is 1.67, so the span is (int)(60 * 0.7 - 4) = 38. For tall
        // 40x100 bounds the ratio is 0.4 and the span is 40 - 4 = 36.
        float imageRatio = (float) this.width / (float) this.height;
        if (imageRatio > 0.7d) {
            this.availableSpan = (int) (this.height * 0.7d - this.padding * 2);
        }else{
            this.availableSpan = this.width - this.padding * 2;
        }

        // Integer division drops the remainder: a span of 38 over 3 arcs gives a step of 12, so
        // the outer radius is 36.
        this.dotStep = this.availableSpan / this.dotCount;
        this.centerPoint.x = 0;
        // Placing the centre at x = 0 keeps only the right half of each circle inside the bounds,
        // and the -45 to 45 degree sweep lies entirely in that half.
        this.centerPoint.y = this.height / 2.0f;
        this.paint.setColor(this.activeColor);
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.invalidateSelf();

    }

    /**
     * Sets arcRect to the square of side 2 * radius around the point, the oval that drawArc turns
     * into a circle.
     */
    private void positionDot(int radius, PointF dotPoint) {
        this.arcRect.left = dotPoint.x - radius;
        this.arcRect.top = dotPoint.y - radius;
        this.arcRect.right = dotPoint.x + radius;
        this.arcRect.bottom = dotPoint.y + radius;
    }

}
