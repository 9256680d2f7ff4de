/*
 * Base for message models: subclasses supply a view type, and the category code and nullable
 * update time are shared fields with plain accessors.
 */
package com.calvivik.m.Message;

public abstract class BaseMessageModel {
    public int category;
    protected  Long updateTime ;

    public abstract int getViewType();

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
