package com.calvivik.graph.indemnify;

/**
 * selection listeners for series 的折线勾选框和柱状图选择情况
 */
public interface ItemOnSelectedListener {
    /**
     * Called when a series check box changes; checked is its new state.
     */
    void onSeriesToggled(boolean checked, int seriesIndex);

    void onChartTypeSelected(int chartType);
}
