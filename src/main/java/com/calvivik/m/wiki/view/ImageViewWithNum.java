/*
 * Draws the image, then a badge with text in its bottom-right corner whenever text is not empty.
 * setText stores the string and invalidates the view. onDraw lets the ImageView draw first, then
 * paints an 11dp white circle touching the right and bottom edges, a 10dp white circle on the same
 * centre, and the text centred on that point in a 13dp blue font.
 */
package com.calvivik.m.wiki.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calvivik.m.utils.StringUtils;
import com.calvivik.m.utils.UIHelper;

public class ImageViewWithNum extends ImageView {


    /**
     * Null or empty means no badge is drawn.
     */
    String text;

    public ImageViewWithNum(Context context) {
        super(context);

    }

    public ImageViewWithNum(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ImageViewWithNum(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!StringUtils.isEmptyCharSequence(text)) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);
            float bigRadius = UIHelper.dpToPx(getContext(), 11);
            // The centre is inset by the radius so the circle touches the right and bottom edges.
            // For example, if dpToPx returns 22 for a 100 by 100 view, the centre is (78, 78).
            float centerX = getWidth() - bigRadius;
            float centerY = getHeight() - bigRadius;
            canvas.drawCircle(centerX, centerY, bigRadius, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);

            float smallRadius = UIHelper.dpToPx(getContext(), 10);
            canvas.drawCircle(centerX, centerY, smallRadius, paint);

            paint.setARGB(0xff, 0xff, 0xff, 0xff);


            // Typeface.create with a family name falls back to the default family when no font by
            // that name is installed.
            Typeface typeface = Typeface.create("宋体", Typeface.NORMAL);
            paint.setColor(0xff005588);
            paint.setTypeface(typeface);
            paint.setTextSize(UIHelper.dpToPx(getContext(), 13));
            Rect bounds = new Rect();
            // The bounds give the glyphs' pixel size. drawText takes x as the left edge and y as
            // the baseline, so subtracting half the width and adding half the height centres the
            // text. For example, 16 by 12 bounds at (78, 78) draw at (70, 84).
            paint.getTextBounds(text, 0, text.length(), bounds);
            float textWidth = bounds.width();
            float textHeight = bounds.height();

            canvas.drawText(text, centerX - textWidth / 2, centerY + textHeight / 2, paint);


        }
    }


    /**
     * Pass null or an empty string to remove the badge; invalidate schedules the redraw.
     */
    public void setText(String numText) {
        text = numText;
        this.invalidate();
    }
}
