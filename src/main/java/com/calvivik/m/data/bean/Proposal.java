/*
 * Holds one proposal row as a greenDAO entity and, once __setDaoSession has attached a DaoSession,
 * lazily loads its related rows through that session. The linked module is found by moduleId,
 * while the applicant, insurant, design, history and policy lists are each queried by pUuid, so
 * pUuid must be set before any of those lists is first read. Each loaded relation stays cached in
 * its field until the matching reset method clears it. copyProposalDesigns duplicates this
 * proposal's designs under another proposal uuid and inserts the copies. delete, update and
 * refresh hand the entity to its own DAO and also need the session.
 */
package com.calvivik.m.data.bean;

import com.calvivik.m.data.dao.DaoSession;
import com.calvivik.m.data.dao.ProposalApplicantDao;
import com.calvivik.m.data.dao.ProposalDao;
import com.calvivik.m.data.dao.ProposalDesignDao;
import com.calvivik.m.data.dao.ProposalHistoryDao;
import com.calvivik.m.data.dao.ProposalInsurantDao;
import com.calvivik.m.data.dao.ProposalModuleDao;
import com.calvivik.m.data.dao.ProposalPolicyDao;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Proposal {

    /**
     * Database key; none of the relation getters or copyProposalDesigns read it, since they go by
     * moduleId and pUuid instead.
     */
    private Long id;
    /**
     * Key that every to-many query in this class passes to its DAO, and that copyProposalDesigns
     * uses to find the designs it copies.
     */
    private String pUuid;
    private String pName;
    private int pType;
    private int pState;
    private String customerUuId;
    private String customerName;
    private String applicantUuId;
    private String applicantName;
    private Long pro_insurantUuId;
    private String pro_insurantName;
    private Integer agentUuId;
    private Boolean deletedFlag;
    private String thumbnail;
    private Double totalPremium;
    private Integer productCount;
    private String allRelationName;
    private java.util.Date createDate;
    private java.util.Date updateDate;
    private String htmlProposal;
    private String sendHtmlProposal;
    private String moduleConfigForShare;
    private String customModuleContent;
    /**
     * Foreign key of the linked ProposalModule; getProposalModule loads by it and
     * setProposalModule rewrites it from the module's id.
     */
    private Long moduleId;
    private String moduleUuid;
    private String serverProposalID;
    private String proposalTag;
    private Integer pushCount;
    private String pushProposalLink;//推送的url
    private String previewUrl;
    private String pushWeiXinUrl;//发送微信的url
    private Integer validDays;
    private Integer expireFlag;
    private String expireDate;
    private String backup1;
    private String backup2;
    private String syncState;

    /**
     * Each of the five relation lists is null until its getter first queries it, and null again
     * after its reset method; a non-null list, even an empty one, is returned as is with no new
     * query.
     */
    private List<ProposalApplicant> proposalApplicant;

    private List<ProposalInsurant> proposalInsurants;

    private List<ProposalDesign> proposalDesigns;

    private List<ProposalHistory> proposalHistorys;

    private List<ProposalPolicy> proposalPolicys;

    /**
     * The moduleId value that proposalModule was last loaded or set for; when moduleId no longer
     * equals it, getProposalModule loads again.
     */
    private Long proposalModule__resolvedKey;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProposalDao myDao;

    /**
     * Cached module, matching the current moduleId only while proposal__resolvedKey equals
     * moduleId.
     */
    private ProposalModule proposalModule;

    public Proposal() {
    }

    /**
     * Sets only the key; every other field keeps its Java default, so pType and pState start at 0
     * and each object field is null.
     */
    public Proposal(Long id) {
        this.id = id;
    }

    /**
     * Copies each column value into its field in parameter order; the relation caches,
     * proposal__resolvedKey and the session stay unset, so the new object is detached until
     * __setDaoSession is called.
     */
    public Proposal(Long id, String pUuid, String pName, int pType, int pState, String customerUuId, String customerName, String applicantUuId, String applicantName, Long pro_insurantUuId, String pro_insurantName, Integer agentUuId, Boolean deletedFlag, String thumbnail, Double totalPremium, Integer productCount, String allRelationName, Date createDate, Date updateDate, String htmlProposal, String sendHtmlProposal, String moduleConfigForShare, String customModuleContent, Long moduleId, String moduleUuid, String serverProposalID, String proposalTag, Integer pushCount, String pushProposalLink, String previewUrl, String pushWeiXinUrl, Integer validDays, Integer expireFlag, String expireDate, String backup1, String backup2, String syncState) {
        this.id = id;
        this.pUuid = pUuid;
        this.pName = pName;
        this.pType = pType;
        this.pState = pState;
        this.customerUuId = customerUuId;
        this.customerName = customerName;
        this.applicantUuId = applicantUuId;
        this.applicantName = applicantName;
        this.pro_insurantUuId = pro_insurantUuId;
        this.pro_insurantName = pro_insurantName;
        this.agentUuId = agentUuId;
        this.deletedFlag = deletedFlag;
        this.thumbnail = thumbnail;
        this.totalPremium = totalPremium;
        this.productCount = productCount;
        this.allRelationName = allRelationName;
        this.createDate = createDate;
        this.updateDate = updateDate;
        this.htmlProposal = htmlProposal;
        this.sendHtmlProposal = sendHtmlProposal;
        this.moduleConfigForShare = moduleConfigForShare;
        this.customModuleContent = customModuleContent;
        this.moduleId = moduleId;
        this.moduleUuid = moduleUuid;
        this.serverProposalID = serverProposalID;
        this.proposalTag = proposalTag;
        this.pushCount = pushCount;
        this.pushProposalLink = pushProposalLink;
        this.previewUrl = previewUrl;
        this.pushWeiXinUrl = pushWeiXinUrl;
        this.validDays = validDays;
        this.expireFlag = expireFlag;
        this.expireDate = expireDate;
        this.backup1 = backup1;
        this.backup2 = backup2;
        this.syncState = syncState;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Attaching sets both the session used by the relation getters and the DAO used by delete,
        // update and refresh; passing null clears both, after which all of those methods throw
        // DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getProposalDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPUuid() {
        return pUuid;
    }

    public void setPUuid(String pUuid) {
        this.pUuid = pUuid;
    }

    public String getPName() {
        return pName;
    }

    public void setPName(String pName) {
        this.pName = pName;
    }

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

    public String getCustomerUuId() {
        return customerUuId;
    }

    public void setCustomerUuId(String customerUuId) {
        this.customerUuId = customerUuId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getApplicantUuId() {
        return applicantUuId;
    }

    public void setApplicantUuId(String applicantUuId) {
        this.applicantUuId = applicantUuId;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public void setApplicantName(String applicantName) {
        this.applicantName = applicantName;
    }

    public Long getPro_insurantUuId() {
        return pro_insurantUuId;
    }

    public void setPro_insurantUuId(Long pro_insurantUuId) {
        this.pro_insurantUuId = pro_insurantUuId;
    }

    public String getPro_insurantName() {
        return pro_insurantName;
    }

    public void setPro_insurantName(String pro_insurantName) {
        this.pro_insurantName = pro_insurantName;
    }

    public Integer getAgentUuId() {
        return agentUuId;
    }

    public void setAgentUuId(Integer agentUuId) {
        this.agentUuId = agentUuId;
    }

    public Boolean getDeletedFlag() {
        return deletedFlag;
    }

    public void setDeletedFlag(Boolean deletedFlag) {
        this.deletedFlag = deletedFlag;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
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

    public java.util.Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(java.util.Date createDate) {
        this.createDate = createDate;
    }

    public java.util.Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(java.util.Date updateDate) {
        this.updateDate = updateDate;
    }

    public String getHtmlProposal() {
        return htmlProposal;
    }

    public void setHtmlProposal(String htmlProposal) {
        this.htmlProposal = htmlProposal;
    }

    public String getSendHtmlProposal() {
        return sendHtmlProposal;
    }

    public void setSendHtmlProposal(String sendHtmlProposal) {
        this.sendHtmlProposal = sendHtmlProposal;
    }

    public String getModuleConfigForShare() {
        return moduleConfigForShare;
    }

    public void setModuleConfigForShare(String moduleConfigForShare) {
        this.moduleConfigForShare = moduleConfigForShare;
    }

    public String getCustomModuleContent() {
        return customModuleContent;
    }

    public void setCustomModuleContent(String customModuleContent) {
        this.customModuleContent = customModuleContent;
    }

    public Long getModuleId() {
        return moduleId;
    }

    public void setModuleId(Long moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleUuid() {
        return moduleUuid;
    }

    public void setModuleUuid(String moduleUuid) {
        this.moduleUuid = moduleUuid;
    }

    public String getServerProposalID() {
        return serverProposalID;
    }

    public void setServerProposalID(String serverProposalID) {
        this.serverProposalID = serverProposalID;
    }

    public String getProposalTag() {
        return proposalTag;
    }

    public void setProposalTag(String proposalTag) {
        this.proposalTag = proposalTag;
    }

    public Integer getPushCount() {
        return pushCount;
    }

    public void setPushCount(Integer pushCount) {
        this.pushCount = pushCount;
    }

    public String getPushProposalLink() {
        return pushProposalLink;
    }

    public void setPushProposalLink(String pushProposalLink) {
        this.pushProposalLink = pushProposalLink;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getPushWeiXinUrl() {
        return pushWeiXinUrl;
    }

    public void setPushWeiXinUrl(String pushWeiXinUrl) {
        this.pushWeiXinUrl = pushWeiXinUrl;
    }

    public Integer getValidDays() {
        return validDays;
    }

    public void setValidDays(Integer validDays) {
        this.validDays = validDays;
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

    public String getBackup1() {
        return backup1;
    }

    public void setBackup1(String backup1) {
        this.backup1 = backup1;
    }

    public String getBackup2() {
        return backup2;
    }

    public void setBackup2(String backup2) {
        this.backup2 = backup2;
    }

    public String getSyncState() {
        return syncState;
    }

    public void setSyncState(String syncState) {
        this.syncState = syncState;
    }

    /** To-one relationship, resolved on first access. */
    public ProposalModule getProposalModule() {
        // The current moduleId is read on every call, so a key changed through setModuleId is
        // noticed on the next call and the module is loaded again.
        Long __key = this.moduleId;
        // Loads when nothing has been resolved yet or the key has moved; with moduleId null the
        // stored key becomes null as well, so this branch runs again on every call.
        if (proposalModule__resolvedKey == null || !proposalModule__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProposalModuleDao targetDao = daoSession.getProposalModuleDao();
            // The query runs outside the lock; only the two assignments below are made under it,
            // so the cached module and its key are always replaced as a pair.
            ProposalModule proposalModuleNew = targetDao.load(__key);
            synchronized (this) {
                proposalModule = proposalModuleNew;
            	proposalModule__resolvedKey = __key;
            }
        }
        return proposalModule;
    }

    public void setProposalModule(ProposalModule proposalModule) {
        synchronized (this) {
            this.proposalModule = proposalModule;
            // A null module clears moduleId, otherwise moduleId takes the module's id; the
            // resolved key is set to the same value so the next get returns this object without a
            // query.
            moduleId = proposalModule == null ? null : proposalModule.getId();
            proposalModule__resolvedKey = moduleId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ProposalApplicant> getProposalApplicant() {
        // Unlocked first check; if another thread fills the list while this query runs, the
        // re-check under the lock keeps that list and drops this result.
        if (proposalApplicant == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProposalApplicantDao targetDao = daoSession.getProposalApplicantDao();
            // Applicants are matched by this proposal's pUuid, not by its id.
            List<ProposalApplicant> proposalApplicantNew = targetDao._queryProposal_ProposalApplicant(pUuid);
            synchronized (this) {
                if(proposalApplicant == null) {
                    proposalApplicant = proposalApplicantNew;
                }
            }
        }
        return proposalApplicant;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetProposalApplicant() {
        // Takes the same lock as the getter's assignment step; a list already handed to callers is
        // left as it was and only the cache is cleared.
        proposalApplicant = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ProposalInsurant> getProposalInsurants() {
        // Same lazy, re-checked load as the applicant list, keyed by pUuid.
        if (proposalInsurants == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProposalInsurantDao targetDao = daoSession.getProposalInsurantDao();
            List<ProposalInsurant> proposalInsurantsNew = targetDao._queryProposal_ProposalInsurants(pUuid);
            synchronized (this) {
                if(proposalInsurants == null) {
                    proposalInsurants = proposalInsurantsNew;
                }
            }
        }
        return proposalInsurants;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetProposalInsurants() {
        proposalInsurants = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ProposalDesign> getProposalDesigns() {
        // Same lazy, re-checked load, keyed by pUuid; copyProposalDesigns may have filled this
        // cache with copies instead.
        if (proposalDesigns == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProposalDesignDao targetDao = daoSession.getProposalDesignDao();
            List<ProposalDesign> proposalDesignsNew = targetDao._queryProposal_ProposalDesigns(pUuid);
            synchronized (this) {
                if(proposalDesigns == null) {
                    proposalDesigns = proposalDesignsNew;
                }
            }
        }
        return proposalDesigns;
    }


    /**
     * Copies this proposal's designs under proUuid and inserts them in one transaction. Designs
     * come from the cache if it is filled, otherwise from a query by pUuid. Each non-null source
     * design gives a copy with a new random uuid, proUuid as its proposal uuid, the same insurant,
     * policy, product, options, premium and creation date, and a new id.
     */
    public void copyProposalDesigns(String proUuid){
    	ProposalDesignDao targetDao = daoSession.getProposalDesignDao();
    	// New ids continue from the highest stored design id, one per non-null design; e.g. maxID
    	// 40 and designs [a, null, b] give copies with ids 41 and 42.
    	long id=targetDao.maxID();
    	 List<ProposalDesign> proposalDesignsNew=null;
        if (proposalDesigns == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            proposalDesignsNew = targetDao._queryProposal_ProposalDesigns(pUuid);
        }else {
        	proposalDesignsNew=proposalDesigns;
        }
        // If the query returned null, nothing is inserted and proposalDesigns is set to null
        // below, so the next getProposalDesigns queries again.
        if (proposalDesignsNew!=null) {
        	List<ProposalDesign> copies = new ArrayList<ProposalDesign>();
        	for (int i = 0; i < proposalDesignsNew.size(); i++) {
        		// Each design is copied into a new object; the source objects, cached or not, keep
        		// their own id, uuid and proUuid.
        		ProposalDesign proposalDesign = proposalDesignsNew.get(i);
				if (proposalDesign!=null) {
					// Incremented before use, so the first copy gets maxID plus one and null
					// entries use no id.
					id++;
					copies.add(new ProposalDesign(id, UUID.randomUUID()+"", proUuid, proposalDesign.getInsurantUuId(),
							proposalDesign.getPolicyUuid(), proposalDesign.getProductId(), proposalDesign.getProductName(),
							proposalDesign.getIsMainProduct(), proposalDesign.getJsonProductOptions(),
							proposalDesign.getPremium(), proposalDesign.getDesignCreateDate()));
				}
			}
        	proposalDesignsNew = copies;
        	// All copies go into one transaction; an empty list, from no designs or only nulls, is
        	// still passed here and then cached.
        	targetDao.insertInTx(proposalDesignsNew);
        }
        
        synchronized (this) {
        	   // After the copy, this entity's cache holds the copies, whose proUuid is proUuid.
        	   // Call resetProposalDesigns to read this proposal's own designs again.
        	   proposalDesigns = proposalDesignsNew;
		}
    }
    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetProposalDesigns() {
        // Clears the cache that getProposalDesigns or copyProposalDesigns filled, so the next read
        // queries by pUuid again.
        proposalDesigns = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ProposalHistory> getProposalHistorys() {
        // Same lazy, re-checked load as the applicant list, keyed by pUuid.
        if (proposalHistorys == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProposalHistoryDao targetDao = daoSession.getProposalHistoryDao();
            List<ProposalHistory> proposalHistorysNew = targetDao._queryProposal_ProposalHistorys(pUuid);
            synchronized (this) {
                if(proposalHistorys == null) {
                    proposalHistorys = proposalHistorysNew;
                }
            }
        }
        return proposalHistorys;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetProposalHistorys() {
        // Clears only the cached history list; rows stay in the database.
        proposalHistorys = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ProposalPolicy> getProposalPolicys() {
        // Same lazy, re-checked load as the applicant list, keyed by pUuid.
        if (proposalPolicys == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProposalPolicyDao targetDao = daoSession.getProposalPolicyDao();
            List<ProposalPolicy> proposalPolicysNew = targetDao._queryProposal_ProposalPolicys(pUuid);
            synchronized (this) {
                if(proposalPolicys == null) {
                    proposalPolicys = proposalPolicysNew;
                }
            }
        }
        return proposalPolicys;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetProposalPolicys() {
        // Clears only the cached policy list; rows stay in the database.
        proposalPolicys = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is non-null only after __setDaoSession received a session, so a detached entity
        // fails here before any DAO call.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        // Same attached-entity check as delete; the row written is the one matching this entity's
        // key.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        // Same check; refresh overwrites this object's fields from the stored row, but the cached
        // relation lists are not cleared by this method.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

}
