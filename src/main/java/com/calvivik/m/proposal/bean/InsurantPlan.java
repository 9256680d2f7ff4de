package com.calvivik.m.proposal.bean;

import com.calvivik.m.data.bean.ProposalDesign;
import com.calvivik.m.data.bean.ProposalInsurant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One insurant's plan in a policy: the insurant, the master product's design (master plan only),
 * the attached products' designs and the policy it belongs to.
 */
public class InsurantPlan implements Serializable {
    private boolean master;
    private ProposalInsurant insurant;
    private ProposalDesign masterDesign;
    /**
     * May be null; getProducts then treats the plan as having no attached designs.
     */
    private List<ProposalDesign> attatchProducts;
    private int planOrder;
    private String policy;

    public void setMaster(boolean master) {
        this.master = master;
    }

    public ProposalInsurant getInsurant() {
        return insurant;
    }

    public void setInsurant(ProposalInsurant insurant) {
        this.insurant = insurant;
    }

    public ProposalDesign getMasterDesign() {
        return masterDesign;
    }

    public void setMasterDesign(ProposalDesign masterDesign) {
        this.masterDesign = masterDesign;
    }

    public List<ProposalDesign> getAttatchProducts() {
        return attatchProducts;
    }

    public void setAttatchProducts(List<ProposalDesign> attatchProducts) {
        this.attatchProducts = attatchProducts;
    }

    public void setPlanOrder(int planOrder) {
        this.planOrder = planOrder;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    /**
     * All designs of the plan, the master design first; null when the plan has none.
     */
    public List<ProposalDesign> getProducts() {
        // The master comes first, then the attached designs in list order: master M with [A, B]
        // gives [M, A, B].
        List<ProposalDesign> products = new ArrayList<>();
        if (masterDesign != null) products.add(masterDesign);
        if (attatchProducts != null) products.addAll(attatchProducts);
        // Callers get null, not an empty list, when there is neither a master nor an attached
        // design.
        return products.isEmpty() ? null : products;
    }
}
