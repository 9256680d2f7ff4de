/*
 * Draws a pill-shaped badge, a semicircle at each end joined by straight edges, with centered
 * text. Attributes read in the constructors get defaults in init, which also configures both
 * paints and caches the text baseline offset. onMeasure sizes the view around the text plus inner
 * padding unless the size is exact, onSizeChanged records the final size, and onDraw builds the
 * outline from it. setText triggers a new layout because the measured size depends on the text,
 * while setColorType only repaints.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.calvivik.m.ResStyles;

public class BadgeView extends View {
    public static final int[] COLORS = new int[] {
            0xFFFF0000, 0xFFFCC767, 0xFFF88CB9
    };


    /**
     * Zero means unset: init replaces a zero here, in textSize and in both inner paddings with a
     * default, so an explicit zero from XML is not kept.
     */
    private int fillColor = 0;
    private int style;
    private int textSize =0;
    private int stroke =0;
    private float width;
    private float height;
    /**
     * Inner padding around the text, added on each side when measuring and separate from the
     * view's own padding.
     */
    private int paddingHorizontal = 0;
    private int paddingVertical =0;

    /**
     * Lower bounds for the badge body, applied before the view's own padding is added.
     */
    private int minHeight = 0;
    private int minWidth = 0;
    private Paint backgroundPaint;
    private String text;
    private Paint textPaint;

    //For drawing
    private RectF rect;
    private Path path;
    private int textColor =0;
    private int strokeWidth =0;
    /**
     * Distance from the vertical center to the baseline, computed once in init from the text size
     * set there.
     */
    private float textBaselineOffset;

    public BadgeView(Context context) {
        super(context);
        rect = new RectF();
        path = new Path();
        backgroundPaint = new Paint();
        textPaint = new Paint();
        init();
    }

    public BadgeView(Context context, AttributeSet attrs){
        super(context,attrs);
        rect = new RectF();
        path = new Path();
        backgroundPaint = new Paint();
        textPaint = new Paint();
        readAttributes(context,attrs);
        init();
    }
    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rect = new RectF();
        path = new Path();
        backgroundPaint = new Paint();
        textPaint = new Paint();
        readAttributes(context,attrs);
        init();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if(attrs == null) return;

        final TypedArray array = context.obtainStyledAttributes(attrs, ResStyles.Styleable.BadgeView);
        if (array == null) return;
        final int count = array.getIndexCount();
        for(int i=0; i<count; i++) {
            final int index = array.getIndex(i);
            // Cases are positions in ResStyles.Styleable.BadgeView as returned by getIndex, and
            // only attributes present in XML are visited.
            switch (index) {

                case 0:
                    fillColor = array.getColor(index, COLORS[0]);
                    break;
                case 1:
                    minHeight = array.getDimensionPixelSize(index, dp2px(getContext(), 1f));
                    break;
                case 2:
                    minWidth = array.getDimensionPixelSize(index, dp2px(getContext(), 1f));
                    break;
                case 3:
                    textColor = array.getColor(index, 0);
                    break;
                case 4:
                    strokeWidth = array.getDimensionPixelSize(index, dp2px(getContext(), 1f));
                    break;
                case 5:
                    paddingHorizontal = array.getDimensionPixelSize(index, dp2px(getContext(), 6f));
                    break;
                case 6:
                    paddingVertical = array.getDimensionPixelSize(index, dp2px(getContext(), 3f));
                    break;
                case 10:
                    textSize = array.getDimensionPixelSize(index, sp2px(getContext(), 14.0f));
                    break;
                case 9:
                    text = array.getString(index);
                    break;
                case 8:
                    style = array.getInt(index, 0);
                    break;
            }
        }
        array.recycle();

    }
    private void init(){

        if(fillColor ==0) fillColor = COLORS[0];
        if(textSize ==0) textSize = sp2px(getContext(),12.0f);
        if(paddingHorizontal ==0) paddingHorizontal = dp2px(getContext(), 6f);
        if(paddingVertical == 0) paddingVertical = dp2px(getContext(), 3f);
        backgroundPaint.setAntiAlias(true);
        if(stroke ==0){
            backgroundPaint.setStyle(Paint.Style.FILL);
        }else{
            backgroundPaint.setStyle(Paint.Style.STROKE);
        }
      backgroundPaint.setColor(fillColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        // A zero text color means unset and gives the fallback color here.
        textPaint.setColor(textColor != 0 ? textColor : 0xFFFFFFFF);
        // The offset depends on the text size, so it must be computed after setTextSize above.
        textBaselineOffset = getBaselineOffset(textPaint.getFontMetrics());

    }

    private float getBaselineOffset(Paint.FontMetrics metrics){
        if(metrics == null) return 0;
        // top is negative and bottom positive, so half the magnitude of their sum is how far the
        // baseline sits below the glyph box's center. For example, top -20 and bottom 6 give 7.
        return Math.abs((metrics.top + metrics.bottom)/2);
    }

    //颜色选择
    public void setColorType(int type) {
        // Any int picks a palette slot: -4 gives 4 % 3 = 1, the second color. Only an actual
        // change repaints.
        int ncolor = COLORS[Math.abs(type) % COLORS.length];
        if(ncolor !=fillColor){
            fillColor = ncolor;
            backgroundPaint.setColor(fillColor);
            //Prepare for update
            invalidate();
        }
    }
    //fix and circle 样式
    public void setStyle(int style) {
        // Stored only, and it takes effect at the next draw.
        this.style =style;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The computed sizes replace whatever super.onMeasure set.
        setMeasuredDimension(measureWidth(widthMeasureSpec, textPaint), measureHeight(heightMeasureSpec, textPaint));
    }



    private int measureWidth(int measureSpec, Paint painter) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if(mode != MeasureSpec.EXACTLY) {
            // Example: empty text measures -1, so with 12px inner padding the width is -1 + 24 =
            // 23, raised to minWidth if that is larger, and then the view's padding is added.
            // AT_MOST caps the result at the offered size, and UNSPECIFIED keeps it.
            size = measureTextWidth(text, painter);
            size += paddingHorizontal * 2;
            size = Math.max(size, minWidth);
            size += getPaddingLeft() + getPaddingRight();

            if(mode == MeasureSpec.AT_MOST) {
                size = Math.min(size, MeasureSpec.getSize(measureSpec));
            }
        }
        return size;
    }

    private int measureHeight(int measureSpec, Paint painter) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if(mode != MeasureSpec.EXACTLY) {

            // Height uses the tight glyph bounds of the text, not the font's line height, so it
            // varies with the characters shown.
            size = measureTextHeight(text, painter);
            size += paddingVertical * 2;
            size = Math.max(size, minHeight);
            size += getPaddingTop() + getPaddingBottom();

            if(mode == MeasureSpec.AT_MOST) {
                size = Math.min(size, MeasureSpec.getSize(measureSpec));
            }
        }
        return size;
    }


    private int measureTextWidth(String text, Paint painter) {
        int size = -1;
        if(!TextUtils.isEmpty(text)) {
            // Adding 0.5 before truncating rounds to the nearest pixel.
            size = (int)(painter.measureText(text) + 0.5f);
        }
        return size;
    }

    private int measureTextHeight(String text, Paint painter) {
        int size = -1;
        if(!TextUtils.isEmpty(text)) {
            Rect rect = new Rect();
            painter.getTextBounds(text, 0, text.length(), rect);
            size = rect.height();
        }
        return size;
    }

    private int sp2px( Context context, float spValue ) {

       float fontScale = context.getResources().getDisplayMetrics().scaledDensity;

      // The same rounding applies here: 14sp at scaledDensity 3.0 gives (int) 42.5 = 42.
      return (int) ( spValue * fontScale + 0.5f );

    }
    private  int dp2px( Context context, final float dpValue ) {

       final float scale = context.getResources().getDisplayMetrics().density;
       // dp uses density rather than scaledDensity, so the user's font scale does not affect it.
       // 6dp at density 2.0 gives (int) 12.5 = 12.
       return (int) ( dpValue * scale + 0.5f );
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is rebuilt on every draw from the current width and height.
        path.reset();

        if(style ==0) {
            rect.left = getPaddingLeft();
            rect.top = getPaddingTop();
            rect.bottom = height - getPaddingBottom();

            // Style 0 makes a square cap box as tall as the content area, starting at the left
            // padding.
            rect.right = rect.left + rect.bottom - rect.top;
        } else {
            // Any other style fills the content area, so the two caps make one oval, a circle when square.
            rect.set(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
        }

        // Starts at the bottom of the left cap. arcTo angles run clockwise from the positive x
        // axis, so sweeping 180 from 90 traces the left half from bottom through left to top.
        path.moveTo(rect.centerX(), rect.bottom);
        path.arcTo(rect, 90.0f, 180.0f);

        // Straight top edge to where the right cap begins: a 60x20 view without padding goes from
        // (10,0) to (50,0).
        path.lineTo(width - getPaddingRight() - rect.width()/2.0f, rect.top);

        // Moves the same cap box flush with the right padding, x 40 to 60 in that example, then
        // sweeps from top to bottom for the right half. close() adds the bottom edge back to the
        // start.
        rect.offsetTo(width - getPaddingRight() - rect.width(), rect.top);
        path.arcTo(rect, -90.0f, 180.0f);

        path.close();
        canvas.drawPath(path, backgroundPaint);
        if(text == null) text = "";
        // Centered in the content area: x works with the center alignment, and y adds the cached
        // baseline offset to the content's vertical middle.
        canvas.drawText(text,
                getPaddingLeft()+(width - getPaddingLeft() - getPaddingRight()) / 2.0f,
                getPaddingTop()+(height - getPaddingTop() - getPaddingBottom()) / 2.0f + textBaselineOffset, textPaint);

    }

    public void setText(String text) {
        // Equal text, including two nulls, skips the relayout.
        if(isTextEqual(this.text, text)) return;

        this.text = text;
        requestLayout();
    }
    private boolean isTextEqual(String text1, String text2) {
        if(text1 == null && text2 == null) return true;
        if(text1 != null) return text1.equals(text2);
        // Reached only with text1 null and text2 non-null, so this returns false.
        return text2.equals(text1);
    }
}
