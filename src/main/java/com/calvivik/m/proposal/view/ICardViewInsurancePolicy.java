/*
 * Contract for a card that shows one insurance policy: it takes a product, a checked state and an
 * insurant, validates itself, and returns its policy number and built policy.
 */
package com.calvivik.m.proposal.view;

import com.calvivik.m.data.bean.ProposalInsurant;
import com.calvivik.m.proposal.bean.InsurancePolicy;

public interface ICardViewInsurancePolicy {
    void setProduct(ViewInsurantProduct product);

    void setChecked(boolean checked);

    void setInsurant(boolean isSameInsured, ProposalInsurant proposalInsurant);

    boolean isValid();

    String getPolicyNumber();

    InsurancePolicy getInsurancePolicy();
}
