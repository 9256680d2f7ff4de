/*
 * Groups a list of customer-info item contents with the Class they belong to, and renders both as
 * text.
 */
package com.calvivik.m.data.entity;

import java.util.List;

/**
 * ACustomerInfoItemContent here is the class's type parameter, so the list elements can be of any
 * type.
 */
public class CustomerInfoItemContents<ACustomerInfoItemContent> {

    protected Class mInfoType;
    protected List<ACustomerInfoItemContent> mListItemContent;

    public Class getmInfoType() {
        return mInfoType;
    }

    public void setmInfoType(Class mInfoType) {
        this.mInfoType = mInfoType;
    }

    public List<ACustomerInfoItemContent> getmListItemContent() {
        return mListItemContent;
    }

    public void setmListItemContent(List<ACustomerInfoItemContent> mListItemContent) {
        this.mListItemContent = mListItemContent;
    }


    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        // Needs both mInfoType and mListItemContent set first. The output looks like "ClassName is
        // X [ a ]  [ b ] ", with each item in brackets.
        stringBuffer.append("ClassName is " + mInfoType.getName());
        int size = mListItemContent.size();
        for (int i = 0; i < size; i++) {
            stringBuffer.append(" [ ");
            stringBuffer.append(mListItemContent.get(i).toString());
            stringBuffer.append(" ] ");
        }
        return stringBuffer.toString();
    }
}
