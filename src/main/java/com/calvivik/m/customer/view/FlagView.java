/*
 * Draws a filled, flag-like ribbon in a single colour chosen from three presets. onSizeChanged
 * stores the view's size and derives the notch height from the width, and onDraw rebuilds the
 * outline path from those values every frame. setColorType redraws only when the chosen colour
 * actually changes.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class FlagView extends View {
    /**
     * Three opaque ARGB colours; setColorType picks one of them by index.
     */
    public static final int[] COLORS = {0xff43d5e4, 0xfffccc67, 0xfff88db9};
    private float right;
    private float bottom;
    private float notchHeight;
    private float width;
    private int currentColor = COLORS[0];
    private Path flagPath = new Path();
    private Paint fillPaint = new Paint();


    public FlagView(Context context) {
        super(context);
    }

    public FlagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The index is the absolute value modulo 3, which wraps both large and negative inputs. For
     * example, -4 gives 4 % 3 = 1, so COLORS[1] is used.
     */
    public void setColorType(int colorType) {
        int color = COLORS[Math.abs(colorType) % COLORS.length];
        if (color != currentColor) {
            currentColor = color;
            invalidate();
        }
    }

    /**
     * Returns the spec size whichever mode the parent gives, logging the mode. measureHeight below
     * does the same for the height spec.
     */
    private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY) {// 明确指定了
            Log.d("flagview", "measureWidth specMode == MeasureSpec.EXACTLY " + " result is " + specSize);
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {// 一般为WARP_CONTENT
            result = specSize;
            Log.d("flagview", "measureWidth specMode == MeasureSpec.AT_MOST " + " result is " + specSize);

        } else {
            result = specSize;
            Log.d("flagview", "measureWidth specMode == " + specMode + " result is " + specSize);

        }
        return result;
    }

    private int measureHeight(int heightMeasureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            Log.d("flagview", "measureHeight specMode == MeasureSpec.EXACTLY " + " result is " + specSize);
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {// 一般为WARP_CONTENT
            result = specSize;
            Log.d("flagview", "measureHeight specMode == MeasureSpec.AT_MOST " + " result is " + specSize);

        } else {
            result = specSize;
            Log.d("flagview", "measureHeight specMode == " + specMode + " result is " + specSize);

        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        right = w;
        bottom = h;
        width = w;
        // The notch height is five thirds of the width, so a view 30 px wide has a 50 px notch.
        notchHeight = width * 5.0f / 3;
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        fillPaint.setColor(currentColor);

        // The path starts at the top-left corner and curves in two quadratic halves down to the
        // right edge at notchHeight. It then runs straight down the right edge to bottom -
        // notchHeight, mirrors the curves back to the bottom-left corner, and closes up the left
        // edge. Example: at 30 by 200 the right edge spans y = 50 to 150. When the height is below
        // twice the notch height, that straight segment runs upward instead.
        flagPath.reset();
        flagPath.moveTo(0, 0);
        flagPath.quadTo(0, notchHeight / 4 * 1, width / 2, notchHeight / 2);
        flagPath.quadTo(width, notchHeight / 4 * 3, width, notchHeight);
        flagPath.lineTo(right, bottom - notchHeight);
        flagPath.quadTo(width, bottom - notchHeight * 3 / 4, width / 2, bottom - notchHeight / 2);
        flagPath.quadTo(0, bottom - notchHeight * 1 / 4, 0, bottom);
        flagPath.close();

        canvas.drawPath(flagPath, fillPaint);
    }
}
