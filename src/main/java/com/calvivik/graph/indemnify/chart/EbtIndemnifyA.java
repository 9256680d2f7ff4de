/*
 * Builds an AChartEngine chart view from an IndemnifyConfig as a combined, smooth-line or bar
 * chart, chosen by chartType. The constructor turns the config's series into one XYSeries and one
 * XYSeriesRenderer per series and keeps them for reuse. Each buildChartView call removes them all
 * and adds back only the series flagged in seriesVisible. It then applies ranges and labels from
 * the config before making the view. seriesVisible is the config's own array, so setSeriesEnabled
 * also changes which series the config counts when it computes ranges.
 */
package com.calvivik.graph.indemnify.chart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import com.calvivik.graph.indemnify.IndemnifyConfig;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.CombinedXYChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 实现了多种图形渲染方式
 * 可动态切换显示组合图、平滑线图和柱状图
 * 填充线的填充颜色同序列颜色
 */
public class EbtIndemnifyA extends AbstractDemoChart {

    /**
     * The view returned by the last buildChartView call.
     */
    private GraphicalView chartView;
    // 存储具象化的 序列数据集
    private XYMultipleSeriesDataset chartDataset = null;
    // 存储具象化的 图形渲染器
    private XYMultipleSeriesRenderer chartRenderer;
    // 存储具象化的（由序列数据数据）构造的 XY序列，用于绘制、add、、
    private XYSeries[] chartSeries;
    // 存储具象化的 序列渲染器
    private XYSeriesRenderer[] seriesRenderers;
    private Context context;
    private IndemnifyConfig config;

    /**
     * 存储 表示序列绘制类型渲染常量，公用该类型标识
     */
    // 普线（作为序列类型时填充线下方）
    public static final int TYPE_LINE = 0;
    // 平滑线
    public static final int TYPE_CUBE_LINE = 1;
    // 柱状
    public static final int TYPE_BAR = 2;
    // Y轴刻度数量
    public static final int Y_LABEL_COUNT = 15;
    // 柱状 赋值
    public static final int TYPE_BAR_ALT = TYPE_BAR;
    // 一个图形 默认span X轴刻度
    public static int defaultSpan = 22;
    // 当前展示的 图形类型（初始为组合图）
    private int chartType = TYPE_LINE;
    /**
     * The config's per-series type array. It must be assigned before the renderer is built,
     * because configureSeriesRenderers reads it.
     */
    private int[] seriesTypes;

    // 用于存储 组合图中各序列的 图 类型
    private ArrayList<String> seriesTypeNames = new ArrayList<String>();

    // series显示情况
    private boolean[] seriesVisible = null;

    public int getChartType() {
        return chartType;
    }

    public void setChartType(int chartType) {
        this.chartType = chartType;
    }

    /**
     * Builds the dataset and renderers at once, so the config must already hold series data,
     * names, types, colors, point styles and visibility.
     */
    public EbtIndemnifyA (Context context, IndemnifyConfig config) {
        this.context = context;
        this.config = config;

        initChart();
    }

    /**
     * 初始化图形
     */
    private void initChart() {
        // 序列可视情况
        seriesVisible = config.getSeriesVisible();
        // 生成序列原始数据
        List<double[]> x = new ArrayList<double[]>();
        // Splits each config entry {x[], y[]} into parallel x and y lists in series order.
        List<double[]> y = new ArrayList<double[]>();
        for (int i = 0; i < config.getSeriesData().length; i++) {
            x.add((double[]) config.getSeriesData()[i][0]);
            y.add((double[]) config.getSeriesData()[i][1]);
        }

        // 生成静态数据集
        chartDataset = buildXYDataset(config.getSeriesNames(), x, y);

        // 生成初始序列类型（根据序列类型追加修改）
        seriesTypes = config.getSeriesTypes();
        // Combined-chart type names are rebuilt from scratch; both line types map to the same
        // "Line" kind.
        seriesTypeNames.clear();
        for (int i = 0; i < seriesTypes.length; i++) {
            if (seriesTypes[i] == TYPE_CUBE_LINE) {
                seriesTypeNames.add("Line");
            } else if (seriesTypes[i] == TYPE_LINE) {
                seriesTypeNames.add("Line");
            } else if (seriesTypes[i] == TYPE_BAR) {
                seriesTypeNames.add("Bar");
            }
        }

        // 生成静态渲染器
        PointStyle[] styles = config.getPointStyles();
        // Runs the overriding configureSeriesRenderers below, which needs seriesTypes, hence the
        // assignment order above.
        chartRenderer = buildXYRenderer(config.getColors(), styles);
        // 配置渲染器
        double Y_RENDERER = 1200000;
        // Placeholder axis bounds; configureAxes replaces them with the config's ranges before
        // each view is built.
        double X_RENDERER = defaultSpan;
        super.configureXYRenderer(chartRenderer, "保障收益图形A",config.getXTitle(), config.getYTitle(),
                0, X_RENDERER, 0, Y_RENDERER,
                config.getAxesColor(), config.getLabelsColor(), config.getMarginsColor());
    }

    @Override
    public String getTitle() {
        return "保证收益图形A";
    }

    @Override
    public String getDescription() {
        return "该图为保证收益图形A";
    }

    /**
     * 修改坐标系显示范围
     * @param initialRange
     * @param panLimits
     */
    public void applyRanges(double[] initialRange, double[] panLimits) {
        // 初始范围（x，y的起始与终点）
        chartRenderer.setInitialRange(initialRange);

        // 本次渲染范围
        chartRenderer.setRange(initialRange);
        // Lets the user drag along both axes within the limits set next.
        chartRenderer.setPanEnabled(true, true);
        // 滚动范围
        chartRenderer.setPanLimits(panLimits);

        // The axes take x from the config window but y from the pan limits, that is 0 up to 110%
        // of the largest visible y.
        chartRenderer.setXAxisMin(config.getXStart());
        chartRenderer.setXAxisMax(config.getXEnd());
        chartRenderer.setYAxisMin(panLimits[2]);
        chartRenderer.setYAxisMax(panLimits[3]);
    }

    /**
     * 改变坐标系各轴显示样式
     */
    public void configureAxes() {
        // Ranges come first so the label count below uses the xStart and xEnd just computed.
        applyRanges(config.getInitialRange(), config.getPanLimits());

        // 调整显示水平刻度总数（一个折接点为一个刻度）
        chartRenderer.setXLabels(config.computeXLabelCount() + 1);
        // 调整显示垂直刻度总数
        chartRenderer.setYLabels(Y_LABEL_COUNT);
        // 调整柱条间隙宽度
        chartRenderer.setBarSpacing(config.getBarSpacing());
        chartRenderer.setxLabelsInterval(config.getXLabelInterval());
        // 标签刻度向右对齐
        chartRenderer.setXLabelsAlign(Paint.Align.RIGHT);
        chartRenderer.setYLabelsAlign(Paint.Align.RIGHT);
    }

    /**
     * 设置序列是否可见（生成图形View时据此添加相应序列）
     * @param checked
     * @param seriesIndex
     */
    public void setSeriesEnabled(boolean checked, int seriesIndex) {
        // Writes into the array shared with the config; the change appears on the next
        // buildChartView call.
        if (checked) {
            seriesVisible[seriesIndex] = true;
        } else {
            seriesVisible[seriesIndex] = false;
        }
    }

    /**
     * 从图形中移除序列
     */
    private void removeSeriesFromChart() {
        // Takes out every stored series and renderer whatever its flag, so the add step can
        // rebuild the chart without duplicates.
        for (int i = 0; i < seriesVisible.length; i++) {
            chartDataset.removeSeries(chartSeries[i]);
            chartRenderer.removeSeriesRenderer(seriesRenderers[i]);
            seriesTypeNames.clear();
        }
    }

    /**
     * Adds visible series in index order and records a type name for each. Position i in
     * seriesTypeNames then matches position i in the dataset.
     */
    private void addSeriesToChart() {
        for (int i = 0; i < seriesVisible.length; i++) {
            if (seriesVisible[i]) {
                chartDataset.addSeries(chartSeries[i]);
                chartRenderer.addSeriesRenderer(seriesRenderers[i]);
                if (seriesTypes[i] == TYPE_CUBE_LINE) {
                    seriesTypeNames.add("Line");
                } else if (seriesTypes[i] == TYPE_LINE) {
                    seriesTypeNames.add("Line");
                } else if (seriesTypes[i] == TYPE_BAR) {
                    seriesTypeNames.add("Bar");
                }
            }
        }
    }

    /**
     * 生成图形View（根据 显示选中状态 和 图形类别 进行构造）
     * @return
     */
    public GraphicalView buildChartView() {
        // 移除 全部 序列
        removeSeriesFromChart();
        // The x title is re-read each time, so a title changed in the config takes effect on the
        // next build.
        chartRenderer.setXTitle(config.getXTitle());
        // 添加 可见 序列
        addSeriesToChart();
        // 更新View渲染
        configureAxes();

        // TYPE_BAR_ALT equals TYPE_BAR, so the bar case covers type 2. TYPE_LINE and any other
        // value fall to the combined chart.
        switch (chartType) {
            case EbtIndemnifyA.TYPE_CUBE_LINE:
                chartView = ChartFactory.getCubeLineChartView(context, chartDataset, chartRenderer, 0.33f);
                break;
            case EbtIndemnifyA.TYPE_BAR_ALT:
                // Overrides the label count set in configureAxes with 0 for the bar view.
                chartRenderer.setXLabels(0);        // 非数值轴
                // 调整柱条宽度
                chartRenderer.setBarWidth(63);
                chartView = ChartFactory.getBarChartView(context, chartDataset, chartRenderer, BarChart.Type.DEFAULT);
                break;
            default:
                // Builds one chart definition per visible series, pairing its type name with its
                // dataset index.
                int length = seriesTypeNames.size();
                CombinedXYChart.XYCombinedChartDef[] types = new CombinedXYChart.XYCombinedChartDef[length];
                for (int i = 0; i < length; i++) {
                    types[i] = new CombinedXYChart.XYCombinedChartDef(seriesTypeNames.get(i), i);
                }
                chartView = ChartFactory.getCombinedXYChartView(context, chartDataset, chartRenderer, types);
                break;
        }
        return chartView;
    }

    /**
     * Builds an XY multiple dataset using the provided values.
     *
     * @param titles the series titles
     * @param xValues the values for the X axis
     * @param yValues the values for the Y axis
     * @return the XY multiple dataset
     */
    @Override
    public XYMultipleSeriesDataset buildXYDataset(String[] titles, List<double[]> xValues, List<double[]> yValues) {
        // Besides returning the dataset, this keeps it and each XYSeries in fields, so later
        // builds can remove and re-add the same objects.
        chartDataset = new XYMultipleSeriesDataset();
        int length = titles.length;
        chartSeries = new XYSeries[length];

        for (int i = 0; i < length; i++) {
            chartSeries[i] = new XYSeries(titles[i], 0);
            double[] xV = xValues.get(i);
            double[] yV = yValues.get(i);
            // The x and y arrays must be the same length; a mismatch fails this chart build with
            // an exception.
            if (xV.length != yV.length) {
                Log.i("my", "buildDataset  横纵坐标个数不等");
                throw new IllegalArgumentException("buildXYDataset: x and y value counts differ for series " + i);
            }
            int seriesLength = xV.length;
            for (int k = 0; k < seriesLength; k++) {
                chartSeries[i].add(xV[k], yV[k]);
            }
            chartDataset.addSeries(chartSeries[i]);
        }
        return chartDataset;
    }

    @Override
    protected XYMultipleSeriesDataset buildCategoryDataset(String[] titles, List<double[]> values) {
        // Also replaces seriesVisible with a new all-true array, which ends its sharing with the
        // config's array.
        chartDataset = new XYMultipleSeriesDataset();
        int length = titles.length;
        chartSeries = new XYSeries[length];
        seriesVisible = new boolean[length];
        for (int i = 0; i < length; i++) {
            CategorySeries series = new CategorySeries(titles[i]);
            double[] v = values.get(i);
            for (double value : v) {
                series.add(value);
            }
            chartSeries[i] = series.toXYSeries();
            chartDataset.addSeries(chartSeries[i]);
            seriesVisible[i] = true;
        }
        return chartDataset;
    }

    /**
     * Builds an XY multiple series renderer.
     *
     * @param colors the series rendering colors
     * @param styles the series point styles
     * @return the XY multiple series renderers
     */
    @Override
    protected XYMultipleSeriesRenderer buildXYRenderer(int[] colors, PointStyle[] styles) {
        // Same as the base version, but the overriding configureSeriesRenderers also stores each
        // series renderer.
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        configureSeriesRenderers(renderer, colors, styles);
        return renderer;
    }

    /**
     * Sets a few of the series renderer settings.
     *
     * @param renderer the renderer to set the properties to
     * @param colors the series colors
     * @param styles the series point styles
     */
    @Override
    protected void configureSeriesRenderers(XYMultipleSeriesRenderer renderer, int[] colors, PointStyle[] styles) {
        // 轴标题字号
        renderer.setAxisTitleTextSize(18);
        // 整个图形的 title 字号
        renderer.setChartTitleTextSize(22);
        // 轴逻辑值（数字）字号
        renderer.setLabelsTextSize(17);
        // 图例字号
        renderer.setLegendTextSize(17);
        // The large left margin of 85 leaves room for the right-aligned y labels.
        renderer.setPointSize(5f);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        // 设置图形（上、左、下、右）边距
        renderer.setMargins(new int[] {0, 85, 5, 0});
        // 设置图形字体粗体
        renderer.setTextTypeface("sans_serif", Typeface.BOLD);
        renderer.setShowGrid(true);
        int length = colors.length;
        // One renderer per color. colors, styles and seriesTypes must each have at least that many
        // entries.
        seriesRenderers = new XYSeriesRenderer[length];
        for (int i = 0; i < length; i++) {
            seriesRenderers[i] = new XYSeriesRenderer();
            seriesRenderers[i].setColor(colors[i]);
            seriesRenderers[i].setPointStyle(styles[i]);
            seriesRenderers[i].setFillPoints(true);
            // 普线类型 添加填充颜色 （同序列颜色一致）
            if (seriesTypes[i] == TYPE_LINE) {
                seriesRenderers[i].setFillBelowLine(true);
                seriesRenderers[i].setFillBelowLineColor(colors[i]);
            }

            // 线宽
            seriesRenderers[i].setLineWidth(2.5f);
            // 显示数值
            seriesRenderers[i].setDisplayChartValues(true);
            // 数值显示格式
            seriesRenderers[i].setChartValuesFormat(NumberFormat.getNumberInstance());
            // 数值字号
            seriesRenderers[i].setChartValuesTextSize(22);
            renderer.addSeriesRenderer(seriesRenderers[i]);
        }
    }

    /**
     * 不生成 Intent，始终返回 null
     * @param context
     * @return
     */
    @Override
    public Intent createIntent(Context context) {
        // Charts of this type are shown through buildChartView instead.
        return null;
    }

    /**
     * Returns the array itself, so changes made by the caller reach this chart and, while shared,
     * the config.
     */
    public boolean[] getSeriesVisible() {
        return seriesVisible;
    }

    public void setSeriesVisible(boolean[] seriesVisible) {
        this.seriesVisible = seriesVisible;
    }

}
