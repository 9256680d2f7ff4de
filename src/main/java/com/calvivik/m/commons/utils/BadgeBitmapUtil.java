/*
 * Draws a count badge onto a copy of an icon and leaves the given bitmap unchanged. It sizes a red
 * rounded shape from the display density and the text width, anchors it at the top-right corner
 * and centres the white text inside it.
 */
package com.calvivik.m.commons.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * An icon with a red badge holding a count in its top-right corner.
 */
public class BadgeBitmapUtil {

    /**
     * circle: a round badge; else a rounded rectangle as wide as the text needs.
     */
    public static Bitmap createBadgeBitmap(Context context, Bitmap origin, boolean circle, String text) {
        float density = context.getResources().getDisplayMetrics().density;
        // Canvas can only draw into a mutable bitmap, so the icon is copied as mutable ARGB_8888
        // and origin itself is never drawn on.
        Bitmap bitmap = origin.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);

        float height = 16 * density;
        // Example at density 2: height is 32px, and text measuring 30px gives max(32, 30 + 16) =
        // 46px, so short text still gets a badge at least as wide as it is high.
        float width = circle ? height : Math.max(height, textPaint.measureText(text) + 8 * density);
        RectF badge = new RectF(bitmap.getWidth() - width, 0, bitmap.getWidth(), height);
        Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        badgePaint.setColor(Color.RED);
        // A corner radius of half the height makes both ends fully round, so a square badge
        // becomes a circle.
        canvas.drawRoundRect(badge, height / 2, height / 2, badgePaint);

        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // ascent is negative, so subtracting the mean of ascent and descent moves the baseline
        // down far enough to centre the glyphs vertically.
        float baseline = badge.centerY() - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(text, badge.centerX(), baseline, textPaint);
        return bitmap;
    }
}
