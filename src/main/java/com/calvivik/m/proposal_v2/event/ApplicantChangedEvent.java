/*
 * Event carrying an ApplicantEntity; the constructor stores the reference it is given.
 */
package com.calvivik.m.proposal_v2.event;

import com.calvivik.m.proposal_v2.bean.ApplicantEntity;

public class ApplicantChangedEvent {
    public ApplicantEntity applicantEntity;

    public ApplicantChangedEvent(ApplicantEntity applicantEntity) {
        this.applicantEntity = applicantEntity;
    }
}
