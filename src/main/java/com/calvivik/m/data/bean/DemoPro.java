/*
 * Holds one record's values as a plain mutable bean. It has a no-argument constructor, an id-only
 * constructor and a constructor that takes every field, plus a getter and setter pair per field
 * that reads or writes the field directly with no validation or conversion. Dates, HTML and
 * configuration are kept as raw strings, so any parsing or formatting happens in callers. The
 * class declares no equals or hashCode, so two instances holding the same values compare unequal
 * unless they are the same object.
 */
package com.calvivik.m.data.bean;

/**
 * Unlike DemoProInsurant, this class does not implement Serializable, so it cannot be passed
 * anywhere a Serializable is required.
 */
public class DemoPro {

    /**
     * The wrapper type lets id be null, which is what the no-argument constructor leaves it as;
     * the id-only constructor sets just this field.
     */
    private Long id;
    private String demoProUuid;
    private String pName;
    /**
     * pType, pState and applicantId are primitives, so they default to 0 rather than null, and a
     * caller cannot tell an unset value from an explicit 0.
     */
    private int pType;
    private int pState;
    private String customerId;
    private String customerName;
    private long applicantId;
    private String applicantName;
    /**
     * pro_insurantId is a nullable Long while applicantId is a primitive long, so only
     * pro_insurantId can record that no value was given.
     */
    private Long pro_insurantId;
    private String pro_insurantName;
    private Integer agentId;
    private Integer deletedFlag;
    private String thumbnail;
    /**
     * totalPremium is a Double, so sums built from it carry binary floating-point rounding; for
     * example 0.1 + 0.2 gives 0.30000000000000004.
     */
    private Double totalPremium;
    private Integer productCount;
    private String allRelationName;
    /**
     * createDate and updateDate are plain strings, and nothing here parses or compares them, so
     * sorting them as stored is lexical rather than chronological unless callers parse them first.
     */
    private String createDate;
    private String updateDate;
    private String htmlProposal;
    private String sendHtmlProposal;
    private String moduleConfig;
    private String moduleUuid;
    private String serverProposalID;
    private Integer pushAccounter;
    private String pushProposalTag;
    private Integer pushCount;
    private String pushLetter;
    private String pushPhone;
    private String pushEmail;
    private String pushTime;
    private String pushProposalLink;
    /**
     * expireFlag and expireDate are stored independently; setting one never changes the other, so
     * callers must keep them consistent.
     */
    private Integer expireFlag;
    private String expireDate;

    /**
     * Leaves every reference field null and pType, pState and applicantId at 0.
     */
    public DemoPro() {
    }

    public DemoPro(Long id) {
        this.id = id;
    }

    /**
     * Arguments must be passed in exactly this order. Many neighbouring parameters share a type,
     * for example createDate, updateDate and htmlProposal are all Strings, so swapping two of them
     * compiles silently and stores values in the wrong fields. Passing a null Integer variable for
     * pType, pState or applicantId unboxes it and throws NullPointerException before any field is
     * set.
     */
    public DemoPro(Long id, String demoProUuid, String pName, int pType, int pState, String customerId, String customerName, long applicantId, String applicantName, Long pro_insurantId, String pro_insurantName, Integer agentId, Integer deletedFlag, String thumbnail, Double totalPremium, Integer productCount, String allRelationName, String createDate, String updateDate, String htmlProposal, String sendHtmlProposal, String moduleConfig, String moduleUuid, String serverProposalID, Integer pushAccounter, String pushProposalTag, Integer pushCount, String pushLetter, String pushPhone, String pushEmail, String pushTime, String pushProposalLink, Integer expireFlag, String expireDate) {
        this.id = id;
        this.demoProUuid = demoProUuid;
        this.pName = pName;
        this.pType = pType;
        this.pState = pState;
        this.customerId = customerId;
        this.customerName = customerName;
        this.applicantId = applicantId;
        this.applicantName = applicantName;
        this.pro_insurantId = pro_insurantId;
        this.pro_insurantName = pro_insurantName;
        this.agentId = agentId;
        this.deletedFlag = deletedFlag;
        this.thumbnail = thumbnail;
        this.totalPremium = totalPremium;
        this.productCount = productCount;
        this.allRelationName = allRelationName;
        this.createDate = createDate;
        this.updateDate = updateDate;
        this.htmlProposal = htmlProposal;
        this.sendHtmlProposal = sendHtmlProposal;
        this.moduleConfig = moduleConfig;
        this.moduleUuid = moduleUuid;
        this.serverProposalID = serverProposalID;
        this.pushAccounter = pushAccounter;
        this.pushProposalTag = pushProposalTag;
        this.pushCount = pushCount;
        this.pushLetter = pushLetter;
        this.pushPhone = pushPhone;
        this.pushEmail = pushEmail;
        this.pushTime = pushTime;
        this.pushProposalLink = pushProposalLink;
        this.expireFlag = expireFlag;
        this.expireDate = expireDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDemoProUuid() {
        return this.demoProUuid;
    }

    public void setDemoProUuid(String demoProUuid) {
        this.demoProUuid = demoProUuid;
    }

    public String getPName() {
        return this.pName;
    }

    public void setPName(String pName) {
        this.pName = pName;
    }

    /**
     * Returns the primitive, so callers get 0 for a value that was never set.
     */
    public int getPType() {
        return this.pType;
    }

    public void setPType(int pType) {
        this.pType = pType;
    }

    public int getPState() {
        return this.pState;
    }

    public void setPState(int pState) {
        this.pState = pState;
    }

    public String getCustomerId() {
        return this.customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return this.customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public long getApplicantId() {
        return this.applicantId;
    }

    public void setApplicantId(long applicantId) {
        this.applicantId = applicantId;
    }

    public String getApplicantName() {
        return this.applicantName;
    }

    public void setApplicantName(String applicantName) {
        this.applicantName = applicantName;
    }

    /**
     * Returns null when unset, and unboxing that into a long throws NullPointerException.
     */
    public Long getPro_insurantId() {
        return this.pro_insurantId;
    }

    public void setPro_insurantId(Long pro_insurantId) {
        this.pro_insurantId = pro_insurantId;
    }

    public String getPro_insurantName() {
        return this.pro_insurantName;
    }

    public void setPro_insurantName(String pro_insurantName) {
        this.pro_insurantName = pro_insurantName;
    }

    public Integer getAgentId() {
        return this.agentId;
    }

    public void setAgentId(Integer agentId) {
        this.agentId = agentId;
    }

    public Integer getDeletedFlag() {
        return this.deletedFlag;
    }

    public void setDeletedFlag(Integer deletedFlag) {
        this.deletedFlag = deletedFlag;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Returns null when unset, so arithmetic on the unboxed value needs a null check first.
     */
    public Double getTotalPremium() {
        return this.totalPremium;
    }

    public void setTotalPremium(Double totalPremium) {
        this.totalPremium = totalPremium;
    }

    public Integer getProductCount() {
        return this.productCount;
    }

    public void setProductCount(Integer productCount) {
        this.productCount = productCount;
    }

    public String getAllRelationName() {
        return this.allRelationName;
    }

    public void setAllRelationName(String allRelationName) {
        this.allRelationName = allRelationName;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return this.updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getHtmlProposal() {
        return this.htmlProposal;
    }

    public void setHtmlProposal(String htmlProposal) {
        this.htmlProposal = htmlProposal;
    }

    public String getSendHtmlProposal() {
        return this.sendHtmlProposal;
    }

    public void setSendHtmlProposal(String sendHtmlProposal) {
        this.sendHtmlProposal = sendHtmlProposal;
    }

    public String getModuleConfig() {
        return this.moduleConfig;
    }

    public void setModuleConfig(String moduleConfig) {
        this.moduleConfig = moduleConfig;
    }

    public String getModuleUuid() {
        return this.moduleUuid;
    }

    public void setModuleUuid(String moduleUuid) {
        this.moduleUuid = moduleUuid;
    }

    public String getServerProposalID() {
        return this.serverProposalID;
    }

    public void setServerProposalID(String serverProposalID) {
        this.serverProposalID = serverProposalID;
    }

    public Integer getPushAccounter() {
        return this.pushAccounter;
    }

    public void setPushAccounter(Integer pushAccounter) {
        this.pushAccounter = pushAccounter;
    }

    public String getPushProposalTag() {
        return this.pushProposalTag;
    }

    public void setPushProposalTag(String pushProposalTag) {
        this.pushProposalTag = pushProposalTag;
    }

    /**
     * The setter only stores the value; nothing here increments it, so a caller must read, add and
     * set it back. The bean has no synchronization, so two threads doing this at once can lose an
     * increment.
     */
    public Integer getPushCount() {
        return this.pushCount;
    }

    public void setPushCount(Integer pushCount) {
        this.pushCount = pushCount;
    }

    public String getPushLetter() {
        return this.pushLetter;
    }

    public void setPushLetter(String pushLetter) {
        this.pushLetter = pushLetter;
    }

    public String getPushPhone() {
        return this.pushPhone;
    }

    public void setPushPhone(String pushPhone) {
        this.pushPhone = pushPhone;
    }

    public String getPushEmail() {
        return this.pushEmail;
    }

    public void setPushEmail(String pushEmail) {
        this.pushEmail = pushEmail;
    }

    public String getPushTime() {
        return this.pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getPushProposalLink() {
        return this.pushProposalLink;
    }

    public void setPushProposalLink(String pushProposalLink) {
        this.pushProposalLink = pushProposalLink;
    }

    public Integer getExpireFlag() {
        return this.expireFlag;
    }

    public void setExpireFlag(Integer expireFlag) {
        this.expireFlag = expireFlag;
    }

    public String getExpireDate() {
        return this.expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }
}
