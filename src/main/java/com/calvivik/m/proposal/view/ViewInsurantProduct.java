/*
 * Abstract LinearLayout base for a person's product view, which keeps a policy id, a policy
 * product listener and a master-product flag for subclasses. hasMasterProduct answers
 * IViewInsurantPlan with the flag.
 */
package com.calvivik.m.proposal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class ViewInsurantProduct extends LinearLayout implements IViewInsurantPlan {

    /**
     * Package-private, so subclasses in this package read it directly once
     * setiPolicyProductListener has stored it.
     */
    IPolicyProductListener policyProductListener;

    private String policyId;

    public void setiPolicyProductListener(IPolicyProductListener policyProductListener) {
        this.policyProductListener = policyProductListener;
    }

    /**
     * Starts false and changes only through setMasterProduct.
     */
    private boolean masterProduct = false;

    public ViewInsurantProduct(Context context) {
        super(context);
    }

    public ViewInsurantProduct(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewInsurantProduct(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    @Override
    public boolean hasMasterProduct() {
        return masterProduct;
    }

    public void setMasterProduct(boolean masterProduct) {
        this.masterProduct = masterProduct;
    }

}
