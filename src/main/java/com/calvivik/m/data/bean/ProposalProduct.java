/*
 * Entity bean pairing a productId with a folderId under a nullable Long id; both are primitives,
 * so unset values read as 0.
 */
package com.calvivik.m.data.bean;

/**
 * Entity mapped to table PROPOSAL_PRODUCT through ProposalProductDao.
 */
public class ProposalProduct {
    private Long id;
    private long folderId;
    private int productId;

    public ProposalProduct() {
    }

    /**
     * An int passed as folderId widens to long without notice, but a long passed for productId
     * does not compile without a cast.
     */
    public ProposalProduct(Long id, long folderId, int productId) {
        this.id = id;
        this.folderId = folderId;
        this.productId = productId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }
}
