package com.calvivik.m.data.rxModel.apibean;

/**
 * A proposal that can be turned into an online policy.
 */
public class PolicyProposalItem {
    public String pickNum;
    public int proposalStatus;
    public String name;
    public String thumbnail;
    public String previewUrl;
    public String viewUrl;
    /**
     * A Long, so it can be null. Check before unboxing.
     */
    public Long createTime;
    public String coverage;
    public String premium;
}
