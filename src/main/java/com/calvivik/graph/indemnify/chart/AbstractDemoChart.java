package com.calvivik.graph.indemnify.chart;

import java.util.Date;
import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 图形示例抽象类
 */
public abstract class AbstractDemoChart implements IDemoChart {
    /**
     * Builds an XY multiple dataset using the provided values.
     *
     * @param titles the series titles
     * @param xValues the values for the X axis
     * @param yValues the values for the Y axis
     * @return the XY multiple dataset
     */
    protected XYMultipleSeriesDataset buildXYDataset(String[] titles, List<double[]> xValues,
                                                     List<double[]> yValues) {
        // All series go on Y scale 0.
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        addXYSeries(dataset, titles, xValues, yValues, 0);
        return dataset;
    }

    /**
     * 添加series到数据集
     *
     * @param dataset
     * @param titles
     * @param xValues
     * @param yValues
     * @param scaleNumber
     */
    public void addXYSeries(XYMultipleSeriesDataset dataset, String[] titles, List<double[]> xValues,
                            List<double[]> yValues, int scaleNumber) {
        // xValues and yValues need an array for each title. Each y array must be at least as long
        // as its x array, because the x length drives the loop.
        int length = titles.length;
        for (int i = 0; i < length; i++) {
            // scaleNumber selects which Y axis scale the series is drawn against.
            XYSeries series = new XYSeries(titles[i], scaleNumber);
            double[] xV = xValues.get(i);
            double[] yV = yValues.get(i);
            int seriesLength = xV.length;
            for (int k = 0; k < seriesLength; k++) {
              series.add(xV[k], yV[k]);
            }
            dataset.addSeries(series);
        }
    }

    /**
     * 构建XY多系列渲染器
     * @param colors
     * @param styles
     * @return
     */
    protected XYMultipleSeriesRenderer buildXYRenderer(int[] colors, PointStyle[] styles) {
        // configureSeriesRenderers may be overridden, so any subclass fields it reads must be set
        // before this is called.
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        configureSeriesRenderers(renderer, colors, styles);
        return renderer;
    }

    /**
     * 配置系列渲染器
     *
     * @param renderer
     * @param colors
     * @param styles
     */
    protected void configureSeriesRenderers(XYMultipleSeriesRenderer renderer, int[] colors, PointStyle[] styles) {
        renderer.setAxisTitleTextSize(18);
        renderer.setChartTitleTextSize(22);
        renderer.setLabelsTextSize(17);
        renderer.setLegendTextSize(17);
        renderer.setPointSize(5f);
        // Margins are top, left, bottom, right.
        renderer.setMargins(new int[]{20, 30, 15, 20});
        // One renderer is made per color, so styles needs at least as many entries. Renderer i
        // draws dataset series i.
        int length = colors.length;
        for (int i = 0; i < length; i++) {
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setColor(colors[i]);
            r.setPointStyle(styles[i]);
            renderer.addSeriesRenderer(r);
        }
    }

    /**
     * 配置XY坐标系渲染器
     *
     * @param renderer
     * @param title
     * @param xTitle
     * @param yTitle
     * @param xMin
     * @param xMax
     * @param yMin
     * @param yMax
     * @param axesColor
     * @param labelsColor
     * @param marginsColor
     */
    protected void configureXYRenderer(XYMultipleSeriesRenderer renderer, String title, String xTitle,
                                       String yTitle, double xMin, double xMax, double yMin, double yMax, int axesColor,
                                       int labelsColor, int marginsColor) {
        renderer.setXTitle(xTitle);
        renderer.setYTitle(yTitle);
        renderer.setXAxisMin(xMin);
        renderer.setXAxisMax(xMax);
        renderer.setYAxisMin(yMin);
        renderer.setYAxisMax(yMax);
        renderer.setAxesColor(axesColor);
        renderer.setLabelsColor(labelsColor);
        renderer.setMarginsColor(marginsColor);
        renderer.setXLabelsColor(labelsColor);
        // Only scale 0 gets the label color; series on other scales keep the default.
        renderer.setYLabelsColor(0, labelsColor);
        // The legend is always off for renderers set up here.
        renderer.setShowLegend(false);
    }

    /**
     * Builds an XY multiple time dataset using the provided values.
     *
     * @param titles the series titles
     * @param xValues the values for the X axis
     * @param yValues the values for the Y axis
     * @return the XY multiple time dataset
     */
    protected XYMultipleSeriesDataset buildTimeDataset(String[] titles, List<Date[]> xValues,
                                                       List<double[]> yValues) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        int length = titles.length;
        for (int i = 0; i < length; i++) {
            TimeSeries series = new TimeSeries(titles[i]);
            Date[] xV = xValues.get(i);
            double[] yV = yValues.get(i);
            int seriesLength = xV.length;
            // Same length rule as addXYSeries: each y array must cover its dates.
            for (int k = 0; k < seriesLength; k++) {
                series.add(xV[k], yV[k]);
            }
            dataset.addSeries(series);
        }
        return dataset;
    }

    /**
     * Builds a category series using the provided values.
     *
     * @param title the series title
     * @param values the values
     * @return the category series
     */
    protected CategorySeries buildCategorySeries(String title, double[] values) {
        CategorySeries series = new CategorySeries(title);
        int k = 0;
        for (double value : values) {
            // Pre-increment numbers the categories from 1: Project 1, Project 2, and so on.
            series.add("Project " + ++k, value);
        }

        return series;
    }

    /**
     * Builds a multiple category series using the provided values.
     *
     * @param title the series title
     * @param titles the category titles
     * @param values the values
     * @return the category series
     */
    protected MultipleCategorySeries buildMultipleCategorySeries(String title,
                                                                 List<String[]> titles, List<double[]> values) {
        MultipleCategorySeries series = new MultipleCategorySeries(title);
        int k = 0;
        for (double[] value : values) {
            // The sum is taken before string concatenation, so the keys are 2007, 2008, and so on.
            // titles needs an entry for each values array.
            series.add(2007 + k + "", titles.get(k), value);
            k++;
        }
        return series;
    }


    /**
     * 构建默认渲染器
     * @param colors
     * @return
     */
    protected DefaultRenderer buildDefaultRenderer(int[] colors) {
        DefaultRenderer renderer = new DefaultRenderer();
        renderer.setLabelsTextSize(17);
        renderer.setLegendTextSize(17);
        // 调整图形边距
        renderer.setMargins(new int[] {20, 30, 15, 0});
        for (int color : colors) {
            SimpleSeriesRenderer r = new SimpleSeriesRenderer();
            r.setColor(color);
            renderer.addSeriesRenderer(r);
        }
        return renderer;
    }

    /**
     * 构建分类系列数据集
     * @param titles
     * @param values
     * @return
     */
    protected XYMultipleSeriesDataset buildCategoryDataset(String[] titles, List<double[]> values) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        int length = titles.length;
        for (int i = 0; i < length; i++) {
            CategorySeries series = new CategorySeries(titles[i]);
            double[] v = values.get(i);
            for (double value : v) {
                series.add(value);
            }
            // Converting to an XYSeries lets category values sit in an XY dataset.
            dataset.addSeries(series.toXYSeries());
        }
        return dataset;
    }

    /**
     * 构建基础XY多系列渲染器（仅设置字号和颜色）
     *
     * @param colors
     * @return
     */
    protected XYMultipleSeriesRenderer buildBasicXYRenderer(int[] colors) {
        // Sets only text sizes and colors, with no point styles or margins, unlike
        // configureSeriesRenderers.
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        renderer.setAxisTitleTextSize(18);
        renderer.setChartTitleTextSize(22);
        renderer.setLabelsTextSize(17);
        renderer.setLegendTextSize(17);
        for (int color : colors) {
            SimpleSeriesRenderer r = new SimpleSeriesRenderer();
            r.setColor(color);
            renderer.addSeriesRenderer(r);
        }
        return renderer;
    }

}
