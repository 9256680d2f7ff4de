// Stand-in for achartengine's LineChart (chart renderer, not served by any registry here): its type name.
package org.achartengine.chart;

public class LineChart {
    public static final String TYPE = "Line";
}
