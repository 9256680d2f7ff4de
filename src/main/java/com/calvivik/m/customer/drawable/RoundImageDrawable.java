/*
 * Paints a bitmap through a BitmapShader into a rounded rectangle that covers the bounds, with 30
 * px corner radii. The shader has no local matrix, so the bitmap is unscaled and aligned to the
 * canvas origin, not to the bounds, and CLAMP stretches its edge pixels past its size.
 */
package com.calvivik.m.customer.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 自定义绘制Drawable
 */
public class RoundImageDrawable extends Drawable {
    private Bitmap bitmap;
    private Paint paint;
    private RectF bounds;

    public RoundImageDrawable(Bitmap bitmap){
        this.bitmap = bitmap;
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(bitmapShader);

    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // bounds stays null until setBounds runs, so setBounds must be called before draw.
        bounds = new RectF(left, top, right, bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        // The corner radii are fixed in pixels and do not scale with the bounds.
        canvas.drawRoundRect(bounds, 30, 30, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        // Reports the bitmap's pixel size as the intrinsic size.
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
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


}
