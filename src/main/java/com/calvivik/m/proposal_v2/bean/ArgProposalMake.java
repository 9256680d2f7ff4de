/*
 * Serializable arguments for the make-proposal page: a mode flag plus optional ids, a customer and
 * a product.
 */
package com.calvivik.m.proposal_v2.bean;

import com.calvivik.m.data.entity.Customer;

import java.io.Serializable;

/**
 * 制作计划书页参数，flag 见 MakeProposalActivity.Flag_*
 */
public class ArgProposalMake implements Serializable {
    public int flag;
    public String proposalId;
    public String customerId;
    public String productId;
    public Customer customer;
    public InsuranceEntity product;
}
