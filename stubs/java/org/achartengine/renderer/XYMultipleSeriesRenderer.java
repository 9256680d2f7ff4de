// Stand-in for achartengine's XYMultipleSeriesRenderer (chart renderer, not served by any registry
// here): axes, ranges, labels and bars of an XY chart.
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the XY settings: axis titles and bounds, label counts, a label colour per Y scale, ranges,
 * panning and bars. This stub only stores them; unlike achartengine, it has no getters and no
 * setter changes drawing or panning.
 */
public class XYMultipleSeriesRenderer extends DefaultRenderer {
    private float axisTitleTextSize;
    private float pointSize;
    private String xTitle;
    private String yTitle;
    private double xAxisMin;
    private double xAxisMax;
    private double yAxisMin;
    private double yAxisMax;
    private int marginsColor;
    private int xLabelsColor;
    private final Map<Integer, Integer> yLabelsColors = new HashMap<Integer, Integer>();
    private double[] initialRange;
    private double[] range;
    private boolean panXEnabled;
    private boolean panYEnabled;
    private double[] panLimits;
    private int xLabels;
    private int yLabels;
    private int xLabelsInterval;
    private Paint.Align xLabelsAlign;
    private Paint.Align yLabelsAlign;
    private double barSpacing;
    private float barWidth;

    public void setAxisTitleTextSize(float textSize) {
        this.axisTitleTextSize = textSize;
    }

    public void setPointSize(float size) {
        this.pointSize = size;
    }

    public void setXTitle(String title) {
        this.xTitle = title;
    }

    public void setYTitle(String title) {
        this.yTitle = title;
    }

    public void setXAxisMin(double min) {
        this.xAxisMin = min;
    }

    public void setXAxisMax(double max) {
        this.xAxisMax = max;
    }

    public void setYAxisMin(double min) {
        this.yAxisMin = min;
    }

    public void setYAxisMax(double max) {
        this.yAxisMax = max;
    }

    public void setMarginsColor(int color) {
        this.marginsColor = color;
    }

    public void setXLabelsColor(int color) {
        this.xLabelsColor = color;
    }

    public void setYLabelsColor(int scale, int color) {
        yLabelsColors.put(scale, color);
    }

    /** xMin, xMax, yMin, yMax. */
    public void setInitialRange(double[] range) {
        this.initialRange = range;
    }

    public void setRange(double[] range) {
        this.range = range;
    }

    public void setPanEnabled(boolean enabledX, boolean enabledY) {
        this.panXEnabled = enabledX;
        this.panYEnabled = enabledY;
    }

    public void setPanLimits(double[] panLimits) {
        this.panLimits = panLimits;
    }

    public void setXLabels(int xLabels) {
        this.xLabels = xLabels;
    }

    public void setYLabels(int yLabels) {
        this.yLabels = yLabels;
    }

    public void setxLabelsInterval(int interval) {
        this.xLabelsInterval = interval;
    }

    public void setXLabelsAlign(Paint.Align align) {
        this.xLabelsAlign = align;
    }

    public void setYLabelsAlign(Paint.Align align) {
        this.yLabelsAlign = align;
    }

    public void setBarSpacing(double spacing) {
        this.barSpacing = spacing;
    }

    public void setBarWidth(float width) {
        this.barWidth = width;
    }
}
