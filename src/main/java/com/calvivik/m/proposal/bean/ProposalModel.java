/*
 * Bundles one proposal with its applicant and its list of policy groups, the object read from the
 * view and saved when a proposal is made. It implements Serializable, so it can be passed where a
 * Serializable value is expected.
 */
package com.calvivik.m.proposal.bean;

import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.data.bean.ProposalApplicant;

import java.io.Serializable;
import java.util.List;

public class ProposalModel implements Serializable{

    private Proposal proposal;
    private ProposalApplicant applicant;
    private List<InsurancePolicy> policies;

    public ProposalApplicant getApplicant() {
        return applicant;
    }

    public void setApplicant(ProposalApplicant applicant) {
        this.applicant = applicant;
    }

    public List<InsurancePolicy> getPolicies() {
        return policies;
    }

    public void setPolicies(List<InsurancePolicy> policies) {
        this.policies = policies;
    }

    public Proposal getProposal() {
        return proposal;
    }

    public void setProposal(Proposal proposal) {
        this.proposal = proposal;
    }
}
