/*
 * Carries one folder row of twenty-one columns: ids, name, send state, push and link data, several
 * dates kept as text, tag, deleted and expire flags, product count and an amount. It has no logic;
 * the all-arguments constructor and the setters write fields as given, and each getter returns its
 * field unchanged.
 */
package com.calvivik.m.data.bean;

/**
 * Entity mapped to table X through VProposalFolderDao.
 */
public class VProposalFolder {
    /**
     * Long, so it can be null, unlike parentId below.
     */
    private Long id;
    /**
     * Primitive long: an instance from the no-argument constructor reads 0 here until set, and
     * null cannot be stored.
     */
    private long parentId;
    private String folderName;
    /**
     * An int with no range check; any value passed in is kept.
     */
    private int hasSend;
    private String thumbnail;
    private Integer agentId;
    private Integer proposalId;
    private Integer type;
    private Integer pushAccounter;
    private String proposalLink;
    /**
     * lastPushTime, lastPushTime2, updateDate, createDate and ExpireDate are plain Strings, so no
     * date parsing or format check happens here.
     */
    private String lastPushTime;
    private String lastPushTime2;
    private String updateDate;
    private String createDate;
    /**
     * The fields from here on start with a capital letter; their accessors still take the usual
     * getX and setX form, so getProposalTag reads ProposalTag.
     */
    private String ProposalTag;
    private Integer DeletedFlag;
    private Integer ExpireFlag;
    private String ExpireDate;
    /**
     * Primitive int, so it defaults to 0, whereas the Integer flags around it default to null.
     */
    private int productCount;
    /**
     * Double, so a missing amount is null; unboxing getAmount into a double then throws
     * NullPointerException.
     */
    private Double Amount;
    private String Relations;

    public VProposalFolder() {
    }

    /**
     * Arguments are assigned in the order the fields are declared; many neighbours share a type,
     * such as the five String date columns, so passing two of them swapped compiles and stores
     * each in the other's field.
     */
    public VProposalFolder(Long id, long parentId, String folderName, int hasSend, String thumbnail, Integer agentId, Integer proposalId, Integer type, Integer pushAccounter, String proposalLink, String lastPushTime, String lastPushTime2, String updateDate, String createDate, String ProposalTag, Integer DeletedFlag, Integer ExpireFlag, String ExpireDate, int productCount, Double Amount, String Relations) {
        this.id = id;
        this.parentId = parentId;
        this.folderName = folderName;
        this.hasSend = hasSend;
        this.thumbnail = thumbnail;
        this.agentId = agentId;
        this.proposalId = proposalId;
        this.type = type;
        this.pushAccounter = pushAccounter;
        this.proposalLink = proposalLink;
        this.lastPushTime = lastPushTime;
        this.lastPushTime2 = lastPushTime2;
        this.updateDate = updateDate;
        this.createDate = createDate;
        this.ProposalTag = ProposalTag;
        this.DeletedFlag = DeletedFlag;
        this.ExpireFlag = ExpireFlag;
        this.ExpireDate = ExpireDate;
        this.productCount = productCount;
        this.Amount = Amount;
        this.Relations = Relations;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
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

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Integer getAgentId() {
        return agentId;
    }

    public void setAgentId(Integer agentId) {
        this.agentId = agentId;
    }

    public Integer getProposalId() {
        return proposalId;
    }

    public void setProposalId(Integer proposalId) {
        this.proposalId = proposalId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getPushAccounter() {
        return pushAccounter;
    }

    public void setPushAccounter(Integer pushAccounter) {
        this.pushAccounter = pushAccounter;
    }

    public String getProposalLink() {
        return proposalLink;
    }

    public void setProposalLink(String proposalLink) {
        this.proposalLink = proposalLink;
    }

    public String getLastPushTime() {
        return lastPushTime;
    }

    public void setLastPushTime(String lastPushTime) {
        this.lastPushTime = lastPushTime;
    }

    public String getLastPushTime2() {
        return lastPushTime2;
    }

    public void setLastPushTime2(String lastPushTime2) {
        this.lastPushTime2 = lastPushTime2;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getProposalTag() {
        return ProposalTag;
    }

    public void setProposalTag(String ProposalTag) {
        this.ProposalTag = ProposalTag;
    }

    public Integer getDeletedFlag() {
        return DeletedFlag;
    }

    public void setDeletedFlag(Integer DeletedFlag) {
        this.DeletedFlag = DeletedFlag;
    }

    public Integer getExpireFlag() {
        return ExpireFlag;
    }

    public void setExpireFlag(Integer ExpireFlag) {
        this.ExpireFlag = ExpireFlag;
    }

    public String getExpireDate() {
        return ExpireDate;
    }

    public void setExpireDate(String ExpireDate) {
        this.ExpireDate = ExpireDate;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public Double getAmount() {
        return Amount;
    }

    public void setAmount(Double Amount) {
        this.Amount = Amount;
    }

    public String getRelations() {
        return Relations;
    }

    public void setRelations(String Relations) {
        this.Relations = Relations;
    }
}
