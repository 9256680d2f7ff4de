/*
 * Converts a ProposalEntity into a getter/setter request body, and converts that body back into
 * applicant, insured and risk entities. The static param method copies the proposal, its applicant
 * and each non-null insured with its non-null risks. Along the way it formats the totals through
 * EBTDataFormat and fills empty birthdays from ages through DateUtils. getProposalApplicant,
 * getProposalInsured and getProposalRisks rebuild entities, and the last two read only the first
 * insured in the list. The isMain value 2 links the two directions: param writes it for riders
 * bound to the main product, and getProposalRisks turns it back into isBindingMain.
 */
package com.calvivik.m.proposal_v2.dao.request;

import android.text.TextUtils;

import com.calvivik.m.proposal_v2.ProposalConstant;
import com.calvivik.m.proposal_v2.bean.ApplicantEntity;
import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.bean.InsuranceOption;
import com.calvivik.m.proposal_v2.bean.InsuredEntity;
import com.calvivik.m.proposal_v2.bean.ProposalEntity;
import com.calvivik.m.proposal_v2.utils.DateUtils;
import com.calvivik.m.proposal_v2.utils.EBTDataFormat;

import java.util.ArrayList;
import java.util.List;

public class ProposalParam {

    private String pickNum;
    private String proposalName;
    private String description;
    private String thumbnail;
    /**
     * When filled by param, totalCoverage and totalPremium hold the text that
     * EBTDataFormat.formatNumber returns, not the raw entity values.
     */
    private String totalCoverage;
    private String totalPremium;
    /**
     * param always sets a non-null ApplicantBean. Its fields keep their defaults when the entity
     * has no applicant.
     */
    private ApplicantBean applicant;
    /**
     * param always sets a list here, possibly empty, with one bean for each non-null insured
     * entity, in source order.
     */
    private List<InsuredBean> insured;
    /**
     * param sets this from the brandId of a risk whose isMain equals PRODUCT_MAIN. It stays 0 when
     * no risk is main, and when several are, the last one met across all insured wins.
     */
    private int brandId;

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

    public List<InsuredBean> getInsured() {
        return insured;
    }

    public void setInsured(List<InsuredBean> insured) {
        this.insured = insured;
    }

    /**
     * Returns null for a null entity; otherwise it always returns a new ProposalParam. Null
     * insured entries and null risk entries are skipped rather than copied, so the output lists
     * can be shorter than the input lists.
     */
    public static ProposalParam param(ProposalEntity entity) {
        if (entity == null) {
            return null;
        }

        ProposalParam p = new ProposalParam();
        p.setPickNum(entity.pickNum);
        p.setProposalName(entity.proposalName);
        p.setDescription(entity.description);
        p.setThumbnail(entity.thumbnail);
        // Totals pass through EBTDataFormat.formatNumber, so the request carries formatted text.
        p.setTotalCoverage(EBTDataFormat.formatNumber(entity.totalCoverage));
        p.setTotalPremium(EBTDataFormat.formatNumber(entity.totalPremium));

        ApplicantBean applicant = new ApplicantBean();
        if (entity.applicant != null) {
            // A null clientAccountId is sent as an empty string. Name, sex, age and phone are
            // copied as they are, including nulls.
            applicant.setClientAccountId(entity.applicant.clientAccountId == null ? "" : entity.applicant.clientAccountId);
            applicant.setName(entity.applicant.name);
            applicant.setSex(entity.applicant.sex);
            applicant.setAge(entity.applicant.age);
            // TextUtils.isEmpty is true for null or "". In that case the birthday is derived from
            // age by DateUtils.getBirthdayByAge, with "-" passed as the separator; otherwise the
            // given birthday is kept.
            if (TextUtils.isEmpty(entity.applicant.birthday)) {
                applicant.setBirthday(DateUtils.getBirthdayByAge(entity.applicant.age, "-"));
            } else {
                applicant.setBirthday(entity.applicant.birthday);
            }
            applicant.setPhone(entity.applicant.phone);
        }
        p.setApplicant(applicant);

        List<InsuredBean> insureds = new ArrayList<>();
        // A null or empty insured list leaves an empty list, not null, on the result.
        if (entity.insured != null && entity.insured.size() > 0) {
            for (InsuredEntity insured : entity.insured) {
                if (insured != null) {
                    InsuredBean i = new InsuredBean();
                    // As for the applicant, a null clientAccountId becomes an empty string.
                    i.setClientAccountId(insured.clientAccountId == null ? "" : insured.clientAccountId);
                    i.setName(insured.name);
                    i.setSex(insured.sex);
                    i.setAge(insured.age);
                    // An insured with an empty birthday gets one derived from age in the same way
                    // as the applicant.
                    if (TextUtils.isEmpty(insured.birthday)) {
                        i.setBirthday(DateUtils.getBirthdayByAge(insured.age, "-"));
                    } else {
                        i.setBirthday(insured.birthday);
                    }
                    i.setRelation(insured.relation);
                    i.setProfession(insured.profession);
                    // Each kept insured always gets a risk list, empty when the entity has no
                    // risks.
                    List<InsuredBean.RiskBean> risks = new ArrayList<>();
                    if (insured.risk != null && insured.risk.size() > 0) {
                        for (InsuranceEntity entityBean : insured.risk) {
                            if (entityBean != null) {
                                // This runs for every insured, so a main risk on a later insured
                                // overwrites the brandId set by an earlier one.
                                if (entityBean.isMain == ProposalConstant.PRODUCT_MAIN) {
                                    p.setBrandId(entityBean.brandId);
                                }
                                InsuredBean.RiskBean r = new InsuredBean.RiskBean();
                                r.setProductId(entityBean.productId);
                                r.setProductName(entityBean.productName);
                                // A bound rider is sent as isMain 2. A bound risk that is itself
                                // main keeps PRODUCT_MAIN, and an unbound risk keeps its own
                                // isMain. For example, isBindingMain true with isMain not
                                // PRODUCT_MAIN sends 2, which getProposalRisks later reads back as
                                // isBindingMain true.
                                if (entityBean.isBindingMain && entityBean.isMain != ProposalConstant.PRODUCT_MAIN) {
                                    r.setIsMain(2);
                                } else {
                                    r.setIsMain(entityBean.isMain);
                                }
                                r.setThumbnail(entityBean.thumbnail);
                                r.setSort(entityBean.sort);
                                // reparseFeatureData is called on the caller's own entity, not on
                                // a copy, before featureData is read. The RiskBean then holds that
                                // same list object.
                                entityBean.reparseFeatureData();
                                r.setFeatureData(entityBean.featureData);
                                r.setPlanCode(entityBean.planCode);
                                // planCode is written both on the risk and in extendJson, while
                                // riskType, exemptPerson and exemptProduct go only into
                                // extendJson. exemptProduct is the entity's own list object.
                                InsuredBean.RiskBean.FeatureDataBean.ExtendJsonBean extendJson = new InsuredBean.RiskBean.FeatureDataBean.ExtendJsonBean();
                                extendJson.setPlanCode(entityBean.planCode);
                                extendJson.setRiskType(entityBean.riskType);

                                extendJson.setExemptPerson(entityBean.exemptPerson);
                                extendJson.setExemptProduct(entityBean.exemptProduct);
                                r.setExtendJson(extendJson);

                                risks.add(r);
                            }
                        }
                    }
                    i.setRisk(risks);
                    insureds.add(i);
                }
            }
        }
        p.setInsured(insureds);

        return p;
    }

    /**
     * Returns null when no applicant is set. The phone field is not carried over to the entity.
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
        return applicantEntity;
    }

    /**
     * Converts only the first insured. Returns null when the list is null or empty, or when its
     * first entry is null. Risks are not attached here; getProposalRisks builds them separately.
     */
    public InsuredEntity getProposalInsured() {
        if (insured == null || insured.size() == 0) {
            return null;
        }
        // Later entries in the list are ignored.
        InsuredBean insuredBean = insured.get(0);
        if (insuredBean == null) {
            return null;
        }
        InsuredEntity insuredEntity = new InsuredEntity();
        insuredEntity.clientAccountId = insuredBean.getClientAccountId();
        insuredEntity.name = insuredBean.getName();
        insuredEntity.sex = insuredBean.getSex();
        insuredEntity.age = insuredBean.getAge();
        insuredEntity.birthday = insuredBean.getBirthday();
        insuredEntity.profession = insuredBean.getProfession();
        insuredEntity.relation = insuredBean.getRelation();
        return insuredEntity;
    }

    /**
     * Rebuilds risk entities from the first insured only. Returns null when the list is empty,
     * when the first insured is null, or when that insured has no risks. planCode, extendJson and
     * brandId are not copied back onto the entities.
     */
    public List<InsuranceEntity> getProposalRisks() {
        if (insured == null || insured.size() == 0) {
            return null;
        }
        // Same first-insured rule as getProposalInsured, so both methods describe the same person.
        InsuredBean insuredBean = insured.get(0);
        if (insuredBean == null) {
            return null;
        }
        List<InsuredBean.RiskBean> risks = insuredBean.getRisk();
        if (risks == null || risks.size() == 0) {
            return null;
        }
        List<InsuranceEntity> insuranceEntities = new ArrayList<>();
        for (InsuredBean.RiskBean riskBean : risks) {
            if (riskBean != null) {
                InsuranceEntity entity = new InsuranceEntity();
                entity.productId = riskBean.getProductId();
                entity.productName = riskBean.getProductName();
                entity.thumbnail = riskBean.getThumbnail();
                // isMain is copied unchanged, so a bound rider keeps the value 2 in isMain as well
                // as getting isBindingMain below.
                entity.isMain = riskBean.getIsMain();
                // 2 marks a rider bound to the main risk
                if (riskBean.getIsMain() == 2) {
                    entity.isBindingMain = true;
                }
                entity.sort = riskBean.getSort();
                // The entity receives the bean's featureData list object itself, and
                // parseFeatureData is called only after it is assigned.
                entity.featureData = riskBean.getFeatureData();
                entity.parseFeatureData();
                // The owner id comes from the first insured. It is an empty string when this
                // object was built by param from a null id.
                entity.addInsuredIdBelong(insuredBean.getClientAccountId());
                insuranceEntities.add(entity);
            }
        }
        // Null risk beans are skipped, so this list can be shorter than the bean's risk list but
        // is never null at this point.
        return insuranceEntities;
    }

    /**
     * Request shape of one insured person. param fills it, and getProposalInsured and
     * getProposalRisks read it back. Unlike ApplicantBean, it carries relation, profession and a
     * risk list, and has no phone.
     */
    public static class InsuredBean {
        private String clientAccountId;
        private int relation;
        private String name;
        private int sex;
        private int age;
        private String birthday;
        private int profession;
        /**
         * Holds the list built by param, empty when the source insured had no risks.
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
         * One product held by an insured. isMain carries the entity's main flag, or 2 for a rider
         * bound to the main product.
         */
        public static class RiskBean {
            private int productId;
            private String productName;
            private int sort;
            private int isMain;
            /**
             * Built by param for every non-null risk, so it is never null on beans that param
             * creates.
             */
            private FeatureDataBean.ExtendJsonBean extendJson;
            private String thumbnail;
            /**
             * The same list object as the source entity's featureData after reparseFeatureData has
             * run.
             */
            private List<InsuranceOption> featureData;
            private String planCode;

            public FeatureDataBean.ExtendJsonBean getExtendJson() {
                return extendJson;
            }

            public void setExtendJson(FeatureDataBean.ExtendJsonBean extendJson) {
                this.extendJson = extendJson;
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

            public String getPlanCode() {
                return planCode;
            }

            public void setPlanCode(String planCode) {
                this.planCode = planCode;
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

                /**
                 * Built by param for each risk. It repeats the plan code and adds riskType,
                 * exemptPerson and the exemptProduct list from the source entity.
                 */
                public static class ExtendJsonBean {
                    private String planCode;
                    private int riskType;
                    private String exemptPerson;
                    /**
                     * Holds the source entity's list object itself, with no copy made.
                     */
                    private List<String> exemptProduct;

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
            }
        }
    }

    /**
     * Request shape of the policy holder. param always creates one, even when the entity has no
     * applicant, in which case every field keeps its default.
     */
    public static class ApplicantBean {
        private String clientAccountId;
        private String name;
        private int sex;
        private int age;
        private String birthday;
        private String phone;

        public String getPhone() {
            return phone;
        }

        /**
         * Set by param from the entity, but getProposalApplicant does not read it back.
         */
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

        /**
         * Holds "" rather than null when filled by param.
         */
        public void setClientAccountId(String clientAccountId) {
            this.clientAccountId = clientAccountId;
        }
    }
}
