/*
 * Crops a bitmap to the largest centered circle it holds and draws it through a shader onto a new
 * square ARGB_8888 bitmap. When borderWidth is positive, a white ring is stroked inside the
 * circle's edge. getId puts the border width into the transformation's key, so each width gets its
 * own Glide cache entry.
 */
package com.calvivik.m.utils.image.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 裁成圆形，可带白色描边（像素）
 */
public class CircleCropTransformation extends BitmapTransformation {
    private final int borderWidth;

    public CircleCropTransformation(Context context, int borderWidth) {
        super(Glide.get(context).getBitmapPool());
        this.borderWidth = borderWidth;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // The output square's side is the shorter source edge; for a 200x100 source it is 100.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        // Shifts the canvas so the source's center lands on the square's center. For 200x100 the
        // shift is (-50, 0), so the circle drawn at the source center (100, 50) with radius 50
        // ends up at (50, 50) in the result.
        canvas.translate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        float r = size / 2f;
        canvas.drawCircle(source.getWidth() / 2f, source.getHeight() / 2f, r, paint);
        // A zero or negative width draws no ring.
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setColor(Color.WHITE);
            border.setStrokeWidth(borderWidth);
            // A stroke is centered on its path, so the radius is pulled in by half the width to
            // keep the ring inside the circle. With r 50 and width 4, the path radius is 48 and
            // the ring spans 46 to 50.
            canvas.drawCircle(source.getWidth() / 2f, source.getHeight() / 2f, r - borderWidth / 2f, border);
        }
        return result;
    }

    @Override
    public String getId() {
        return "CircleCropTransformation(borderWidth=" + borderWidth + ")";
    }
}
