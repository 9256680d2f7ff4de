/*
 * Holds one product-search result made of product items and policy proposals. Both element types
 * are Serializable, so the bean serializes when its list implementations do.
 */
package com.calvivik.m.data.rxModel.apibean;

import java.io.Serializable;
import java.util.List;

/**
 * 产品搜索数据
 */

public class ApiOnlinePolicySearchDataBean implements Serializable {

    private List<ProductItemsBean> products;

    private List<PolicyProposal> proposals;

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<ProductItemsBean> getProducts()
    {
        return products;
    }

    public void setProducts(List<ProductItemsBean> products)
    {
        this.products = products;
    }

    public List<PolicyProposal> getProposals()
    {
        return proposals;
    }

    public void setProposals(List<PolicyProposal> proposals)
    {
        this.proposals = proposals;
    }
}
