/*
 * Customer list entry carrying uuid, display name, sort key and its split form, an index letter,
 * imported contact, last active time and portrait path. Each constructor computes
 * classifiedSortKey from sortKeyString through SortKeySplitter, so the split form matches the key
 * given at construction. Later writes to the public sortKeyString field do not update it.
 * getCustomerUuid exposes uuid through CustomerIdentity.
 */
package com.calvivik.m.customer.model2;

import com.calvivik.m.customer.interfaces.CustomerIdentity;
import com.calvivik.m.customer.helper.PinyinIndexUtil;
import com.calvivik.m.utils.SortKeySplitter;

import java.io.Serializable;

public class CustomerModel implements CustomerIdentity, Serializable {

    public String uuid;                     // 客户uuid


    public String name;                     // 客户名
    public String sortKeyString;            // 索引关键字
    /**
     * Defaults to '#'. The seven-argument constructor stores the letter it is given, while the
     * other two constructors derive it from sortKeyString with PinyinIndexUtil.getIndexLetter.
     */
    public char sortKeyChar = '#';          // 分类字母
    public String importContact;            // 客户imported contact
    public String[] classifiedSortKey;
    public Long lastActiveTime;


    public String portraitPath;             // 客户 portrait


    /**
     * lastModelTime is stored in lastActiveTime, in this constructor and in the other two.
     */
    public CustomerModel(String uuid, String name, String sortKeyString, char sortKeyChar, String importContact, Long lastModelTime, String portraitPath) {
        this.uuid = uuid;
        this.name = name;
        this.sortKeyString = sortKeyString;
        this.sortKeyChar = sortKeyChar;
        this.importContact = importContact;
        this.lastActiveTime = lastModelTime;
        this.portraitPath = portraitPath;
        this.classifiedSortKey = SortKeySplitter.split(sortKeyString, null);
    }

    /**
     * Leaves portraitPath null.
     */
    public CustomerModel(String uuid, String name, String sortKeyString, String importContact, Long lastModelTime) {
        this.uuid = uuid;
        this.name = name;
        this.sortKeyString = sortKeyString;
        this.importContact = importContact;
        this.sortKeyChar = PinyinIndexUtil.getIndexLetter(sortKeyString);
        this.lastActiveTime = lastModelTime;
        this.classifiedSortKey = SortKeySplitter.split(sortKeyString, null);
    }

    public CustomerModel(String uuid, String name, String sortKeyString, String importContact, Long lastModelTime, String portraitPath) {
        this.uuid = uuid;
        this.name = name;
        this.sortKeyString = sortKeyString;
        this.importContact = importContact;
        this.sortKeyChar = PinyinIndexUtil.getIndexLetter(sortKeyString);
        this.lastActiveTime = lastModelTime;
        this.portraitPath = portraitPath;
        this.classifiedSortKey = SortKeySplitter.split(sortKeyString, null);
    }

    @Override
    public String getCustomerUuid() {
        return uuid;
    }

}
