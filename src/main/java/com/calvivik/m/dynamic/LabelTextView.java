/*
 * Draws a corner label or badge on top of a TextView. All label state and drawing live in a
 * LabelViewHelper created per view. onDraw first lets TextView draw the text, then asks the helper
 * to paint the label over it at the measured size. Each setter forwards to the helper and passes
 * this view along with the value; setLableType is the one setter that passes only the value.
 */
package com.calvivik.m.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 标签角标/提示标签控件
 * <p>
 */
public class LabelTextView extends TextView {

    /**
     * Created in the constructor and never replaced, so it is non-null for the life of the view.
     */
    LabelViewHelper helper;

    public LabelTextView(Context context) {
        this(context, null);
    }

    public LabelTextView(Context context, AttributeSet attrs) {
        // Uses the platform textViewStyle as default style, so the view looks like a plain
        // TextView apart from the label.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LabelTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The helper reads its attributes from the same attrs and style as the TextView and is
        // tied to this view as its anchor.
        helper = new LabelViewHelper(context, attrs, defStyle);
        helper.setAnchorView(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing after super.onDraw puts the label above the text.
        super.onDraw(canvas);
        helper.drawLabel(canvas, getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * 设置标签 大小
     *
     * @param bandWidth 标签的大小
     */
    public void setLabelHeight(int bandWidth) {
        // The label's height is kept by the helper as its band width.
        helper.setBandWidth(this, bandWidth);

    }

    /**
     * 获取标签的大小
     *
     * @return 标签的大小
     */
    public int getLabelHeight() {
        return helper.getBandWidth();
    }

    /**
     * 设置标签 到 角落的距离
     *
     * @param margin 距离
     */
    public void setLabelDistance(int margin) {

        // Stored by the helper as its margin.
        helper.setMargin(this, margin);

    }

    /**
     * 获取标签离角落的距离
     *
     * @return 距离
     */
    public int getLabelDistance() {
        return helper.getMargin();
    }

    public boolean isLabelEnabled() {
        return helper.isEnabled();
    }

    public void setLabelEnable(boolean enable) {
        // Turns the label on or off.
        helper.setEnabled(this, enable);

    }

    public int getLabelOrientation() {
        return helper.getPosition();
    }

    public void setLabelOrientation(int orientation) {
        helper.setPosition(this, orientation);

    }

    public int getLabelTextColor() {
        return helper.getTextColor();
    }

    public void setLabelTextColor(int color) {
        helper.setTextColor(this, color);
    }

    public int getLabelBackgroundColor() {
        return helper.getBackgroundColor();
    }

    public void setLabelBackgroundColor(int color) {
        helper.setBackgroundColor(this, color);
    }

    public String getLabelText() {
        return helper.getText();
    }

    public void setLabelText(String text) {
        helper.setText(this, text);

    }

    public int getLabelTextSize() {
        return helper.getTextSize();
    }

    public void setLabelTextSize(int sp) {
        helper.setTextSize(this, sp);
    }

    public void setLableNumber(int number) {
        // Sets a numeric badge through the helper.
        helper.setBadgeNumber(this, number);
    }

    public void setLableType(int type) {
        // Passes the type to the helper's mode without this view.
        helper.setMode(type);
    }
}
