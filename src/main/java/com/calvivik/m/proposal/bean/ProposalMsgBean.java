package com.calvivik.m.proposal.bean;

import com.calvivik.m.customer.db.CustomerInteraction;
import com.calvivik.m.data.bean.Proposal;

/**
 * 计划书消息结构
 */
public class ProposalMsgBean {

    //计划书信息
    public Proposal proposal;
    //计划书对应的客户互动信息
    public CustomerInteraction interaction;
}
