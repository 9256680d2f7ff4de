/*
 * Serializable whole proposal: applicant, insured people with their products, totals and config.
 * The copying constructor rebuilds the nested applicant, insured list and products, so changes to
 * the copy's nested objects leave the source's alone.
 */
package com.calvivik.m.proposal_v2.bean;

import com.calvivik.m.proposal_v2.dao.response.BusinessConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 计划书：投保人、被保人（首位为主被保人）及各自险种
 */
public class ProposalEntity implements Serializable {
    public String pickNum;          //计划书ID
    public String proposalName;
    public String description;
    public String thumbnail;
    public double totalPremium;
    public double totalCoverage;
    public ApplicantEntity applicant;
    public List<InsuredEntity> insured;
    public BusinessConfig businessConfig;
    public int shouldSaveClient;    //1 保存投保人到客户列表

    public ProposalEntity() {
    }

    /**
     * 深拷贝
     */
    public ProposalEntity(ProposalEntity entity) {
        // A null source yields an entity with every field at its default: null references and zero
        // numbers.
        if (entity == null) {
            return;
        }
        pickNum = entity.pickNum;
        proposalName = entity.proposalName;
        description = entity.description;
        thumbnail = entity.thumbnail;
        totalPremium = entity.totalPremium;
        totalCoverage = entity.totalCoverage;
        applicant = entity.applicant == null ? null : new ApplicantEntity(entity.applicant);
        if (entity.insured != null) {
            insured = new ArrayList<>();
            for (InsuredEntity item : entity.insured) {
                insured.add(item == null ? null : new InsuredEntity(item));
            }
        }
        businessConfig = entity.businessConfig == null ? null : new BusinessConfig(entity.businessConfig);
        shouldSaveClient = entity.shouldSaveClient;
    }

    /**
     * 主被保人的主险产品ID，没有时为 0
     */
    public int getMainRiskProductId() {
        // Only the first insured person is checked; no insured list, an empty one, a null first
        // entry or no product list each give 0.
        if (insured == null || insured.size() == 0 || insured.get(0) == null || insured.get(0).risk == null) {
            return 0;
        }
        // The first main product in list order wins: for risks [rider 7, main 12, main 15] the
        // result is 12.
        for (InsuranceEntity risk : insured.get(0).risk) {
            if (risk != null && risk.isMain()) {
                return risk.productId;
            }
        }
        return 0;
    }
}
