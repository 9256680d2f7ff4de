/*
 * Holds the settings and series data for one chart, and derives the axis window and the scroll
 * limits from that data. Per-series arrays (names, colors, point styles, types, visibility) are
 * read by the same index as seriesData. A chart asks getInitialRange first. That call fills
 * xStart, xEnd, the y window and the pan limits through computeMaxXYRange. It does this only while
 * rangeComputed is false, so getPanLimits and computeXLabelCount return the computed values only
 * after it. Only series flagged in seriesVisible count toward the computed range, and a chart may
 * hold that same boolean array and toggle it.
 */
package com.calvivik.graph.indemnify;

import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.calvivik.graph.indemnify.chart.EbtIndemnifyA;

import java.io.Serializable;

import org.achartengine.chart.PointStyle;

/**
 * 图形配置信息
 */
public class IndemnifyConfig implements Serializable {


    /**
     * Version id for Java serialization of this configuration.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Per-series names; measureLongestLabel reads one entry for each series in seriesData.
     */
    private String[] seriesNames;
    private int[] colors;
    private PointStyle[] pointStyles;

    /**
     * Per-series draw types, holding the TYPE_LINE, TYPE_CUBE_LINE and TYPE_BAR constants of
     * EbtIndemnifyA.
     */
    private int[] seriesTypes;

    private int axesColor;
    private int labelsColor;
    private int marginsColor;

    // 每个序列为 {double[] x, double[] y}
    private Object[][] seriesData;

    /**
     * Callback for series toggles and chart-type choices, stored here for whoever renders the
     * chart.
     */
    private ItemOnSelectedListener selectionListener;

    private String[] legendLabels;
    private String[] axisLabels;

    /**
     * While false, getInitialRange recomputes the ranges from the data on every call.
     */
    private boolean rangeComputed = false;

    private boolean showLegend;

    /**
     * One flag per series; computeMaxXYRange skips a series whose flag is false, so the array must
     * be at least as long as seriesData.
     */
    private boolean[] seriesVisible;

    private double[] initialRangeBuffer = new double[4];
    private double[] panLimitsBuffer = new double[4];

    private int barSpacing;

    // X轴显示范围
    private int xStart;
    /**
     * First and last x values of the visible window, in whole x units.
     */
    private int xEnd;
    /**
     * Scroll limits for the x axis, set by computeMaxXYRange to the window start and the largest
     * visible x value.
     */
    private double xRangeMin;
    private double xRangeMax;
    // X轴刻度数量
    private int xLabelCount;
    // X轴刻度间隔显示
    private int xLabelInterval = 1;

    /**
     * Initial y window; computeMaxXYRange stores the max with 10% headroom.
     */
    private double dataYMin;
    private double dataYMax;
    /**
     * Scroll limits for the y axis; computeMaxXYRange sets the lower one to 0.
     */
    private double panYMin;
    private double panYMax;

    //用户是否自定义了图的最大最小值
    private boolean useCustomRange;

    /**
     * Axis titles, which default to the Chinese captions set in the constructor.
     */
    private String xTitle;
    private String yTitle;

    /**
     * Per-series codes, subtitles and legend positions; only their setters appear here.
     */
    private String[] chartCodes;
    private String[] subTitles;
    private int[] legendPositions;
    private int backgroundColor;

    public static final String DEFAULT_X_TITLE = "保单年度末年龄";

    /**
     * Starts with gray axes, light gray labels, black margins, the legend on and a bar spacing of
     * 2. The label count copies the current value of the mutable static EbtIndemnifyA.defaultSpan
     * at construction time.
     */
    public IndemnifyConfig () {
        this.axesColor = Color.GRAY;
        this.labelsColor = Color.LTGRAY;
        this.marginsColor = Color.BLACK;
        this.showLegend = true;
        this.barSpacing = 2;
        this.xLabelCount = EbtIndemnifyA.defaultSpan;

        this.useCustomRange = false;
        this.xTitle = DEFAULT_X_TITLE;
        this.yTitle = "金额（元）";
    }

    public String getYTitle() {
        return yTitle;
    }

    public void setYTitle(String yTitle) {
        this.yTitle = yTitle;
    }

    public String getXTitle() {
        return xTitle;
    }

    public void setXTitle(String xTitle) {
        this.xTitle = xTitle;
    }

    public String[] getSeriesNames() {
        return seriesNames;
    }

    public void setSeriesNames(String[] seriesNames) {
        this.seriesNames = seriesNames;
    }

    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public PointStyle[] getPointStyles() {
        return pointStyles;
    }

    public void setPointStyles(PointStyle[] pointStyles) {
        this.pointStyles = pointStyles;
    }

    public int[] getSeriesTypes() {
        return seriesTypes;
    }

    public void setSeriesTypes(int[] seriesTypes) {
        this.seriesTypes = seriesTypes;
    }

    /** 
     * 获取坐标系颜色
     * @return
     */
    public int getAxesColor() {
        return axesColor;
    }

    /**
     * 设置坐标系颜色
     * @param axesColor
     */
    public void setAxesColor(int axesColor) {
        this.axesColor = axesColor;
    }

    /**
     * 获取标签颜色
     * @return
     */
    public int getLabelsColor() {
        return labelsColor;
    }

    /**
     * 设置标签颜色
     * @param labelsColor
     */
    public void setLabelsColor(int labelsColor) {
        this.labelsColor = labelsColor;
    }

    /**
     * 获取边距颜色
     * @return
     */
    public int getMarginsColor() {
        return marginsColor;
    }

    /**
     * 设置边距颜色
     * @param marginsColor
     */
    public void setMarginsColor(int marginsColor) {
        this.marginsColor = marginsColor;
    }

    /**
     * 设置序列数据
     * @param Data
     */
    public void setSeriesData(Object[][] Data) {
        // Stores the array itself, so later edits by the caller show up here.
        this.seriesData = Data;
    }

    public Object[][] getSeriesData() {
        return seriesData;
    }

    public void setSeriesDataAlias(Object[][] data) {
        // Writes the same field as setSeriesData.
        this.seriesData = data;
    }

    /**
     * Sets the listener for series selection from the renderer.
     * 
     * @param selectionListener the listener
     */
    public void setSelectionListener(ItemOnSelectedListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public ItemOnSelectedListener getSelectionListener() {
        return selectionListener;
    }

    /**
     * 设置图例
     * @param legendLabels
     */
    public void setLegendLabels(String[] legendLabels) {
        this.legendLabels = legendLabels;
    }

    /**
     * 获取图例
     * @return
     */
    public String[] getLegendLabels() {
        return legendLabels;
    }

    /**
     * 设置坐标系标签
     * @param axisLabels
     */
    public void setAxisLabels(String[] axisLabels) {
        this.axisLabels = axisLabels;
    }

    /**
     * 获取坐标系标签
     * @return
     */
    public String[] getAxisLabels() {
        return axisLabels;
    }

    /**
     * 是否显示图例
     * @return
     */
    public boolean isShowLegend() {
        return showLegend;
    }

    /**
     * 设置是否显示图例
     * @param showLegend
     */
    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    /**
     * 供 组图 初始化绘制区 使用, 返回 xStart, xEnd, dataYMin, dataYMax
     * @return
     */
    public double[] getInitialRange() {
        // Each call recomputes until setRangeComputed(true) is called, so this picks up changes to
        // seriesVisible.
        if (!isRangeComputed()) {       // 如果没有自定义过x轴和y轴的范围，就自己计算默认范围
            computeMaxXYRange();
        }
        // Order is {x start, x end, y min, y max}, the layout the chart passes to its renderer as
        // the initial range.
        return new double[] {xStart, xEnd, dataYMin, dataYMax};
    }

    /**
     * 根据可见序列计算默认的显示范围和滚动范围
     */
    public void computeMaxXYRange() {
        // Throws NullPointerException if seriesData or seriesVisible is unset. Each entry must
        // hold a double[] of x values at index 0 and a double[] of y values at index 1.
        Object[][] seriesData = getSeriesData();
        double xDataMin = Double.MAX_VALUE;
        double xDataMax = Double.MIN_VALUE;
        double dataYMin = Double.MAX_VALUE;
        double dataYMax = Double.MIN_VALUE;
        for (int i = 0; i < seriesData.length; i++) {
            double[] xSeries = (double[]) seriesData[i][0];
            double[] ySeries = (double[]) seriesData[i][1];

            // Both arrays are cast before this check, so a hidden series must still hold double[]
            // values.
            if (!seriesVisible[i]) {
                continue;
            }

            for (int j = 0; j < xSeries.length; j++) {
                if (xDataMin > xSeries[j]) {
                    xDataMin = xSeries[j];
                }
                if (xDataMax < xSeries[j]) {
                    xDataMax = xSeries[j];
                }
            }
            for (int k = 0; k < ySeries.length; k++) {
                if (dataYMin > ySeries[k]) {
                    dataYMin = ySeries[k];
                }
                if (dataYMax < ySeries[k]) {
                    dataYMax = ySeries[k];
                }
            }
        }

        // 没有可见数据时保留原有范围
        if (xDataMin > xDataMax) {
            // The minimum is still above the maximum only when no visible series added a point, so
            // every stored range keeps its previous value.
            return;
        }
        // Y轴下限不高于0
        if (dataYMin > 0) {
            dataYMin = 0;
        }
        // Truncates the largest x. For example, visible x values from 30 to 80 with interval 1
        // give xStart 29, xEnd 29 + 22 = 51, and pan limits 29 to 80.
        int userDefaultMax = (int) xDataMax;
        xStart = (int) xDataMin - xLabelInterval;    // X轴起点向前留出一个刻度间隔
        // For data starting at 0 the start would be -1, so it is moved back up to 0.
        if (xStart < 0) {
            xStart += xLabelInterval;
        }
        xEnd = xStart + EbtIndemnifyA.defaultSpan * xLabelInterval;
        // Caps the window at one past the largest x. For data from 0 to 10, xEnd would be 22 and
        // becomes 11.
        if (xEnd > userDefaultMax) {
            xEnd = userDefaultMax + 1;
        }
        xRangeMin = xStart;
        Log.d("computeMaxXYRange", "the xRangeMinDouble is " + xRangeMin);
        xRangeMax = userDefaultMax;
        Log.d("computeMaxXYRange", "the xRangeMaxDouble is " + xRangeMax);
        this.dataYMin = dataYMin;
        // Adds 10% headroom above the largest y, so a maximum of 1000 gives 1100.
        this.dataYMax = dataYMax * 1.1;

        // Scrolling is never allowed below 0 on the y axis, even when dataYMin is negative.
        panYMin = 0.0;
        panYMax = dataYMax * 1.1;
    }

    /**
     * 获取滚动范围
     * @return
     */
    public double[] getPanLimits() {
        // Same {x, x, y, y} layout as getInitialRange. All values are 0 until computeMaxXYRange
        // has stored a range.
        return new double[] {xRangeMin, xRangeMax, panYMin, panYMax};
    }

    /** 
     * 判断指定坐标系范围是否已经计算过
     * @return
     */
    public boolean isRangeComputed() {
        return rangeComputed;
    }

    /**
     * 设置指定坐标系范围是否已经计算过
     * @param rangeComputed
     */
    public void setRangeComputed(boolean rangeComputed) {
        this.rangeComputed = rangeComputed;
    }

    /**
     * 获取序列多选列表的选中情况
     * @return
     */
    public boolean[] getSeriesVisible() {
        return seriesVisible;
    }

    /**
     * 设置序列多选列表的选中情况
     * @param seriesVisible
     */
    public void setSeriesVisible(boolean[] seriesVisible) {
        // The array is kept by reference; a chart that holds it sees and makes the same changes.
        this.seriesVisible = seriesVisible;
    }

    public int getBarSpacing() {
        return barSpacing;
    }

    public void setBarSpacing(int barSpacing) {
        this.barSpacing = barSpacing;
    }

    public int computeXLabelCount() {
        // Rounds the window width up to whole label steps. Width 22 with interval 3 gives 7
        // remainder 1, so the count is 8; with interval 2 it is exactly 11. An interval of 0
        // throws ArithmeticException.
        int labelNum = (xEnd - xStart) / xLabelInterval;
        if ((xEnd - xStart) % xLabelInterval > 0) {
            xLabelCount = labelNum + 1;
        } else {
            xLabelCount = labelNum;
        }
        return xLabelCount;
    }

    public void setXLabelCount(int xLabelCount) {
        this.xLabelCount = xLabelCount;
    }


    public int getXStart() {
        return xStart;
    }

    public void setXStart(int xStart) {
        this.xStart = xStart;
    }

    public int getXEnd() {
        return xEnd;
    }

    public void setXEnd(int xEnd) {
        this.xEnd = xEnd;
    }

    public double getXRangeMin() {
        return xRangeMin;
    }

    public void setXRangeMin(double xRangeMin) {
        this.xRangeMin = xRangeMin;
    }

    public double getXRangeMax() {
        return xRangeMax;
    }

    public void setXRangeMax(double xRangeMax) {
        this.xRangeMax = xRangeMax;
    }

    public double getPanYMin() {
        return panYMin;
    }

    public void setPanYMin(double panYMin) {
        this.panYMin = panYMin;
    }

    public double getPanYMax() {
        return panYMax;
    }

    public void setPanYMax(double panYMax) {
        this.panYMax = panYMax;
    }

    public double getDataYMin() {
        return dataYMin;
    }

    public void setDataYMin(double dataYMin) {
        this.dataYMin = dataYMin;
    }

    public double getDataYMax() {
        return dataYMax;
    }

    public void setDataYMax(double dataYMax) {
        this.dataYMax = dataYMax;
    }

    /**
     * X轴刻度间隔显示
     */
    public int getXLabelInterval() {
        return xLabelInterval;
    }

    public void setXLabelInterval(int xLabelInterval) {
        this.xLabelInterval = xLabelInterval;
    }

    /**
     * 返回全部序列x值取整后的最小值和最大值
     * @return
     */
    public int[] getDataIntRange() {
        // Unlike computeMaxXYRange, this scans every series whatever its visibility, and returns
        // only the x extremes truncated to int.
        Object[][] seriesData = getSeriesData();
        double xDataMin = Double.MAX_VALUE;
        double xDataMax = Double.MIN_VALUE;
        double yDataMin = Double.MAX_VALUE;
        double yDataMax = Double.MIN_VALUE;
        for (int i = 0; i < seriesData.length; i++) {
            double[] xSeries = (double[]) seriesData[i][0];
            double[] ySeries = (double[]) seriesData[i][1];
            for (int j = 0; j < xSeries.length; j++) {
                if (xDataMin > xSeries[j]) {
                    xDataMin = xSeries[j];
                }
                if (xDataMax < xSeries[j]) {
                    xDataMax = xSeries[j];
                }
            }
            for (int k = 0; k < ySeries.length; k++) {
                if (yDataMin > ySeries[k]) {
                    yDataMin = ySeries[k];
                }
                if (yDataMax < ySeries[k]) {
                    yDataMax = ySeries[k];
                }
            }
        }
        return new int[] {(int) xDataMin, (int) xDataMax};
    }

    /**
     * 返回最长序列名（像素）的下标和取整后的最大y值
     * @param scaleSize
     * @return
     */
    public int[] measureLongestLabel(float scaleSize) {
        // A text paint at the given size, used only to measure the pixel width of each series
        // name.
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(scaleSize);

        Object[][] seriesData = getSeriesData();
        // 计算最大y值和最长的序列名
        double maxY = Double.MIN_VALUE;
        double minY = Double.MAX_VALUE;
        String maxLabelName = "";
        int maxLabelIndex = 0;
        String[] seriesNames = getSeriesNames();
        for (int i = 0; i < seriesData.length; i++) {
            double[] ySeries = (double[]) seriesData[i][1];
            for (int k = 0; k < ySeries.length; k++) {
                if (minY > ySeries[k]) {
                    minY = ySeries[k];
                }
                if (maxY < ySeries[k]) {
                    maxY = ySeries[k];
                }
            }
            // The comparison is strict, so when names tie in width the first one keeps the index.
            if (paint.measureText(maxLabelName) < paint.measureText(seriesNames[i])) {
                maxLabelName = seriesNames[i];
                maxLabelIndex = i;
            }
        }

        // The maximum y is truncated to int, so 1234.9 becomes 1234.
        return new int[] {maxLabelIndex, (int) maxY};
    }

    /**
     * 各序列的险种代码、副标题和图例位置，与序列下标一一对应
     */
    public void setChartCodes(String[] chartCodes) {
        this.chartCodes = chartCodes;
    }

    public void setSubTitles(String[] subTitles) {
        this.subTitles = subTitles;
    }

    public void setLegendPositions(int[] legendPositions) {
        this.legendPositions = legendPositions;
    }

    /**
     * 图形背景色
     */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public boolean isUseCustomRange() {
        return useCustomRange;
    }

    public void setUseCustomRange(boolean useCustomRange) {
        this.useCustomRange = useCustomRange;
    }
}
