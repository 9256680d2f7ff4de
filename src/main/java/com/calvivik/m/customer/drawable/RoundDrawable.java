/*
 * Shows a bitmap cut to a circle by filling a circle with a BitmapShader whose matrix scales the
 * bitmap to cover a square and centres it. The bitmap comes straight from the caller or from
 * toBitmap, which renders any Drawable. setBounds squares the bounds to the shorter side, sets the
 * radius to half of it and, through refresh and updateMatrix, recomputes the shader matrix. draw
 * fills a circle inset by one and a half border widths.
 */
package com.calvivik.m.customer.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class RoundDrawable extends Drawable {

    private static final int DEFAULT_PADDING = 2;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;


    private final Matrix matrix = new Matrix();
    private RectF bounds = new RectF();
    private Paint paint = new Paint();



    private Bitmap bitmap;
    private BitmapShader shader;
    private float radius;
    private float size = 0;
    private int bitmapWidth = 0;
    private int bitmapHeight = 0;
    /**
     * The circle is inset by borderWidth * 3 / 2, which is 6 px with the default of 4.
     */
    private int borderWidth = 4;
    private int shadowSize = 1;
    private int shadowOffset = DEFAULT_PADDING * 2;
    private int shadowColor = Color.argb(85,0,0,0);

    public RoundDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.initializeShader();
    }

    public RoundDrawable(Drawable drawable) {
        this.bitmap = RoundDrawable.toBitmap(drawable);
        this.initializeShader();
    }

    private void initializeShader() {
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        // Until setBounds runs, radius is the full shorter side rather than half of it, and bounds
        // is the bitmap rectangle, so the initial matrix scale is 1.
        radius = Math.min(bitmapWidth,bitmapHeight);
        bounds.set(0, 0, bitmapWidth, bitmapHeight);

        // CLAMP repeats edge pixels outside the bitmap. Because updateMatrix scales to cover the
        // square, the circle never reaches those pixels.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setShader(shader);

        this.refresh();
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // For bounds (10, 20, 210, 140), size is 120, the stored bounds become (10, 20, 130, 140)
        // and radius is 60.
        size = Math.min(right - left,bottom - top);
        // Passing the squared rectangle to super means getBounds reports the square rather than
        // the requested rectangle.
        super.setBounds(left, top, (int)(left + size), (int)(top + size));

        radius = size / 2.0f;

        bounds = new RectF(left, top, left + size, top + size);

        this.refresh();
    }



    @Override
    public void draw(Canvas canvas) {
        // With size 120 at (10, 20), this fills a circle of radius 60 - 6 = 54 centred at (70,
        // 80).
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), (radius - borderWidth * 3 / 2), paint);
    }


    @Override
    public int getIntrinsicWidth() {
        // The intrinsic size is the bitmap's own size, not the square chosen in setBounds.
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

    /**
     * Returns the bitmap of a BitmapDrawable as is. Any other drawable is rendered into a new
     * ARGB_8888 bitmap. A null drawable, or an OutOfMemoryError during rendering, results in null.
     */
    public static Bitmap toBitmap(Drawable drawable) {

        Bitmap bitmap = null;
        if(null != drawable){
            if(drawable instanceof BitmapDrawable){
                bitmap = ((BitmapDrawable)drawable).getBitmap();
            }else{
                try {
                    Bitmap drawn;
                    if(drawable instanceof ColorDrawable){
                        //颜色Drawable没有固有尺寸,使用2x2的位图
                        drawn = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
                    }
                    else{

                        // Drawables other than colour drawables must report a positive intrinsic
                        // width and height, since Bitmap.createBitmap rejects zero or negative
                        // sizes.
                        drawn = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
                    }
                    Canvas canvas = new Canvas(drawn);
                    // This changes the bounds of the drawable passed in, as a side effect visible
                    // to the caller.
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                    bitmap = drawn;
                } catch (OutOfMemoryError e) {
                }
            }
        }


        return bitmap;
    }

    private void refresh(){
        // The null check keeps updateMatrix, which needs the bitmap dimensions and the shader,
        // from running without a bitmap.
        if(null == bitmap){
            invalidateSelf();
        }
        else{
            updateMatrix();
            invalidateSelf();
        }
    }

    private void updateMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;
        matrix.set(null);
        // The bitmap is scaled so its shorter side fills the square: a 400x200 bitmap in a 120
        // square gets scale 0.6, width 240 and dx = (120 - 240) / 2 = -60, which crops the sides
        // equally.
        if (bitmapWidth > bitmapHeight) {
            scale = bounds.height() / (float)bitmapHeight;
            dx = (bounds.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = bounds.width() / (float)bitmapWidth;
            dy = (bounds.height() - bitmapHeight * scale) * 0.5f;
        }

        matrix.setScale(scale, scale);
        // The cast truncates toward zero, so dx = -60 gives (int)(-59.5) = -59. Adding bounds.left
        // and bounds.top moves the shader to where the circle is drawn in canvas coordinates.
        matrix.postTranslate((int) (dx + 0.5f) + bounds.left, (int) (dy + 0.5f) + bounds.top);
        shader.setLocalMatrix(matrix);
    }


}
