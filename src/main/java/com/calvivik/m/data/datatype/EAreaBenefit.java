/*
 * Holds one benefit item of an area-style benefit table and moves it to and from JSON with Gson.
 * toJson writes the whole object as one JSON object. fromJson parses into a temporary instance and
 * copies twelve of its fields across, so the receiving object keeps its identity. fieldName and
 * values change only through their setters, so a reload through fromJson leaves them as they were.
 * toString gives a four-line summary.
 */
package com.calvivik.m.data.datatype;

import com.google.gson.Gson;

import java.util.List;

/**
 * 分区式利益表的号源数据
 */
public class EAreaBenefit implements IEDataType {
    private int maxInsuredAge;
    private String name;
    private int sortNo;
    private String termText;
    private String anchor;
    private double transparency;
    private int imgLevelWeight;
    private String expression;
    private String dictation;
    /**
     * Public, unlike the other fields, so callers can read or replace the list directly as well as
     * through getVoicePackage.
     */
    public List<String> voicePackage;
    private String color;
    private int imgStyle;
    private String fieldName;//利益项目字段名
    /**
     * Elements may be of any type, and Gson writes each one by its runtime type when toJson runs.
     */
    private Object[] values;


    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }


    @Override
    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public void fromJson(String json) {
        // For the JSON text null, Gson returns null and nothing changes. Keys that are absent come
        // back as 0 or null on the copy and overwrite the current values.
        EAreaBenefit tmp = new Gson().fromJson(json, EAreaBenefit.class);
        if (tmp != null) {
            this.maxInsuredAge = tmp.getMaxInsuredAge();
            this.name = tmp.getName();
            this.sortNo = tmp.getSortNo();
            this.termText = tmp.getTermText();
            this.anchor = tmp.getAnchor();
            this.transparency = tmp.getTransparency();
            this.imgLevelWeight = tmp.getImgLevelWeight();
            this.expression = tmp.getExpression();
            this.dictation = tmp.getDictation();
            this.voicePackage = tmp.getVoicePackage();
            this.color = tmp.getColor();
            this.imgStyle = tmp.getImgStyle();
        }
    }

    public int getMaxInsuredAge() {
        return maxInsuredAge;
    }

    public String getName() {
        return name;
    }

    public int getSortNo() {
        return sortNo;
    }

    public String getTermText() {
        return termText;
    }

    public String getAnchor() {
        return anchor;
    }

    public double getTransparency() {
        return transparency;
    }

    public int getImgLevelWeight() {
        return imgLevelWeight;
    }

    public String getExpression() {
        return expression;
    }

    public String getDictation() {
        return dictation;
    }

    public List<String> getVoicePackage() {
        return voicePackage;
    }

    public String getColor() {
        return color;
    }

    public int getImgStyle() {
        return imgStyle;
    }

    public Object[] getValues() {
        return values;
    }

    public void setValues(Object[] values) {
        this.values = values;
    }

    public void setTermText(String termText) {
        this.termText = termText;
    }

    public void setDictation(String dictation) {
        this.dictation = dictation;
    }

    @Override
    public String toString() {
        return "最长终期年龄: " + this.maxInsuredAge
                + "\n利益项目名称:" + this.name
                + "\n排列顺序: " + this.sortNo
                + "\n条款原文: " + this.termText;
    }
}
