/*
 * TextView that draws outlined text by keeping a second TextView, never attached to any parent,
 * behind itself. strokeView is built with the same constructor arguments and set to a stroke-only
 * black paint with a grey shadow. It is kept in step by copying this view's layout params, text,
 * measure specs and layout bounds. onDraw draws it first and then draws the normal filled text on
 * top, so the outline surrounds the glyphs.
 */
package com.calvivik.m.wiki.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class StrokeTextView extends TextView {

    /**
     * It has no parent, so it is measured, laid out and drawn only through the calls made in this
     * class.
     */
    private TextView strokeView = null;

    public StrokeTextView(Context context) {
        super(context);

        strokeView = new TextView(context);
        updateStroke();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        strokeView = new TextView(context, attrs);
        updateStroke();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        strokeView = new TextView(context, attrs, defStyle);
        updateStroke();
    }

    /**
     * Gravity is copied only here, so a later setGravity on this view reaches the outline only if
     * this method is called again.
     */
    public void updateStroke() {
        TextPaint tp = strokeView.getPaint();
        // The stroke is centred on each glyph's edge, so about half of it shows outside the fill
        // drawn on top.
        tp.setStrokeWidth(4);                                 //设置空心边框宽度
        tp.setStyle(Paint.Style.STROKE);
        strokeView.setTextColor(getResources().getColor(android.R.color.black)); //设置空心边框颜色
        strokeView.setShadowLayer(2, 2, 2, getResources().getColor(android.R.color.darker_gray)); //设置空心边框阴影
        strokeView.setGravity(getGravity());
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        strokeView.setLayoutParams(params);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence mText = strokeView.getText();
        // Text is synced here rather than in setText, so the outline picks up new text at the next
        // measure pass; postInvalidate then requests a redraw.
        if (null == mText || !mText.equals(getText())) {

            strokeView.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Same specs, so both views measure to the same size.
        strokeView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The same bounds give the outline view this view's size, so its gravity places the text
        // where the filled text falls.
        strokeView.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        strokeView.draw(canvas);        //先绘制边框文字
        super.onDraw(canvas);          //绘制内部文字
    }
}
