/*
 * Holds the data and display settings for one chart and derives the axis ranges that
 * CombinedChartBuilder applies. Each row of values is a pair: a double[] of x values at [0] and a
 * double[] of y values at [1], with titles, colors, point styles, series types and seriesEnabled
 * indexed the same way. computeMaxXYRange scans only the enabled series and writes the shared
 * range fields. getInitialRange, getRange and getXLabelCount then read those fields, so they
 * reflect the last computation.
 */
package com.calvivik.m.widget.chart;

import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.calvivik.m.widget.chart.builder.CombinedChartBuilder;

import java.io.Serializable;

import org.achartengine.chart.PointStyle;

public class ChartConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private int axesColor;

    private boolean initialized = false;

    private String[] titles;
    private int[] colors;
    private PointStyle[] pointStyles;
    private int[] seriesTypes;

    private Object[][] values;
    private String[] xLabelNames;
    private String[] yLabelNames;

    private int labelsColor;
    private int marginsColor;
    private boolean visible;
    private double[] initialRange;
    private double[] panLimits;
    private boolean[] seriesEnabled = null;
    private int barSpacing;
    private int xLabelCount = CombinedChartBuilder.DEFAULT_X_COUNT;
    private int xStep;
    private int xRangeMin;
    private int xRangeMax;
    private double xRangeMinDouble;
    private double xRangeMaxDouble;
    private double dataYMin;
    private double dataYMax;
    private double yMin;
    private double yMax;

    private boolean updated;
    private String xTitle = "保单年度末年龄";
    private String yTitle = "金额（元）";


    public String getYTitle() {
        return yTitle;
    }

    public String getXTitle() {
        return xTitle;
    }

    public void setXTitle(String xTitle) {
        this.xTitle = xTitle;
    }

    {
        // This instance initializer runs before any constructor body and sets the defaults. xStep
        // = 1 means computeMaxXYRange leaves a one-unit gap before the smallest x value.
        axesColor = Color.GRAY;
        labelsColor = Color.LTGRAY;
        marginsColor = Color.BLACK;

        visible = true;

        initialRange = new double[4];
        panLimits = new double[4];

        seriesEnabled = null;
        barSpacing = 2;// 两根柱之间的间隔
        xLabelCount = CombinedChartBuilder.DEFAULT_X_COUNT;// x方向文字个数
        xStep = 1;
        updated = false;
    }

    public String[] getTitles() {
        return titles;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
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

    public int getAxesColor() {
        return axesColor;
    }

    public void setAxesColor(int axesColor) {
        this.axesColor = axesColor;
    }

    public int getLabelsColor() {
        return labelsColor;
    }

    public void setLabelsColor(int labelsColor) {
        this.labelsColor = labelsColor;
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    public void setMarginsColor(int marginsColor) {
        this.marginsColor = marginsColor;
    }

    public void setValues(Object[][] values) {
        this.values = values;
    }

    public Object[][] getValues() {
        return values;
    }

    public void setXLabelNames(String[] names) {
        xLabelNames = names;
    }

    public void setYLabelNames(String[] names) {
        yLabelNames = names;
    }

    public double[] getInitialRange() {
        // This only recomputes while initialized is false, and nothing here sets it to true.
        // Callers must call setInitialized(true) to freeze the ranges; otherwise every call
        // rescans the data.
        if( !isInitialized() ) computeMaxXYRange();
        return new double[] { xRangeMin, xRangeMax, dataYMin, dataYMax };
    }

    // x方向从最小值前空出一个间隔开始, 取固定个数的间隔; y以0为下限, 最大值向上扩大10%
    public void computeMaxXYRange() {
        Object[][] myValues = getValues();
        // The seeds are the opposite extremes, so real values replace them. Double.MIN_VALUE is
        // the smallest positive double, not the most negative one.
        double tempYMin = Double.MAX_VALUE, tempYMax = Double.MIN_VALUE;
        double tempXMax = Double.MIN_VALUE, tempXMin = Double.MAX_VALUE;
        for (int i = 0; i < myValues.length ; i++) {
            double xValues[] = (double[]) myValues[i][0]; // 期数
            double yValues[] = (double[]) myValues[i][1]; // 收益值,金额

            // 只统计显示中的曲线
            if( seriesEnabled[i] ) {
                //x轴,找数组中的最小值和最大值
                for (int j = 0; j < xValues.length; j++) {
                    if(tempXMin > xValues[j]) tempXMin = xValues[j];
                    if(tempXMax < xValues[j] )  tempXMax = xValues[j];
                }

                //因为y轴本身的范围不固定,根据金额的正负值来设定;
                for (int j = 0; j < yValues.length; j++) {
                    if(tempYMin > yValues[j]) tempYMin = yValues[j];
                    if(tempYMax < yValues[j] )  tempYMax = yValues[j];
                }
            }
        }

        // 没有显示中的曲线时保留原有范围
        if (tempXMin > tempXMax) {
            return;
        }
        // An all-positive data set is anchored at 0; a negative minimum is kept as it is.
        if (tempYMin>0){
            tempYMin = 0;
        }
        int dataXMax = (int) (tempXMax);
        // Example: enabled x values 30..60 with xStep 1 give xRangeMin = 29. With a smallest x of
        // 0, -1 is pushed back up to 0.
        xRangeMin = (int) tempXMin - xStep;// 最小的那个x值前空多一个间隔
        int labelCount = CombinedChartBuilder.DEFAULT_X_COUNT;
        if(xRangeMin<0){
            xRangeMin += xStep;
        }
        // The visible window is always DEFAULT_X_COUNT steps wide, whatever the data span. For
        // example, 29 + 1*23 gives 52.
        xRangeMax = xRangeMin + xStep * labelCount;

        xRangeMinDouble = xRangeMin;
        Log.d("computeMaxXYRange","the xRangeMinDouble is " + xRangeMinDouble);
        // The pan limit uses the truncated data maximum, not the window end. With the data above,
        // xRangeMaxDouble = 60 while xRangeMax = 52.
        xRangeMaxDouble = dataXMax;
        Log.d("computeMaxXYRange","the xRangeMaxDouble is " + xRangeMaxDouble);

        dataYMin = tempYMin;
        // This adds 10% headroom, so a maximum of 100000 gives dataYMax = 110000.
        dataYMax = tempYMax * 1.0 * 1.1;
        // getRange always reports 0 as the y floor, while getInitialRange reports dataYMin, which
        // may be negative.
        yMin = 0;
        yMax = dataYMax;
    }

    public double[] getRange() {
        return new double[] { xRangeMinDouble, xRangeMaxDouble, yMin, yMax };
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean[] getSeriesEnabled() {
        return seriesEnabled;
    }

    public void setSeriesEnabled(boolean[] seriesEnabled) {
        this.seriesEnabled = seriesEnabled;
    }

    public int getBarSpacing() {
        return barSpacing;
    }

    public int getXLabelCount() {
        int q = (xRangeMax - xRangeMin) / xStep;
        // This is ceiling division. Example: a range of 23 with xStep 2 gives 11 + 1 = 12. xStep
        // must be nonzero, or the integer division throws ArithmeticException.
        xLabelCount = q + ( (xRangeMax - xRangeMin) % xStep > 0 ? 1 : 0 );
        return xLabelCount;
    }

    public int getXRangeMin() {
        return xRangeMin;
    }

    public void setXRangeMin(int xRangeMin) {
        this.xRangeMin = xRangeMin;
    }

    public int getXRangeMax() {
        return xRangeMax;
    }

    public void setXRangeMax(int xRangeMax) {
        this.xRangeMax = xRangeMax;
    }

    public void setXRangeMinDouble(double xRangeMinDouble) {
        this.xRangeMinDouble = xRangeMinDouble;
    }

    public void setXRangeMaxDouble(double xRangeMaxDouble) {
        this.xRangeMaxDouble = xRangeMaxDouble;
    }

    public int getXStep() {
        return xStep;
    }

    public void setXStep(int xStep) {
        this.xStep = xStep;
    }

    /**
     * Returns {index of the series whose title is widest at textSize, max y over all series
     * truncated to int}. Disabled series are included here, unlike in computeMaxXYRange.
     */
    public int[] measureLabels(float textSize) {
        int[] ii = new int[2];// 0,字长最大的那个index; 1; max的value

        Paint myTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        myTextPaint.setTextSize(textSize);

        Object[][] values = getValues();
        String[] xLabels = getTitles();
        double yMin = Double.MAX_VALUE;
        double yMax = Double.MIN_VALUE;
        int idx = 0;
        String longestStr = "";
        for (int i = 0, length = values.length; i < length; i++) {
            double yValues[] = (double[]) values[i][1];

            for (int j = 0; j < yValues.length; j++) {
                if (yMin > yValues[j])
                    yMin = yValues[j];
                if (yMax < yValues[j])
                    yMax = yValues[j];
            }

            // The strict comparison keeps the first series when two titles measure the same width.
            // titles must have at least as many entries as values.
            if (myTextPaint.measureText(longestStr) < myTextPaint
                    .measureText(xLabels[i])) {
                // 返回欲measure的字符的宽
                longestStr = xLabels[i];
                // 记住是第几个series
                idx = i;
            }
        }
        int sign = yMin > 0 ? 1 : ((yMin == 0) ?0:-1);
        ii[0] = idx;
        ii[1] = (int)yMax;
        return ii;
    }
}
