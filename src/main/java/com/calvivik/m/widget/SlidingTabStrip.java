package com.calvivik.m.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Draws a strip (indicator) which matches the text tabs.
 */
public class SlidingTabStrip extends LinearLayout {

    private final int bottomBorderThickness;
    private final Paint bottomBorderPaint;

    private final int selectedIndicatorThickness;
    private final Paint mSelectedIndicatorPaint;

    private final int defaultIndicatorColor;
    private final IndicatorColorizer defaultColorizer;

    private int mSelectedPosition;
    private float mSelectionOffset;

    private SlidingTabLayout.TabColorizer tabColorizer;
    /** 大于 0 时指示条为此宽度，居于标签正中 */
    private int indicatorWidth;

    SlidingTabStrip(Context context) {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout skips onDraw by default; without this call no indicator is drawn.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground,
                outValue, true);
        final int themeForegroundColor = outValue.data;
        // Border colour is the theme foreground at alpha 0x26 (38 of 255).
        defaultIndicatorColor = withAlpha(themeForegroundColor, (byte) 0x26);

        defaultColorizer = new IndicatorColorizer();
        // A single default colour, which the modulo lookup reuses for every tab.
        defaultColorizer.setIndicatorColors(0xFF5ABD8A);

        // Zero thickness gives the full-width border rectangle no height.
        bottomBorderThickness = (int) (0f * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(defaultIndicatorColor);

        // 2 dp, truncated to whole pixels.
        selectedIndicatorThickness = (int) (2 * density);
        mSelectedIndicatorPaint = new Paint();
    }

    void setCustomTabColorizer(SlidingTabLayout.TabColorizer tabColorizer) {
        this.tabColorizer = tabColorizer;
        invalidate();
    }

    void setIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
        invalidate();
    }

    /**
     * colors must not be empty; getIndicatorColor takes a modulo by its length.
     */
    void setSelectedIndicatorColors(int... colors) {
        // Make sure that the custom colorizer is removed
        this.tabColorizer = null;
        defaultColorizer.setIndicatorColors(colors);
        invalidate();
    }

    /**
     * position is the tab at the left of the scroll; positionOffset is the fraction of the way
     * toward the next tab.
     */
    void setScrollPosition(int position, float positionOffset) {
        mSelectedPosition = position;
        mSelectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        final SlidingTabLayout.TabColorizer tabColorizer
                = this.tabColorizer != null ? this.tabColorizer : defaultColorizer;

        // Thick colored underline below the current selection
        if (childCount > 0) {
            // mSelectedPosition must be a valid child index, or getChildAt returns null.
            View selectedTitle = getChildAt(mSelectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(mSelectedPosition);

            // Interpolates only while partly scrolled and when a next tab exists.
            if (mSelectionOffset > 0f && mSelectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(mSelectedPosition + 1);
                if (color != nextColor) {
                    color = blendColors(nextColor, color, mSelectionOffset);
                }

                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(mSelectedPosition + 1);
                // For example, a current left of 0, a next left of 200 and an offset of 0.5 give
                // 100. Right edges are blended the same way.
                left = (int) (mSelectionOffset * nextTitle.getLeft() +
                        (1.0f - mSelectionOffset) * left);
                right = (int) (mSelectionOffset * nextTitle.getRight() +
                        (1.0f - mSelectionOffset) * right);
            }

            if (indicatorWidth > 0) {
                int center = (left + right) / 2;
                left = center - indicatorWidth / 2;
                right = left + indicatorWidth;
            }

            mSelectedIndicatorPaint.setColor(color);

            canvas.drawRect(left, height - selectedIndicatorThickness, right,
                    height, mSelectedIndicatorPaint);
        }

        // Thin underline along the entire bottom edge
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);
    }

    /**
     * Set the alpha value of the {@code color} to be the given {@code alpha} value.
     */
    private static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Blend {@code color1} and {@code color2} using the given ratio.
     *
     * @param ratio of which to blend. 1.0 will return {@code color1}, 0.5 will give an even blend,
     *              0.0 will return {@code color2}.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        // Alpha is dropped; Color.rgb always returns a fully opaque colour.
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    private static class IndicatorColorizer implements SlidingTabLayout.TabColorizer {
        private int[] indicatorColors;

        /**
         * @return colors which represents the tab's position. The 1st color is
         * used for tab #1, 2nd for tab #2, and so on. If there are more tabs than
         * colors, the colors loop around.
         */
        @Override
        public final int getIndicatorColor(int tabIndex) {
            // Colours wrap around. With 3 colours, tab 4 uses index 1.
            return indicatorColors[tabIndex % indicatorColors.length];
        }

        /**
         * Set the colors which represents the position of the tab
         */
        void setIndicatorColors(int... colors) {
            indicatorColors = colors;
        }
    }
}
