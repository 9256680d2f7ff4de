/*
 * Holds one cell view and the applicant and insured that ExemptDao.start passes to
 * updateExemptionView.
 */
package com.calvivik.m.proposal_v2.ui.function;

import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.proposal_v2.widget.view.InsuranceCellView;

public class ExemptTask {

    public InsuranceCellView cellView;
    public Customer applicant;
    public Customer insured;

}
