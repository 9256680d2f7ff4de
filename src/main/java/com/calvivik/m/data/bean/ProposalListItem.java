/*
 * One row of a proposal list response: status and sex as int codes with display names, coverage
 * and premium amounts kept as strings, names, age, links, a tab page and a thumbnail, all as
 * public fields.
 */
package com.calvivik.m.data.bean;

import java.io.Serializable;

/**
 * 保单列表 返回实体
 */
public class ProposalListItem implements Serializable {
    public int status;
    public String sexName;
    public String statusName;
    public String totalCoverage;//保额
      public String applicantName;
    public String mainRiskName;
    public String proposalName;
    public int sex;
    public int age;
    public String pickNum;
    public String previewUrl;
    public int tabPage;
    public String createTime;
    public String thumbnail;
    public String totalPremium;//保费

    public String viewUrl;



}
