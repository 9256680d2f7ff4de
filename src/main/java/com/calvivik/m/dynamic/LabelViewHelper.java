/*
 * Reads label styling from the LabelView styleable attributes and draws a small label into the
 * padding area of an anchor view. drawLabel draws nothing in DOT mode, right-aligned black text in
 * TEXT mode, and a red circle holding a number in BADGE mode. setAnchorView must be called before
 * drawing, because each draw re-reads the anchor's right and top padding to size and place the
 * label. The setters take dp and store px. Except setText and setMode, they invalidate the given
 * view only when the stored value changes. setText and setBadgeNumber also switch the mode.
 */
package com.calvivik.m.dynamic;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.calvivik.m.R;

public class LabelViewHelper {
    /**
     * Position codes run from 1 to 4, and setPosition accepts nothing outside that range.
     */
    private static final int LEFT_TOP = 1;
    private static final int LEFT_BOTTOM = 2;
    private static final int RIGHT_TOP = 3;
    private static final int RIGHT_BOTTOM = 4;
    /**
     * Mode codes checked by drawLabel. DOT makes drawLabel return without drawing.
     */
    public  static final int DOT      = 0;
    public  static final int BADGE    = 1;
    public  static final int TEXT     = 2;
    /**
     * Sizes in dp, converted to px through dpToPx when the constructor reads its defaults.
     */
    private static final int DEFAULT_CORNER_SIZE = 40;
    private static final int DEFAULT_CORNER_BAND_WIDTH = 20;
    private static final int DEFAULT_CORNER_TEXT_SIZE = 14;
    private static final int DEFAULT_BACKGROUND_COLOR = 0x9F27CDC0;
    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;
    private static final int DEFAULT_POSITION = LEFT_TOP;
    private static final int DEFAULT_MARGIN = 0;
    private float offsetX;
    private float offsetY;
    private float pivotX;
    private float pivotY;
    private int offset = 0;
    private Context context;

    /**
     * Stored in px. updateAnchorPadding overwrites it with the anchor's right padding when it is
     * larger, so the clamp persists across later draws.
     */
    private int cornerSize;
    private int bandWidth;
    private String text;
    private int backgroundColor;
    private int textColor;
    private int textSize;
    private int margin;
    private int position;
    private boolean enabled;

    private Paint borderPaint;
    private Path path;
    private Paint textPaint;
    private View anchorView;

    private int mode ;
    /**
     * Recomputed on every draw from the anchor padding. It is never set directly.
     */
    private int circleRadius;
    private Rect textBounds;
    private int anchorPaddingRight;
    private int anchorPaddingTop;
    private Paint badgePaint;
    /**
     * Zero means BADGE mode draws nothing.
     */
    private int badgeNumber ;

    public LabelViewHelper(Context context, AttributeSet attrs, int defaultStyle) {
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LabelView, defaultStyle, 0);

        // The indices are positions in the R.styleable.LabelView array, so reordering attributes
        // in that styleable changes which value each call reads.
        cornerSize = ta.getDimensionPixelSize(0, dpToPx(DEFAULT_CORNER_SIZE));
        bandWidth = ta.getDimensionPixelSize(1, dpToPx(DEFAULT_CORNER_BAND_WIDTH));
        text = ta.getString(3);
        backgroundColor = ta.getColor(2, DEFAULT_BACKGROUND_COLOR);
        textSize = ta.getDimensionPixelSize(4, dpToPx(DEFAULT_CORNER_TEXT_SIZE));
        textColor = ta.getColor(5, DEFAULT_TEXT_COLOR);
        enabled = ta.getBoolean(6, true);
        // Position and mode are taken as raw integers here, without the 1..4 range check that
        // setPosition applies.
        position = ta.getInteger(7, DEFAULT_POSITION);
        mode = ta.getInteger(8, DOT);
        ta.recycle();

        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setStrokeCap(Paint.Cap.SQUARE);

        path = new Path();
        path.reset();

        textPaint = new Paint();
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setStrokeCap(Paint.Cap.SQUARE);

        badgePaint = new Paint();
        badgePaint.setDither(true);
        badgePaint.setAntiAlias(true);
        badgePaint.setStrokeJoin(Paint.Join.ROUND);
        badgePaint.setStrokeCap(Paint.Cap.SQUARE);
        badgePaint.setColor(Color.RED);
        badgePaint.setStyle(Paint.Style.FILL);

        textBounds = new Rect();
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;

    }

    /**
     * width and height are the host view's size. The method returns early when disabled, in DOT
     * mode, or with no anchor set.
     */
    public void drawLabel(Canvas canvas, int width, int height) {
        if (!enabled) return;
        if (mode == DOT) return;
        if (anchorView == null) return;

        updateAnchorPadding(width, height);

        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        float textHeight = 0f;
        float labelOffset = margin + bandWidth / 2;

        if (mode == TEXT) {
            if (!TextUtils.isEmpty(text)) {
                textPaint.setColor(Color.BLACK);
                textPaint.setTextAlign(Paint.Align.RIGHT);
                // The x coordinate is the text's right edge, because the alignment is RIGHT.
                // Example: width 200, right padding 30, cornerSize 10 gives x = 200 - (30 - 10) =
                // 180. The clamp keeps x at or below width. The baseline sits at the anchor's top
                // padding, and the colour is forced to black over textColor.
                canvas.drawText(text, width - (anchorPaddingRight - cornerSize), anchorPaddingTop, textPaint);
            }
        } else if (mode == BADGE) {
            if (badgeNumber == 0) return;
            // The circle is centred horizontally at the left edge of the anchor's right padding
            // and vertically at half the top padding. Example: right padding 30, top padding 20
            // gives radius 10, centred at (width - 30, 10).
            canvas.drawCircle(width - anchorPaddingRight, anchorPaddingTop / 2, circleRadius, badgePaint);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(DEFAULT_TEXT_COLOR);
            textHeight = getTextHeight(textPaint);
            // The baseline is placed half a text height below circleRadius, so the digits sit
            // roughly centred in a circle whose radius equals half the top padding.
            canvas.drawText(badgeNumber + "", width - anchorPaddingRight, circleRadius + textHeight / 2, textPaint);
        }
    }

    public float getTextHeight(Paint paint) {
        Paint.FontMetrics f = paint.getFontMetrics();
        // The height is the ascent-to-descent span, minus the bottom metric, minus a further 2 px.
        // Example: ascent -28, descent 7, bottom 8 gives 35 - 8 - 2 = 25.
        return Math.abs(f.descent - f.ascent) - f.bottom - 2;
    }

    private void updateAnchorPadding(int width, int height) {

        anchorPaddingRight = anchorView.getPaddingRight();
        anchorPaddingTop = anchorView.getPaddingTop();
        // Keeps the text anchor point inside the view. Example: a 40 px corner with a 30 px right
        // padding becomes 30.
        cornerSize = cornerSize > anchorPaddingRight ? anchorPaddingRight : cornerSize;
        // The radius is half the smaller padding. Example: right padding 30, top padding 20 gives
        // 10. When the paddings are equal, either gives the same result.
        circleRadius = anchorPaddingRight > anchorPaddingTop ? anchorPaddingTop / 2 : anchorPaddingRight / 2;
    }

    private void updateLayout(float cornerLineLength, int width, int height) {
        // Sets the offset and pivot for the chosen corner from the corner line length. Example:
        // LEFT_BOTTOM, width 100, length 20 gives offset (80, 0) and pivot (100, 20). A position
        // outside 1..4 leaves the previous values in place.
        switch (position) {
            case LEFT_TOP:
                offsetX = 0;
                offsetY = cornerLineLength;
                pivotX = cornerLineLength;
                pivotY = 0;
                break;
            case LEFT_BOTTOM:
                offsetX = width - cornerLineLength;
                offsetY = 0;
                pivotX = width;
                pivotY = cornerLineLength;
                break;
            case RIGHT_TOP:
                offsetX = 0;
                offsetY = height - cornerLineLength;
                pivotX = cornerLineLength;
                pivotY = height;
                break;
            case RIGHT_BOTTOM:
                offsetX = width - cornerLineLength;
                offsetY = height;
                pivotX = width;
                pivotY = height - cornerLineLength;
                break;
        }
    }

    private int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. Example: density 1.5 and 13
        // dp gives 19.5 + 0.5 = 20 px.
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    private int pxToDp(float px) {
        // Rounds the same way, so getters return dp that may differ slightly from what was set.
        // Example: 20 px at density 1.5 gives 13.33 + 0.5, truncated to 13.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setBandWidth(View view, int bandWidth) {
        // The comparison is done in px, so two dp values that round to the same px do not trigger
        // an invalidate.
        if (this.bandWidth != dpToPx(bandWidth)) {
            this.bandWidth = dpToPx(bandWidth);
            view.invalidate();
        }
    }

    public int getBandWidth() {
        return pxToDp(this.bandWidth);
    }

    public void setMargin(View view, int margin) {
        if (this.margin != dpToPx(margin)) {
            this.margin = dpToPx(margin);
            view.invalidate();
        }
    }

    public int getMargin() {
        return pxToDp(this.margin);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(View view, boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            view.invalidate();
        }
    }

    public void setBadgeNumber(View view, int number) {
        // The mode switches to BADGE only when the number changes. Setting the same number again
        // after setText leaves the helper in TEXT mode.
        if (this.badgeNumber != number) {
            this.badgeNumber = number;
            this.mode = BADGE;
            view.invalidate();
        }
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(View view, int position) {
        // Out-of-range values are dropped silently, with no invalidate.
        if (this.position != position && position <= RIGHT_BOTTOM && position >= LEFT_TOP) {
            this.position = position;
            view.invalidate();
        }
    }

    public int getTextColor() {
        return this.textColor;
    }

    public void setTextColor(View view, int textColor) {
        if (this.textColor != textColor) {
            this.textColor = textColor;
            view.invalidate();
        }
    }

    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    public void setBackgroundColor(View view, int bgColor) {
        if (this.backgroundColor != bgColor) {
            this.backgroundColor = bgColor;
            view.invalidate();
        }
    }

    public String getText() {
        return this.text;
    }

    /**
     * Unlike the other setters, this always stores the text, switches to TEXT and invalidates,
     * even when the text is unchanged.
     */
    public void setText(View view, String text) {
        this.text = text;
        this.mode = TEXT;
        view.invalidate();
    }

    public int getTextSize() {
        return pxToDp(this.textSize);
    }

    public void setTextSize(View view, int textSize) {
        if (this.textSize != dpToPx(textSize)) {
            this.textSize = dpToPx(textSize);
            view.invalidate();
        }
    }

    /**
     * Does not invalidate, so the caller must redraw for the new mode to show.
     */
    public void setMode(int mode){
        if(this.mode !=mode){
            this.mode = mode;
        }
    }
}
