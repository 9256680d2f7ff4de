/*
 * Entity bean for a policy entry: a nullable Long id, three strings (proposalUuid, policyUuid,
 * policyName) and creation and update dates. An empty constructor and a six-argument one in field
 * order fill it, and its accessors only assign or return references.
 */
package com.calvivik.m.data.bean;

import java.util.Date;

/**
 * Entity mapped to table PROPOSAL_POLICY through ProposalPolicyDao.
 */
public class ProposalPolicy {
    private Long id;
    /**
     * proposalUuid is a plain String; this class does not check that any record with that uuid
     * exists.
     */
    private String proposalUuid;
    private String policyUuid;
    private String policyName;
    /**
     * Dates are held by reference, so changing a Date after passing it in or getting it back also
     * changes this object.
     */
    private Date policyCreateDate;
    private Date policyUpdateDate;

    public ProposalPolicy() {
    }

    /**
     * proposalUuid, policyUuid and policyName are adjacent String parameters, so passing them in
     * another order compiles without complaint.
     */
    public ProposalPolicy(Long id, String proposalUuid, String policyUuid, String policyName, Date policyCreateDate, Date policyUpdateDate) {
        this.id = id;
        this.proposalUuid = proposalUuid;
        this.policyUuid = policyUuid;
        this.policyName = policyName;
        this.policyCreateDate = policyCreateDate;
        this.policyUpdateDate = policyUpdateDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProposalUuid() {
        return proposalUuid;
    }

    public void setProposalUuid(String proposalUuid) {
        this.proposalUuid = proposalUuid;
    }

    public String getPolicyUuid() {
        return policyUuid;
    }

    public void setPolicyUuid(String policyUuid) {
        this.policyUuid = policyUuid;
    }

    public String getPolicyName() {
        return policyName;
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    public Date getPolicyCreateDate() {
        return policyCreateDate;
    }

    public void setPolicyCreateDate(Date policyCreateDate) {
        this.policyCreateDate = policyCreateDate;
    }

    public Date getPolicyUpdateDate() {
        return policyUpdateDate;
    }

    public void setPolicyUpdateDate(Date policyUpdateDate) {
        this.policyUpdateDate = policyUpdateDate;
    }
}
