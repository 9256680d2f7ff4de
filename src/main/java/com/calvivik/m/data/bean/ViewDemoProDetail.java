/*
 * Carries one wide joined row of sixty-four columns: a proposal with its push and expiry state, an
 * insurant and applicant with contact details, and a product with brand, category, sale dates, age
 * and sex limits, local versions, chosen options, premium and coverage. It has no logic: the
 * no-argument constructor leaves fields at their defaults, the all-arguments constructor copies
 * each argument to the field of the same name, and each getter and setter reads or writes one
 * field directly.
 */
package com.calvivik.m.data.bean;

import java.util.Date;

/**
 * Entity mapped to table X through ViewDemoProDetailDao.
 */
public class ViewDemoProDetail {
    /**
     * productIndex and proposalId are boxed Long, so both may be null; the class defines no equals
     * or hashCode, so two rows with the same values are still distinct under equals.
     */
    private Long productIndex;
    private Long proposalId;
    /**
     * The accessors capitalise the p, as getPName, getPType and getPState.
     */
    private String pName;
    /**
     * pType and pState are primitive ints, so an empty row reads 0 for both; values are stored
     * without a range check.
     */
    private int pType;
    private int pState;
    private Integer agentId;
    /**
     * createDate, pushTime, expireDate and birthday are Strings, while startSellingDate and
     * stopSellingDate below are Date objects; this class converts neither form into the other.
     */
    private String createDate;
    private Integer deletedFlag;
    private String proposalThumbnail;
    /**
     * Kept as given; it is not computed from the premium field of this row.
     */
    private Double totalPremium;
    /**
     * Boxed Integer, unlike the primitive int productCount in VProposalFolder, so it may be null.
     */
    private Integer productCount;
    private String allRelationName;
    /**
     * pushAccounter through pushProposalLink are stored independently; nothing here ties pushCount
     * to the other push values.
     */
    private Integer pushAccounter;
    private String pushProposalTag;
    private Integer pushCount;
    private String pushLetter;
    private String pushPhone;
    private String pushEmail;
    private String pushTime;
    private String pushProposalLink;
    /**
     * expireFlag is an Integer and expireDate a String; this class neither compares them nor
     * derives one from the other.
     */
    private Integer expireFlag;
    private String expireDate;
    private Long insurantId;
    private String insurantName;
    private Boolean isApplicant;
    private String nickname;
    private String portraitPath;
    /**
     * Primitive int defaulting to 0, whereas accSex further down is a nullable Integer.
     */
    private int sex;
    private String birthday;
    private Integer careerCategory;
    private String cellPhone;
    private String email;
    private String cRelationship;
    /**
     * Primitive long, unlike the nullable Long insurantId, so it always holds a number, 0 when
     * unset.
     */
    private long applicantId;
    private String applicantName;
    private Integer productId;
    private String productName;
    private String shortName;
    /**
     * Written with uppercase ID, giving getBrandID and setBrandID, while categoryId below uses a
     * lowercase d.
     */
    private Integer brandID;
    private String brandName;
    private Integer categoryId;
    private String categoryName;
    /**
     * An Integer despite the is prefix; its getter is getIsProposaled, and it may be null.
     */
    private Integer isProposaled;
    private Integer contractProperty;
    private Boolean hasDividents;
    /**
     * guaranteePeriod and paymentPeriod are free text; nothing here turns them into numbers.
     */
    private String guaranteePeriod;
    private String paymentPeriod;
    private String productThumbnail;
    private Date startSellingDate;
    private Date stopSellingDate;
    /**
     * Stored as one String; this class does not split or parse it.
     */
    private String saleChannelIDs;
    private Integer compositionProperty;
    /**
     * minAge and maxAge are separate nullable Integers; nothing here checks that minAge is at most
     * maxAge.
     */
    private Integer minAge;
    private Integer maxAge;
    private Integer accSex;
    private Integer accOccupation;
    /**
     * localProductVersion and localResourceVersion are kept as given, with no comparison in this
     * class.
     */
    private Integer localProductVersion;
    private Integer localResourceVersion;
    private String description;
    /**
     * Held as text; nothing here parses it.
     */
    private String modelMap;
    private Boolean isMainProduct;
    /**
     * Option data stays as text; no JSON parsing happens here.
     */
    private String jsonProductOptions;
    /**
     * premium and coverage are Double and may be null; totalPremium above is a separate column
     * that is not summed from them.
     */
    private Double premium;
    private Double coverage;

    public ViewDemoProDetail() {
    }

    /**
     * Sixty-four arguments assigned in declaration order; long runs share a type, such as the push
     * Strings or the Integer age, sex and version columns, so arguments passed out of order
     * compile and land in the wrong fields. Building through the no-argument constructor and named
     * setters avoids depending on position.
     */
    public ViewDemoProDetail(Long productIndex, Long proposalId, String pName, int pType, int pState, Integer agentId, String createDate, Integer deletedFlag, String proposalThumbnail, Double totalPremium, Integer productCount, String allRelationName, Integer pushAccounter, String pushProposalTag, Integer pushCount, String pushLetter, String pushPhone, String pushEmail, String pushTime, String pushProposalLink, Integer expireFlag, String expireDate, Long insurantId, String insurantName, Boolean isApplicant, String nickname, String portraitPath, int sex, String birthday, Integer careerCategory, String cellPhone, String email, String cRelationship, long applicantId, String applicantName, Integer productId, String productName, String shortName, Integer brandID, String brandName, Integer categoryId, String categoryName, Integer isProposaled, Integer contractProperty, Boolean hasDividents, String guaranteePeriod, String paymentPeriod, String productThumbnail, Date startSellingDate, Date stopSellingDate, String saleChannelIDs, Integer compositionProperty, Integer minAge, Integer maxAge, Integer accSex, Integer accOccupation, Integer localProductVersion, Integer localResourceVersion, String description, String modelMap, Boolean isMainProduct, String jsonProductOptions, Double premium, Double coverage) {
        this.productIndex = productIndex;
        this.proposalId = proposalId;
        this.pName = pName;
        this.pType = pType;
        this.pState = pState;
        this.agentId = agentId;
        this.createDate = createDate;
        this.deletedFlag = deletedFlag;
        this.proposalThumbnail = proposalThumbnail;
        this.totalPremium = totalPremium;
        this.productCount = productCount;
        this.allRelationName = allRelationName;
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
        this.insurantId = insurantId;
        this.insurantName = insurantName;
        this.isApplicant = isApplicant;
        this.nickname = nickname;
        this.portraitPath = portraitPath;
        this.sex = sex;
        this.birthday = birthday;
        this.careerCategory = careerCategory;
        this.cellPhone = cellPhone;
        this.email = email;
        this.cRelationship = cRelationship;
        this.applicantId = applicantId;
        this.applicantName = applicantName;
        this.productId = productId;
        this.productName = productName;
        this.shortName = shortName;
        this.brandID = brandID;
        this.brandName = brandName;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.isProposaled = isProposaled;
        this.contractProperty = contractProperty;
        this.hasDividents = hasDividents;
        this.guaranteePeriod = guaranteePeriod;
        this.paymentPeriod = paymentPeriod;
        this.productThumbnail = productThumbnail;
        this.startSellingDate = startSellingDate;
        this.stopSellingDate = stopSellingDate;
        this.saleChannelIDs = saleChannelIDs;
        this.compositionProperty = compositionProperty;
        this.minAge = minAge;
        this.maxAge = maxAge;
        this.accSex = accSex;
        this.accOccupation = accOccupation;
        this.localProductVersion = localProductVersion;
        this.localResourceVersion = localResourceVersion;
        this.description = description;
        this.modelMap = modelMap;
        this.isMainProduct = isMainProduct;
        this.jsonProductOptions = jsonProductOptions;
        this.premium = premium;
        this.coverage = coverage;
    }

    public Long getProductIndex() {
        return productIndex;
    }

    public void setProductIndex(Long productIndex) {
        this.productIndex = productIndex;
    }

    public Long getProposalId() {
        return proposalId;
    }

    public void setProposalId(Long proposalId) {
        this.proposalId = proposalId;
    }

    /**
     * Reads pName; the accessor name capitalises the p.
     */
    public String getPName() {
        return pName;
    }

    public void setPName(String pName) {
        this.pName = pName;
    }

    /**
     * Never null, since pType is a primitive; 0 means either unset or a stored 0.
     */
    public int getPType() {
        return pType;
    }

    public void setPType(int pType) {
        this.pType = pType;
    }

    public int getPState() {
        return pState;
    }

    public void setPState(int pState) {
        this.pState = pState;
    }

    public Integer getAgentId() {
        return agentId;
    }

    public void setAgentId(Integer agentId) {
        this.agentId = agentId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public Integer getDeletedFlag() {
        return deletedFlag;
    }

    public void setDeletedFlag(Integer deletedFlag) {
        this.deletedFlag = deletedFlag;
    }

    public String getProposalThumbnail() {
        return proposalThumbnail;
    }

    public void setProposalThumbnail(String proposalThumbnail) {
        this.proposalThumbnail = proposalThumbnail;
    }

    public Double getTotalPremium() {
        return totalPremium;
    }

    public void setTotalPremium(Double totalPremium) {
        this.totalPremium = totalPremium;
    }

    public Integer getProductCount() {
        return productCount;
    }

    public void setProductCount(Integer productCount) {
        this.productCount = productCount;
    }

    public String getAllRelationName() {
        return allRelationName;
    }

    public void setAllRelationName(String allRelationName) {
        this.allRelationName = allRelationName;
    }

    public Integer getPushAccounter() {
        return pushAccounter;
    }

    public void setPushAccounter(Integer pushAccounter) {
        this.pushAccounter = pushAccounter;
    }

    public String getPushProposalTag() {
        return pushProposalTag;
    }

    public void setPushProposalTag(String pushProposalTag) {
        this.pushProposalTag = pushProposalTag;
    }

    public Integer getPushCount() {
        return pushCount;
    }

    public void setPushCount(Integer pushCount) {
        this.pushCount = pushCount;
    }

    public String getPushLetter() {
        return pushLetter;
    }

    public void setPushLetter(String pushLetter) {
        this.pushLetter = pushLetter;
    }

    public String getPushPhone() {
        return pushPhone;
    }

    public void setPushPhone(String pushPhone) {
        this.pushPhone = pushPhone;
    }

    public String getPushEmail() {
        return pushEmail;
    }

    public void setPushEmail(String pushEmail) {
        this.pushEmail = pushEmail;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getPushProposalLink() {
        return pushProposalLink;
    }

    public void setPushProposalLink(String pushProposalLink) {
        this.pushProposalLink = pushProposalLink;
    }

    public Integer getExpireFlag() {
        return expireFlag;
    }

    public void setExpireFlag(Integer expireFlag) {
        this.expireFlag = expireFlag;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public Long getInsurantId() {
        return insurantId;
    }

    public void setInsurantId(Long insurantId) {
        this.insurantId = insurantId;
    }

    public String getInsurantName() {
        return insurantName;
    }

    public void setInsurantName(String insurantName) {
        this.insurantName = insurantName;
    }

    /**
     * May return null; unboxing it into a boolean throws NullPointerException.
     */
    public Boolean getIsApplicant() {
        return isApplicant;
    }

    public void setIsApplicant(Boolean isApplicant) {
        this.isApplicant = isApplicant;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPortraitPath() {
        return portraitPath;
    }

    public void setPortraitPath(String portraitPath) {
        this.portraitPath = portraitPath;
    }

    /**
     * Returns 0 for a row whose sex was never set.
     */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Integer getCareerCategory() {
        return careerCategory;
    }

    public void setCareerCategory(Integer careerCategory) {
        this.careerCategory = careerCategory;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Accessor names capitalise the c: getCRelationship and setCRelationship reach cRelationship.
     */
    public String getCRelationship() {
        return cRelationship;
    }

    public void setCRelationship(String cRelationship) {
        this.cRelationship = cRelationship;
    }

    /**
     * Returns 0 when unset, not null.
     */
    public long getApplicantId() {
        return applicantId;
    }

    public void setApplicantId(long applicantId) {
        this.applicantId = applicantId;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public void setApplicantName(String applicantName) {
        this.applicantName = applicantName;
    }

    /**
     * An Integer here, so it may be null, unlike the primitive int productId in VProposalProduct.
     */
    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public Integer getBrandID() {
        return brandID;
    }

    public void setBrandID(Integer brandID) {
        this.brandID = brandID;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Integer getIsProposaled() {
        return isProposaled;
    }

    public void setIsProposaled(Integer isProposaled) {
        this.isProposaled = isProposaled;
    }

    public Integer getContractProperty() {
        return contractProperty;
    }

    public void setContractProperty(Integer contractProperty) {
        this.contractProperty = contractProperty;
    }

    /**
     * Boxed Boolean, so it may return null; test it with Boolean.TRUE.equals rather than unboxing
     * it.
     */
    public Boolean getHasDividents() {
        return hasDividents;
    }

    public void setHasDividents(Boolean hasDividents) {
        this.hasDividents = hasDividents;
    }

    public String getGuaranteePeriod() {
        return guaranteePeriod;
    }

    public void setGuaranteePeriod(String guaranteePeriod) {
        this.guaranteePeriod = guaranteePeriod;
    }

    public String getPaymentPeriod() {
        return paymentPeriod;
    }

    public void setPaymentPeriod(String paymentPeriod) {
        this.paymentPeriod = paymentPeriod;
    }

    public String getProductThumbnail() {
        return productThumbnail;
    }

    public void setProductThumbnail(String productThumbnail) {
        this.productThumbnail = productThumbnail;
    }

    /**
     * java.util.Date is mutable and this returns the stored object itself, so a caller that
     * changes the returned Date also changes this row.
     */
    public Date getStartSellingDate() {
        return startSellingDate;
    }

    /**
     * Stores the caller's Date reference without copying, so later changes to that object show
     * through this row.
     */
    public void setStartSellingDate(Date startSellingDate) {
        this.startSellingDate = startSellingDate;
    }

    /**
     * Returns the stored Date object itself, as getStartSellingDate does.
     */
    public Date getStopSellingDate() {
        return stopSellingDate;
    }

    /**
     * Keeps the caller's reference, so the passed Date and this row share one object.
     */
    public void setStopSellingDate(Date stopSellingDate) {
        this.stopSellingDate = stopSellingDate;
    }

    public String getSaleChannelIDs() {
        return saleChannelIDs;
    }

    public void setSaleChannelIDs(String saleChannelIDs) {
        this.saleChannelIDs = saleChannelIDs;
    }

    public Integer getCompositionProperty() {
        return compositionProperty;
    }

    public void setCompositionProperty(Integer compositionProperty) {
        this.compositionProperty = compositionProperty;
    }

    public Integer getMinAge() {
        return minAge;
    }

    public void setMinAge(Integer minAge) {
        this.minAge = minAge;
    }

    /**
     * May return null; nothing here compares it with getMinAge.
     */
    public Integer getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(Integer maxAge) {
        this.maxAge = maxAge;
    }

    public Integer getAccSex() {
        return accSex;
    }

    public void setAccSex(Integer accSex) {
        this.accSex = accSex;
    }

    public Integer getAccOccupation() {
        return accOccupation;
    }

    public void setAccOccupation(Integer accOccupation) {
        this.accOccupation = accOccupation;
    }

    public Integer getLocalProductVersion() {
        return localProductVersion;
    }

    public void setLocalProductVersion(Integer localProductVersion) {
        this.localProductVersion = localProductVersion;
    }

    public Integer getLocalResourceVersion() {
        return localResourceVersion;
    }

    public void setLocalResourceVersion(Integer localResourceVersion) {
        this.localResourceVersion = localResourceVersion;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getModelMap() {
        return modelMap;
    }

    public void setModelMap(String modelMap) {
        this.modelMap = modelMap;
    }

    /**
     * May return null, so unboxing it into a boolean throws NullPointerException.
     */
    public Boolean getIsMainProduct() {
        return isMainProduct;
    }

    public void setIsMainProduct(Boolean isMainProduct) {
        this.isMainProduct = isMainProduct;
    }

    public String getJsonProductOptions() {
        return jsonProductOptions;
    }

    public void setJsonProductOptions(String jsonProductOptions) {
        this.jsonProductOptions = jsonProductOptions;
    }

    /**
     * May return null, unlike the primitive premium in VProposalProduct.
     */
    public Double getPremium() {
        return premium;
    }

    public void setPremium(Double premium) {
        this.premium = premium;
    }

    public Double getCoverage() {
        return coverage;
    }

    /**
     * Stores the value as given; null is accepted and no range check is made.
     */
    public void setCoverage(Double coverage) {
        this.coverage = coverage;
    }
}
