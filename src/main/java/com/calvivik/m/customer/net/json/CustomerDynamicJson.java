/*
 * One customer activity record with its time, type and interaction flag, and the raw activeJson
 * text. It also holds a CustomerActiveJson whose flat string fields cover traces, proposals, talk
 * time, notes and policies, plus a showDate flag.
 */
package com.calvivik.m.customer.net.json;

public class CustomerDynamicJson {
    public String id;
    public String customerId;
    public Long activeTime;

    public Integer activeType;

    public String activeJson;

    public Integer activeInteractFlag;

    public CustomerActiveJson objectFromActiveJson;

    public Boolean showDate;

    public static class CustomerActiveJson{
        public String traceUrl;
        public String traceTime;

        public String resMessage;
        public String proposalName;

        public String proposalId;
        public String proposalUrl;

        public String talkTime;
        public String noteId;

        public String noteContent;

        public String policyId;
        public String policyName;
        public String proposalPickNum;
    }


}
