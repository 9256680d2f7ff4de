// Stand-in for achartengine's XYMultipleSeriesDataset (chart renderer, not served by any registry
// here): the series a chart draws, in order.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
    private final List<XYSeries> series = new ArrayList<XYSeries>();

    public void addSeries(XYSeries series) {
        this.series.add(series);
    }

    public void removeSeries(XYSeries series) {
        this.series.remove(series);
    }
}
