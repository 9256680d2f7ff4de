/*
 * Decides whether two proposal object graphs hold the same content, treating null, blank text,
 * zero numbers and empty lists as one shared "unset" value. Each compare method first asks its
 * matching emptiness check whether either side is unset. Two unset sides are equal and one unset
 * side is unequal; only when both are set does it compare fields. The comparison descends from the
 * proposal to its applicant, business config, insured people, their risks and options. Lists are
 * compared index by index, so order matters, and the proposal and insured comparisons also write
 * per-field results to the debug log.
 */
package com.calvivik.m.proposal_v2;

import android.text.TextUtils;
import android.util.Log;

import com.calvivik.m.proposal_v2.bean.ApplicantEntity;
import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.bean.InsuranceOption;
import com.calvivik.m.proposal_v2.bean.InsuredEntity;
import com.calvivik.m.proposal_v2.bean.ProposalEntity;
import com.calvivik.m.proposal_v2.dao.response.BusinessConfig;
import com.calvivik.m.utils.DebugLog;

import java.util.List;

/**
 * 检测方法，都是忽略左右两边的空格的
 */
public class EbtEqualUtil {

    /**
     * 判断两个变量是否相等
     *
     * @param a
     * @param b
     * @return
     */
    public static boolean stringEquals(String a, String b) {

        // Null and whitespace-only text count as the same value, so null against "  " is true.
        // With two non-null values both sides are trimmed first, so " abc" equals "abc " but "abc"
        // does not equal "ABC".
        if (a == null) {
            if (b == null) {
                return true;
            } else {

                if (TextUtils.isEmpty(b.trim())) {
                    return true;
                }

                return false;
            }
        } else {
            if (b == null) {
                if (TextUtils.isEmpty(a.trim())) {
                    return true;
                }


                return false;
            }
        }

        // Reached only when both are non-null; two blank strings both trim to "" and match here.
        return a.trim().equals(b.trim());
    }

    /**
     * A proposal counts as empty only when every checked field is unset: the four texts blank,
     * both totals within 0.000001 of zero, applicant empty, shouldSaveClient zero, business config
     * empty and the insured list without entries. The first set field returns false.
     */
    public static boolean isProposalEntityEmpty(ProposalEntity ProposalEntity) {

        if (ProposalEntity == null) {
            return true;
        }

        //1、String   类型数据

        if (isTextEmpty(ProposalEntity.pickNum) && isTextEmpty(ProposalEntity.proposalName) && isTextEmpty(ProposalEntity.description)
                && isTextEmpty(ProposalEntity.thumbnail)
        ) {

        } else {
            return false;
        }

        //2、double     类型数据
        //可能都为0.0

        if (doubleEquals(0d, ProposalEntity.totalCoverage) && doubleEquals(0d, ProposalEntity.totalPremium)) {
        } else {
            return false;
        }

        //3、ApplicantEntity   类型数据

        if (isApplicantEntityEmpty(ProposalEntity.applicant)) {
        } else {
            return false;
        }


        //4、shouldSaveClient 可能为0
        if (0 == ProposalEntity.shouldSaveClient) {
        } else {
            return false;
        }


        //5、BusinessConfig  类型数据
        if (isBusinessConfigEmpty(ProposalEntity.businessConfig)) {
        } else {
            return false;
        }

        //6、List<InsuredEntity>    类型数据

        if (isListEmpty(ProposalEntity.insured)) {
        } else {
            // Only the size matters here: a list holding one all-blank insured person still makes
            // the proposal non-empty, although insuredEntityEquals would treat that person as
            // empty.
            return false;
        }


        return true;
    }


    /**
     * Two empty proposals are equal and an empty one never equals a set one. Since the emptiness
     * test also covers null, both sides are non-null past the first block. The per-field blocks
     * after it only log yes or no so the log shows which field differs; the result comes solely
     * from the combined check at the end.
     */
    public static boolean proposalEntityEquals(ProposalEntity a, ProposalEntity b) {

        Log.d("EqualCheck", "proposalEntityEquals");
        if (isProposalEntityEmpty(a)) {
            Log.d("EqualCheck", "proposalEntityEquals 1");
            if (isProposalEntityEmpty(b)) {
                Log.d("EqualCheck", "proposalEntityEquals 11 ");
                return true;
            }
            return false;
        } else {
            Log.d("EqualCheck", "proposalEntityEquals 2");
            if (isProposalEntityEmpty(b)) {
                Log.d("EqualCheck", "proposalEntityEquals 22");
                return false;
            }
        }


        //1、String   类型数据
        Log.d("EqualCheck", "proposalEntityEquals pickNUmber " + a.pickNum + " b.picknumber : " + b.pickNum);
        if (stringEquals(a.pickNum, b.pickNum)) {
            Log.d("EqualCheck", "proposalEntityEquals pickNUmber yes");
        } else {
            Log.d("EqualCheck", "proposalEntityEquals pickNUmber no");
        }

        //方案名
        Log.d("EqualCheck", "proposalEntityEquals proposalName " + a.proposalName + " b.proposalName : " + b.proposalName);
        if (stringEquals(a.proposalName, b.proposalName)) {
            Log.d("EqualCheck", "proposalEntityEquals proposalName yes");
        } else {
            Log.d("EqualCheck", "proposalEntityEquals proposalName no");
        }

        //方案描述
        Log.d("EqualCheck", "proposalEntityEquals description " + a.description + " b.description : " + b.description);
        if (stringEquals(a.description, b.description)) {
            Log.d("EqualCheck", "proposalEntityEquals description yes");
        } else {
            Log.d("EqualCheck", "proposalEntityEquals description no");
        }

        //方案截图
        Log.d("EqualCheck", "proposalEntityEquals thumbnail " + a.thumbnail + " b.thumbnail : " + b.thumbnail);
        if (stringEquals(a.thumbnail, b.thumbnail)) {
            Log.d("EqualCheck", "proposalEntityEquals thumbnail yes");
        } else {
            Log.d("EqualCheck", "proposalEntityEquals thumbnail no");
        }


        //2、double     类型数据
        //总保费
        Log.d("EqualCheck", "proposalEntityEquals totalPremium " + a.totalPremium + " b.totalPremium : " + b.totalPremium);
        if (doubleEquals(a.totalPremium, b.totalPremium)) {
            Log.d("EqualCheck", "proposalEntityEquals totalPremium yes");
        } else {
            Log.d("EqualCheck", "proposalEntityEquals totalPremium no");
        }

        //总保额
        Log.d("EqualCheck", "proposalEntityEquals totalCoverage " + a.totalCoverage + " b.totalCoverage : " + b.totalCoverage);
        if (doubleEquals(a.totalCoverage, b.totalCoverage)) {
            Log.d("EqualCheck", "proposalEntityEquals totalCoverage yes");
        } else {
            Log.d("EqualCheck", "proposalEntityEquals totalCoverage no");
        }


        //3、ApplicantEntity   类型数据
        if (applicantEntityEquals(a.applicant, b.applicant)) {
            Log.d("EqualCheck", "proposalEntityEquals applicant yes");
        } else {
            Log.d("EqualCheck", "proposalEntityEquals applicant no");
        }


        //4、shouldSaveClient
        Log.d("EqualCheck", "proposalEntityEquals shouldSaveClient " + a.shouldSaveClient + " b.shouldSaveClient : " + b.shouldSaveClient);

        if (a.shouldSaveClient == b.shouldSaveClient) {
            Log.d("EqualCheck", "proposalEntityEquals shouldSaveClient yes");
        } else {
            Log.d("EqualCheck", "proposalEntityEquals shouldSaveClient no");
        }


        //5、BusinessConfig  类型数据
        if (businessConfigEquals(a.businessConfig, b.businessConfig)) {
            Log.d("EqualCheck", "proposalEntityEquals businessConfig yes");
        } else {
            Log.d("EqualCheck", "proposalEntityEquals businessConfig no");
        }


        //6、List<InsuredEntity>    类型数据
        if (insuredEntityListEquals(a.insured, b.insured)) {
            Log.d("EqualCheck", "proposalEntityEquals insured yes");
        } else {
            Log.d("EqualCheck", "proposalEntityEquals insured no");
        }


        // Short-circuits at the first differing field in this order, so later compares, and any
        // logging inside them, are skipped once an earlier one fails.
        if (stringEquals(a.pickNum, b.pickNum)
                && stringEquals(a.proposalName, b.proposalName)//方案名
                && stringEquals(a.description, b.description)//方案描述
                && stringEquals(a.thumbnail, b.thumbnail)//方案截图

                && doubleEquals(a.totalPremium, b.totalPremium)//总保费
                && doubleEquals(a.totalCoverage, b.totalCoverage)//总保额

                && applicantEntityEquals(a.applicant, b.applicant)//投保人实体
                && a.shouldSaveClient == b.shouldSaveClient
                && businessConfigEquals(a.businessConfig, b.businessConfig)
                && insuredEntityListEquals(a.insured, b.insured)//被保人列表
        ) {
            Log.d("EqualCheck", "proposalEntityEquals 24");
            return true;
        }

        Log.d("EqualCheck", "proposalEntityEquals 25");
        return false;
    }


    /**
     * Null and empty lists are equal to each other. Otherwise the sizes must match and each pair
     * at the same index must pass insuredEntityEquals, so [p, q] against [q, p] is false even with
     * the same people.
     */
    public static boolean insuredEntityListEquals(List<InsuredEntity> a, List<InsuredEntity> b) {

        if (a == null || a.size() == 0) {
            Log.d("EqualCheck", "insuredEntityListEquals 1");
            if (b == null || b.size() == 0) {
                Log.d("EqualCheck", "insuredEntityListEquals 2");
                return true;
            } else {
                Log.d("EqualCheck", "insuredEntityListEquals 3");
                return false;
            }
        }
        Log.d("EqualCheck", "insuredEntityListEquals 4");
        if (b == null || b.size() == 0) {
            Log.d("EqualCheck", "insuredEntityListEquals 5");
            return false;
        }
        Log.d("EqualCheck", "insuredEntityListEquals 6 a.size() : " + a.size() + " b.size() : " + b.size());

        if (a.size() == b.size()) {
            Log.d("EqualCheck", "insuredEntityListEquals 7");
            int size = a.size();
            for (int i = 0; i < size; i++) {
                if (insuredEntityEquals(a.get(i), b.get(i))) {
                    Log.d("EqualCheck", "insuredEntityListEquals 8");
                    continue;
                }

                Log.d("EqualCheck", "insuredEntityListEquals 999 ");
                // Dumps both differing entries so the log shows which insured person broke
                // equality; the loop stops at this first mismatch.
                Log.d("EqualCheck", "insuredEntityListEquals a.get(i) : " + DebugLog.toDebugString(a.get(i)));
                Log.d("EqualCheck", "insuredEntityListEquals b.get(i) : " + DebugLog.toDebugString(b.get(i)));
                return false;
            }

            return true;
        } else {
            return false;
        }


    }

    /**
     * An insured person is empty when the three texts are blank, sex, age, profession and relation
     * are all zero, and the risk list is null or has no entries. For example, a person with only
     * age 30 set is not empty.
     */
    public static boolean isInsuredEntityEmpty(InsuredEntity insuredEntity) {

        if (insuredEntity == null) {
            return true;
        }

        if (isTextEmpty(insuredEntity.clientAccountId) && isTextEmpty(insuredEntity.name) && isTextEmpty(insuredEntity.birthday)
                && insuredEntity.sex == 0
                && insuredEntity.age == 0
                && insuredEntity.profession == 0
                && insuredEntity.relation == 0
        ) {

        } else {
            return false;
        }


        // 险种列表
        if (insuredEntity.risk == null || insuredEntity.risk.size() == 0) {

        } else {
            return false;
        }

        return true;
    }

    /**
     * Follows the same pattern as proposalEntityEquals: the emptiness test settles the case where
     * either side is unset, the numbered log lines record each field's outcome, and only the final
     * conjunction decides.
     */
    public static boolean insuredEntityEquals(InsuredEntity a, InsuredEntity b) {

        if (isInsuredEntityEmpty(a)) {
            if (isInsuredEntityEmpty(b)) {
                return true;
            } else {
                Log.d("EqualCheck", "--------- insuredEntityEquals 1");
                return false;
            }
        } else {
            if (isInsuredEntityEmpty(b)) {
                Log.d("EqualCheck", "--------- insuredEntityEquals 2");
                return false;
            }
        }


        if (stringEquals(a.clientAccountId, b.clientAccountId)) {
            Log.d("EqualCheck", "--------- insuredEntityEquals 3");
        } else {
            Log.d("EqualCheck", "--------- insuredEntityEquals 4");
        }

        //姓名
        if (stringEquals(a.name, b.name)) {
            Log.d("EqualCheck", "--------- insuredEntityEquals 5");
        } else {
            Log.d("EqualCheck", "--------- insuredEntityEquals 6");
        }

        //生日
        if (stringEquals(a.birthday, b.birthday)) {
            Log.d("EqualCheck", "--------- insuredEntityEquals 7");
        } else {
            Log.d("EqualCheck", "--------- insuredEntityEquals 8");
        }

        //性别
        if (a.sex == b.sex) {
            Log.d("EqualCheck", "--------- insuredEntityEquals 9");
        } else {
            Log.d("EqualCheck", "--------- insuredEntityEquals 10");
        }

        //年龄
        if (a.age == b.age) {
            Log.d("EqualCheck", "--------- insuredEntityEquals 11");
        } else {
            Log.d("EqualCheck", "--------- insuredEntityEquals 12");
        }

        //职业
        if (a.profession == b.profession) {
            Log.d("EqualCheck", "--------- insuredEntityEquals 13");
        } else {
            Log.d("EqualCheck", "--------- insuredEntityEquals 14");
        }

        //和投保人的关系
        if (a.relation == b.relation) {
            Log.d("EqualCheck", "--------- insuredEntityEquals 15");
        } else {
            Log.d("EqualCheck", "--------- insuredEntityEquals 16");
        }

        // 险种列表
        if (listInsuranceEntityEquals(a.risk, b.risk)) {
            Log.d("EqualCheck", "--------- insuredEntityEquals 17");
        } else {
            Log.d("EqualCheck", "--------- insuredEntityEquals 18");
        }


        // Risks are compared last, so the list walk runs only when every scalar field already
        // matches.
        if (stringEquals(a.clientAccountId, b.clientAccountId)
                && stringEquals(a.name, b.name)//姓名
                && stringEquals(a.birthday, b.birthday)//生日
                && a.sex == b.sex//性别
                && a.age == b.age//年龄
                && a.profession == b.profession//职业
                && a.relation == b.relation
                && listInsuranceEntityEquals(a.risk, b.risk)) {
            return true;
        }
        return false;
    }


    /**
     * Uses the same null-or-empty rule and index-by-index walk as the insured list, returning
     * false at the first pair that differs.
     */
    public static boolean listInsuranceEntityEquals(List<InsuranceEntity> a, List<InsuranceEntity> b) {

        if (a == null || a.size() == 0) {
            if (b == null || b.size() == 0) {
                return true;
            } else {
                return false;
            }
        }

        if (b == null || b.size() == 0) {
            return false;
        }

        if (a.size() == b.size()) {
            int size = a.size();
            for (int i = 0; i < size; i++) {
                if (insuranceEntityEquals(a.get(i), b.get(i))) {
                    continue;
                }
                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Here emptiness means null only, so two non-null risks with all fields unset still go through
     * the full field comparison. Every listed field must match: texts use the trim-and-blank rule,
     * the remaining scalar fields use ==, and the four single options and two option lists recurse
     * through the option compares.
     */
    public static boolean insuranceEntityEquals(InsuranceEntity a, InsuranceEntity b) {

        if (isInsuranceEntityEmpty(a)) {
            if (isInsuranceEntityEmpty(b)) {
                return true;
            } else {
                return false;
            }
        } else {
            if (isInsuranceEntityEmpty(b)) {
                return false;
            }
        }


        if (a.isValidAccordingToInsuredEntityAndInsuranceEntity == b.isValidAccordingToInsuredEntityAndInsuranceEntity
                && businessConfigEquals(a.businessConfig, b.businessConfig)
                && a.shouldSaveClient == b.shouldSaveClient
                && listStringEquals(a.insuredIds, b.insuredIds)//适用被保人ID
                && a.brandId == b.brandId
                && a.productId == b.productId
                && a.isMain == b.isMain
                && a.sort == b.sort
                && a.riskType == b.riskType //1=普通险种    2=豁免险种    3=投保人担保险种
                && stringEquals(a.productName, b.productName)
                && stringEquals(a.thumbnail, b.thumbnail)
                && stringEquals(a.description, b.description)
                && stringEquals(a.waringMessage, b.waringMessage)
                && stringEquals(a.planCode, b.planCode)
                && stringEquals(a.exemptPerson, b.exemptPerson)
                && stringEquals(a.accMaxAge, b.accMaxAge)
                && stringEquals(a.accMinAge, b.accMinAge)
                && stringEquals(a.accOccupation, b.accOccupation)
                && stringEquals(a.accSex, b.accSex)
                && a.isEnabled == b.isEnabled
                && a.isBindingMain == b.isBindingMain
                && listStringEquals(a.exemptProduct, b.exemptProduct)
                && insuranceOptionEquals(a.coverage, b.coverage)//保额
                && insuranceOptionEquals(a.premium, b.premium)//保费
                && insuranceOptionEquals(a.coveragePeriod, b.coveragePeriod)//保障期间
                && insuranceOptionEquals(a.paymentPeriod, b.paymentPeriod)//缴费期间
                && listInsuranceOptionEquals(a.featureData, b.featureData)
                && listInsuranceOptionEquals(a.extraData, b.extraData)
        ) {
            return true;
        }

        return false;
    }

    /**
     * Same shape as the other list compares; the option order inside featureData and extraData
     * therefore matters.
     */
    public static boolean listInsuranceOptionEquals(List<InsuranceOption> a, List<InsuranceOption> b) {

        if (a == null || a.size() == 0) {
            if (b == null || b.size() == 0) {
                return true;
            } else {
                return false;
            }
        }

        if (b == null || b.size() == 0) {
            return false;
        }

        if (a.size() == b.size()) {
            int size = a.size();
            for (int i = 0; i < size; i++) {
                if (insuranceOptionEquals(a.get(i), b.get(i))) {
                    continue;
                }

                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * An option is empty only when null. Otherwise displayName, fieldName and value must all match
     * after trimming, so a null value equals "" here.
     */
    public static boolean insuranceOptionEquals(InsuranceOption a, InsuranceOption b) {

        if (isInsuranceOptionEmpty(a)) {
            if (isInsuranceOptionEmpty(b)) {
                return true;
            } else {
                return false;
            }
        } else {
            if (isInsuranceOptionEmpty(b)) {
                return false;
            }
        }


        if (stringEquals(a.displayName, b.displayName)
                && stringEquals(a.fieldName, b.fieldName)
                && stringEquals(a.value, b.value)
        ) {
            return true;
        }

        return false;
    }

    /**
     * Unset means null, or all three counters zero with no other-insured rules. Otherwise the
     * support flag, the min and max counts must be identical, and the other-insured rules must
     * match.
     */
    public static boolean businessConfigEquals(BusinessConfig a, BusinessConfig b) {

        if (isBusinessConfigEmpty(a)) {
            if (isBusinessConfigEmpty(b)) {
                return true;
            } else {
                return false;
            }
        } else {
            if (isBusinessConfigEmpty(b)) {
                return false;
            }
        }


        if (a.proposal_supportMultipleInsured == b.proposal_supportMultipleInsured
                && a.proposal_minInsured == b.proposal_minInsured
                && a.proposal_maxInsured == b.proposal_maxInsured
                && isProposalOtherInsuredEquals(a.proposal_other_insured, b.proposal_other_insured)
        ) {
            return true;
        }
        return false;
    }

    /**
     * When the first side is null, the second is tested inline against the same rule
     * isApplicantEntityEmpty applies; when only the second is null, isApplicantEntityEmpty
     * decides. Two non-null applicants compare field by field, so two non-null blank applicants
     * are also equal.
     */
    public static boolean applicantEntityEquals(ApplicantEntity applicantEntity, ApplicantEntity b) {

        if (applicantEntity == null) {
            if (b == null) {
                return true;
            } else {
                if (isTextEmpty(b.clientAccountId) && isTextEmpty(b.name) && isTextEmpty(b.birthday) && isTextEmpty(b.phone)
                        && b.sex == 0
                        && b.age == 0
                ) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        if (b == null) {
            return isApplicantEntityEmpty(applicantEntity);
        }

        if (stringEquals(applicantEntity.clientAccountId, b.clientAccountId)
                && stringEquals(applicantEntity.name, b.name)
                && stringEquals(applicantEntity.birthday, b.birthday)
                && stringEquals(applicantEntity.phone, b.phone)
                && applicantEntity.sex == b.sex
                && applicantEntity.age == b.age) {
            return true;
        }

        return false;
    }

    /**
     * null, "" and "   " all count as empty; "  a " does not.
     */
    public static boolean isTextEmpty(String str) {

        if (str == null) {
            return true;
        }

        return str.trim().length() == 0;
    }

    /**
     * Empty means all four texts are blank with sex and age zero; a set phone alone makes the
     * applicant non-empty.
     */
    public static boolean isApplicantEntityEmpty(ApplicantEntity applicantEntity) {

        if (applicantEntity == null) {
            return true;
        }

        if (isTextEmpty(applicantEntity.clientAccountId) && isTextEmpty(applicantEntity.name) && isTextEmpty(applicantEntity.birthday) && isTextEmpty(applicantEntity.phone)
                && applicantEntity.sex == 0
                && applicantEntity.age == 0
        ) {
            return true;
        }

        return false;
    }

    /**
     * For example, a config with only proposal_maxInsured set to 1 is not empty.
     */
    public static boolean isBusinessConfigEmpty(BusinessConfig businessConfig) {

        if (businessConfig == null) {
            return true;
        }

        if (businessConfig.proposal_maxInsured == 0
                && businessConfig.proposal_minInsured == 0
                && businessConfig.proposal_supportMultipleInsured == 0
                && isProposalOtherInsuredEmpty(businessConfig.proposal_other_insured)) {

            return true;
        }

        return false;
    }


    /**
     * Applies the shared empty-first rule, then requires the profession, age, relation and sex
     * rules to match, checked in that order.
     */
    public static boolean isProposalOtherInsuredEquals(BusinessConfig.ProposalOtherInsured a, BusinessConfig.ProposalOtherInsured b) {

        if (isProposalOtherInsuredEmpty(a)) {
            if (isProposalOtherInsuredEmpty(b)) {
                return true;
            } else {
                return false;
            }
        } else {
            if (isProposalOtherInsuredEmpty(b)) {
                return false;
            }
        }

        if (businessConfigProfessionEquals(a.profession, b.profession)
                && businessConfigAgeEquals(a.age, b.age)
                && businessConfigRelationEquals(a.relation, b.relation)
                && businessConfigSexEquals(a.sex, b.sex)) {

        } else {
            return false;
        }

        return true;

    }

    /**
     * Age differs from the other three rules: its default is text and its range is a string list,
     * so both use the trim-and-blank rule instead of ==.
     */
    public static boolean businessConfigAgeEquals(BusinessConfig.ProposalOtherInsured.Age a, BusinessConfig.ProposalOtherInsured.Age b) {

        if (isBusinessConfigAgeEmpty(a)) {
            if (isBusinessConfigAgeEmpty(b)) {
                return true;
            } else {
                return false;
            }
        } else {
            if (isBusinessConfigAgeEmpty(b)) {
                return false;
            }
        }

        if (stringEquals(a.defaultValue, b.defaultValue)
                && listStringEquals(a.range, b.range)
        ) {
            return true;
        }

        return false;
    }

    /**
     * Sex, relation and profession rules share one shape: an int default compared with == and an
     * Integer list in which null and 0 entries match.
     */
    public static boolean businessConfigSexEquals(BusinessConfig.ProposalOtherInsured.Sex a, BusinessConfig.ProposalOtherInsured.Sex b) {

        if (isBusinessConfigSexEmpty(a)) {
            if (isBusinessConfigSexEmpty(b)) {
                return true;
            } else {
                return false;
            }
        } else {
            if (isBusinessConfigSexEmpty(b)) {
                return false;
            }
        }

        if (a.defaultValue == b.defaultValue
                && listIntegerEquals(a.list, b.list)
        ) {
            return true;
        }

        return false;
    }

    /**
     * Same shape and rule as the sex comparison.
     */
    public static boolean businessConfigRelationEquals(BusinessConfig.ProposalOtherInsured.Relation a, BusinessConfig.ProposalOtherInsured.Relation b) {

        if (isBusinessConfigRelationEmpty(a)) {
            if (isBusinessConfigRelationEmpty(b)) {
                return true;
            } else {
                return false;
            }
        } else {
            if (isBusinessConfigRelationEmpty(b)) {
                return false;
            }
        }

        if (a.defaultValue == b.defaultValue
                && listIntegerEquals(a.list, b.list)
        ) {
            return true;
        }

        return false;
    }


    /**
     * Same shape and rule as the sex comparison.
     */
    public static boolean businessConfigProfessionEquals(BusinessConfig.ProposalOtherInsured.Profession a, BusinessConfig.ProposalOtherInsured.Profession b) {

        if (isBusinessConfigProfessionEmpty(a)) {
            if (isBusinessConfigProfessionEmpty(b)) {
                return true;
            } else {
                return false;
            }
        } else {
            if (isBusinessConfigProfessionEmpty(b)) {
                return false;
            }
        }

        if (a.defaultValue == b.defaultValue
                && listIntegerEquals(a.list, b.list)
        ) {
            return true;
        }

        return false;
    }

    /**
     * Order-sensitive: [1, null] equals [1, 0] because integerEquals treats null and zero alike,
     * but [1, 2] does not equal [2, 1].
     */
    public static boolean listIntegerEquals(List<Integer> a, List<Integer> b) {

        if (a == null || a.size() == 0) {
            if (b == null || b.size() == 0) {
                return true;
            } else {
                return false;
            }
        }

        if (b == null || b.size() == 0) {
            return false;
        }

        if (a.size() == b.size()) {
            int size = a.size();
            for (int i = 0; i < size; i++) {
                if (integerEquals(a.get(i), b.get(i))) {
                    continue;
                }
                return false;
            }

            return true;
        } else {
            return false;
        }

    }

    /**
     * null and 0 are one value here: null against 0 is true, and 0 against 5 is false. Past the
     * zero checks both are non-null, and comparing intValue avoids comparing Integer references.
     */
    public static boolean integerEquals(Integer a, Integer b) {

        if (a == null || a == 0) {
            if (b == null || b == 0) {
                return true;
            } else {
                return false;
            }
        }

        if (b == null || b == 0) {
            return false;
        }

        if (a.intValue() == b.intValue()) {
            return true;
        } else {
            return false;
        }

    }


    /**
     * Element pairs use stringEquals, so [" a"] equals ["a"] and [null] equals [""].
     */
    public static boolean listStringEquals(List<String> a, List<String> b) {

        if (a == null || a.size() == 0) {
            if (b == null || b.size() == 0) {
                return true;
            } else {
                return false;
            }
        }

        if (b == null || b.size() == 0) {
            return false;
        }

        if (a.size() == b.size()) {
            int size = a.size();
            for (int i = 0; i < size; i++) {
                if (stringEquals(a.get(i), b.get(i))) {
                    continue;
                }
                return false;
            }

            return true;
        } else {
            return false;
        }

    }

    /**
     * Empty when null or when all four sub-rules are empty; one non-empty rule is enough to make
     * it set.
     */
    public static boolean isProposalOtherInsuredEmpty(BusinessConfig.ProposalOtherInsured proposalOtherInsured) {

        if (proposalOtherInsured == null) {
            return true;
        }

        if (isBusinessConfigAgeEmpty(proposalOtherInsured.age)
                && isBusinessConfigProfessionEmpty(proposalOtherInsured.profession)
                && isBusinessConfigRelationEmpty(proposalOtherInsured.relation)
                && isBusinessConfigSexEmpty(proposalOtherInsured.sex)) {
            return true;
        }

        return false;
    }

    public static boolean isBusinessConfigRelationEmpty(BusinessConfig.ProposalOtherInsured.Relation relation) {

        if (relation == null) {
            return true;
        }

        if (isListEmpty(relation.list) && relation.defaultValue == 0) {
            return true;
        }

        return false;
    }

    public static boolean isBusinessConfigAgeEmpty(BusinessConfig.ProposalOtherInsured.Age age) {

        if (age == null) {
            return true;
        }

        // The age rule is empty when its range has no entries and its default text is blank.
        if (isListEmpty(age.range) && isTextEmpty(age.defaultValue)) {
            return true;
        }

        return false;
    }

    public static boolean isBusinessConfigSexEmpty(BusinessConfig.ProposalOtherInsured.Sex sex) {

        if (sex == null) {
            return true;
        }

        if (isListEmpty(sex.list) && sex.defaultValue == 0) {
            return true;
        }

        return false;
    }

    public static boolean isBusinessConfigProfessionEmpty(BusinessConfig.ProposalOtherInsured.Profession profession) {

        if (profession == null) {
            return true;
        }

        if (isListEmpty(profession.list) && profession.defaultValue == 0) {
            return true;
        }

        return false;
    }

    /**
     * Takes a raw List so it serves the String, Integer and entity lists alike; null and size 0
     * both count as empty.
     */
    public static boolean isListEmpty(List list) {

        if (list == null) {
            return true;
        }

        if (list.size() == 0) {
            return true;
        } else {
            return false;
        }
    }


    /* 用来判断两个double类型的数是相等的 */
    public static boolean doubleEquals(double a, double b) {

        // Uses an absolute tolerance of 0.000001 on either side. For example, 0.1 + 0.2 against
        // 0.3 differs by about 5.6e-17 and matches, while 1.0 against 1.000002 does not. A NaN
        // difference fails both comparisons and returns false.
        double residue = 0.000001;

        double mine = a - b;

        if (mine > -residue && mine < residue) {
            return true;
        }

        return false;

    }

    /**
     * Only null counts as empty for a risk, unlike the field-based checks for insured people and
     * applicants.
     */
    public static boolean isInsuranceEntityEmpty(InsuranceEntity insuranceEntity) {
        if (insuranceEntity == null) {
            return true;
        }

        return false;
    }

    /**
     * Likewise, an option is empty only when it is null.
     */
    public static boolean isInsuranceOptionEmpty(InsuranceOption insuranceOption) {
        if (insuranceOption == null) {
            return true;
        }

        return false;
    }


}
