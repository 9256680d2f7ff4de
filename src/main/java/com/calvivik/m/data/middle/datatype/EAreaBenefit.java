/*
 * Holds one benefit item for display: its name, sort position, clause text, spoken text with voice
 * package paths, formula, color, transparency, image settings and an array of values. Gson maps
 * the whole object to JSON. fromJson parses into a temporary instance and then copies fields one
 * by one onto this instance.
 */
package com.calvivik.m.data.middle.datatype;

import com.google.gson.Gson;

import java.util.List;

public class EAreaBenefit implements IEDataType{
    private int maxInsuredAge;      //最长保险年龄
    private String name;            //利益名称
    private int sortNo;             //排列顺序
    private String termText;        //原文
    private String anchor;          //锚点
    private double transparency;    //透明度
    private int imgLevelWeight;    //图片
    private String expression                ;//利益算式
    private String dictation;              //口述内容
    public List<String> voicePackage;     //语音包--口述内容
    private String color;                    //颜色值
    private int imgStyle;          //详细模板样式


    /**
     * Serialized by toJson but never copied by fromJson, so a value set through setFieldName
     * survives a later fromJson call.
     */
    private String fieldName;               //提供给组件唯一标识

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * Gson writes whatever objects this array holds. Like fieldName, it is skipped by fromJson and
     * keeps its prior contents.
     */
    private Object[] values;                //保额、保费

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

    /**
     * Serializes every non-transient field, including values and fieldName, using the Java field
     * names as JSON keys.
     */
    @Override
    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * When Gson yields null, the current state is left unchanged. Otherwise twelve fields are
     * overwritten, and any field the JSON omits becomes null, 0 or 0.0.
     */
    @Override
    public void fromJson(String s) {
        Gson gson = new Gson();
        EAreaBenefit rhs = gson.fromJson(s,EAreaBenefit.class);
        if(rhs!=null){
            this.maxInsuredAge=rhs.getMaxInsuredAge();
            this.name=rhs.getName();
            this.sortNo=rhs.getSortNo();
            this.termText=rhs.getTermText();
            this.anchor=rhs.getAnchor();
            this.transparency=rhs.getTransparency();
            this.imgLevelWeight=rhs.getImgLevelWeight();
            this.expression=rhs.getExpression();
            this.dictation=rhs.getDictation();
            this.voicePackage=rhs.getVoicePackage();
            this.color=rhs.getColor();
            this.imgStyle=rhs.getImgStyle();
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

    public void setTermText(String termText) {
        this.termText = termText;
    }

    public void setDictation(String dictation) {
        this.dictation = dictation;
    }

    /**
     * Lists only maxInsuredAge, name, sortNo and termText, each on its own line.
     */
    @Override
    public String toString() {
        return "最长终期年龄: "+maxInsuredAge+"\n" +
                "利益项目名称:"+name+"\n" +
                "排列顺序: "+sortNo+"\n" +
                "条款原文: "+termText;
    }
}
