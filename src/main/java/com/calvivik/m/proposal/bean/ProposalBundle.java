/*
 * Carries the maker screen's whole proposal as one serializable value. ProposalPresenter fills in
 * the proposal when it loads a saved one. It also turns a bundle into the model that is saved or
 * sent to the server.
 */
package com.calvivik.m.proposal.bean;

import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.data.bean.ProposalApplicant;

import java.io.Serializable;
import java.util.List;

/**
 * A proposal with its applicant and its insurance policies, as the maker screen holds it.
 */
public class ProposalBundle implements Serializable {
    private Proposal proposal;
    private ProposalApplicant applicant;
    /**
     * ProposalPresenter.toModel walks this list. It skips null entries and policies without a
     * master plan.
     */
    private List<InsurancePolicy> insurancePolicies;

    public Proposal getProposal() {
        return proposal;
    }

    public void setProposal(Proposal proposal) {
        this.proposal = proposal;
    }

    public ProposalApplicant getApplicant() {
        return applicant;
    }

    public void setApplicant(ProposalApplicant applicant) {
        this.applicant = applicant;
    }

    public List<InsurancePolicy> getInsurancePolicies() {
        return insurancePolicies;
    }

    public void setInsurancePolicies(List<InsurancePolicy> insurancePolicies) {
        this.insurancePolicies = insurancePolicies;
    }
}
