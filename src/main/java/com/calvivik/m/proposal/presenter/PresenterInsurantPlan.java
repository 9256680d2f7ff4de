/*
 * Keeps the state for editing one insured person's plan: the single-person policy, the product
 * constraint, the product bridge object and the insured's id, and loads the selectable customers
 * into the view. The service is created in the constructor, so loadCustomers can be called right
 * after construction. The policy, constraint and bridge object start null and are filled only
 * through their setters.
 */
package com.calvivik.m.proposal.presenter;

import android.content.Context;

import com.calvivik.m.data.bean.CommonCustomer;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.data.middle.ProductConstraint;
import com.calvivik.m.proposal.bean.SinglePersonInsuracePolicy;
import com.calvivik.m.proposal.service.IServiceInsurantPlan;
import com.calvivik.m.proposal.service.ServiceInsurantPlan;
import com.calvivik.m.proposal.view.IViewInsurantPlan;

import java.util.List;

public class PresenterInsurantPlan {

    public PresenterInsurantPlan(Context context, IViewInsurantPlan view, String uuid, boolean newPolicy) {

        this.context = context;
        // The uuid argument is stored as the insured's id.
        this.insurantId = uuid;
        this.view = view;
        //创建服务
        service = new ServiceInsurantPlan();
    }

    /**
     * 上下文
     */
    Context context;
    /**
     * 视图
     */
    IViewInsurantPlan view;
    /**
     * 服务
     */
    IServiceInsurantPlan service;
    /**
     * 投保单
     */
    SinglePersonInsuracePolicy policy;
    /**
     * 产品约束
     */
    ProductConstraint constraint;
    /**
     * 产品
     */
    ProductBridgeObj bridgeObj;
    /**
     * 被保人id
     */
    private String insurantId;

    /**
     * Fetches the common customer list through the service and hands it straight to the view, with
     * no filtering or null check; each call fetches again.
     */
    public void loadCustomers() {
        List<CommonCustomer> customers = service.getCommonCustomers(context);
        view.setCustomers(customers);
    }


    public ProductConstraint getConstraint() {
        return constraint;
    }

    public void setConstraint(ProductConstraint constraint) {
        this.constraint = constraint;
    }

    public SinglePersonInsuracePolicy getPolicy() {
        return policy;
    }

    public void setPolicy(SinglePersonInsuracePolicy policy) {
        this.policy = policy;
    }

    public ProductBridgeObj getBridgeObj() {
        return bridgeObj;
    }

    public void setBridgeObj(ProductBridgeObj bridgeObj) {
        this.bridgeObj = bridgeObj;
    }

    public String getInsurantId() {
        return insurantId;
    }

    /**
     * Replaces the id given at construction.
     */
    public void setInsurantId(String insurantId) {
        this.insurantId = insurantId;
    }
}
