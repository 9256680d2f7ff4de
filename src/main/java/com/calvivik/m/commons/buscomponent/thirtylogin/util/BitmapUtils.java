/*
 * Decodes a bitmap from a URL or a file path, and scales and center-crops a bitmap into a new
 * RGB_565 bitmap of a given size.
 */
package com.calvivik.m.commons.buscomponent.thirtylogin.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {


    /**
     * Two bytes per pixel and no alpha channel, so cropped output never keeps transparency.
     */
    private static final Bitmap.Config PIXEL_CONFIG = Bitmap.Config.RGB_565;


    /**
     * Paths starting with "http" (which also covers https) are downloaded on the calling thread,
     * and anything else is read as a file. Any failure, including a null path, returns null.
     */
    public static Bitmap decodeBitmap(String path) {

        Bitmap bitmap = null;

        try {

            if (!TextUtils.isEmpty(path) && path.startsWith("http")) {

                URL url = new URL(path);
                InputStream inputStream = url.openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
            } else {
                bitmap = BitmapFactory.decodeFile(path);
            }

        } catch (Throwable e) {
        }

        return bitmap;
    }

    // note the argument order: height comes before width
    public static Bitmap centerCrop(final Bitmap src, final int newHeight, final int newWidth) {

        final int width = src.getWidth();
        final int height = src.getHeight();

        final float widthScale = newWidth / (float) width;
        final float heightScale = newHeight / (float) height;

        // The larger scale makes the image cover the target both ways, and the overflow is split
        // evenly. For example, 200x100 into 100x100 gives scales 0.5 and 1.0, so 1.0 is used and
        // left = (100 - 200) / 2 = -50, which keeps the middle 100 columns.
        final float initialScale = Math.max(widthScale, heightScale);

        final float scaledWidth = initialScale * width;
        final float scaledHeight = initialScale * height;
        final float left = (newWidth - scaledWidth) / 2f;
        final float top = (newHeight - scaledHeight) / 2f;

        final RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        final Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, PIXEL_CONFIG);

        final Canvas canvas = new Canvas(dest);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        // A null source rect draws the whole source into targetRect, and the parts outside dest
        // are clipped.
        canvas.drawBitmap(src, null, targetRect, paint);

        return dest;
    }


}
