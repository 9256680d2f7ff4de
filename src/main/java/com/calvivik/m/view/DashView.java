/*
 * View that draws a dashed line, horizontal by default or vertical when orientation is 1. Gap,
 * dash length, stroke width, color and orientation come from the styled attributes. onMeasure sets
 * the size to the content length by the stroke width, and onDraw repeats a single dash segment
 * along that length by translating the canvas.
 */
package com.calvivik.m.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calvivik.app.commons.AppResources;

public class DashView extends View {

    private Paint mPaint;

    private int contentWidth;//自己view的宽
    private int contentHeight;//自己view的高

    private float gap;
    private float strokeWidth;
    private float dashLength;
    private int dashColor;
    private int orientation;

    public DashView(Context context) {
        this(context, null);
    }

    public DashView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attribute indices are 0 gap, 1 dash length, 2 stroke width, 3 color and 4 orientation,
        // and the defaults are in pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.ActionItemStyleable.DashView);
        gap = typedArray.getDimension(0, 100);
        strokeWidth = typedArray.getDimension(2, 10);
        dashLength = typedArray.getDimension(1, 100);
        dashColor = typedArray.getColor(3, 0xFF9E9E9E);
        orientation = typedArray.getInteger(4, 0);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dashColor);
        mPaint.setStrokeWidth(strokeWidth);

        typedArray.recycle();

        // Makes sure onDraw is called for this view.
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        contentWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        contentHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        if (orientation == 0) {
            // The thickness across the line equals strokeWidth truncated to whole pixels, and
            // padding is subtracted from the length.
            setMeasuredDimension(contentWidth, (int) strokeWidth);
        } else {
            setMeasuredDimension((int) strokeWidth, contentHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        switch (orientation) {
            case 1:
                drawVertical(canvas);
                break;
            default:
                drawHorizontal(canvas);
                break;
        }

    }

    private void drawHorizontal(Canvas canvas) {
        canvas.save();
        float[] floats = new float[]{0, 0, dashLength, 0};
        canvas.translate(0, strokeWidth / 2);// 移动画布使得，画出来的线能在可视范围
        float x = 0;
        // A dash is drawn while its start is within contentWidth. With width 250, dash 100 and gap
        // 100, dashes start at 0 and 200, and the last one runs past the edge.
        while (x <= contentWidth) {
            canvas.drawLines(floats, mPaint);
            canvas.translate(dashLength + gap, 0);
            x += (dashLength + gap);
        }
        canvas.restore();
    }

    private void drawVertical(Canvas canvas) {
        canvas.save();
        float[] floats = new float[]{0, 0, 0, dashLength};
        canvas.translate(strokeWidth / 2, 0);// 移动画布使得，画出来的线能在可视范围
        float y = 0;
        while (y <= contentHeight) {
            canvas.drawLines(floats, mPaint);

            canvas.translate(0, dashLength + gap);
            y += (dashLength + gap);
        }

        canvas.restore();
    }
}
