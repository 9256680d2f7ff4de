/*
 * Collects the options the calculator returns, one init call per option, sorting each into a field
 * by its name.
 */
package com.calvivik.m.proposal_v2.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 计算器页面返回的选项：保额、保费、保障期间、缴费期间，其余放入 mOptionList
 */
public class InsuranceCalculator {
    public InsuranceOption optCoverage;
    public InsuranceOption optPremium;
    public InsuranceOption optCoveragePeriod;
    public InsuranceOption optPaymentPeriod;
    public List<InsuranceOption> mOptionList = new ArrayList<>();

    /**
     * Names are matched exactly against the InsuranceEntity field constants. A repeated basic name
     * overwrites the earlier option, while any other name, null included, is appended, so two
     * "Term" entries both land in mOptionList.
     */
    public void init(String fieldName, String displayName, String value) {
        InsuranceOption option = new InsuranceOption();
        option.fieldName = fieldName;
        option.displayName = displayName;
        option.value = value;
        if (InsuranceEntity.FIELD_COVERAGE.equals(fieldName)) {
            optCoverage = option;
        } else if (InsuranceEntity.FIELD_PREMIUM.equals(fieldName)) {
            optPremium = option;
        } else if (InsuranceEntity.FIELD_COVERAGE_PERIOD.equals(fieldName)) {
            optCoveragePeriod = option;
        } else if (InsuranceEntity.FIELD_PAYMENT_PERIOD.equals(fieldName)) {
            optPaymentPeriod = option;
        } else {
            mOptionList.add(option);
        }
    }
}
