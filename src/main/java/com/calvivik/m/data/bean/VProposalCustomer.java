/*
 * Holds only a nullable Long id, set through the one-argument constructor or the setter.
 */
package com.calvivik.m.data.bean;

/**
 * Entity mapped to table v_proposal_customer through VProposalCustomerDao.
 */
public class VProposalCustomer {
    private Long id;

    public VProposalCustomer() {
    }

    public VProposalCustomer(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
