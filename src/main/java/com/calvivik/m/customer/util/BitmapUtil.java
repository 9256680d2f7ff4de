/*
 * Helpers for decoding, scaling and shaping bitmaps, plus customer avatar creation. A caller can
 * read an image's smaller side with getImageMinDimension, turn it into a power-of-two sample size
 * with calculateInSampleSize and decode with decodeSampledBitmap. createCustomerAvatar chooses
 * between a default drawable, a letter avatar built from the customer's name and uuid, and the
 * customer's portrait file cropped to a circle by cropToCircle.
 */
package com.calvivik.m.customer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.calvivik.m.R;
import com.calvivik.m.data.entity.Customer;

public class BitmapUtil {
    private BitmapUtil() {
    }

    public static int getImageMinDimension(byte[] imageData) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only the bounds are read and no pixels are allocated; if the data cannot be decoded,
        // BitmapFactory reports -1 for both sides, so the result is -1.
        BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
        return Math.min(options.outWidth, options.outHeight);
    }

    public static int calculateInSampleSize(int fromSize, int toSize) {
        int inSampleSize = 1;

        // Non-positive sizes, such as the -1 from an undecodable image, fall back to no sampling.
        if (toSize < 1 || fromSize < 1) {
            return inSampleSize;
        }

        // Keeps halving while the halved size stays at or above 80% of the target, so the result
        // can undershoot by up to 20%. Example: 4000 to 500 halves to 2000, 1000 and 500, stopping
        // before 250, which gives 8; 1000 to 600 halves once to 500, which is at least 480, which
        // gives 2.
        while ((fromSize >> 1) >= toSize * 0.8f) {
            fromSize >>= 1;
            inSampleSize <<= 1;
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(byte[] imageData, int inSampleSize) {
        final BitmapFactory.Options options;
        // A null options object decodes at full size, the same as a sample size of 1.
        if (inSampleSize <= 1) {
            options = null;
        } else {
            options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
        }
        return BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
    }

    /**
     * Crop the centered square of a bitmap into a circle.
     *
     * @param bitmap bmp
     * @return circle cropped bmp.
     */
    public static Bitmap cropToCircle(Bitmap bitmap) {
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        int outputSize;
        float left, src_right, src_bottom, dst_right, dst_bottom;

        // For square or portrait images the square comes from the top edge, rows 0 to width, not
        // from the vertical centre.
        if (bmpWidth <= bmpHeight) {
            outputSize = bmpWidth;
            left = 0;
            src_right = bmpWidth;
            src_bottom = bmpWidth;
            dst_right = bmpWidth;
            dst_bottom = bmpWidth;
        } else {
            outputSize = bmpHeight;
            // Landscape images lose equal margins on both sides; for 300 by 200, left is 50 and
            // the source square spans columns 50 to 250.
            left = (bmpWidth - bmpHeight) / 2;
            src_right = bmpWidth - left;
            src_bottom = bmpHeight;
            dst_right = bmpHeight;
            dst_bottom = bmpHeight;
        }

        Bitmap output = Bitmap.createBitmap(outputSize, outputSize,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        Paint paint = new Paint();
        Rect src = new Rect((int) left, 0, (int) src_right, (int) src_bottom);
        Rect dst = new Rect(0, 0, (int) dst_right, (int) dst_bottom);
        RectF rectF = new RectF(dst);
        // A corner radius of half the side turns the rounded rectangle into a circle; integer
        // division rounds odd sizes down, so 201 gives 100.
        final float roundPx = outputSize / 2;

        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent, so everything outside the circle stays
        // transparent.
        canvas.drawARGB(0, 0, 0, 0);
        // Only this colour's alpha matters, because SRC_IN below replaces the circle's colour with
        // the source pixels.
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN draws the source bitmap only where the destination already holds the circle,
        // which masks off the corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);

        return output;
    }

    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Stretches the drawable to the requested size; its bounds stay changed after this call.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap createCustomerAvatar(Context context, Customer customer, int width, int height) {
        Bitmap finalBitmap;
        if (null == customer) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_avatar);
            // The default avatar uses the drawable's intrinsic size, ignores width and height, and
            // is not cropped to a circle.
            finalBitmap = drawableToBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        } else if (TextUtils.isEmpty(customer.getPortraitPath())) {
            finalBitmap = createCustomerLetterAvatar(context, customer, width, height);
        } else {
            // Portraits are cropped at their own resolution; width and height apply only to the
            // letter avatar paths.
            Bitmap bitmap = BitmapFactory.decodeFile(customer.getPortraitPath());
            // A missing or undecodable portrait file falls back to the letter avatar.
            if (null == bitmap) {
                finalBitmap = createCustomerLetterAvatar(context, customer, width, height);
            } else {
                finalBitmap = BitmapUtil.cropToCircle(bitmap);
            }
        }
        return finalBitmap;
    }

    public static Bitmap createCustomerLetterAvatar(Context context, Customer customer, int width, int height) {
        // The customer's name is passed as the display name and the uuid as the key.
        return createLetterAvatar(context, customer.getName(), customer.getUuid(), width, height);
    }

    public static Bitmap createLetterAvatar(Context context, String displayName, String key, int width, int height) {
        LetterTileDrawable.DefaultImageRequest defaultImageRequest = new LetterTileDrawable.DefaultImageRequest(displayName, key);
        Drawable drawable = LetterTileDrawable.createDrawable(context, defaultImageRequest);
        return drawableToBitmap(drawable, width, height);
    }
}
