/*
 * Holds one contact: a display name, a pinyin sort string and sort letter, a raw contact id, an
 * import flag, a customer id and a list of CommonContact entries, each with a label, a number, a
 * type and detail. The three-argument constructor derives both sort keys from the name through
 * PinyinUtil. The no-argument constructor leaves the sort keys unset, and each setter changes only
 * its own field without recomputing the others. Static maps shared by all contacts turn numeric
 * type codes, held as strings, into display labels for phone types, relations and IM services.
 */
package com.calvivik.m.customer.item;

import com.calvivik.m.customer.listener.IContactComparable;
import com.calvivik.m.customer.listener.ICustomer;
import com.calvivik.m.customer.util.PinyinUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Contact implements IContactComparable, ICustomer, Serializable {

    public static final String OTHER_LABEL = "其它";

    public Long localId;
    public String lookupKey;
    public String name;
    public char sortKeyChar;
    public String sortKeyString;
    public String rawContactId;
    public boolean hasImported;
    public boolean selected;
    /**
     * These maps are shared by every Contact and filled once by the static blocks below. They are
     * public and mutable, so any change to them is seen wherever they are read.
     */
    public static HashMap<String, String> phoneTypeLabels = new HashMap<String, String>();
    public static HashMap<String, String> relationLabels;
    public static HashMap<String, String> imServiceNames;
    public String customerUuid;
    public ArrayList<CommonContact> commonContacts;

    static {
        phoneTypeLabels.put("1", "家庭");
        phoneTypeLabels.put("2", "手机");
        phoneTypeLabels.put("3", "工作");
        phoneTypeLabels.put("4", "工作传真");
        phoneTypeLabels.put("5", "家庭传真");
    }

    static {
        relationLabels = new HashMap<String, String>();
        relationLabels.put("1", "家庭");
        relationLabels.put("2", "工作");
        relationLabels.put("3", OTHER_LABEL);
    }

    static {
        imServiceNames = new HashMap<String, String>();
        imServiceNames.put("1", "msn");
        imServiceNames.put("2", "yahoo");
        imServiceNames.put("3", "skype");
        imServiceNames.put("4", "qq");
        imServiceNames.put("5", "gtalk");
        imServiceNames.put("6", "icq");
        imServiceNames.put("7", "jabber");
    }

    public Contact() {
        commonContacts = new ArrayList<CommonContact>();
    }


    public Contact(String name, String rawContactId, boolean hasImported) {
        commonContacts = new ArrayList<CommonContact>();
        this.name = name;
        sortKeyString = PinyinUtil.toPinyin(name);
        // The sort letter is taken from the pinyin string rather than from the raw name, so both
        // keys stay consistent.
        sortKeyChar = PinyinUtil.getSortLetter(sortKeyString);
        this.rawContactId = rawContactId;
        this.hasImported = hasImported;
    }

    public boolean addCommonContacts(ArrayList<CommonContact> commonContacts) {
        // Appends every entry and returns true when the list changed. A null argument throws
        // NullPointerException.
        return this.commonContacts.addAll(commonContacts);
    }

    public boolean addCommonContact(CommonContact commonContact) {
        return commonContacts.add(commonContact);
    }

    public boolean isImported() {
        return hasImported;
    }

    public void setImported(boolean hasImported) {
        this.hasImported = hasImported;
    }

    @Override
    public String getRawContactId() {
        return rawContactId;
    }

    public void setRawContactId(String rawContactId) {
        this.rawContactId = rawContactId;
    }

    public String getName() {
        return name;
    }

    /**
     * The sort keys keep their old values; setSortKeyString and setSortKeyChar must be called to
     * keep them in step with the new name.
     */
    public void setName(String name) {
        this.name = name;
    }

    public char getSortKeyChar() {
        return sortKeyChar;
    }

    public void setSortKeyChar(char sortKeyChar) {
        this.sortKeyChar = sortKeyChar;
    }

    public String getSortKeyString() {
        return sortKeyString;
    }

    public void setSortKeyString(String sortKeyString) {
        this.sortKeyString = sortKeyString;
    }


    @Override
    public String toString() {
        // Null fields print as "null". localId, lookupKey, selected and commonContacts are left
        // out of the output.
        StringBuilder sb = new StringBuilder();
        sb.append("[ name is ").append(name);
        sb.append(" | sortKeyChar is ").append(String.valueOf(sortKeyChar));
        sb.append(" | sortKeyString is ").append(sortKeyString);
        sb.append(" | rawContactId is ").append(rawContactId);
        sb.append(" | hasImported is ").append(hasImported);
        sb.append(" | customerUuid is ").append(customerUuid);
        sb.append(" ]");
        return sb.toString();
    }

    @Override
    public String getCustomerUuid() {
        return customerUuid;
    }

    /**
     * The sort key is the string PinyinUtil.toPinyin produced in the constructor, or whatever
     * setSortKeyString last stored.
     */
    @Override
    public String getSortKey() {
        return sortKeyString;
    }

    public void setCustomerUuid(String customerUuid) {
        this.customerUuid = customerUuid;
    }

    /**
     * One entry in a contact's list. It implements Serializable so that a Contact holding these
     * entries can itself be serialized.
     */
    public static class CommonContact implements Serializable {
        public String label;
        public String number;
        public int type;
        public String detail;

        public CommonContact(String label, String number, int type, String detail) {
            this.label = label;
            this.number = number;
            this.type = type;
            this.detail = detail;
        }
    }
}
