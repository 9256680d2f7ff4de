/*
 * Event for a change to one InsuranceEntity. It carries an int action code, the isMain flag from
 * its comment, the source InsuranceView and fromMore. It has no clearViewRef, so the view stays
 * referenced while the event is held.
 */
package com.calvivik.m.proposal_v2.event;

import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.ui.view.InsuranceView;

public class ProductChangedEvent {
    public int action;
    public InsuranceEntity data;
    public int isMain;// 0:附险  1:主险
    public InsuranceView insuranceView;
    public boolean fromMore;

    public ProductChangedEvent(InsuranceView insuranceView, InsuranceEntity data, int isMain, int action, boolean fromMore) {
        this.insuranceView = insuranceView;
        this.data = data;
        this.isMain = isMain;
        this.action = action;
        this.fromMore = fromMore;
    }

}
