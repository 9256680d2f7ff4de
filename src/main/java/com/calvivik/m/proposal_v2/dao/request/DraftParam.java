/*
 * Builds the request body for saving a proposal draft and turns a saved draft back into proposal
 * entities. The static param method copies a ProposalEntity into this bean tree: an applicant, a
 * list of insured people, and for each insured a list of risks, each with an extendJson block of
 * limits and flags. While copying, it sets brandId from main risks, writes isMain as 2 for riders
 * bound to the main product, and attaches businessConfig and shouldSaveClient only to main risks.
 * The getProposal* methods go the other way and read only the first insured entry.
 */
package com.calvivik.m.proposal_v2.dao.request;

import android.text.TextUtils;

import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.proposal_v2.ProposalConstant;
import com.calvivik.m.proposal_v2.bean.ApplicantEntity;
import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.bean.InsuranceOption;
import com.calvivik.m.proposal_v2.bean.InsuredEntity;
import com.calvivik.m.proposal_v2.bean.ProposalEntity;
import com.calvivik.m.proposal_v2.dao.response.BusinessConfig;
import com.calvivik.m.proposal_v2.utils.EBTDataFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Detail: 草稿保存时，请求参数和保存后的拆分
 * </p>
 */
public class DraftParam {
    private String pickNum;
    //valid brandId
    private int brandId;
    private String proposalName;
    private String description;
    private String thumbnail;
    private String totalCoverage;
    private String totalPremium;
    //引用对象
    private ApplicantBean applicant;
    //当前仅一个被保人
    private List<InsuredBean> insured;

    /**
     * Holds the brandId of the last main risk met in param; it stays 0 when no risk is main.
     */
    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getPickNum() {
        return pickNum;
    }

    public void setPickNum(String pickNum) {
        this.pickNum = pickNum;
    }

    public String getProposalName() {
        return proposalName;
    }

    public void setProposalName(String proposalName) {
        this.proposalName = proposalName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTotalCoverage() {
        return totalCoverage;
    }

    public void setTotalCoverage(String totalCoverage) {
        this.totalCoverage = totalCoverage;
    }

    public String getTotalPremium() {
        return totalPremium;
    }

    public void setTotalPremium(String totalPremium) {
        this.totalPremium = totalPremium;
    }

    public ApplicantBean getApplicant() {
        return applicant;
    }

    public void setApplicant(ApplicantBean applicant) {
        this.applicant = applicant;
    }

    /**
     * After param this list is never null but may be empty; the getProposal* readers use only
     * index 0.
     */
    public List<InsuredBean> getInsured() {
        return insured;
    }

    public void setInsured(List<InsuredBean> insured) {
        this.insured = insured;
    }

    /**
     * 草稿保存参数parse
     */
    public static DraftParam param(ProposalEntity proposalEntity) {
        // A null proposal yields null. Any other proposal yields a bean whose applicant and
        // insured list are always set, even when the source has none.
        if (proposalEntity == null) {
            return null;
        }
        // Read once here and attached later only to risks mapped as main, so every main risk in
        // the draft carries the same config and flag.
        final BusinessConfig businessConfig = proposalEntity.businessConfig;
        final int shouldSaveClient = proposalEntity.shouldSaveClient;
        // 待请求参数
        DraftParam requestParam = new DraftParam();
        // Name, description, thumbnail and pickNum are copied as they are, null included.
        requestParam.setPickNum(proposalEntity.pickNum);
        requestParam.setProposalName(proposalEntity.proposalName);
        requestParam.setDescription(proposalEntity.description);
        requestParam.setThumbnail(proposalEntity.thumbnail);

        // formatNumber turns the proposal's coverage and premium into the strings sent in the
        // request, not raw numbers.
        requestParam.setTotalCoverage(EBTDataFormat.formatNumber(proposalEntity.totalCoverage));
        requestParam.setTotalPremium(EBTDataFormat.formatNumber(proposalEntity.totalPremium));
        // 引用对象
        ApplicantBean applicantBean = new ApplicantBean();
        // Without an applicant on the proposal, an empty ApplicantBean is still attached, with
        // null strings and zero sex and age.
        if (proposalEntity.applicant != null) {
            applicantBean.setClientAccountId(proposalEntity.applicant.clientAccountId == null ? "" : proposalEntity.applicant.clientAccountId); // 未选择投资人添加无效数据
            applicantBean.setName(proposalEntity.applicant.name);
            applicantBean.setSex(proposalEntity.applicant.sex);
            applicantBean.setAge(proposalEntity.applicant.age);
            // A null or empty birthday is sent as an empty string, so the field is never null when
            // an applicant exists.
            if (TextUtils.isEmpty(proposalEntity.applicant.birthday)) {
                applicantBean.setBirthday("");
            } else {
                applicantBean.setBirthday(proposalEntity.applicant.birthday);
            }
            applicantBean.setPhone(proposalEntity.applicant.phone);
        }
        requestParam.setApplicant(applicantBean);
        // 当前仅一个被保人
        List<InsuredBean> insuredBeans = new ArrayList<>();
        // Every non-null insured entry is mapped, although only the first is read back later. Null
        // entries are skipped, so the output list can be shorter than the input.
        if (proposalEntity.insured != null && proposalEntity.insured.size() > 0) {
            for (InsuredEntity insuredEntity : proposalEntity.insured) {
                if (insuredEntity == null) {
                    continue;
                }
                //被保人对象
                InsuredBean insuredBean = new InsuredBean();
                // A missing clientAccountId becomes an empty string here too, and getProposalRisks
                // later stamps that value onto each risk.
                insuredBean.setClientAccountId(insuredEntity.clientAccountId == null ? "" : insuredEntity.clientAccountId);
                insuredBean.setName(insuredEntity.name);
                insuredBean.setSex(insuredEntity.sex);
                insuredBean.setAge(insuredEntity.age);
                // Same birthday rule as the applicant: null or empty becomes an empty string.
                if (TextUtils.isEmpty(insuredEntity.birthday)) {
                    insuredBean.setBirthday("");
                } else {
                    insuredBean.setBirthday(insuredEntity.birthday);
                }
                insuredBean.setRelation(insuredEntity.relation);
                // relation and profession are int codes copied unchanged; no check on their values
                // happens here.
                insuredBean.setProfession(insuredEntity.profession);
                List<InsuredBean.RiskBean> riskBeans = new ArrayList<>();
                // Risks are copied in list order and null risk entries are dropped. sort is copied
                // as a field, and the list itself is not reordered.
                if (insuredEntity.risk != null && insuredEntity.risk.size() > 0) {
                    for (InsuranceEntity riskEntity : insuredEntity.risk) {
                        if (riskEntity == null) {
                            continue;
                        }
                        // brandId is overwritten by each main risk, so with main risks of brand 5
                        // and then brand 7 the request ends with 7.
                        if (riskEntity.isMain == ProposalConstant.PRODUCT_MAIN) {
                            requestParam.brandId = riskEntity.brandId;
                        }
                        InsuredBean.RiskBean riskBean = new InsuredBean.RiskBean();
                        riskBean.setProductId(riskEntity.productId);
                        riskBean.setProductName(riskEntity.productName);
                        // A rider bound to the main product is written as 2 only when it is not
                        // itself main. isMain 0 with isBindingMain true gives 2, while a main risk
                        // keeps PRODUCT_MAIN even if isBindingMain is set.
                        riskBean.setIsMain(riskEntity.isBindingMain && riskEntity.isMain != ProposalConstant.PRODUCT_MAIN ? 2 : riskEntity.isMain);
                        riskBean.setBrandId(riskEntity.brandId);
                        riskBean.setThumbnail(riskEntity.thumbnail);
                        riskBean.setSort(riskEntity.sort);

                        // reparseFeatureData runs before the list is read, so the bean gets the
                        // entity's refreshed feature list. The bean holds the same list object,
                        // not a copy.
                        riskEntity.reparseFeatureData();
                        riskBean.setFeatureData(riskEntity.featureData);

                        // Eligibility limits and exclusions travel in extendJson rather than on
                        // the risk bean itself.
                        InsuredBean.RiskBean.ExtendJsonBean extendJsonBean = new InsuredBean.RiskBean.ExtendJsonBean();
                        extendJsonBean.setPlanCode(riskEntity.planCode);
                        extendJsonBean.setRiskType(riskEntity.riskType);
                        extendJsonBean.setExemptPerson(riskEntity.exemptPerson);
                        extendJsonBean.setExemptProduct(riskEntity.exemptProduct);
                        // Age, sex and occupation limits are strings copied from the entity
                        // without conversion.
                        extendJsonBean.setAccMaxAge(riskEntity.accMaxAge);
                        extendJsonBean.setAccMinAge(riskEntity.accMinAge);
                        extendJsonBean.setAccOccupation(riskEntity.accOccupation);
                        extendJsonBean.setAccSex(riskEntity.accSex);
                        // The entity's own validity check sets isIllegal to 0 when valid and 1
                        // when not.
                        extendJsonBean.setIsIllegal(riskEntity.isValidAccordingToInsuredEntityAndInsuranceEntity() ? 0 : 1);
                        // The test reads the mapped value, so a risk turned into 2 above gets no
                        // businessConfig or shouldSaveClient; only true main risks do.
                        if (riskBean.getIsMain() == ProposalConstant.PRODUCT_MAIN) {
                            // 主险添加投保和重疾bean
                            extendJsonBean.setBusinessConfig(businessConfig);
                            extendJsonBean.setShouldSaveClient(shouldSaveClient);
                        }

                        riskBean.setExtendJson(extendJsonBean);
                        riskBeans.add(riskBean);
                    }
                }
                // risk is always set, as an empty list when the insured has no risks.
                insuredBean.setRisk(riskBeans);
                insuredBeans.add(insuredBean);
            }
        }
        requestParam.setInsured(insuredBeans);
        // Logs the final brandId, which shows 0 when no main risk was found.
        LogUtils.i("->草稿保存参数 brandId = " + requestParam.brandId);
        return requestParam;
    }

    /**
     * 从参数中转化投保人
     */
    public com.calvivik.m.proposal_v2.bean.ApplicantEntity getProposalApplicant() {
        // Reverse of the applicant mapping in param. After param, a missing clientAccountId or
        // birthday comes back as an empty string rather than null.
        if (applicant == null) {
            return null;
        }
        com.calvivik.m.proposal_v2.bean.ApplicantEntity entity = new com.calvivik.m.proposal_v2.bean.ApplicantEntity();
        entity.clientAccountId = applicant.getClientAccountId();
        entity.name = applicant.getName();
        entity.sex = applicant.getSex();
        entity.age = applicant.getAge();
        entity.birthday = applicant.getBirthday();
        entity.phone = applicant.getPhone();
        return entity;
    }

    /**
     * 从参数中转化被保人
     */
    public com.calvivik.m.proposal_v2.bean.InsuredEntity getProposalInsured() {
        // Only the first insured entry is read. A null or empty list gives null, and later entries
        // are ignored.
        if (insured == null || insured.size() == 0) {
            return null;
        }
        // A null first entry also yields null, even if later entries exist.
        InsuredBean bean = insured.get(0);
        if (bean == null) {
            return null;
        }
        // Risks are not copied here; getProposalRisks reads them from the same first entry.
        com.calvivik.m.proposal_v2.bean.InsuredEntity entity = new com.calvivik.m.proposal_v2.bean.InsuredEntity();
        entity.clientAccountId = bean.getClientAccountId();
        entity.name = bean.getName();
        entity.sex = bean.getSex();
        entity.age = bean.getAge();
        entity.birthday = bean.getBirthday();
        // profession and relation come back as param set them, while phone exists only on the
        // applicant side.
        entity.profession = bean.getProfession();
        entity.relation = bean.getRelation();
        return entity;
    }

    /**
     * 从参数中转化险种
     */
    public List<InsuranceEntity> getProposalRisks() {
        // Returns null, not an empty list, when there is no insured, the first entry is null, or
        // it has no risks.
        if (insured == null || insured.size() == 0) {
            return null;
        }
        InsuredBean bean = insured.get(0);
        if (bean == null) {
            return null;
        }
        List<InsuredBean.RiskBean> riskBeans = bean.getRisk();
        if (riskBeans == null || riskBeans.size() == 0) {
            return null;
        }
        // Null risk beans are skipped, so the result may hold fewer items than the bean list.
        List<InsuranceEntity> risks = new ArrayList<>();
        for (InsuredBean.RiskBean riskBean : riskBeans) {
            if (riskBean == null) {
                continue;
            }


            // Only product id, name, thumbnail, isMain, sort and feature data are copied back;
            // brandId and extendJson stay on the bean.
            InsuranceEntity entity = new InsuranceEntity();
            entity.productId = riskBean.getProductId();
            entity.productName = riskBean.getProductName();
            entity.thumbnail = riskBean.getThumbnail();
            // isMain keeps the raw value, so a stored 2 stays 2 on the entity and isBindingMain is
            // set as well. For any other value, isBindingMain is left untouched.
            entity.isMain = riskBean.getIsMain();
            if (riskBean.getIsMain() == 2) {
                entity.isBindingMain = true;
            }
            entity.sort = riskBean.getSort();

            // parseFeatureData runs after the list is assigned, so it works on the data from the
            // saved draft.
            entity.featureData = riskBean.getFeatureData();
            entity.parseFeatureData();

            // Each risk is tagged with the first insured's clientAccountId, which may be an empty
            // string after param.
            entity.addInsuredIdBelong(bean.getClientAccountId());
            risks.add(entity);
        }

        return risks;
    }

    /**
     * Flat applicant record, filled by param and read by getProposalApplicant.
     */
    public static class ApplicantBean {
        private String clientAccountId; //投保人clientAccountId
        private String name;    //投保人姓名
        private int sex;    //投保人性别
        private int age;    //投保人年龄
        private String birthday;    //出生日期
        private String phone;       //手机号

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getClientAccountId() {
            return clientAccountId;
        }

        public void setClientAccountId(String clientAccountId) {
            this.clientAccountId = clientAccountId;
        }
    }

    /**
     * One insured person with the risks chosen for them; param fills it from an InsuredEntity.
     */
    public static class InsuredBean {
        private String clientAccountId; //被保人clientAccountId
        private int relation;   //与投保人关系
        private String name;    //被保人姓名
        private int sex;    //被保人性别
        private int age;    //被保人年龄
        private String birthday;    //出生日期
        private int profession;   //被保人职业
        /**
         * param sets this to a list, possibly empty. getProposalRisks treats null and empty the
         * same and returns null for both.
         */
        private List<RiskBean> risk;

        public String getClientAccountId() {
            return clientAccountId;
        }

        public void setClientAccountId(String clientAccountId) {
            this.clientAccountId = clientAccountId;
        }

        public int getRelation() {
            return relation;
        }

        public void setRelation(int relation) {
            this.relation = relation;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public int getProfession() {
            return profession;
        }

        public void setProfession(int profession) {
            this.profession = profession;
        }

        public List<RiskBean> getRisk() {
            return risk;
        }

        public void setRisk(List<RiskBean> risk) {
            this.risk = risk;
        }

        /**
         * One product as sent in the draft. param fills it from an InsuranceEntity, and
         * getProposalRisks rebuilds an entity from it.
         */
        public static class RiskBean {
            private int productId;  //商品id
            private String productName; //商品名称
            private int sort; //商品排序
            private int isMain; //0附加险 1主险 2绑定主险
            private int brandId; //品牌id
            private String thumbnail; //缩略图
            private List<InsuranceOption> featureData; //条款中详细信息(JSONArray格式)
            private ExtendJsonBean extendJson;

            /**
             * Copied from each risk, unlike the top-level brandId, which keeps only the last main
             * one; getProposalRisks does not read it back.
             */
            public int getBrandId() {
                return brandId;
            }

            public void setBrandId(int brandId) {
                this.brandId = brandId;
            }

            public int getProductId() {
                return productId;
            }

            public void setProductId(int productId) {
                this.productId = productId;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public int getIsMain() {
                return isMain;
            }

            public void setIsMain(int isMain) {
                this.isMain = isMain;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public List<InsuranceOption> getFeatureData() {
                return featureData;
            }

            public void setFeatureData(List<InsuranceOption> featureData) {
                this.featureData = featureData;
            }

            public ExtendJsonBean getExtendJson() {
                return extendJson;
            }

            public void setExtendJson(ExtendJsonBean extendJson) {
                this.extendJson = extendJson;
            }

            /**
             * Extra per-risk data: plan code, type, exclusions and age, sex and occupation limits
             * for every risk, plus businessConfig and shouldSaveClient for main risks only.
             */
            public static class ExtendJsonBean {
                private String planCode;
                private int riskType;   //险种类型
                private String exemptPerson; //互斥限制被保人
                private List<String> exemptProduct; //互斥限制商品

                private String accOccupation; //职业限制
                private String accSex; //性别限制
                private String accMaxAge; //最大年龄限制
                private String accMinAge; //最小年龄限制

                private int isIllegal; // 是否为非法险种（1：是 0：否）
                private int shouldSaveClient; // 是否需要保存被保人信息（1：保存信息 0：不保存信息）
                private BusinessConfig businessConfig;  // 投保重疾配置信息

                public int getIsIllegal() {
                    return isIllegal;
                }

                public void setIsIllegal(int isIllegal) {
                    this.isIllegal = isIllegal;
                }

                public int getShouldSaveClient() {
                    return shouldSaveClient;
                }

                public void setShouldSaveClient(int shouldSaveClient) {
                    this.shouldSaveClient = shouldSaveClient;
                }

                public String getAccMaxAge() {
                    return accMaxAge;
                }

                public void setAccMaxAge(String accMaxAge) {
                    this.accMaxAge = accMaxAge;
                }

                public String getAccMinAge() {
                    return accMinAge;
                }

                public void setAccMinAge(String accMinAge) {
                    this.accMinAge = accMinAge;
                }

                public String getAccOccupation() {
                    return accOccupation;
                }

                public void setAccOccupation(String accOccupation) {
                    this.accOccupation = accOccupation;
                }

                public String getAccSex() {
                    return accSex;
                }

                public void setAccSex(String accSex) {
                    this.accSex = accSex;
                }

                public BusinessConfig getBusinessConfig() {
                    return businessConfig;
                }

                public void setBusinessConfig(BusinessConfig businessConfig) {
                    this.businessConfig = businessConfig;
                }

                public String getPlanCode() {
                    return planCode;
                }

                public void setPlanCode(String planCode) {
                    this.planCode = planCode;
                }

                public int getRiskType() {
                    return riskType;
                }

                public void setRiskType(int riskType) {
                    this.riskType = riskType;
                }

                public String getExemptPerson() {
                    return exemptPerson;
                }

                public void setExemptPerson(String exemptPerson) {
                    this.exemptPerson = exemptPerson;
                }

                public List<String> getExemptProduct() {
                    return exemptProduct;
                }

                public void setExemptProduct(List<String> exemptProduct) {
                    this.exemptProduct = exemptProduct;
                }
            }

            public static class FeatureDataBean {
                private String fieldName;
                private int value;
                private String displayName;

                public String getFieldName() {
                    return fieldName;
                }

                public void setFieldName(String fieldName) {
                    this.fieldName = fieldName;
                }

                public int getValue() {
                    return value;
                }

                public void setValue(int value) {
                    this.value = value;
                }

                public String getDisplayName() {
                    return displayName;
                }

                public void setDisplayName(String displayName) {
                    this.displayName = displayName;
                }
            }
        }
    }
}
