/*
 * A custom view that stacks the characters of a string top to bottom in one column and lets a
 * finger pick one of them. Measuring sizes the view to the widest character plus one text-bounds
 * height per character. onSizeChanged caches the size and padding, and onDraw splits the inner
 * height evenly into cells, draws each character centered in its cell and records the cell edges
 * in charBounds. Touches map y to an index through those edges, and setCurrPickedCharIndex stores
 * pickedIndex, fires the listener callbacks and redraws using the picked paint and background.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calvivik.m.ResStyles;

/**
 * 竖排直书文字控件
 */
public class VerticalStraightTextView extends View {

    /**
     * The measured size, cached by cacheViewSize; drawChars lays out from these copies.
     */
    private int width;
    private int height;

    private int paddingTop;
    private int paddingBottom;
    private int paddingLeft;
    private int paddingRight;

    /**
     * maxCharWidth is the ceiling of the widest single-character advance. charHeight is the height
     * of the whole string's text bounds and is used as the per-character height.
     */
    private int maxCharWidth;
    private int charHeight;

    // baseline = center + baselineOffset
    private float baselineOffset;

    /**
     * Both paints share size and center alignment, so the picked character differs only in color.
     */
    private TextPaint textPaint;
    private TextPaint pickedTextPaint;
    private Paint.FontMetrics fontMetrics;

    /**
     * Kept non-null: both the attribute path and setText replace null with the empty string.
     */
    private String text = "";
    private int textLength;

    /**
     * Holds textLength + 1 y coordinates, where entry i is the top of character i and entry i+1
     * its bottom. It is null until a draw with text fills it, and setText clears it again when the
     * text changes.
     */
    private float[] charBounds;

    /**
     * -1 means nothing is picked; any other value is an index into text.
     */
    private int pickedIndex = -1;

    /**
     * Both default to 0, which draws as fully transparent.
     */
    private int backgroundColor = 0;
    private int pickedBackgroundColor = 0;

    /**
     * Fired by setCurrPickedCharIndex before pickedIndex changes. Each callback receives the
     * character as a one-character string together with its index.
     */
    public interface OnTouchedCharListener {
        void onCharPicked(String pickedChar, int charPickedIndex);

        void onCharUnpicked(String unpickedChar, int charUnpickedIndex);

        void onCharSwitched(String unpickedChar, int charUnpickedIndex, String pickedChar, int charPickedIndex);

        void onPickCancelled(String unpickedChar, int charUnpickedIndex);
    }

    /**
     * May be null; picks still update pickedIndex and redraw but notify no one.
     */
    private OnTouchedCharListener touchListener;

    public VerticalStraightTextView(Context context) {
        this(context, null);
    }

    public VerticalStraightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The paints are created first because parseAttributes writes into them. initFontMetrics
        // runs last so baselineOffset matches the size the attributes left.
        this.initPaints();
        this.parseAttributes(context, attrs);
        this.initFontMetrics();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 测文字基本信息
        float tempMaxWidth = 0f;
        // Width is measured one character at a time because the text-bounds rectangle below spans
        // the whole string laid out in a row.
        for (int i = 0; i < this.textLength; i++) {
            tempMaxWidth = Math.max(
                    this.textPaint.measureText(this.text.substring(i, i + 1)),
                    tempMaxWidth);// 只有一个字，所以这里其实不需要计算，取最大宽度的操作
        }
        this.maxCharWidth = (int) Math.ceil(tempMaxWidth);

        Rect rect = new Rect();
        // measureHeight multiplies this by textLength, treating every character as this tall.
        this.textPaint.getTextBounds(this.text, 0, this.textLength, rect);// 此处获得高度，宽度差强人意，所以上面的宽度计算
        this.charHeight = rect.height();

        this.setMeasuredDimension(this.measureWidth(widthMeasureSpec),
                this.measureHeight(heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // drawChars reads only the cached values, so they are refreshed on every size change.
        this.cacheViewSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is filled before the characters so the text is drawn on top of it.
        super.onDraw(canvas);

        // 画背景
        this.drawBackground(canvas);

        // 画文字
        this.drawChars(canvas);
    }

    /**
     * 初始化Paints，所有paint都在此对象内初始化
     */
    private final void initPaints() {
        // 全局默认textPaint，确保不为NULL
        this.textPaint = new TextPaint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextSize(15);
        // Center alignment makes the x passed to drawText the horizontal middle of each glyph,
        // which drawChars relies on.
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setColor(0x99333333);// 默认60%不透明

        // 可能跟上面一个一样，也可能需要单独定制，总之不为NULL，同时可独立定制
        this.pickedTextPaint = new TextPaint(this.textPaint);
        // The copy inherits anti-aliasing, size and alignment from textPaint; only the color is
        // set again.
        this.pickedTextPaint.setColor(0x99333333);// 默认60%不透明
    }

    /**
     * 解析属性
     */
    private void parseAttributes(Context context, AttributeSet attrs) {
        // A view built in code with no attributes keeps the defaults from initPaints.
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                ResStyles.Styleable.VerticalStraightTextView);
        int attrCount = typedArray.getIndexCount();
        for (int i = 0; i < attrCount; i++) {
            int attr = typedArray.getIndex(i);
            // Cases are indices within the styleable array, and any index not listed is ignored.
            switch (attr) {
                case 0:// backgroundColor
                    this.backgroundColor = typedArray.getColor(attr, 0);
                    break;
                case 1:// pickedBackgroundColor
                    this.pickedBackgroundColor = typedArray
                            .getColor(attr, 0);
                    break;
                case 3:// text
                    this.text = typedArray.getString(attr);
                    if (this.text == null) {
                        this.text = "";
                    } else {
                        this.textLength = this.text.length();
                    }
                    break;
                case 4:// textColor
                    this.textPaint.setColor(typedArray.getColor(attr,
                            0x99333333));
                    break;
                case 5:// textColorPicked
                    this.pickedTextPaint.setColor(typedArray.getColor(
                            attr, 0x99333333));
                    break;
                case 6:// textSize
                    int textSize = typedArray.getDimensionPixelOffset(attr,
                            15);

                    // A non-positive pixel size leaves the default of 15 in place.
                    if (textSize > 0) {
                        this.textPaint.setTextSize(textSize);
                        this.pickedTextPaint.setTextSize(textSize);

                        this.fontMetrics = this.textPaint.getFontMetrics();
                        this.baselineOffset = Math
                                .abs((this.fontMetrics.top + this.fontMetrics.bottom) / 2f);
                    }

                    break;
                default:
                    break;
            }
        }

        typedArray.recycle();
    }

    /**
     * baselineOffset is half the sum of the font's top and bottom. For example, top -16 and bottom
     * 4 give |(-16 + 4) / 2| = 6, and placing the baseline 6 below a cell's center puts the middle
     * of the font box on that center.
     */
    private void initFontMetrics() {
        this.fontMetrics = this.textPaint.getFontMetrics();
        this.baselineOffset = Math
                .abs((this.fontMetrics.top + this.fontMetrics.bottom) / 2f);
    }

    private void cacheViewSize() {
        this.height = this.getMeasuredHeight();
        this.width = this.getMeasuredWidth();

        this.paddingTop = this.getPaddingTop();
        this.paddingBottom = this.getPaddingBottom();

        this.paddingLeft = this.getPaddingLeft();
        this.paddingRight = this.getPaddingRight();
    }

    /**
     * 确定宽度
     */
    private int measureWidth(int measureSpec) {
        int measureResult;

        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        // EXACTLY takes the parent's size. Otherwise the wanted width is padding plus the widest
        // character, e.g. 4 + 4 + 15 = 23; under AT_MOST a limit of 20 clips this to 20.
        if (mode == MeasureSpec.EXACTLY) {
            measureResult = size;
        } else {
            measureResult = this.getPaddingLeft() + this.getPaddingRight()
                    + this.maxCharWidth;

            if (mode == MeasureSpec.AT_MOST) {
                // 总的大小小于最大值
                measureResult = Math.min(measureResult, size);
            }
        }

        return measureResult;
    }

    /**
     * 确定高度
     */
    private int measureHeight(int measureSpec) {
        int measureResult;

        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        if (mode == MeasureSpec.EXACTLY) {
            measureResult = size;
        } else {
            // The wanted height is padding plus charHeight per character, e.g. 5 + 5 + 12 × 3 =
            // 46. Empty text yields the padding alone.
            measureResult = this.getPaddingTop() + this.getPaddingBottom();

            if (this.textLength > 0) {
                measureResult += this.charHeight * this.textLength;
            }

            if (mode == MeasureSpec.AT_MOST) {
                measureResult = Math.min(measureResult, size);
            }
        }

        return measureResult;
    }

    /**
     * 画背景
     */
    private void drawBackground(Canvas canvas) {
        // While any character is picked, the whole view is filled with pickedBackgroundColor, not
        // only the picked cell.
        if (this.pickedIndex == -1) {
            canvas.drawColor(this.backgroundColor);
        } else {
            canvas.drawColor(this.pickedBackgroundColor);
        }
    }

    /**
     * 画文字
     */
    private void drawChars(Canvas canvas) {
        // Returning here leaves charBounds as it is, so empty text gives touches nothing to find.
        if (this.textLength == 0) {
            return;
        }

        // x is the middle of the area inside the horizontal padding. Cells split the inner height
        // evenly, e.g. height 100 with padding 10 and 10 and four characters gives 20 per cell.
        float x = (float) (this.width + this.paddingLeft - this.paddingRight) / 2;
        float eachCharHeight = (float) (this.height - this.paddingTop - this.paddingBottom)
                / this.textLength;

        if (this.charBounds == null
                || this.charBounds.length != this.textLength) {
            this.charBounds = new float[this.textLength + 1];
        }

        // The first and last bounds are the view edges, so a touch in the top or bottom padding
        // lands in the first or last cell.
        this.charBounds[0] = 0;

        float charY;
        for (int i = 0; i < this.textLength; i++) {
            // In the 20-pixel example, character 1 is centered at 10 + 20 + 10 = 40, and its lower
            // bound is 10 + 2 × 20 = 50.
            charY = this.paddingTop + i * eachCharHeight + eachCharHeight / 2;// center
            this.charBounds[i + 1] = this.paddingTop + (i + 1)
                    * eachCharHeight;// 所有边界线（包含0和this.height）

            if (this.pickedIndex != i) {
                canvas.drawText(this.text, i, i + 1, x, charY
                        + this.baselineOffset, this.textPaint);
            } else {
                canvas.drawText(this.text, i, i + 1, x, charY
                        + this.baselineOffset, this.pickedTextPaint);
            }
        }

        // Replaces the last computed bound, height - paddingBottom, with the full height.
        this.charBounds[this.charBounds.length - 1] = this.height;
    }

    /**
     * 重新设置显示文本
     */
    public void setText(String text) {
        if (null == text) {
            text = "";
        }

        // Unchanged text does nothing. Otherwise the pick is cancelled while text still holds the
        // old string, so onPickCancelled reports the old character. charBounds is then dropped, so
        // touches find nothing until the next draw.
        if (!(this.text.equals(text))) {
            this.setCurrPickedCharIndex(-1);
            this.charBounds = null;
            this.text = text;
            this.textLength = text.length();

            // 尽可能都调用，当宽或高不修改，不至于啥都不刷新了
            this.requestLayout();// 需要从onMeasure和onSizeChanged那里确定控件尺寸
            this.invalidate();// 需要在onDraw里画出来
        }
    }

    /**
     * 重设字体大小
     */
    public void setTextSize(int size) {
        // Like the textSize attribute, this also recomputes baselineOffset.
        if (this.textPaint.getTextSize() != size) {
            // Both paints change together so the picked character keeps the same size.
            // initFontMetrics refreshes baselineOffset, and requestLayout measures the column
            // again.
            this.textPaint.setTextSize(size);
            this.pickedTextPaint.setTextSize(size);
            this.initFontMetrics();

            this.requestLayout();
            this.invalidate();
        }
    }

    /**
     * 重设字体颜色
     *
     * @param color 0或{@link android.graphics.Color#TRANSPARENT}表示透明
     */
    public void setTextColor(int color) {
        // Measurements don't depend on color, so a redraw is enough.
        if (color != this.textPaint.getColor()) {
            this.textPaint.setColor(color);

            this.invalidate();
        }
    }

    /**
     * 重设被选字体颜色
     *
     * @param color 0或{@link android.graphics.Color#TRANSPARENT}表示透明
     */
    public void setTextColorPicked(int color) {
        // Only the picked character uses this paint, so the change shows once a character is
        // picked.
        if (color != this.pickedTextPaint.getColor()) {
            this.pickedTextPaint.setColor(color);

            this.invalidate();
        }
    }

    /**
     * 二分法查找
     */
    public int getCharIndexAt(float y) {
        // 尚未画出文字时没有边界可查
        if (this.charBounds == null) {
            // -1 means no character; touches then clear any pick.
            return -1;
        }

        // A y strictly inside the current pick's cell returns that index without searching. A y
        // exactly on a bound goes through the search.
        if (this.pickedIndex > -1
                && this.charBounds[this.pickedIndex] < y
                && y < this.charBounds[this.pickedIndex + 1]) {
            // 更快定位
            return this.pickedIndex;
        }

        // Narrows low and high until they are adjacent, then returns low. With bounds 0, 30, 50,
        // 70, 100 and y = 55, middle 2 moves low to 2, then middle 3 moves high to 3, so the
        // result is 2. A y above 0 gives 0, and a y at or past the last bound gives the last
        // index.
        int high = this.charBounds.length - 1;
        int low = 0;

        while (low != high - 1) {
            int middle = (high + low) / 2;

            if (y < this.charBounds[middle]) {
                high = middle;
            } else {
                low = middle;
            }
        }

        return low;
    }

    /**
     * 设置选中的字符索引，会自动回调OnTouchedCharListener
     * <p>
     * 如果外部调用，可以通过此方法模拟Touch事件（慎用）
     * </p>
     */
    public void setCurrPickedCharIndex(int index) {
        // Repeating the current index is a no-op, so moving within one cell fires no callbacks and
        // no redraw.
        if (this.pickedIndex != index) {
            // With no listener or with empty text the callbacks are skipped, but the state change
            // below still happens.
            if (null != this.touchListener
                    && !TextUtils.isEmpty(this.text)) {
                // A cancel reports the previous pick. A pick that replaces an earlier one fires
                // onCharUnpicked, then onCharSwitched, then onCharPicked, while a first pick fires
                // only onCharPicked. Any index other than -1 must lie within text, because charAt
                // is called on it.
                if (-1 == index) {
                    this.touchListener.onPickCancelled(
                            String.valueOf(text.charAt(this.pickedIndex)),
                            this.pickedIndex);
                } else {
                    if (-1 != this.pickedIndex) {
                        this.touchListener.onCharUnpicked(
                                String.valueOf(text.charAt(this.pickedIndex)),
                                this.pickedIndex);

                        this.touchListener.onCharSwitched(
                                String.valueOf(text.charAt(this.pickedIndex)),
                                this.pickedIndex,
                                String.valueOf(text.charAt(index)),
                                index);
                    }

                    this.touchListener.onCharPicked(
                            String.valueOf(text.charAt(index)),
                            index);
                }
            }

            // Set after the callbacks, which read the previous value from pickedIndex.
            this.pickedIndex = index;
            this.invalidate();
        }
    }

    /**
     * 设置手指拖动监听器
     */
    public void setOnTouchedCharListener(OnTouchedCharListener listener) {
        // Replaces any earlier listener; null stops notifications.
        this.touchListener = listener;
    }

    /**
     * 按下或移动时选中手指所在的字符，抬起或取消时取消选中；事件总是被消费
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down and move pick the character under y; up and cancel clear the pick.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                this.setCurrPickedCharIndex(this.getCharIndexAt(event.getY()));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.setCurrPickedCharIndex(-1);
                break;
            default:
                break;
        }

        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

}
