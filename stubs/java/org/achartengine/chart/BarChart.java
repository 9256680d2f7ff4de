// Stand-in for achartengine's BarChart (chart renderer, not served by any registry here): its type name and kinds.
package org.achartengine.chart;

public class BarChart {
    public static final String TYPE = "Bar";

    /**
     * Only DEFAULT here; achartengine also has STACKED.
     */
    public enum Type {
        DEFAULT
    }
}
