/*
 * Serializable arguments for the proposal detail page: ids, names, links and two state flags.
 */
package com.calvivik.m.proposal_v2.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 计划书详情页参数
 */
public class ArgProposalDetail implements Serializable {
    public String proposalId;       //pickNum
    public String proposalName;
    public String applicantName;
    public String previewUrl;
    public String shareUrl;
    public String shareUrlWeXin;
    public boolean isNewProposal;
    public boolean isProposalPosted;

    // 有分享链接时才可分享
    public boolean checkShare() {
        // A null or empty shareUrl gives false; shareUrlWeXin is not looked at.
        return !TextUtils.isEmpty(shareUrl);
    }
}
