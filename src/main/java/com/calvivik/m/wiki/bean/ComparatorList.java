/*
 * Orders AreaChartConfig objects by ascending getOrder() value for sorting; any other element type
 * fails the cast with ClassCastException.
 */
package com.calvivik.m.wiki.bean;

import java.util.Comparator;

public class ComparatorList implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        AreaChartConfig areaChartConfig1 = (AreaChartConfig)o1;
        AreaChartConfig areaChartConfig2 = (AreaChartConfig)o2;
        return Integer.valueOf(areaChartConfig1.getOrder()).compareTo(Integer.valueOf(areaChartConfig2.getOrder()));
    }
}
