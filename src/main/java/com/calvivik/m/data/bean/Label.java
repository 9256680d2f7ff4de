/*
 * Entity bean with a no-arg constructor and an all-fields constructor. Every field is a boxed or
 * reference type, so any of them may be null, and the Boolean getters can return null. Unboxing
 * one directly, for example in an if condition, throws NullPointerException on a label whose flag
 * was never set.
 */
package com.calvivik.m.data.bean;

import java.util.Date;

/**
 * Entity mapped to table X through LabelDao.
 */
public class Label {
    private Long id;
    private String name;
    private String color;
    private Boolean selected;
    private String userId;
    /**
     * version holds a Date object; the same instance is stored and returned, so changing it
     * elsewhere also changes this label.
     */
    private Date version;
    private Boolean custom;
    /**
     * deleted is an ordinary field, so a label marked this way still exists as an object; null and
     * false are distinct values here.
     */
    private Boolean deleted;

    public Label() {
    }

    /**
     * Arguments follow field declaration order; custom and deleted are adjacent Booleans, so
     * swapping them compiles without error.
     */
    public Label(Long id, String name, String color, Boolean selected, String userId, Date version, Boolean custom, Boolean deleted) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.selected = selected;
        this.userId = userId;
        this.version = version;
        this.custom = custom;
        this.deleted = deleted;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Date getVersion() {
        return version;
    }

    public void setVersion(Date version) {
        this.version = version;
    }

    public Boolean getCustom() {
        return custom;
    }

    public void setCustom(Boolean custom) {
        this.custom = custom;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }
}
