/*
 * Custom view that paints a white background and fills the upper half with a colored band. The
 * band's bottom edge rises around the text into a notch with rounded corners, and one line of text
 * is drawn centered below it. onSizeChanged stores the size and content center that onDraw uses.
 * onDraw measures the text on every pass and builds the band's outline from that size.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.calvivik.m.R;
import com.calvivik.m.ResStyles;

/**
 * 上半部分填充颜色、文字处留出圆角缺口的提示文字视图
 */

public class HalfWhiteBgTextView extends View {
    private int textColor = 0xff666666;
    private int pathColor = 0xff2ca99f;
    private int backgroundColor = Color.WHITE;

    private String text = "正在计算FYP数据，请稍等...";
    private int textSize = 16;
    private int width;
    private int height;
    private int centerX;
    private int centerY;
    private float textOffset;

    private Path path = new Path();
    private Paint textPaint = new Paint();
    private Paint pathPaint = new Paint();
    private Point startPoint = new Point();
    private Point endPoint = new Point();
    private RectF arcRect = new RectF();
    private Rect textBounds = new Rect();

    public HalfWhiteBgTextView(Context context) {
        super(context);
        init();
    }

    public HalfWhiteBgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        init();
    }

    public HalfWhiteBgTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        init();
    }

    /**
     * Only styleable indices 0 (text) and 1 (text size in pixels, default 16) are read, and other
     * attributes are skipped. This runs before init, so the paint picks up the size.
     */
    private void readAttributes(Context context, AttributeSet attributeSet) {
        if (attributeSet == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, ResStyles.Styleable.HalfWhiteBgTextView);
        int attributesCount = typedArray.getIndexCount();
        for (int index = 0; index < attributesCount; index++) {
            int attrIndex = typedArray.getIndex(index);
            switch (attrIndex) {
                case 0:
                    text = typedArray.getString(attrIndex);
                    break;
                case 1:
                    textSize = typedArray.getDimensionPixelSize(attrIndex, 16);
                    break;
                default:
                    break;
            }
        }
        typedArray.recycle();
    }

    private void init() {
        // The band color from resources replaces the field's initial value.
        pathColor = getContext().getResources().getColor(R.color.customer_green_dark);

        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textOffset = computeTextOffset(textPaint.getFontMetrics());

        pathPaint.setAntiAlias(true);
    }

    private float computeTextOffset(Paint.FontMetrics fontMetrics) {
        if (fontMetrics == null) {
            return 0.0f;
        }

        // This is the baseline shift that centers the glyphs vertically on a point. With top -40
        // and bottom 10, the middle of the glyph box lies 15 above the baseline, so the baseline
        // goes 15 below centerY.
        return Math.abs(fontMetrics.top + fontMetrics.bottom) / 2f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;

        // Centers are measured inside the padding: width 100 with left padding 10 and right
        // padding 20 gives centerX 45.
        centerX = (width - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
        centerY = (height - getPaddingBottom() - getPaddingTop()) / 2 + getPaddingTop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int textWidth = measureTextWidth(text);
        int textHeight = measureTextHeight(text);

        // With empty text the measure helpers return -1, so nothing is drawn, not even the
        // background.
        if (textWidth <= 0 || textHeight <= 0) {
            return;
        }

        canvas.drawColor(backgroundColor);

        path.reset();
        // The outline runs along the top edge and down the right side to centerY, then along
        // centerY toward the notch.
        path.moveTo(getPaddingLeft(), getPaddingTop());
        path.lineTo(width - getPaddingRight(), getPaddingTop());
        path.lineTo(width - getPaddingRight(), centerY);

        // 缺口宽度为文字宽度加三倍文字高度，居中放置
        int pathWidth = textWidth + textHeight * 3;
        // Example: width 600, no padding, and text 200 wide and 20 high give a notch 260 wide at
        // offset 170, from x 170 to 430. A notch wider than the view makes the offset 0.
        int pathOffset = (width - pathWidth) / 2;
        if (pathOffset <= 0) {
            pathOffset = 0;
        }

        startPoint.x = getPaddingLeft() + pathOffset;
        startPoint.y = centerY;

        endPoint.x = width - getPaddingRight() - pathOffset;
        endPoint.y = centerY;

        // 缺口右侧的圆角
        arcRect.left = endPoint.x - textHeight * 2;
        arcRect.top = endPoint.y - textHeight;
        arcRect.right = endPoint.x;
        arcRect.bottom = endPoint.y + textHeight;
        // arcTo first adds a straight line from the right side to the arc start at endPoint. It
        // then curves up by textHeight to the notch's top edge.
        path.arcTo(arcRect, 0, -90);

        path.lineTo(startPoint.x + textHeight, startPoint.y - textHeight);

        // 缺口左侧的圆角
        arcRect.offsetTo(startPoint.x, startPoint.y - textHeight);
        // The same rectangle, moved to the left end, curves from the notch's top edge back down to
        // centerY at startPoint.
        path.arcTo(arcRect, -90, -90);

        path.lineTo(getPaddingLeft(), centerY);
        path.close();

        pathPaint.setColor(pathColor);
        canvas.drawPath(path, pathPaint);

        // The text is centered on centerY, the notch's bottom edge, so its upper half sits in the
        // white gap.
        canvas.drawText(text, centerX, centerY + textOffset, textPaint);
    }

    public void setText(String newText) {
        this.text = newText;
        // textOffset is not recomputed here because it depends only on the paint, which does not
        // change.
        invalidate();
    }

    private int measureTextWidth(String text) {
        if (TextUtils.isEmpty(text)) {
            return -1;
        }
        // Adding 0.5 before the int cast rounds the width to the nearest pixel.
        return (int) (0.5f + textPaint.measureText(text));
    }

    private int measureTextHeight(String text) {
        if (TextUtils.isEmpty(text)) {
            return -1;
        }

        textPaint.getTextBounds(text, 0, text.length(), textBounds);

        return textBounds.height();
    }
}
