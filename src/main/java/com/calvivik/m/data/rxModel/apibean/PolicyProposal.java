/*
 * A named group of proposal items with its count, prefixes and push account id, marked
 * Serializable.
 */
package com.calvivik.m.data.rxModel.apibean;

import java.io.Serializable;
import java.util.List;

public class PolicyProposal implements Serializable {
    public String name;
    public String prefixes;
    public int proposalCount;
    public List<PolicyProposalItem> proposalItems;
    public int pushAccountId;
}
