// Stand-in for achartengine's ChartFactory (chart renderer, not served by any registry here):
// each call hands back a plain GraphicalView that keeps the dataset and renderer it was built from.
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.BarChart;
import org.achartengine.chart.CombinedXYChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Chart kind, smoothness and bar type are ignored here, unlike achartengine.
 */
public class ChartFactory {

    public static GraphicalView getCubeLineChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, float smoothness) {
        return new GraphicalView(context, dataset, renderer);
    }

    public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, BarChart.Type type) {
        return new GraphicalView(context, dataset, renderer);
    }

    public static GraphicalView getCombinedXYChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, CombinedXYChart.XYCombinedChartDef[] types) {
        return new GraphicalView(context, dataset, renderer);
    }
}
