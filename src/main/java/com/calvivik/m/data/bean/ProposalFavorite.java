/*
 * Entity bean holding only a nullable Long id, set through its constructor or setter; after the
 * empty constructor, id is null.
 */
package com.calvivik.m.data.bean;

/**
 * Entity mapped to table PROPOSAL_FAVORITE through ProposalFavoriteDao.
 */
public class ProposalFavorite {
    private Long id;

    public ProposalFavorite() {
    }

    public ProposalFavorite(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
