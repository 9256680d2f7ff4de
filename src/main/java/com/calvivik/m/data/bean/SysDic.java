/*
 * Holds one dictionary row: an id, an integer key with its text, the type that groups it, and
 * ordering and value columns, each reached through a plain getter and setter. It can be built
 * empty and filled through setters, or filled at once by the eight-argument constructor; either
 * way nothing is checked or derived.
 */
package com.calvivik.m.data.bean;

/**
 * A system dictionary entry (table sys_dic): a key and its text under one type.
 */
public class SysDic {
    /**
     * Every field is a boxed type, so any of them may be null, for instance after the no-argument
     * constructor; unboxing such a getter's result into an int throws NullPointerException.
     */
    private Long id;
    private Integer dicKey;
    private String dicValue;
    private Integer type;
    private String description;
    private Integer sequency;
    private Integer value;
    private Integer defaultValue;

    public SysDic() {
    }

    /**
     * Arguments go to the fields in declaration order; dicKey, type, sequency, value and
     * defaultValue are all Integer, so swapping two of them still compiles and stores each value
     * in the wrong field.
     */
    public SysDic(Long id, Integer dicKey, String dicValue, Integer type, String description, Integer sequency, Integer value, Integer defaultValue) {
        this.id = id;
        this.dicKey = dicKey;
        this.dicValue = dicValue;
        this.type = type;
        this.description = description;
        this.sequency = sequency;
        this.value = value;
        this.defaultValue = defaultValue;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getDicKey() {
        return dicKey;
    }

    public void setDicKey(Integer dicKey) {
        this.dicKey = dicKey;
    }

    public String getDicValue() {
        return dicValue;
    }

    public void setDicValue(String dicValue) {
        this.dicValue = dicValue;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getSequency() {
        return sequency;
    }

    public void setSequency(Integer sequency) {
        this.sequency = sequency;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public Integer getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Integer defaultValue) {
        this.defaultValue = defaultValue;
    }
}
