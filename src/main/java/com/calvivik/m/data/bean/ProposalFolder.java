/*
 * Holds one folder row as a greenDAO entity that points at a parent Proposal through parentId and
 * owns a list of ProposalProduct rows found by its own id. After __setDaoSession attaches a
 * DaoSession, getProposal loads the parent on first use or whenever parentId changes, and
 * getProducts loads the products once and caches them until resetProducts. setProposal keeps
 * parentId and the cached parent in step and rejects null because parentId is a primitive long.
 * delete, update and refresh go through the folder's own DAO and throw DaoException while the
 * entity is detached.
 */
package com.calvivik.m.data.bean;

import com.calvivik.m.data.dao.DaoSession;
import com.calvivik.m.data.dao.ProposalDao;
import com.calvivik.m.data.dao.ProposalFolderDao;
import com.calvivik.m.data.dao.ProposalProductDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class ProposalFolder {
    private Long id;
    /** Not-null value. */
    private long parentId;
    private String folderName;
    private int hasSend;
    private String thumbnail;
    private Integer agentId;
    private Integer proposalId;
    private Integer type;
    private Integer pushAccounter;
    private String proposalLink;
    private String lastPushTime;
    private String lastPushTime2;
    private String updateDate;
    private String createDate;
    /**
     * The last four fields have capitalised names, so the constructor and setters assign them
     * without this; their accessors use the usual getX and setX names.
     */
    private String ProposalTag;
    private Integer DeletedFlag;
    private Integer ExpireFlag;
    private String ExpireDate;

    /**
     * The parentId value the cached proposal was loaded or set for; null until the first
     * getProposal or setProposal.
     */
    private Long proposal__resolvedKey;

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    private List<ProposalProduct> products;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProposalFolderDao myDao;

    /**
     * Cached parent, matching the current parentId only while proposal__resolvedKey equals
     * parentId.
     */
    private Proposal proposal;

    public ProposalFolder() {
    }

    /**
     * Sets only the key; parentId and hasSend start at 0 and the object fields stay null.
     */
    public ProposalFolder(Long id) {
        this.id = id;
    }

    /**
     * Copies each column value in parameter order; the parent cache, product list and session stay
     * unset until __setDaoSession and the relation getters run.
     */
    public ProposalFolder(Long id, long parentId, String folderName, int hasSend, String thumbnail, Integer agentId, Integer proposalId, Integer type, Integer pushAccounter, String proposalLink, String lastPushTime, String lastPushTime2, String updateDate, String createDate, String proposalTag, Integer deletedFlag, Integer expireFlag, String expireDate) {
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
        ProposalTag = proposalTag;
        DeletedFlag = deletedFlag;
        ExpireFlag = expireFlag;
        ExpireDate = expireDate;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null clears both the session and myDao, so the relation getters and delete,
        // update and refresh then throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getProposalFolderDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Not-null value. */
    public long getParentId() {
        return parentId;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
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

    public void setProposalTag(String proposalTag) {
        ProposalTag = proposalTag;
    }

    public Integer getDeletedFlag() {
        return DeletedFlag;
    }

    public void setDeletedFlag(Integer deletedFlag) {
        DeletedFlag = deletedFlag;
    }

    public Integer getExpireFlag() {
        return ExpireFlag;
    }

    public void setExpireFlag(Integer expireFlag) {
        ExpireFlag = expireFlag;
    }

    public String getExpireDate() {
        return ExpireDate;
    }

    public void setExpireDate(String expireDate) {
        ExpireDate = expireDate;
    }

    /** To-one relationship, resolved on first access. */
    public Proposal getProposal() {
        // parentId is a primitive long and is boxed to Long for the equals below, so equal values
        // match; e.g. stored key 7 and parentId 7 skip the load.
        long __key = this.parentId;
        if (proposal__resolvedKey == null || !proposal__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProposalDao targetDao = daoSession.getProposalDao();
            // Loaded outside the lock; the parent and its key are then stored together under it.
            Proposal proposalNew = targetDao.load(__key);
            synchronized (this) {
                proposal = proposalNew;
            	proposal__resolvedKey = __key;
            }
        }
        return proposal;
    }

    public void setProposal(Proposal proposal) {
        // Checked first because parentId is a primitive long and cannot hold null.
        if (proposal == null) {
            throw new DaoException("To-one property 'parentId' has not-null constraint; cannot set to-one to null");
        }    
        synchronized (this) {
            this.proposal = proposal;
            // Unboxes the proposal's Long id, so the proposal must already have an id; a null id
            // throws NullPointerException.
            parentId = proposal.getId();
            proposal__resolvedKey = parentId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ProposalProduct> getProducts() {
        // Products are matched by this folder's id, not by parentId; if two threads race, the list
        // stored first under the lock is kept and the other result is dropped.
        if (products == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProposalProductDao targetDao = daoSession.getProposalProductDao();
            List<ProposalProduct> productsNew = targetDao._queryProposalFolder_Products(id);
            synchronized (this) {
                if(products == null) {
                    products = productsNew;
                }
            }
        }
        return products;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetProducts() {
        // Clears only the cached list under the getter's lock; the next getProducts queries by id
        // again.
        products = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession with a session, so a detached folder fails here
        // before any DAO call.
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
        // Same attached-entity check as delete before writing this folder's row.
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
        // Same check; refresh reloads the fields from the stored row and leaves the cached product
        // list and parent unchanged.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

}
