/*
 * Draws an image inline with text, centred vertically. getSize stretches the line's font metrics
 * around the drawable's height and returns its right bound as the width, and draw shifts the
 * canvas so the drawable sits midway between the line's top and bottom.
 */
package com.calvivik.m.customer.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 标签文本样式
 */
public class TapeImageSpan extends ImageSpan {

    public TapeImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {

        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            //字体高度
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            // Example: a drawable height of 40 and a font height of 20 give top 15 and bottom 25,
            // so ascent -25 and descent 15 make the line span 40.
            int top = drHeight / 2 - fontHeight / 4;//上移
            int bottom = drHeight / 2 + fontHeight / 4;//下移
            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {

        Drawable drawable = getDrawable();
        // save and restore keep the translation from leaking into later drawing on the same
        // canvas.
        canvas.save();
        //计算y方向的位移
        int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;//y为文本所在行纵向坐标
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

}
