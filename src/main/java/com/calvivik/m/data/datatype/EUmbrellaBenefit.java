/*
 * Holds one benefit item of an umbrella-style benefit table and moves it to and from JSON with
 * Gson. toJson writes every field, fieldName included. fromJson parses into a temporary instance
 * and copies seven fields across, leaving fieldName as it was. toString prints five of the fields
 * on separate lines.
 */
package com.calvivik.m.data.datatype;

import com.google.gson.Gson;

import java.util.ArrayList;

public class EUmbrellaBenefit implements IEDataType {

    private String name;
    private int sortNo;
    private String termText;
    private String dictation;
    /**
     * getVoicePackage returns this same list object, so changes a caller makes to it show up in
     * this item and in later toJson output.
     */
    private ArrayList<String> voicePackage;
    private String expression;
    private int imgStyle;
    private String fieldName;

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
        // The JSON text null gives a null copy and leaves the object unchanged. Keys missing from
        // the JSON reset the copied fields to 0 or null.
        EUmbrellaBenefit tmp = new Gson().fromJson(json, EUmbrellaBenefit.class);
        if (tmp != null) {
            this.name = tmp.getName();
            this.sortNo = tmp.getSortNo();
            this.termText = tmp.getTermText();
            this.dictation = tmp.getDictation();
            this.voicePackage = tmp.getVoicePackage();
            this.expression = tmp.getExpression();
            this.imgStyle = tmp.getImgStyle();

        }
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

    public String getDictation() {
        return dictation;
    }

    public ArrayList<String> getVoicePackage() {
        return voicePackage;
    }

    public String getExpression() {
        return expression;
    }

    @Override
    public String toString() {
        return "利益项目名称:" + this.name
                + "\n排列顺序: " + this.sortNo
                + "\n条款原文: " + this.termText
                + "\n口述内容" + this.dictation
                + "\n利益算式：" + this.expression
                ;
    }

    public int getImgStyle() {
        return imgStyle;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public void setDictation(String dictation) {
        this.dictation = dictation;
    }

    public void setTermText(String termText) {
        this.termText = termText;
    }
}
