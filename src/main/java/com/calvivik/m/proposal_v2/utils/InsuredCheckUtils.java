/*
 * Checks an edited person against the insurance limits of every product cell attached to an
 * insured view. checkChangeAccordWithInsuranceLimit walks the cells of the view's corresponding
 * InsuranceView. For each cell, getApplicantAsInsuredEntity picks which person data to test before
 * the cell gives its verdict.
 */
package com.calvivik.m.proposal_v2.utils;

import com.calvivik.m.proposal_v2.ProposalConstant;
import com.calvivik.m.proposal_v2.bean.ApplicantEntity;
import com.calvivik.m.proposal_v2.bean.InsuredEntity;
import com.calvivik.m.proposal_v2.ui.view.InsuranceView;
import com.calvivik.m.proposal_v2.ui.view.InsuredView;
import com.calvivik.m.proposal_v2.widget.view.InsuranceCellView;

import java.util.ArrayList;
import java.util.List;

/**
 * 被保人相关检测工具
 */
public class InsuredCheckUtils {

    /**
     * 检测修改被保人的信息是否符合对应险种的投保限制条件
     * @return
     *  ArrayList列表的构成：
     *  [boolean 是否校验通过，
     *  String 不符合规则的提示信息]
     */
    public static ArrayList<Object> checkChangeAccordWithInsuranceLimit(boolean isApplicant, InsuredView insuredView, InsuredEntity entity, int stateType) {
        boolean isOk = true;
        StringBuilder tipsBuilder = new StringBuilder();
        ArrayList<Object> resultList = new ArrayList<>();

        if(insuredView != null) {
            InsuranceView correspondingInsuranceView = insuredView.getCorrespondingInsuranceView();

            if(correspondingInsuranceView != null) {
                List<InsuranceCellView> cellViewList = correspondingInsuranceView.getInsuranceCellViews();

                // Stops at the first failing cell whose reported state type equals stateType, and
                // failures with other state types are ignored; with no insuredView or
                // InsuranceView the result is [true, ""].
                for (InsuranceCellView cellView : cellViewList) {
                    // 当被保人和投保人一样，且该险种支持投保人免责时，跟随投保人的数据变化
                    ArrayList<Object> satisfyList = cellView.checkIfMatchCondition(getApplicantAsInsuredEntity(isApplicant, entity, correspondingInsuranceView, cellView));

                    // The cell's result is read by position: index 0 a boolean verdict, 1 the tip
                    // text, 2 an int state type.
                    boolean satisfy = (boolean) satisfyList.get(0);

                    if(!satisfy) {
                        if(stateType == (int) satisfyList.get(2)) {
                            tipsBuilder.append(satisfyList.get(1));
                            isOk = false;
                            break;
                        }
                    }
                }
            }
        }

        resultList.add(isOk);
        resultList.add(tipsBuilder.toString());
        return resultList;
    }

    /**
     * 当被保人和投保人一样，且该险种支持投保人免责时，跟随投保人的数据变化
     */
    public static InsuredEntity getApplicantAsInsuredEntity(boolean isApplicant, InsuredEntity fromEntity, InsuranceView insuranceView, InsuranceCellView insuranceCellView) {
        // All three conditions must hold; then a new entity carrying only the applicant's age and
        // birthday is tested, its other fields left at their defaults.
        if (insuranceCellView.isExemption() && insuranceCellView.getExemptionType() == ProposalConstant.EXEMPTION_TYPE_APPLICANT && isApplicant) {
            ApplicantEntity applicantPerson = insuranceView.getApplicantPerson();
            InsuredEntity afterChangeInsuredEntity = new InsuredEntity();
            afterChangeInsuredEntity.age = applicantPerson.age;
            afterChangeInsuredEntity.birthday = applicantPerson.birthday;
            return afterChangeInsuredEntity;
        } else {
            return fromEntity;
        }
    }
}
