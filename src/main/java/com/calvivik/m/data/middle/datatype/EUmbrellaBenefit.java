/*
 * Holds one benefit entry: name, sort position, clause text, spoken text, voice package paths, a
 * formula, an image style and a component field name. Gson serializes the whole object. fromJson
 * parses into a temporary instance and copies seven fields onto this one, leaving fieldName
 * untouched.
 */
package com.calvivik.m.data.middle.datatype;

import com.google.gson.Gson;

import java.util.ArrayList;

public class EUmbrellaBenefit implements IEDataType{
    private String name;                   //利益名称
    private int sortNo;                     //排列顺序
    private String termText;                //原文
    private String dictation;                //口述
    /**
     * Declared as ArrayList, so Gson builds an ArrayList for this field when parsing.
     */
    private ArrayList<String> voicePackage;  //语音包路径
    private String expression;
    private int imgStyle;

    /**
     * Included in toJson output but not restored by fromJson, so a value set through setFieldName
     * outlives a reload.
     */
    private String fieldName;               //提供给组件的唯一标识

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }


    public EUmbrellaBenefit() {
    }


    @Override
    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * A null parse result leaves the object as it was. Otherwise every copied field is replaced,
     * and fields missing from the JSON become null or 0.
     */
    @Override
    public void fromJson(String json) {
        Gson gson = new Gson();
        EUmbrellaBenefit rhs = gson.fromJson(json, EUmbrellaBenefit.class);
        if(rhs!=null){
            this.name=rhs.getName();
            this.sortNo=rhs.getSortNo();
            this.termText=rhs.getTermText();
            this.dictation = rhs.getDictation();
            this.voicePackage = rhs.getVoicePackage();
            this.expression = rhs.getExpression();
            this.imgStyle= rhs.getImgStyle();
        }
    }


    public void setName(String name) {
        this.name = name;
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

    public int getImgStyle() {
        return imgStyle;
    }

    public void setDictation(String dictation) {
        this.dictation = dictation;
    }

    public void setTermText(String termText) {
        this.termText = termText;
    }

    /**
     * Omits voicePackage, imgStyle and fieldName, so two entries can print identically while
     * differing in those fields.
     */
    @Override
    public String toString() {
        return  "利益项目名称:"+name +"\n" +
                "排列顺序: "+sortNo+"\n" +
                "条款原文: "+termText+"\n" +
                "口述内容"+dictation+"\n"+
                "利益算式："+expression;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }
}
