/*
 * Opens a product's detail screen by id through ProposalUtils, always passing the application-wide
 * AppContext instead of a caller's context.
 */
package com.calvivik.m.utils.jsbridge;

import com.calvivik.m.AppContext;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;

/**
 * 网页里点产品时打开产品详情
 */
class ProductNavigator {

    void openProduct(int productId) {
        ProposalUtils.startProductDetailNewFromProposalMaking(AppContext.getInstance(), productId);
    }
}
