package com.calvivik.m.data.bean;

/**
 * One choice of a spinner: the text it shows and the value it stands for.
 */
public class SpinnerItemBean {
    private int id;
    /**
     * toString returns this, so it is the label the spinner shows.
     */
    private String text;
    private String value;
    private String remark;

    public SpinnerItemBean(int id, String text, String value, String remark) {
        this.id = id;
        this.text = text;
        this.value = value;
        this.remark = remark;
    }

    /**
     * The value the choice stands for, as opposed to the shown text.
     */
    public String getValue() {
        return value;
    }

    /**
     * The spinner's adapter shows this.
     */
    @Override
    public String toString() {
        return text;
    }
}
