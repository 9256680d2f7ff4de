/*
 * Draws one row of a horizontal bar chart: right-aligned text, a bar whose length is value's share
 * of total, and the formatted value just past the bar's end. setData stores the numbers and
 * measures the reserved text width, and onSizeChanged records the view size. Both then call
 * computeLayout to turn these into barWidth and the text baseline. onDraw draws only after a size
 * is known.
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
import com.calvivik.m.utils.MathUtil;

public class ProductSingAgeItem extends View {

    private Paint labelPaint;
    private Paint valuePaint;
    private Paint barPaint;
    /**
     * Starts at 270px until setData measures the real text.
     */
    private float labelWidth = 270;
    private float barWidth;
    private int barInset = 10;
    private int barMaxWidth;
    private float textBaselineY;
    private double value;
    private float total;
    /**
     * A positive value never gets a bar narrower than this, so tiny shares stay visible.
     */
    private int minBarWidth = 13;
    private String label;
    private int barColor;
    private int viewWidth;
    private int viewHeight;

    private int textSize = 30;

    public ProductSingAgeItem(Context context) {
        this(context, null);
    }

    public ProductSingAgeItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductSingAgeItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Replaces the 30px default with the product_age_item dimension in pixels. This happens
        // before initPaints, which reads textSize.
        textSize = (int) context.getResources().getDimension(R.dimen.product_age_item);
        initPaints();
    }

    private void initPaints() {
        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(textSize);
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextSize(textSize);
        valuePaint.setTextAlign(Paint.Align.LEFT);
        valuePaint.setColor(Color.parseColor("#B76073"));
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onSizeChanged(int w, int h, int old_w, int old_h) {
        super.onSizeChanged(w, h, old_w, old_h);
        viewWidth = w;
        viewHeight = h;
        computeLayout();
    }

    private void computeLayout() {
        String valueString = MathUtil.formatNumber(this.value) + ":";
        float valueWidth = valuePaint.measureText(valueString);
        // The width left after the text on the left and the value text. For example, a 600 view
        // with 120 of label and 60 of value text leaves 420.
        barMaxWidth = (int) (viewWidth - labelWidth - valueWidth);
        // A total of 0 gives an empty bar instead of a division by zero.
        if (total == 0) {
            barWidth = 0;
        } else {
            // For example, value 25 of total 100 with barMaxWidth 420 gives 105.
            barWidth = (float) (value * barMaxWidth / total);
        }
        // For example, value 1 of 1000 gives 0.42, which is raised to 13.
        if (value > 0 && barWidth < minBarWidth) {
            barWidth = minBarWidth;
        }
        float top = 0;
        float left = 0;
        RectF textBorderRect = new RectF(left, top, labelWidth, viewHeight);
        float centerY = textBorderRect.centerY();
        // Equal to centerY + (|ascent| - descent) / 2, which centres the text box vertically. For
        // example, height 60, ascent -28 and descent 7 give 30 + 10.5 = 40.5.
        textBaselineY = Math.abs(labelPaint.ascent()) + centerY - (labelPaint.descent() - labelPaint.ascent()) / 2;
    }

    public void setData(String label, float total, double value, int color, String unit) {
        this.total = total;
        this.value = value;
        this.barColor = color;
        // The field label takes the unit argument, and onDraw draws that text before the colon.
        this.label = unit;
        // The reserved width is measured from the label argument plus a colon; onDraw right-aligns
        // its text at this x.
        labelWidth = labelPaint.measureText(label + ":");
        barPaint.setColor(color);
        // Before the view is sized, nothing is computed here; onSizeChanged will later run
        // computeLayout with these stored values.
        if (viewWidth != 0) {
            computeLayout();
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewWidth != 0) {
            canvas.drawText(label + ":", labelWidth, textBaselineY, labelPaint);
            // The bar is inset by barInset on both ends, so it is drawn 20px shorter than
            // barWidth; for example, 105 becomes 85.
            canvas.drawRect(labelWidth + barInset, 0, labelWidth + barWidth - barInset, viewHeight, barPaint);
            // The value text starts where the uninset bar would end.
            canvas.drawText(String.valueOf(MathUtil.formatNumber(this.value)), labelWidth + barWidth, textBaselineY, valuePaint);
        }
    }
}
