// Stand-in for achartengine's DefaultRenderer (chart renderer, not served by any registry here):
// the chart-wide settings and the series renderers, in order.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the chart-wide settings and the series renderers in order; this stub only stores them and
 * has no getters or drawing, unlike achartengine, whose charts read these values back.
 */
public class DefaultRenderer {
    private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
    private float chartTitleTextSize;
    private float labelsTextSize;
    private float legendTextSize;
    private int[] margins;
    private int axesColor;
    private int labelsColor;
    private boolean showLegend = true;
    private boolean showGrid;
    private String textTypefaceName;
    private int textTypefaceStyle;

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public void removeSeriesRenderer(SimpleSeriesRenderer renderer) {
        renderers.remove(renderer);
    }

    public void setChartTitleTextSize(float textSize) {
        this.chartTitleTextSize = textSize;
    }

    public void setLabelsTextSize(float textSize) {
        this.labelsTextSize = textSize;
    }

    public void setLegendTextSize(float textSize) {
        this.legendTextSize = textSize;
    }

    /** Top, left, bottom, right. */
    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public void setAxesColor(int color) {
        this.axesColor = color;
    }

    public void setLabelsColor(int color) {
        this.labelsColor = color;
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    public void setTextTypeface(String typefaceName, int style) {
        this.textTypefaceName = typefaceName;
        this.textTypefaceStyle = style;
    }
}
