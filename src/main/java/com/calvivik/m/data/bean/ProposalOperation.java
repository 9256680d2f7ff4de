/*
 * Entity bean holding only a nullable Long id; the empty constructor leaves id null until setId or
 * the one-argument constructor sets it.
 */
package com.calvivik.m.data.bean;

/**
 * Entity mapped to table PROPOSAL_OPERATION through ProposalOperationDao.
 */
public class ProposalOperation {
    private Long id;

    public ProposalOperation() {
    }

    public ProposalOperation(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
