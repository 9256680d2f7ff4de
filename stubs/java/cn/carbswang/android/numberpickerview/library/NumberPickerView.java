// Small replacement for NumberPickerView (number-picker widget library, not served by any registry
// here): shows the value between its neighbours, with an optional hint after it and a divider above
// and below; dragging up or down steps the value between min and max. Values are shown through the
// displayed strings, displayed[value - min].
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class NumberPickerView extends View {
    private static final int SHOWN_ROWS = 3;

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;

        void onScrollStateChange(NumberPickerView view, int scrollState);
    }

    private String[] displayedValues;
    private int minValue;
    private int maxValue;
    private int value;
    private String hintText;
    private int selectedTextColor = Color.BLACK;
    private int normalTextColor = Color.GRAY;
    private int hintTextColor = Color.BLACK;
    private int dividerColor = Color.GRAY;
    private OnValueChangeListener valueChangeListener;
    private OnScrollListener scrollListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float selectedTextSize;
    private final float normalTextSize;
    private float downY;
    private int downValue;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float sp = context.getResources().getDisplayMetrics().scaledDensity;
        selectedTextSize = 16 * sp;
        normalTextSize = 14 * sp;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.valueChangeListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    /** Shows these strings, for the values 0 to length - 1. */
    public void refreshByNewDisplayedValues(String[] display) {
        displayedValues = display;
        minValue = 0;
        maxValue = display.length - 1;
        setValue(value);
    }

    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        invalidate();
    }

    public String[] getDisplayedValues() {
        return displayedValues;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        setValue(value);
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        setValue(value);
    }

    public int getMaxValue() {
        return maxValue;
    }

    /** Sets the value, kept between min and max, without telling the listener. */
    public void setValue(int value) {
        this.value = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
    }

    public int getValue() {
        return value;
    }

    /** Moves from fromValue to toValue; when needRespond, the listener is told of the change. */
    public void smoothScrollToValue(int fromValue, int toValue, boolean needRespond) {
        // Unlike the library's widget, which animates the wheel to the new value, this stub sets
        // the value at once. The listener hears of it only when needRespond is set and the clamped
        // value differs from fromValue.
        setValue(toValue);
        if (needRespond && fromValue != value && valueChangeListener != null) {
            valueChangeListener.onValueChange(this, fromValue, value);
        }
    }

    public void setSelectedTextColor(int color) {
        this.selectedTextColor = color;
        invalidate();
    }

    public void setNormalTextColor(int color) {
        this.normalTextColor = color;
        invalidate();
    }

    public void setHintTextColor(int color) {
        this.hintTextColor = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        this.dividerColor = color;
        invalidate();
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
        invalidate();
    }

    private float rowHeight() {
        return getHeight() > 0 ? getHeight() / (float) SHOWN_ROWS : selectedTextSize * 2;
    }

    private String textOf(int v) {
        if (v < minValue || v > maxValue) {
            return null;
        }
        int index = v - minValue;
        if (displayedValues != null && index < displayedValues.length) {
            return displayedValues[index];
        }
        return String.valueOf(v);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(selectedTextSize);
        float widest = paint.measureText("0000");
        if (displayedValues != null) {
            for (String s : displayedValues) {
                if (s != null) {
                    widest = Math.max(widest, paint.measureText(s));
                }
            }
        }
        int width = (int) (widest * 1.5f) + getPaddingLeft() + getPaddingRight();
        int height = (int) (selectedTextSize * 2 * SHOWN_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float cx = getWidth() / 2f;
        for (int i = 0; i < SHOWN_ROWS; i++) {
            int v = value - SHOWN_ROWS / 2 + i;
            String text = textOf(v);
            if (text == null) {
                continue;
            }
            boolean selected = v == value;
            paint.setTextSize(selected ? selectedTextSize : normalTextSize);
            paint.setColor(selected ? selectedTextColor : normalTextColor);
            float baseline = row * i + row / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, cx, baseline, paint);
            if (selected && hintText != null && !hintText.isEmpty()) {
                paint.setColor(hintTextColor);
                paint.setTextSize(normalTextSize);
                canvas.drawText(hintText, cx + paint.measureText(text) / 2 + selectedTextSize, baseline, paint);
            }
        }
        paint.setColor(dividerColor);
        float top = row * (SHOWN_ROWS / 2);
        canvas.drawLine(0, top, getWidth(), top, paint);
        canvas.drawLine(0, top + row, getWidth(), top + row, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // There is no fling here, unlike the library's widget, which keeps scrolling after a fast
        // swipe and settles on a row. In this stub the value follows the finger only while it
        // moves and stops when the finger is lifted.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downValue = value;
                scrollStateChanged(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Dragging up by one row shows the next value.
                int steps = Math.round((downY - event.getY()) / rowHeight());
                int oldValue = value;
                setValue(downValue + steps);
                if (value != oldValue && valueChangeListener != null) {
                    valueChangeListener.onValueChange(this, oldValue, value);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollStateChanged(OnScrollListener.SCROLL_STATE_IDLE);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void scrollStateChanged(int state) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChange(this, state);
        }
    }
}
