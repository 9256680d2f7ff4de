/*
 * Draws a filled, opaque, anti-aliased circle with a radius of 20 pixels, centred on the view's
 * top-left corner.
 */
package com.calvivik.m.wiki.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {

    private Context context;
    private Paint paint;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(0xFF, 0xFF, 0x80, 0x67));
        paint.setStrokeWidth(10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centre is at (0, 0), so only the quarter of the circle below and to the right of the
        // corner falls inside the view's bounds.
        float centerX = 0;
        float centerY = 0;
        float radius = 20f;
        canvas.drawCircle(centerX, centerY, radius, paint);
    }
}
