/*
 * Holds one policy group: an id and name, the main single-person policy with the full list of
 * single-person policies, and a master plan with attached plans used when building the editing
 * screen. It is a plain mutable holder with no checks, so any field may be null until set.
 */
package com.calvivik.m.proposal.bean;

import java.util.List;

/**
 * 投保单，包含主投保单和投保单列表
 */
public class InsurancePolicy {

    private String id;

    private String name;

    /**
     * 主投保单
     */
    private SinglePersonInsuracePolicy mainPolicy;

    /**
     * 所有的投保单
     */
    private List<SinglePersonInsuracePolicy> policies;

    /**
     * 主被保人的计划和其他被保人的计划（制作界面用）
     */
    private InsurantPlan masterPlan;

    private List<InsurantPlan> attachPlans;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public SinglePersonInsuracePolicy getMainPolicy() {
        return mainPolicy;
    }

    public List<SinglePersonInsuracePolicy> getPolicies() {
        return policies;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMainPolicy(SinglePersonInsuracePolicy mainPolicy) {
        this.mainPolicy = mainPolicy;
    }

    public void setPolicies(List<SinglePersonInsuracePolicy> policies) {
        this.policies = policies;
    }

    /**
     * Same field as getId, so setPolicyId and setId overwrite each other.
     */
    public String getPolicyId() {
        return id;
    }

    public void setPolicyId(String policyId) {
        this.id = policyId;
    }

    public InsurantPlan getMasterPlan() {
        return masterPlan;
    }

    /**
     * Returns the same masterPlan as getMasterPlan.
     */
    public InsurantPlan getInsurantPlan() {
        return masterPlan;
    }

    /**
     * Works as the setter for masterPlan: it replaces any earlier plan and doesn't add to
     * attachPlans.
     */
    public void addMasterPlan(InsurantPlan masterPlan) {
        this.masterPlan = masterPlan;
    }

    public List<InsurantPlan> getAttachPlans() {
        return attachPlans;
    }

    public void setAttachPlans(List<InsurantPlan> attachPlans) {
        this.attachPlans = attachPlans;
    }
}
