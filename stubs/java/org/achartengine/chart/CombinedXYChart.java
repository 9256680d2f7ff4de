// Stand-in for achartengine's CombinedXYChart (chart renderer, not served by any registry here):
// the definition that pairs a chart type name with the dataset series drawn in it.
package org.achartengine.chart;

public class CombinedXYChart {

    public static class XYCombinedChartDef {
        private final String type;
        private final int[] seriesIndex;

        public XYCombinedChartDef(String type, int... seriesIndex) {
            this.type = type;
            this.seriesIndex = seriesIndex;
        }
    }
}
