/*
 * Holds one product of a proposal with its eligibility rules and its options. Options arrive and
 * leave as the featureData list: parseFeatureData sorts them into the four basic option fields and
 * extraData, addExtraData merges in the calculator's other options, and reparseFeatureData builds
 * featureData back from those fields. After parsing, the fields and featureData point at the same
 * option objects, so an edit made through one is seen through the other. Options added through
 * addExtraData reach featureData only when it is rebuilt.
 */
package com.calvivik.m.proposal_v2.bean;

import com.calvivik.m.proposal_v2.ProposalConstant;
import com.calvivik.m.proposal_v2.dao.response.BusinessConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 计划书中的一个险种（主险或附加险）。featureData 为后台存取的选项列表，
 * parseFeatureData 将其拆为保额、保费、保障期间、缴费期间及其他选项，reparseFeatureData 反向合成。
 */
public class InsuranceEntity implements Serializable {
    /**
     * Field names that parseFeatureData and InsuranceCalculator.init match exactly, case included,
     * to pick out the four basic options.
     */
    public static final String FIELD_COVERAGE = "Coverage";
    public static final String FIELD_PREMIUM = "Premium";
    public static final String FIELD_COVERAGE_PERIOD = "CoveragePeriod";
    public static final String FIELD_PAYMENT_PERIOD = "PaymentPeriod";

    public int brandId;
    public int productId;
    public String productName;
    public String thumbnail;
    public String description;
    public int isMain;              //1 主险 0 附加险 (草稿中 2 为绑定主险的附加险)
    public boolean isBindingMain;   //随主险必选的附加险
    public int sort;
    public boolean isEnabled;
    public String waringMessage;

    //规则信息
    public String planCode;
    public int riskType;            //1=普通险种 2=豁免险种 3=投保人担保险种
    public String exemptPerson;     //Insured:被保险人 Applicant:投保人
    public List<String> exemptProduct;
    public String accSex;           //允许投保人群性别
    public String accMinAge;        //允许投保人群年龄（起始）
    public String accMaxAge;        //允许投保人群年龄（结束）
    public String accOccupation;    //允许投保职业

    public BusinessConfig businessConfig;
    public int shouldSaveClient;
    public List<String> insuredIds; //适用被保人ID

    public List<InsuranceOption> featureData;
    public InsuranceOption coverage;        //保额
    public InsuranceOption premium;         //保费
    public InsuranceOption coveragePeriod;  //保障期间
    public InsuranceOption paymentPeriod;   //缴费期间
    public List<InsuranceOption> extraData; //其他选项

    /**
     * Starts true and is carried over by the copy constructor.
     */
    public boolean isValidAccordingToInsuredEntityAndInsuranceEntity = true;

    public InsuranceEntity() {
    }

    /**
     * Lists and options are rebuilt, strings are shared because they cannot change, and
     * BusinessConfig goes through its own copy constructor, so editing the copy's lists or options
     * leaves the source's alone.
     */
    public InsuranceEntity(InsuranceEntity e) {
        brandId = e.brandId;
        productId = e.productId;
        productName = e.productName;
        thumbnail = e.thumbnail;
        description = e.description;
        isMain = e.isMain;
        isBindingMain = e.isBindingMain;
        sort = e.sort;
        isEnabled = e.isEnabled;
        waringMessage = e.waringMessage;
        planCode = e.planCode;
        riskType = e.riskType;
        exemptPerson = e.exemptPerson;
        exemptProduct = e.exemptProduct == null ? null : new ArrayList<>(e.exemptProduct);
        accSex = e.accSex;
        accMinAge = e.accMinAge;
        accMaxAge = e.accMaxAge;
        accOccupation = e.accOccupation;
        businessConfig = e.businessConfig == null ? null : new BusinessConfig(e.businessConfig);
        shouldSaveClient = e.shouldSaveClient;
        insuredIds = e.insuredIds == null ? null : new ArrayList<>(e.insuredIds);
        // featureData and the four option fields are copied separately, so where the source shared
        // one option object between them, the copy holds two distinct ones; running
        // parseFeatureData on the copy links them again.
        featureData = copy(e.featureData);
        coverage = copy(e.coverage);
        premium = copy(e.premium);
        coveragePeriod = copy(e.coveragePeriod);
        paymentPeriod = copy(e.paymentPeriod);
        extraData = copy(e.extraData);
        isValidAccordingToInsuredEntityAndInsuranceEntity = e.isValidAccordingToInsuredEntityAndInsuranceEntity;
    }

    private static InsuranceOption copy(InsuranceOption option) {
        return option == null ? null : new InsuranceOption(option);
    }

    /**
     * Keeps length and order; null elements stay null, and a null list stays null rather than
     * becoming empty.
     */
    private static List<InsuranceOption> copy(List<InsuranceOption> options) {
        if (options == null) {
            return null;
        }
        List<InsuranceOption> list = new ArrayList<>();
        for (InsuranceOption option : options) {
            list.add(copy(option));
        }
        return list;
    }

    /**
     * True only when the code equals ProposalConstant.PRODUCT_MAIN; any other code gives false.
     */
    public boolean isMain() {
        return isMain == ProposalConstant.PRODUCT_MAIN;
    }

    public String getDisplayName() {
        return productName;
    }

    // 豁免险种
    public boolean isExemption() {
        return riskType == ProposalConstant.RISK_TYPE_EXEMPT;
    }

    // 1: 豁免投保人, 2: 豁免被保人, 0: 无
    public int getExemptionType() {
        // Exact, case-sensitive comparison; a null or any other text gives the no-exemption type.
        if ("Applicant".equals(exemptPerson)) {
            return ProposalConstant.EXEMPTION_TYPE_APPLICANT;
        } else if ("Insured".equals(exemptPerson)) {
            return ProposalConstant.EXEMPTION_TYPE_INSURED;
        }
        return ProposalConstant.EXEMPTION_TYPE_NO;
    }

    public BusinessConfig getBusinessConfig() {
        return businessConfig;
    }

    public void setBusinessConfig(BusinessConfig businessConfig) {
        this.businessConfig = businessConfig;
    }

    public boolean isValidAccordingToInsuredEntityAndInsuranceEntity() {
        return isValidAccordingToInsuredEntityAndInsuranceEntity;
    }

    public void setValidAccordingToInsuredEntityAndInsuranceEntity(boolean valid) {
        isValidAccordingToInsuredEntityAndInsuranceEntity = valid;
    }

    /**
     * Creates the list on first use and ignores an id already present, so adding "A" twice leaves
     * one entry.
     */
    public void addInsuredIdBelong(String insuredId) {
        if (insuredIds == null) {
            insuredIds = new ArrayList<>();
        }
        if (!insuredIds.contains(insuredId)) {
            insuredIds.add(insuredId);
        }
    }

    /**
     * featureData 拆分：四个基本选项各自赋值，其余放入 extraData
     */
    public void parseFeatureData() {
        // A null featureData changes nothing, and a basic name missing from the list leaves that
        // field holding its earlier value.
        if (featureData == null) {
            return;
        }
        // extraData is always replaced by this fresh list, while each basic field is overwritten
        // only when its name appears.
        List<InsuranceOption> extra = new ArrayList<>();
        for (InsuranceOption option : featureData) {
            if (option == null) {
                continue;
            }
            // If a basic name appears twice, the later entry wins.
            if (FIELD_COVERAGE.equals(option.fieldName)) {
                coverage = option;
            } else if (FIELD_PREMIUM.equals(option.fieldName)) {
                premium = option;
            } else if (FIELD_COVERAGE_PERIOD.equals(option.fieldName)) {
                coveragePeriod = option;
            } else if (FIELD_PAYMENT_PERIOD.equals(option.fieldName)) {
                paymentPeriod = option;
            } else {
                extra.add(option);
            }
        }
        extraData = extra;
    }

    /**
     * 由当前的各选项重新合成 featureData
     */
    public void reparseFeatureData() {
        // Fixed order: coverage, premium, coverage period, payment period, then extras, with nulls
        // left out. A featureData of [Premium, X, Coverage] that is parsed and then rebuilt comes
        // back as [Coverage, Premium, X].
        List<InsuranceOption> list = new ArrayList<>();
        if (coverage != null) list.add(coverage);
        if (premium != null) list.add(premium);
        if (coveragePeriod != null) list.add(coveragePeriod);
        if (paymentPeriod != null) list.add(paymentPeriod);
        if (extraData != null) {
            for (InsuranceOption option : extraData) {
                if (option != null) list.add(option);
            }
        }
        featureData = list;
    }

    /**
     * 合并计算器返回的其他选项：同名字段替换，新字段追加
     */
    public void addExtraData(List<InsuranceOption> options) {
        // A null list changes nothing; extraData is created if missing, and the incoming option
        // objects themselves are stored, not copies.
        if (options == null) {
            return;
        }
        if (extraData == null) {
            extraData = new ArrayList<>();
        }
        for (InsuranceOption option : options) {
            if (option == null) {
                continue;
            }
            boolean replaced = false;
            for (int i = 0; i < extraData.size(); i++) {
                InsuranceOption old = extraData.get(i);
                // Only the first old entry with the same non-null name is replaced; an incoming
                // option with a null name never matches and is appended.
                if (old != null && old.fieldName != null && old.fieldName.equals(option.fieldName)) {
                    extraData.set(i, option);
                    replaced = true;
                    break;
                }
            }
            // For extraData [A=1, B=2] and options [B=3, C=4] the result is [A=1, B=3, C=4].
            if (!replaced) {
                extraData.add(option);
            }
        }
    }
}
