/*
 * Abstract base for message objects that holds a category code and a nullable update time through
 * plain accessors, while each subclass supplies its own int view type.
 */
package com.calvivik.m.customer.db;

/**
 * 消息对象的基类
 */
public abstract class BaseMessageModel {


    /**
     * 消息类别
     */
    protected int category;

    /**
     * 消息更新时间
     */
    protected Long updateTime;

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
