// Stand-in for achartengine's PointStyle (chart renderer, not served by any registry here).
package org.achartengine.chart;

/**
 * Only CIRCLE here; achartengine has more styles.
 */
public enum PointStyle {
    CIRCLE
}
