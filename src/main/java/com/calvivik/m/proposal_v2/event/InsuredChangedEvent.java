/*
 * Event pairing an InsuredView and an InsuranceView with an int type whose values are not defined
 * in this class. clearViewRef nulls both views but keeps type, so handlers must read the views
 * before clearing them.
 */
package com.calvivik.m.proposal_v2.event;

import com.calvivik.m.proposal_v2.ui.view.InsuranceView;
import com.calvivik.m.proposal_v2.ui.view.InsuredView;

public class InsuredChangedEvent {
    public int type;
    public InsuredView insuredView;
    public InsuranceView insuranceView;

    public InsuredChangedEvent(InsuredView insuredView, InsuranceView insuranceView, int type) {
        this.insuredView = insuredView;
        this.type = type;
        this.insuranceView = insuranceView;
    }

    /**
     * 避免持有view引用，造成各种问题
     */
    public void clearViewRef() {
        insuredView = null;
        insuranceView = null;
    }
}
