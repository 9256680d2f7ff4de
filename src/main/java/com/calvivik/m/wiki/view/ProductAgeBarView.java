/*
 * Draws one horizontal bar row: a right-aligned title ending at labelWidth, a colored bar scaled
 * to value over maxValue, and the formatted value after the bar. setData stores the figures and
 * measures the label. layoutBar turns them and the view width into a bar length and a text
 * baseline, and onDraw paints nothing until a width is known.
 */
package com.calvivik.m.wiki.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.calvivik.m.R;
import com.calvivik.m.utils.NumberUtil;

public class ProductAgeBarView extends View
{

    private int mWidth;
    private int mHeight;
    private int barStartX;
    private float barLength;
    private float labelWidth = 270;
    private int barPadding = 10;
    private float maxValue;
    private double value;
    private Paint titlePaint;
    private Paint valuePaint;
    private Paint barPaint;
    private int color;
    private int minBarLength = 13;
    private String title;
    private int textSize = 30;
    private float textBaseline;

    public ProductAgeBarView(Context context)
    {
        this(context, null);
    }

    public ProductAgeBarView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ProductAgeBarView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // The text size is read from resources before initPaints, so every paint uses it.
        textSize = (int)context.getResources().getDimension(R.dimen.product_age_item);
        initPaints();
    }

    private void initPaints()
    {
        titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextSize(textSize);
        titlePaint.setTextAlign(Paint.Align.RIGHT);

        valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextSize(textSize);
        valuePaint.setTextAlign(Paint.Align.LEFT);
        valuePaint.setColor(Color.parseColor("#B76073"));

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        layoutBar();
    }

    private void layoutBar()
    {
        float valueLabelWidth = valuePaint.measureText(NumberUtil.getFormatedDoubleString(value) + ":");
        // barStartX is the width left after the label and the value text, and it serves as the
        // full-scale bar length. With width 1000, labelWidth 200 and value text 100 it is 700, and
        // a value of 30 out of maxValue 60 gives 350.
        barStartX = (int) (mWidth - labelWidth - valueLabelWidth);
        if (maxValue == 0)
        {
            barLength = 0;
        } else
        {
            barLength = (float) (value * barStartX / maxValue);
        }
        // A positive value always gets at least minBarLength so it stays visible. A zero maxValue
        // yields length 0 instead of dividing by zero, and this minimum still applies afterward.
        if (value > 0 && barLength < minBarLength)
        {
            barLength = minBarLength;
        }
        RectF rectF = new RectF(0, 0, labelWidth, mHeight);
        // The baseline centers the text box vertically: centerY - (ascent + descent) / 2. For
        // height 60, ascent -28 and descent 7 it is 30 + 10.5 = 40.5.
        float y0 = rectF.centerY() + Math.abs(titlePaint.ascent());
        float height0 = titlePaint.descent() - titlePaint.ascent();
        textBaseline = y0 - height0 / 2;
    }

    public void setData(String label, float maxValue,
                        double value, int color, String title)
    {
        this.maxValue = maxValue;
        this.value = value;
        this.color = color;
        this.title = title;
        labelWidth = titlePaint.measureText(label + ":");
        barPaint.setColor(color);
        // Before the first size change, layout waits for onSizeChanged, which calls layoutBar
        // itself.
        if (mWidth != 0)
        {
            layoutBar();
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (mWidth == 0) return;

        canvas.drawText(title + ":", labelWidth, textBaseline, titlePaint);
        canvas.drawRect( labelWidth + barPadding, 0, labelWidth + barLength - barPadding, mHeight, barPaint);
        canvas.drawText(NumberUtil.getFormatedDoubleString(value) + "", labelWidth + barLength, textBaseline, valuePaint);
    }
}
