/*
 * Draws a circle filled with a bitmap, whose radius can be changed step by step to show more or
 * less of the image. The image reaches the paint through a shader with clamped edges, so it
 * appears only where the circle covers it. The circle's centre sits at the point (bounds width,
 * bounds height) in canvas coordinates, so it grows out of the bottom-right corner when bounds
 * start at the origin. setBounds must run before draw or setScale, because it creates the bounds
 * rectangle and the diagonal that setScale multiplies.
 */
package com.calvivik.m.customer.fakeDialog.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class FakeDialogBackgoundDrawable extends Drawable {

    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    private static final int SAMPLE_SIZE = 2;

    private Paint paint;
    private RectF bounds;
    private Bitmap bitmap;

    /**
     * Length of the bounds diagonal, set by setBounds; it stays 0 until then, so setScale before
     * setBounds gives a radius of 0.
     */
    float diagonal = 0;
    float radius = 0;
    float scale = 0;

    public FakeDialogBackgoundDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setShader(bitmapShader);
    }

    public FakeDialogBackgoundDrawable(Drawable drawable) {
        this.bitmap = drawableToBitmap(drawable);
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setShader(bitmapShader);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        this.bounds = new RectF(left, top, right, bottom);
        // For bounds of 300 by 400 the diagonal is 500, so with bounds at the origin setScale(1)
        // gives a radius that reaches the canvas origin from the circle's centre.
        this.diagonal = (float) Math.sqrt(this.bounds.width() * this.bounds.width()
                + this.bounds.height()
                * this.bounds.height());
    }

    /**
     * Sets the radius directly and leaves scale untouched, so a later setScale with the old scale
     * value does nothing even though the radius now differs.
     */
    public void setRadius(float r) {
        if (this.radius != r) {
            this.radius = r;
            invalidateSelf();
        }
    }

    public void setScale(float s) {
        if (this.scale != s) {
            this.scale = s;
            // Scale is a fraction of the diagonal: with a diagonal of 500, s = 0.5 gives a radius
            // of 250.
            this.radius = this.diagonal * s;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawCircle(this.bounds.width(), this.bounds.height(), this.radius, this.paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return this.bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return this.bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        this.paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // -3 is the value of PixelFormat.TRANSLUCENT, since the circle leaves the rest of the
        // bounds unpainted.
        return -3;
    }

    /**
     * Returns a BitmapDrawable's own bitmap; any other drawable is rendered once into a new
     * ARGB_8888 bitmap. Returns null for a null drawable or when allocation runs out of memory.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                try {
                    Bitmap created;
                    if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0
                            || drawable.getIntrinsicHeight() <= 0) {
                        // A ColorDrawable, like any drawable without an intrinsic size, gets a 2×2
                        // bitmap, which is enough to hold a colour.
                        created = Bitmap.createBitmap(SAMPLE_SIZE, SAMPLE_SIZE, BITMAP_CONFIG);
                    } else {
                        created = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight(), BITMAP_CONFIG);
                    }
                    Canvas canvas = new Canvas(created);
                    // The drawable is stretched over the whole new bitmap before it draws into it.
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                    bitmap = created;
                } catch (OutOfMemoryError error) {

                }
            }
        }
        return bitmap;
    }
}
