/*
 * A customer row with id, name, a name prefix, portrait path, tag and sex, plus four fields marked
 * @DataAnnotationExcept: two sort keys and an active type and time. All fields are public, and
 * some have only a getter or only a setter, so code may read or write them directly instead.
 */
package com.calvivik.m.customer.entity;

import com.calvivik.m.data.DataAnnotationExcept;

/**
 * 客户基本信息：服务器客户列表的一项，也是本地表 customer_simple 的一行
 * (customerId, name, namePrefix, portraitPath, tag, sex)
 */
public class CustomerSimple {

    public String customerId;
    public String name;
    public String namePrefix;
    public String portraitPath;
    /**
     * Boxed Integers, so a missing tag or sex stays null rather than 0; callers must check for
     * null before unboxing.
     */
    public Integer tag;
    public Integer sex;

    /** 排序用，不在表中 */
    @DataAnnotationExcept
    public String sortKeyString;
    /**
     * sortKeyChar has both accessors, while sortKeyString above has only a setter and is read
     * through its public field.
     */
    @DataAnnotationExcept
    public String sortKeyChar;

    /** 最近活跃客户列表：动态类型与时间，不在表中 */
    @DataAnnotationExcept
    public Integer activeType;
    /**
     * Boxed, so it stays null until something assigns it, and getActiveTime returns it unchanged.
     */
    @DataAnnotationExcept
    public Long activeTime;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * There is no matching setter; namePrefix is assigned through the public field.
     */
    public String getNamePrefix() {
        return namePrefix;
    }

    public String getPortraitPath() {
        return portraitPath;
    }

    public void setPortraitPath(String portraitPath) {
        this.portraitPath = portraitPath;
    }

    public Integer getTag() {
        return tag;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getSortKeyChar() {
        return sortKeyChar;
    }

    public void setSortKeyChar(String sortKeyChar) {
        this.sortKeyChar = sortKeyChar;
    }

    public void setSortKeyString(String sortKeyString) {
        this.sortKeyString = sortKeyString;
    }

    public Long getActiveTime() {
        return activeTime;
    }
}
