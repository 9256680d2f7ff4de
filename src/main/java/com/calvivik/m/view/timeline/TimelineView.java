/*
 * Draws a vertical timeline segment: a square marker at the top-left padding corner, a line from
 * the top edge down to the marker, an optional centered text label under the marker, and a second
 * line from below the label to the bottom. Drawables and sizes come from the timeline_style
 * attributes, with a fallback marker. layoutDrawables recomputes every bound and the label
 * position after measuring, after resizing and in each setter, while onDraw only paints what it
 * placed. getLinePosition and hideLine let a list row drop the line above or below its marker.
 */
package com.calvivik.m.view.timeline;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.calvivik.m.R;

public class TimelineView extends View {

    /**
     * Markers and lines.
     */
    private Drawable marker;

    private Drawable startLine;
    private Drawable endLine;

    /**
     * Marker and line sizes.
     */
    private int markerSize;

    private int lineSize;

    private int markerPadding;
    /**
     * Markers bounds.
     */
    private Rect markerBounds;

    private String timelabel;

    private float labelX;

    private float labelY;

    private Paint labelPaint;

    /**
     * Overwritten in initPaint from the font metrics, so 30 only applies before that runs.
     */
    private int labelHeight = 30;

    private int labelSpacing = 3;

    private Context context;

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readStyle(attrs);
    }

    public String getTimelabel() {
        return timelabel;
    }

    public void setTimelabel(String timelabel) {
        this.timelabel = timelabel;
        layoutDrawables();
    }

    private void readStyle(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.timeline_style);
        // Attributes are read by index: 0 is the marker, 1 the drawable for both lines, 2 the
        // marker size (default 25 px) and 3 the line size (default 2 px).
        marker = typedArray.getDrawable(0);
        startLine = typedArray.getDrawable(1);
        endLine = typedArray.getDrawable(1);

        markerSize = typedArray.getDimensionPixelSize(2, 25);
        lineSize = typedArray.getDimensionPixelSize(3, 2);

        typedArray.recycle();
        if (marker == null) {
            marker = context.getResources().getDrawable(R.drawable.marker);
        }

        initPaint();
    }

    private void initPaint() {
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(22);
        labelPaint.setColor(Color.parseColor("#999999"));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        // Text height from ascent to descent, rounded up, plus 2 px; it sets the gap between the
        // marker bottom and the label baseline.
        labelHeight = (int) Math.ceil(fm.descent - fm.ascent) + 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width asks for the marker plus horizontal padding, while height keeps whatever the
        // parent class measured.
        int desiredWidth = markerSize + getPaddingLeft() + getPaddingRight();
        int desiredHeight = getMeasuredHeight();

        int measuredWidth = resolveSizeAndState(desiredWidth, widthMeasureSpec, 0);
        int measuredHeight = resolveSizeAndState(desiredHeight, heightMeasureSpec, 0);
        setMeasuredDimension(measuredWidth, measuredHeight);

        layoutDrawables();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutDrawables();
    }

    private void layoutDrawables() {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int width = getWidth();
        int height = getHeight();

        int markerTopBound = paddingTop;
        int markerLeftBound = paddingLeft;

        // The marker is a square no larger than the content box: markerSize 25 in a 40-wide view
        // with 5 px padding on each side and enough height gives 25, and a 30-wide view gives 20.
        int minSize = Math.min(markerSize, Math.min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom));

        if (marker != null) {
            marker.setBounds(markerLeftBound, markerTopBound, markerLeftBound + minSize, markerTopBound + minSize);
            markerBounds = marker.getBounds();
        }

        // The lines are centered on the marker: a marker from x=5 with size 25 has centerX 17, so
        // a 2 px line spans 16 to 18.
        int startLineLeftBound = markerBounds.centerX() - (lineSize >> 1);
        int startLineRightBound = startLineLeftBound + lineSize;
        if (startLine != null) {
            startLine.setBounds(startLineLeftBound, 0, startLineRightBound, markerBounds.top);
        }

        if (!TextUtils.isEmpty(timelabel)){
            // The label baseline sits labelHeight plus the spacing below the marker, and with
            // center alignment labelX is the line's middle.
            this.labelY = markerBounds.bottom + labelHeight + labelSpacing;
            this.labelX =lineSize / 2 + startLineLeftBound;
        }

        int endLineBottomBound = height;
        int endLineLeftBound = markerBounds.centerX() - (lineSize >> 1);
        int endLineRightBound = endLineLeftBound + lineSize;
        if (endLine != null) {
            // The end line starts below the label slot even when there is no label, so a gap of
            // labelHeight plus twice the spacing remains.
            endLine.setBounds(endLineLeftBound, markerBounds.bottom + labelHeight + labelSpacing*2, endLineRightBound, endLineBottomBound);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (marker != null) {
            marker.draw(canvas);
        }

        if (startLine != null) {
            startLine.draw(canvas);
        }

        if (!TextUtils.isEmpty(this.timelabel)){
            canvas.drawText(this.timelabel, this.labelX, this.labelY, labelPaint);
        }

        if (endLine != null) {
            endLine.draw(canvas);
        }
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
        layoutDrawables();
    }

    public void setStartLine(Drawable startLine) {
        this.startLine = startLine;
        layoutDrawables();
    }

    public void setEndLine(Drawable endLine) {
        this.endLine = endLine;
        layoutDrawables();
    }

    public void setMarkerSize(int markerSize) {
        this.markerSize = markerSize;
        layoutDrawables();
    }

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
        layoutDrawables();
    }

    /**
     * 1 drops the start line, 2 the end line and 3 both; any other value only relays out.
     */
    public void hideLine(int linePosition) {
        if (linePosition == 1) {//start
            setStartLine(null);
        } else if (linePosition == 2) {//end
            setEndLine(null);
        } else if (linePosition == 3) {//only
            setStartLine(null);
            setEndLine(null);
        }
        layoutDrawables();
    }

    /**
     * Position 0 is tested first: with count 5, position 0 gives 1, position 4 gives 2 and
     * position 2 gives 0.
     */
    public static int getLinePosition(int position, int count) {
        if (position == 0) {
            return 1;//start
        } else if (position == count - 1) {
            return 2;//end
        } else if (count == 1) {
            return 3;//only
        } else {
            return 0;//default
        }
    }
}
