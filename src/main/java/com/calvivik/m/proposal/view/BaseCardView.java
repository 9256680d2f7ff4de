package com.calvivik.m.proposal.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calvivik.m.data.bean.CommonCustomer;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.proposal.bean.InsurantPlan;

import java.util.List;

/**
 * A plan view of a policy card (the master plan or an attached insurant's plan): it knows its
 * policy, whether it is the master plan, and tells its card through callback.
 */
public abstract class BaseCardView extends LinearLayout {

    /**
     * Null until setiPolicyProductListener is called.
     */
    protected PolicyViewCallback callback;
    private boolean masterPlan;
    private String policyId;

    public BaseCardView(Context context) {
        super(context);
    }

    public void setiPolicyProductListener(PolicyViewCallback callback) {
        this.callback = callback;
    }

    /**
     * This overloads the abstract setMasterProduct(ProductBridgeObj) and only sets the flag. A
     * null argument always resolves to the other overload.
     */
    public void setMasterProduct(boolean isMasterPlan) {
        this.masterPlan = isMasterPlan;
    }

    public boolean isMasterPlan() {
        return masterPlan;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public String getPolicyId() {
        return policyId;
    }

    /**
     * Same value as getPolicyId.
     */
    public String getPolicy() {
        return policyId;
    }

    /**
     * The position of this plan in its card, the master plan being 0.
     */
    public int getPlanOrder() {
        // This is the index among all the parent's children, so other child views before this one
        // count too: the third child gives 2. It is 0 when detached or when the parent is not a
        // ViewGroup.
        return getParent() instanceof ViewGroup ? ((ViewGroup) getParent()).indexOfChild(this) : 0;
    }

    public abstract void setMasterProduct(ProductBridgeObj productBridgeObj);

    public abstract void addAttachProduct(ProductInfo product);

    public abstract void showCommonCustomers(List<CommonCustomer> customers);

    public abstract String getValidationError();

    public abstract InsurantPlan getInsurantPlan();
}
