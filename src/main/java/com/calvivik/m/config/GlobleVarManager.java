/*
 * Clears the stored proposal customers and their products through StateManager, using the context
 * given at construction; the removals are requested asynchronously.
 */
package com.calvivik.m.config;

import android.content.Context;

import com.calvivik.m.utils.StateManager;

/**
 * 全局变量管理器
 */
public class GlobleVarManager {
    private Context context;

    public GlobleVarManager(Context context) {
        this.context = context;
    }

    public void clearProposalData() {
        StateManager.getInstance(context).removeAsync("PROPOSAL_CUSTOMERS");
        StateManager.getInstance(context).removeAsync("PROPOSAL_CUSTOMER_PRODUCTS");
    }
}
