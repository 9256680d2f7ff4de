/*
 * Holds a reduced folder row: a nullable id, a customer id, the folder name and a send flag, with
 * nothing beyond plain accessors.
 */
package com.calvivik.m.data.bean;

/**
 * Entity mapped to table X through VProposalFolder2Dao.
 */
public class VProposalFolder2 {
    private Long id;
    /**
     * Primitive long, so it reads 0 until set and cannot be null.
     */
    private long customerId;
    private String folderName;
    private int hasSend;

    public VProposalFolder2() {
    }

    public VProposalFolder2(Long id, long customerId, String folderName, int hasSend) {
        this.id = id;
        this.customerId = customerId;
        this.folderName = folderName;
        this.hasSend = hasSend;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getHasSend() {
        return hasSend;
    }

    public void setHasSend(int hasSend) {
        this.hasSend = hasSend;
    }
}
