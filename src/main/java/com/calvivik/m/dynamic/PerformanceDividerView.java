/*
 * Draws a thin divider as a vertical green line with a rightward arrow notch at its midpoint.
 * onMeasure fixes the width at 14 pixels, onSizeChanged records the final size, and onDraw builds
 * the path from that size on each draw.
 */
package com.calvivik.m.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class PerformanceDividerView extends View{

    private Paint paint;
    private Path path;
    private int width,height;
    /**
     * Half-height in pixels of the notch, measured around the vertical midpoint.
     */
    private int padding = 13;

    public PerformanceDividerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PerformanceDividerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PerformanceDividerView(Context context) {
        this(context,null);
    }

    private void init(){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setColor(Color.parseColor("#95D2AF"));
        paint.setStyle(Paint.Style.STROKE);
        //设置线条粗细
        paint.setStrokeWidth(2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(14,heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path = new Path();
        path.moveTo(2,0);
        // For a height of 100, the line runs from y 0 to 37, angles out to (width, 50), comes back
        // to (2, 63), then runs down to 100.
        path.lineTo(2,height/2-padding);
        path.lineTo(width,height/2);
        path.lineTo(2,height/2+padding);
        path.lineTo(2,height);
        canvas.drawPath(path,paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }
}
