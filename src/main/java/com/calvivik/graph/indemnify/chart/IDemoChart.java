package com.calvivik.graph.indemnify.chart;

import android.content.Context;
import android.content.Intent;

/**
 * Demo图表接口（提供3个抽象）
 */
public interface IDemoChart {
    /**
     * The name of the chart.
     */
    public static final String NAME_KEY = "name";
    /**
     * The description of the chart.
     */
    public static final String DESC_KEY = "desc";

    /**
     * Returns the chart name.
     *
     * @return the chart name
     */
    String getTitle();

    /**
     * Returns the chart description.
     *
     * @return the chart description
     */
    String getDescription();

    /**
     * Builds the chart intent.
     *
     * @param context the context
     * @return the built intent
     */
    Intent createIntent(Context context);

}
