/*
 * Batch form of a product change. It carries a list of InsuranceEntity with the source
 * InsuranceView and fromMore flag, but has no action or isMain field.
 */
package com.calvivik.m.proposal_v2.event;

import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.ui.view.InsuranceView;

import java.util.List;

public class ProductsChangedEvent {
    public InsuranceView insuranceView;
    public List<InsuranceEntity> data;
    public boolean fromMore;

    public ProductsChangedEvent(InsuranceView insuranceView, List<InsuranceEntity> data, boolean fromMore) {
        this.insuranceView = insuranceView;
        this.data = data;
        this.fromMore = fromMore;
    }

}
