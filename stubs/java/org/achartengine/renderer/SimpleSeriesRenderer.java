// Stand-in for achartengine's SimpleSeriesRenderer (chart renderer, not served by any registry
// here): how one series is drawn.
package org.achartengine.renderer;

import java.text.NumberFormat;

public class SimpleSeriesRenderer {
    private int color;
    private boolean displayChartValues;
    private NumberFormat chartValuesFormat;
    private float chartValuesTextSize;

    public void setColor(int color) {
        this.color = color;
    }

    public void setDisplayChartValues(boolean display) {
        this.displayChartValues = display;
    }

    public void setChartValuesFormat(NumberFormat format) {
        this.chartValuesFormat = format;
    }

    public void setChartValuesTextSize(float textSize) {
        this.chartValuesTextSize = textSize;
    }
}
