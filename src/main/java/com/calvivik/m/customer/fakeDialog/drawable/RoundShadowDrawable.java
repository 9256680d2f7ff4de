/*
 * Draws a bitmap cropped to a circle that sits on a drop shadow. setBounds squares the drawable to
 * its shorter side and halves that side into the radius. updateState then rebuilds the shader
 * matrix so the image is scaled to cover the square and centred, cropping the longer side. draw
 * paints two circles of the same size and centre: first a translucent white one carrying the
 * shadow layer, then the image through the shader.
 */
package com.calvivik.m.customer.fakeDialog.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

public class RoundShadowDrawable extends Drawable {

    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    private static final int PADDING_SIZE = 2;

    private BitmapShader shader;
    private Paint shadowPaint = new Paint();
    private Paint imagePaint = new Paint();
    private RectF bounds = new RectF();
    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();


    private float size = 0;
    private float radius = 0;
    private int bitmapWidth = 0;
    private int bitmapHeight = 0;

    /**
     * Shadow blur radius; draw also subtracts 1.5 times it from the circle radius (4*3/2 = 6 in
     * integer maths) to leave room for the shadow.
     */
    private int shadowRadius = 4;
    private int shadowDx = 1;
    private int shadowDy = 4;
    private int shadowColor = 0x55000000;

    public RoundShadowDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        initialize();
    }
    public RoundShadowDrawable(Drawable drawable) {
        this.bitmap = drawableToBitmap(drawable);
        initialize();
    }

    private void initialize() {
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();

        // Provisional values until setBounds runs: bounds match the bitmap, so the first matrix
        // has scale 1 and no offset.
        radius = Math.min(bitmapWidth, bitmapHeight);
        bounds.set(0, 0, bitmapWidth, bitmapHeight);

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        shadowPaint.setColor(0x88FFFFFF);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setDither(true);
        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

        imagePaint.setAntiAlias(true);
        imagePaint.setDither(true);
        imagePaint.setShader(shader);

        updateState();
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // Bounds of 100 by 80 become an 80 by 80 square at the same left and top, giving a radius
        // of 40 and a drawn radius of 34.
        size = Math.min(right - left, bottom - top);
        super.setBounds(left, top, (int) (left + size), (int) (top + size));
        radius = size/2;
        bounds = new RectF(left, top, left + size, top + size);
        updateState();
    }

    @Override
    public void draw(Canvas canvas) {
        Log.d("tag", "round shadow drawable draw()");
        // The centre is (width/2, height/2) in canvas coordinates, not offset by the bounds' left
        // and top. The shadow circle is drawn first so the image covers it.
        canvas.drawCircle(bounds.width()/2, bounds.height()/2, radius - shadowRadius*3/2, shadowPaint);
        canvas.drawCircle(bounds.width()/2, bounds.height()/2, radius - shadowRadius*3/2, imagePaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return this.bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return this.bitmap.getHeight();
    }

    /**
     * Alpha and colour filter reach only the shadow paint; the image paint keeps its own alpha and
     * has no filter.
     */
    @Override
    public void setAlpha(int alpha) {
        this.shadowPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        this.shadowPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return -3;
    }

    /**
     * Same conversion as in FakeDialogBackgoundDrawable, except that only a ColorDrawable gets the
     * 2×2 bitmap; every other drawable uses its intrinsic size as is.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                try {
                    Bitmap created;
                    if (drawable instanceof ColorDrawable) {
                        created = Bitmap.createBitmap(PADDING_SIZE, PADDING_SIZE, BITMAP_CONFIG);
                    } else {
                        created = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight(), BITMAP_CONFIG);
                    }
                    Canvas canvas = new Canvas(created);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                    bitmap = created;
                } catch (OutOfMemoryError error) {

                }
            }
        }
        return bitmap;
    }

    private void updateState()
    {
        if (bitmap == null)
        {
            invalidateSelf();
            return;
        }

        computeMatrix();
        invalidateSelf();
    }

    private void computeMatrix() {
        matrix.set(null);//先重置矩阵

        final float scale;
        float dx = 0, dy = 0;

        // Scales so the shorter bitmap side fills the bounds and centres the overflow: a 200×100
        // bitmap in an 80×80 square scales by 0.8 to 160×80, giving dx = (80 − 160) / 2 = −40. A
        // square bitmap takes the else branch and scales by width.
        if (bitmapWidth > bitmapHeight)
        {
            scale = bounds.height() / (float) bitmapHeight;
            dx = (bounds.width() - bitmapWidth * scale) * 0.5f;
        }
        else
        {
            scale = bounds.width() / (float) bitmapWidth;
            dy = (bounds.height() - bitmapHeight * scale) * 0.5f;
        }

        matrix.setScale(scale, scale);
        // Adding 0.5 and casting rounds positive offsets to whole pixels; the cast truncates
        // toward zero, so −40 becomes −39.
        matrix.postTranslate((int) (dx + 0.5f) + bounds.left,
                (int) (dy + 0.5f) + bounds.top);

        shader.setLocalMatrix(matrix);
    }
}
