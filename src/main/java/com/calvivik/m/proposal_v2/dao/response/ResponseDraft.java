/*
 * Holds a saved proposal draft as nested beans (agent, applicant, and a list of insured people,
 * each with risk products, extension data and search data) and converts parts of it into
 * ApplicantEntity, InsuredEntity and InsuranceEntity objects. getProposalFirstInsured and
 * getProposalRisks look only at the first insured. getProposalAllInsured converts every insured,
 * together with that insured's risks, through the two private converters. The two risk paths
 * differ: getProposalRisks skips null risks and also copies the draft brandId, shouldSaveClient
 * and the acc* fields, while the private converter copies neither. Insured profession and relation
 * are parsed with Integer.valueOf, so they must hold numeric text.
 */
package com.calvivik.m.proposal_v2.dao.response;

import com.calvivik.m.proposal_v2.bean.ApplicantEntity;
import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.bean.InsuranceOption;
import com.calvivik.m.proposal_v2.bean.InsuredEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Product Entity. 详情数据数据列表.
 */
public class ResponseDraft {


    /**
     * Untyped list, exposed only through its getter and setter. None of the conversion methods
     * below read it.
     */
    private List<?> message;
    private String thumbnail;
    /**
     * Kept as text. Nothing here sums the risk premiums to check them against this total.
     */
    private String totalPremium;
    private String proposalName;
    private String description;
    private String pickNum;

    /**
     * Draft-level brand id. getProposalRisks copies it into every InsuranceEntity it builds; the
     * other converters leave it out.
     */
    private int brandId;
    private AgentBean agent;
    /**
     * When null, getProposalApplicant returns null rather than an empty entity.
     */
    private ApplicantBean applicant;
    private String totalCoverage;
    /**
     * Index 0 is treated as the first insured by getProposalFirstInsured and getProposalRisks. A
     * null list, an empty list and a null first entry all lead those methods to return null.
     */
    private List<InsuredBean> insured;

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTotalPremium() {
        return totalPremium;
    }

    public void setTotalPremium(String totalPremium) {
        this.totalPremium = totalPremium;
    }

    public String getProposalName() {
        return proposalName;
    }

    public void setProposalName(String proposalName) {
        this.proposalName = proposalName;
    }

    public ApplicantBean getApplicant() {
        return applicant;
    }

    public void setApplicant(ApplicantBean applicant) {
        this.applicant = applicant;
    }

    public String getTotalCoverage() {
        return totalCoverage;
    }

    public void setTotalCoverage(String totalCoverage) {
        this.totalCoverage = totalCoverage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPickNum() {
        return pickNum;
    }

    public void setPickNum(String pickNum) {
        this.pickNum = pickNum;
    }

    public AgentBean getAgent() {
        return agent;
    }

    public void setAgent(AgentBean agent) {
        this.agent = agent;
    }

    public List<InsuredBean> getInsured() {
        return insured;
    }

    public void setInsured(List<InsuredBean> insured) {
        this.insured = insured;
    }

    public List<?> getMessage() {
        return message;
    }

    public void setMessage(List<?> message) {
        this.message = message;
    }

    /**
     * Applicant data as it appears in the draft. getProposalApplicant copies every field here
     * one-to-one into an ApplicantEntity.
     */
    public static class ApplicantBean {
        private String birthday;
        /**
         * Age and birthday are stored separately and copied as is, so nothing here keeps them
         * consistent with each other.
         */
        private int age;
        private int sex;
        private String clientAccountId;
        private String name;
        private String phone;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getClientAccountId() {
            return clientAccountId;
        }

        public void setClientAccountId(String clientAccountId) {
            this.clientAccountId = clientAccountId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }


    }

    /**
     * Agent contact details. The conversion methods don't read this, so callers reach it only
     * through getAgent.
     */
    public static class AgentBean {

        private String phone;
        private String name;
        private String portrait;
        private String link;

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

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    /**
     * One insured person with that person's own risk list. Profession and relation are strings
     * here but become Integers in InsuredEntity through Integer.valueOf: "3" becomes 3, while "",
     * null or "a" throws NumberFormatException out of the converting method.
     */
    public static class InsuredBean {
        private int age;
        private String birthday;
        private String profession; //职业
        private String relation;// 被保人与投保人的关系
        private int sex;// 被保人性别
        private String name;// 被保人姓名

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getProfession() {
            return profession;
        }

        public void setProfession(String profession) {
            this.profession = profession;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getRelation() {
            return relation;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * This insured's products. The all-insured converter turns a null list into an empty one,
         * while getProposalRisks returns null for a null or empty list.
         */
        private List<RiskBean> risk;

        public List<RiskBean> getRisk() {
            return risk;
        }

        public void setRisk(List<RiskBean> risk) {
            this.risk = risk;
        }

        /**
         * One product attached to an insured. Both converters copy its id, name, thumbnail, sort
         * order and isMain, and pass featureData on to InsuranceEntity.
         */
        public static class RiskBean {
            private List<?> benefit;
            private int productId;
            /**
             * Both converters check this value: 2 sets isBindingMain on the entity, and any other
             * value leaves that flag as the entity initialises it.
             */
            private int isMain;
            private int sort;
            private String productName;
            private String thumbnail;
            private int brandId;
            /**
             * Optional extension data. When null, the converters leave planCode, riskType, the
             * exemption fields and businessConfig unset on the entity.
             */
            private ExtendJsonBean extendJson;
            /**
             * Typed as InsuranceOption, not FeatureDataBean. The converters assign this same list
             * object to the entity rather than copying it.
             */
            private List<InsuranceOption> featureData;
             private SearchDataBean searchData;

            public int getBrandId() {
                return brandId;
            }

            public void setBrandId(int brandId) {
                this.brandId = brandId;
            }

            public int getIsMain() {
                return isMain;
            }

            public void setIsMain(int isMain) {
                this.isMain = isMain;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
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

            public SearchDataBean getSearchData() {
                return searchData;
            }

            public void setSearchData(SearchDataBean searchData) {
                this.searchData = searchData;
            }

            public List<?> getBenefit() {
                return benefit;
            }

            public void setBenefit(List<?> benefit) {
                this.benefit = benefit;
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
             * Extension data for a risk. Its accessors for the acc* fields and businessConfig come
             * before the field declarations. The BusinessConfig object is handed to the entity as
             * the same instance, without using the BusinessConfig copy constructor.
             */
            public static class ExtendJsonBean {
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

                /**
                 * planCode : WO
                 * riskType : 1
                 * exemptPerson : Insured
                 * exemptProduct : ["twentySix"]
                 */

                private String planCode;
                private int riskType;
                /**
                 * Copied to the entity only by getProposalRisks.
                 */
                private int shouldSaveClient;
                private String exemptPerson;
                private String  accMinAge;  //允许投保人群年龄（起始）
                private String accMaxAge;
                private String accOccupation; //允许投保职业(生效时产品才有)
                private String accSex;  //允许投保人群性别(生效时产品才有)
                /**
                 * Per-product insured limits and other-insured choices.
                 */
                private BusinessConfig businessConfig;
                private List<String> exemptProduct;

                public int getShouldSaveClient() {
                    return shouldSaveClient;
                }

                public void setShouldSaveClient(int shouldSaveClient) {
                    this.shouldSaveClient = shouldSaveClient;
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
                private String displayName;
                private int value;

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


            public static class SearchDataBean {
                private String CShortName;
                private int ProductID;
                private String cName;
                private ModelMapBean modelMap;

                public String getCShortName() {
                    return CShortName;
                }

                public void setCShortName(String CShortName) {
                    this.CShortName = CShortName;
                }

                public ModelMapBean getModelMap() {
                    return modelMap;
                }

                public void setModelMap(ModelMapBean modelMap) {
                    this.modelMap = modelMap;
                }

                public String getCName() {
                    return cName;
                }

                public void setCName(String cName) {
                    this.cName = cName;
                }

                public int getProductID() {
                    return ProductID;
                }

                public void setProductID(int ProductID) {
                    this.ProductID = ProductID;
                }

                public static class ModelMapBean {
                    private List<String> value;
                    private List<String> key;

                    public List<String> getValue() {
                        return value;
                    }

                    public void setValue(List<String> value) {
                        this.value = value;
                    }

                    public List<String> getKey() {
                        return key;
                    }

                    public void setKey(List<String> key) {
                        this.key = key;
                    }
                }
            }
        }
    }

    /**
     * Builds an applicant entity from the draft; null when there is no applicant.
     */
    public ApplicantEntity getProposalApplicant() {
        if (applicant == null) {
            return null;
        }
        ApplicantEntity applicantEntity = new ApplicantEntity();
        applicantEntity.clientAccountId = applicant.getClientAccountId();
        applicantEntity.name = applicant.getName();
        applicantEntity.sex = applicant.getSex();
        applicantEntity.age = applicant.getAge();
        applicantEntity.birthday = applicant.getBirthday();
        applicantEntity.phone = applicant.getPhone();
        return applicantEntity;
    }

    /**
     * Reads only the first entry. With [null, b], for example, it returns null even though b
     * exists. Risks are not copied onto the result.
     */
    public InsuredEntity getProposalFirstInsured() {
        if (insured == null || insured.size() == 0) {
            return null;
        }
        InsuredEntity sureMyInsured = null;
        InsuredBean myInsured = insured.get(0);

        if (myInsured == null) {
            return null;
        }
        sureMyInsured = new InsuredEntity();
        // InsuredBean has no account id, so the entity always gets an empty string here.
        sureMyInsured.clientAccountId = "";
        sureMyInsured.name = myInsured.getName();
        sureMyInsured.sex = myInsured.getSex();
        sureMyInsured.age = myInsured.getAge();
        sureMyInsured.birthday = myInsured.getBirthday();
        // Both parses throw NumberFormatException for null or non-numeric text, and that exception
        // ends the method.
        sureMyInsured.profession = Integer.valueOf(myInsured.getProfession());
        sureMyInsured.relation = Integer.valueOf(myInsured.getRelation());
        return sureMyInsured;
    }

    /**
     * A null or empty list gives null rather than an empty list. Null entries are skipped, so [a,
     * null, b] gives two entities, and a list of only nulls gives an empty list.
     */
    public List<InsuredEntity> getProposalAllInsured() {
        if (insured == null || insured.size() == 0) {
            return null;
        }
        List<InsuredEntity> insuredEntities = new ArrayList<>();
        for (InsuredBean insuredEntity : insured) {
            if (insuredEntity == null) {
                continue;
            }
            insuredEntities.add(convertInsuredBeanToInsuredEntity(insuredEntity));
        }

        return insuredEntities;
    }

    /**
     * Copies the same person fields as getProposalFirstInsured, including the empty account id and
     * the numeric parsing of profession and relation, and adds the converted risks.
     */
    private InsuredEntity convertInsuredBeanToInsuredEntity(InsuredBean bean) {
        InsuredEntity newInsuredEntity = new InsuredEntity();
        newInsuredEntity.clientAccountId = "";
        newInsuredEntity.name = bean.getName();
        newInsuredEntity.sex = bean.getSex();
        newInsuredEntity.age = bean.getAge();
        newInsuredEntity.birthday = bean.getBirthday();
        newInsuredEntity.profession = Integer.valueOf(bean.getProfession());
        newInsuredEntity.relation = Integer.valueOf(bean.getRelation());

        // A null risk list gives an empty risk list, and null risk entries are passed on to the risk converter.
        List<InsuredBean.RiskBean> riskBeanList = bean.getRisk();
        List<InsuranceEntity> riskEntityList = new ArrayList<>();
        if (riskBeanList != null) {
            for (InsuredBean.RiskBean riskBean : riskBeanList) {
                riskEntityList.add(convertRiskBeanToInsuranceEntity(riskBean));
            }
        }
        newInsuredEntity.risk = riskEntityList;
        return newInsuredEntity;
    }

    /**
     * Unlike getProposalRisks, this copies neither the draft brandId nor shouldSaveClient and the
     * acc* fields, so entities built here leave those at InsuranceEntity's defaults.
     */
    private InsuranceEntity convertRiskBeanToInsuranceEntity(InsuredBean.RiskBean bean) {
        InsuranceEntity riskEntity = new InsuranceEntity();

        riskEntity.productId = bean.getProductId();
        riskEntity.productName = bean.getProductName();
        riskEntity.thumbnail = bean.getThumbnail();
        riskEntity.isMain = bean.getIsMain();
        // Only isMain 2 marks a binding risk. isMain is copied too, so the raw value stays
        // available.
        if (bean.getIsMain() == 2) {
            riskEntity.isBindingMain = true;
        }
        riskEntity.sort = bean.getSort();

        riskEntity.featureData = bean.getFeatureData();
        riskEntity.parseFeatureData();

        InsuredBean.RiskBean.ExtendJsonBean extendJsonBean = bean.getExtendJson();
        if (extendJsonBean != null) {
            riskEntity.planCode = extendJsonBean.getPlanCode();
            riskEntity.riskType = extendJsonBean.getRiskType();
            riskEntity.exemptPerson = extendJsonBean.getExemptPerson();
            riskEntity.exemptProduct = extendJsonBean.getExemptProduct();
            // Shares the bean's BusinessConfig instance, so changes made through the entity also
            // show on this draft.
            riskEntity.businessConfig = extendJsonBean.getBusinessConfig();
        }
        return riskEntity;
    }


    /**
     * Builds entities only for the first insured's risks. It returns null when there is no
     * insured, when the first entry is null, or when its risk list is null or empty. Null risks
     * are skipped, so a list containing only nulls gives an empty list.
     */
    public List<InsuranceEntity> getProposalRisks() {
        if (insured == null || insured.size() == 0) {
            return null;
        }
        InsuredBean myInsured = insured.get(0);

        if (myInsured == null) {
            return null;
        }

        List<InsuredBean.RiskBean> riskBeanList = myInsured.getRisk();
        if (riskBeanList == null || riskBeanList.size() == 0) {
            return null;
        }

        List<InsuranceEntity> riskEntityList = new ArrayList<>();
        for (InsuredBean.RiskBean riskInsurance : riskBeanList) {
            if (riskInsurance == null) {
                continue;
            }
            InsuranceEntity sureRiskInsurance = new InsuranceEntity();
            sureRiskInsurance.productId = riskInsurance.getProductId();
            sureRiskInsurance.productName = riskInsurance.getProductName();
            sureRiskInsurance.thumbnail = riskInsurance.getThumbnail();
            sureRiskInsurance.isMain = riskInsurance.getIsMain();
            // Every returned entity gets the draft-level brand id. With brandId 7, for example,
            // all entities carry 7, whatever brandId each RiskBean holds.
            sureRiskInsurance.brandId=brandId;
            if (riskInsurance.getIsMain() == 2) {
                sureRiskInsurance.isBindingMain = true;
            }
            sureRiskInsurance.sort = riskInsurance.getSort();

            sureRiskInsurance.featureData = riskInsurance.getFeatureData();
            sureRiskInsurance.parseFeatureData();

            InsuredBean.RiskBean.ExtendJsonBean extendJsonBean = riskInsurance.getExtendJson();
            if (extendJsonBean != null) {
                sureRiskInsurance.planCode = extendJsonBean.getPlanCode();
                sureRiskInsurance.riskType = extendJsonBean.getRiskType();
                sureRiskInsurance.exemptPerson = extendJsonBean.getExemptPerson();
                sureRiskInsurance.exemptProduct = extendJsonBean.getExemptProduct();
                sureRiskInsurance.businessConfig = extendJsonBean.getBusinessConfig();
                // These five fields are copied only on this path, not by the private risk
                // converter.
                sureRiskInsurance.shouldSaveClient=extendJsonBean.getShouldSaveClient();
                sureRiskInsurance.accSex=extendJsonBean.getAccSex();
                sureRiskInsurance.accMaxAge=extendJsonBean.getAccMaxAge();
                sureRiskInsurance.accMinAge=extendJsonBean.getAccMinAge();
                sureRiskInsurance.accOccupation=extendJsonBean.getAccOccupation();
            }
            riskEntityList.add(sureRiskInsurance);
        }
        return riskEntityList;
    }

}
