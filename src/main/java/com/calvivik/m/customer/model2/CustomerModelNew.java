/*
 * Customer list entry with uuid, avatar URL, name, index letter held as a String, sort key, tag
 * and sex. It is identified to CustomerIdentity by uuid.
 */
package com.calvivik.m.customer.model2;

import com.calvivik.m.customer.interfaces.CustomerIdentity;

import java.io.Serializable;

public class CustomerModelNew implements CustomerIdentity, Serializable {

    public String uuid;// 客户uuid 以及索引ID
    public String name;// 客户名
    public String sortKeyChar;//拼音首字母
    public String sortKeyString;// 索引关键字
    public String avatarUrl;//个人头像
    public Integer tag;
    public Integer sex;


    public CustomerModelNew(String uuid, String avatarUrl, String name, String sortKeyChar, String sortKeyString, Integer tag, Integer sex) {
        this.uuid = uuid;
        this.avatarUrl = avatarUrl;
        this.name = name;
        this.sortKeyChar = sortKeyChar;
        this.sortKeyString = sortKeyString;
        this.tag = tag;
        this.sex = sex;
    }


    @Override
    public String getCustomerUuid() {
        return uuid;
    }

    /**
     * Prints only name, sortKeyChar and sortKeyString; uuid, avatarUrl, tag and sex are left out.
     */
    @Override
    public String toString() {
        return "[CustomerModelNew " +
                " name : " + name +
                " sortKeyChar : " + sortKeyChar +
                " sortKeyString : " + sortKeyString +
                " ]";
    }

}
