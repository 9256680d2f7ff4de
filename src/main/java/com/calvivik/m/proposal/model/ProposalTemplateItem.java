/*
 * Plain holder of one template row's display strings, which ProposalTemplateAdapter reads field by
 * field.
 */
package com.calvivik.m.proposal.model;

/**
 * 计划书模板：名称、被保人（性别、年龄、职业类别）与险种方案（保额、保险期间、缴费期间）
 */
public class ProposalTemplateItem {
    public String title;
    public String sex;
    public String age;
    public String level;
    public String amount;
    public String insurancePeriod;
    public String insuranceName;
    public String paymentPeriod;
}
