/*
 * Event carrying an InsuranceView and a list of existing strings. clearViewRef nulls the view so a
 * retained event stops referencing it; exists is kept.
 */
package com.calvivik.m.proposal_v2.event;

import com.calvivik.m.proposal_v2.ui.view.InsuranceView;

import java.util.ArrayList;

public class AddAttachProductEvent {
    /**
     * Stored by reference as passed, so later changes by the caller show through here.
     */
    public ArrayList<String> exists;
    public InsuranceView insuranceView;

    public AddAttachProductEvent(InsuranceView insuranceView, ArrayList<String> exists) {
        this.insuranceView = insuranceView;
        this.exists = exists;
    }


    public void clearViewRef() {
        insuranceView = null;
    }
}
