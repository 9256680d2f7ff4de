/*
 * A read-only policy record with ids, the applicant's name and phone, the brand, the main risk
 * name and an effective date. All fields are filled by reflection, as a JSON mapper does.
 */
package com.calvivik.m.data.rxModel.apibean;

/**
 * A policy from the agent's ERP (receivable and unreceipted policies).
 */
public class PolicyEntity {
    private String policyId;
    private String customerId;
    private String applicantName;
    private String applicantPhone;
    private String brandName;
    private String mainRiskName;
    /**
     * Kept as a raw long. Nothing here converts it to a date, and it is 0 when absent.
     */
    private long effectiveDate;

    public String getPolicyId() {
        return policyId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public String getApplicantPhone() {
        return applicantPhone;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getMainRiskName() {
        return mainRiskName;
    }

    public long getEffectiveDate() {
        return effectiveDate;
    }
}
