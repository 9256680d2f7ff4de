/*
 * Contact entry built during import that implements CustomerIdentity through getCustomerUuid. The
 * three-argument constructor derives a spaced initials string from the name with PinyinIndexUtil
 * and then an index letter from that string. Each contact carries a list of ContactInfo entries.
 * Static maps shared by all instances turn string codes into labels for phone types, categories
 * and IM types.
 */
package com.calvivik.m.customer.model;

import com.calvivik.m.customer.interfaces.CustomerIdentity;
import com.calvivik.m.customer.helper.PinyinIndexUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ImportedContact implements CustomerIdentity, Serializable {

    public String name;
    public char sortKeyChar;
    public String sortKeyString;

    /**
     * 表示该联系人数据库中是否存在对应的导入记录
     */
    public boolean hasImported;

    public String rawContactId;

    public boolean flagged;

    /**
     * Created empty for every instance, so addContactInfo never meets a null list.
     */
    public ArrayList<ContactInfo> contactInfos = new ArrayList<ContactInfo>();

    //档案ID
    public String customerUuid;
    //联系人账户类型
    public String accountType;
    //联系人账户名称
    public String accountName;
    //最近联系时间
    public Long lastActiveTime;

    /**
     * The order matters: the index letter is computed from sortKeyString, so sortKeyString must be
     * set first.
     */
    public ImportedContact(String name, String rawContactId, boolean hasImported) {
        this.name = name;
        this.sortKeyString = PinyinIndexUtil.toInitialsSpaced(name);
        this.sortKeyChar = PinyinIndexUtil.getIndexLetter(sortKeyString);
        this.rawContactId = rawContactId;
        this.hasImported = hasImported;
    }

    /**
     * Leaves the name and both sort keys unset; callers fill the public fields directly.
     */
    public ImportedContact() {

    }

    /**
     * ArrayList.add always returns true, and duplicate entries are kept.
     */
    public boolean addContactInfo(ContactInfo contactInfo) {
        return contactInfos.add(contactInfo);
    }


    /**
     * Keys are numeric codes written as strings, so a lookup with an int code must convert it
     * first, for example phoneTypeNames.get(String.valueOf(2)).
     */
    static public HashMap<String, String> phoneTypeNames = new HashMap<String, String>();

    static public HashMap<String, String> categoryNames = new HashMap<String, String>();

    static public HashMap<String, String> imTypeNames = new HashMap<String, String>();
    static {
        phoneTypeNames.put("1", "家庭");
        phoneTypeNames.put("2", "手机");
        phoneTypeNames.put("3", "工作");
        phoneTypeNames.put("4", "工作传真");
        phoneTypeNames.put("5", "家庭传真");


        categoryNames.put("1", "家庭");
        categoryNames.put("2", "工作");
        categoryNames.put("3", "其它");

        imTypeNames.put("1", "msn");
        imTypeNames.put("2", "yahoo");
        imTypeNames.put("3", "skype");
        imTypeNames.put("4", "qq");
        imTypeNames.put("5", "gtalk");
        imTypeNames.put("6", "icq");
        imTypeNames.put("7", "jabber");
    }

    /**
     * Immutable in practice only by convention: all four fields are public and are set once in the
     * constructor.
     */
    public static class ContactInfo implements Serializable {

        public String value;
        public String label;
        public int type;
        public String description;


        public ContactInfo(String value, String label, int type, String description) {
            this.value = value;
            this.label = label;
            this.type = type;
            this.description = description;
        }
    }

    public String getRawContactId() {
        return rawContactId;
    }

    public String getName() {
        return name;
    }

    public char getSortKeyChar() {
        return sortKeyChar;
    }

    @Override
    public String toString() {
        return "[ name is " + name + " | sortKeyChar is " + sortKeyChar + " | sortKeyString is " + sortKeyString + " | rawContactId is " + rawContactId + " | hasImported is " + hasImported + " | customerUuid is " + customerUuid + " ]";
    }

    /**
     * Null until it is set through setCustomerUuid or the public field.
     */
    @Override
    public String getCustomerUuid() {
        return customerUuid;
    }

    /**
     * Returns sortKeyString, which is null for contacts built with the no-argument constructor.
     */
    public String getSortKey() {
        return sortKeyString;
    }

    public void setCustomerUuid(String customerUuid) {
        this.customerUuid = customerUuid;
    }
}
