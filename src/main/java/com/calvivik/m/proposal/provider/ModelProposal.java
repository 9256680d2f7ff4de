/*
 * Holds the proposal being built along with its applicant, insured person and history; the
 * proposal, applicant and insured each get a fresh random UUID when created. The constructor and
 * reset build all four in the same order, so a new or reset model has no null parts until a setter
 * stores null. getApplicant rebuilds a missing applicant, and getInsuredPerson converts the
 * insured and gives null when it is missing.
 */
package com.calvivik.m.proposal.provider;

import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.data.bean.ProposalApplicant;
import com.calvivik.m.data.bean.ProposalHistory;
import com.calvivik.m.data.bean.ProposalInsurant;
import com.calvivik.m.proposal.utils.ProposalUtils;
import com.calvivik.m.data.middle.InsuredPerson;

import java.util.UUID;

/**
 * 计划书
 */
public class ModelProposal {

    /**
     * 计划书
     */
    private Proposal proposal;
    /**
     * 投保人
     */
    private ProposalApplicant applicant;
    /**
     * 被保人
     */
    private ProposalInsurant insurant;
    /**
     * 计划书历史
     */
    ProposalHistory history;

    public ModelProposal() {
        createProposal();
        createApplicant();
        createInsurant();
        createHistory();
    }

    /**
     * Nulls every field and rebuilds it, so all ids change; code still holding the old objects
     * keeps them unchanged.
     */
    public void reset() {
        this.proposal = null;
        this.applicant = null;
        this.insurant = null;
        this.history = null;
        createProposal();
        createApplicant();
        createInsurant();
        createHistory();
    }

    public void setProposal(Proposal proposal) {
        this.proposal = proposal;
    }

    public ProposalHistory getHistory() {
        return history;
    }

    public void createProposal() {
        this.proposal = new Proposal();
        this.proposal.setPUuid(UUID.randomUUID().toString());
    }

    public ProposalInsurant getInsurant() {
        return insurant;
    }

    public void createInsurant() {
        this.insurant = new ProposalInsurant();
        this.insurant.setInsurantUuid(UUID.randomUUID().toString());
    }

    public void createApplicant() {
        this.applicant = new ProposalApplicant();
        this.applicant.setApplicantUuid(UUID.randomUUID().toString());
    }

    public void createHistory() {
        // The history gets no UUID, unlike the other three.
        this.history = new ProposalHistory();
    }

    public InsuredPerson getInsuredPerson() {
        return insurant != null ? ProposalUtils.toInsuredPerson(insurant) : null;
    }

    public Proposal getProposal() {
        return proposal;
    }

    public void setInsurant(ProposalInsurant insurant) {
        this.insurant = insurant;
    }

    public ProposalApplicant getApplicant() {
        // Only the applicant is rebuilt on demand; getProposal and getInsurant return null if null
        // was set.
        if (applicant == null) {
            createApplicant();
        }
        return applicant;
    }

    public void setApplicant(ProposalApplicant applicant) {
        this.applicant = applicant;
    }
}
