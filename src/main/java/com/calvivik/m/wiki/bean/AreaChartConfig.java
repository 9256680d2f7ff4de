/*
 * Serializable holder for one area chart's display settings and data: title, chart and stroke
 * types, colors, layering order, a record file name, x values and y values. Most fields are
 * package-private, so classes in this package can read and write them without the accessors. The
 * full constructor fills the chart fields and sets isShow to true, while maxInsuredAge and
 * fieldName are set only through their setters.
 */
package com.calvivik.m.wiki.bean;

import java.io.Serializable;

public class AreaChartConfig implements Serializable {

    /**
     * Fixed at 1, so Java serialization keeps treating streams written before a field change as
     * compatible, and any incompatible field change must be handled by hand.
     */
    private static final long serialVersionUID = 1L;
    private String tag = "AreaChartConfig";
    String title;
    int chartType;
    int strokeType;
    String strokeColor;
    int strokeWeight;
    String fillColor;
    String description;
    String itemContent;
    String anchor;
    int layerIndex;
    int sequence;
    String recordFile;
    /**
     * Both arrays are stored and returned by reference, so a caller that later changes its array
     * changes this object too.
     */
    int[] xIntArray;
    /**
     * Declared as Object[] whatever its name says, so elements are not checked as numbers and
     * readers must cast them.
     */
    Object[] yDoubleArray;
    /**
     * False after the no-arg constructor and true after the full one, so code using the no-arg
     * form must call setShow(true) to get true from isShow().
     */
    private boolean isShow;
    /**
     * Neither constructor sets this field or fieldName, so they stay 0 and null until their
     * setters run.
     */
    private int maxInsuredAge;
    private String fieldName;

    public int getMaxInsuredAge() {
        return maxInsuredAge;
    }

    public void setMaxInsuredAge(int maxInsuredAge) {
        this.maxInsuredAge = maxInsuredAge;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public AreaChartConfig() {
        super();
    }

    /**
     * Assigns every argument as given, with no checks, so null strings and arrays are accepted.
     */
    public AreaChartConfig(String title, int chartType, int strokeType,
                           String strokeColor, int strokeWeight, String fillColor, String description, String itemContent, String anchor,
                           int layerIndex, int sequence, String recordFile, int[] xIntArray,
                           Object[] yDoubleArray) {
        super();
        this.title = title;
        this.chartType = chartType;
        this.strokeType = strokeType;
        this.strokeColor = strokeColor;
        this.strokeWeight = strokeWeight;
        this.fillColor = fillColor;
        this.description = description;
        this.itemContent = itemContent;
        this.anchor = anchor;
        this.layerIndex = layerIndex;
        this.sequence = sequence;
        this.recordFile = recordFile;
        this.xIntArray = xIntArray;
        this.yDoubleArray = yDoubleArray;
        this.isShow = true;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getChartType() {
        return chartType;
    }

    public void setChartType(int chartType) {
        this.chartType = chartType;
    }

    public int getStrokeType() {
        return strokeType;
    }

    public void setStrokeType(int strokeType) {
        this.strokeType = strokeType;
    }

    public String getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getStrokeWeight() {
        return strokeWeight;
    }

    public void setStrokeWeight(int strokeWeight) {
        this.strokeWeight = strokeWeight;
    }

    public String getFillColor() {
        return fillColor;
    }

    public void setFillColor(String fillColor) {
        this.fillColor = fillColor;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getItemContent() {
        return itemContent;
    }

    public void setItemContent(String itemContent) {
        this.itemContent = itemContent;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public int getLayerIndex() {
        return layerIndex;
    }

    public void setLayerIndex(int layerIndex) {
        this.layerIndex = layerIndex;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getRecordFile() {
        return recordFile;
    }

    public void setRecordFile(String recordFile) {
        this.recordFile = recordFile;
    }

    public int[] getxIntArray() {
        return xIntArray;
    }

    public void setxIntArray(int[] xIntArray) {
        this.xIntArray = xIntArray;
    }

    public Object[] getyDoubleArray() {
        return yDoubleArray;
    }

    public void setyDoubleArray(Object[] yDoubleArray) {
        this.yDoubleArray = yDoubleArray;
    }

    public boolean isShow() {
        return this.isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

}
