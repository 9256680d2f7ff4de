/*
 * Maps Proposal entities to and from the PROPOSAL SQLite table through greenDAO's AbstractDao,
 * keyed by the Long _id column. Properties fixes each column's ordinal. That ordinal is the cursor
 * offset the readEntity methods use, and ordinal plus one is the parameter index bindValues uses,
 * so createTable, Properties, bindValues and both readEntity methods must change together. Writes
 * go through bindValues and updateKeyAfterInsert; reads go through readKey and readEntity. The
 * deep methods add a LEFT JOIN on PROPOSAL_MODULE through the session's ProposalModuleDao and
 * split each joined row at offset 37. The session given to the two-argument constructor is handed
 * to attached entities and used by every deep read.
 */
package com.calvivik.m.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calvivik.m.data.bean.Proposal;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * DAO for table "PROPOSAL".
*/
public class ProposalDao extends AbstractDao<Proposal, Long> {

    /**
     * The SQL in createTable, dropTable and getSelectDeep spells 'PROPOSAL' literally, so renaming
     * the table means editing those strings as well as this constant.
     */
    public static final String TABLENAME = "PROPOSAL";

    /**
     * Properties of entity Proposal.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key. PROPOSAL_MODULE's key is also named _id (see the join in
         * getSelectDeep), so deep-query filters on it must be written as T._id or T0._id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * pUuid and pName are NOT NULL in the table and bindValues binds them with bindString
         * without a null check, so an entity must carry both before it is written; Android's
         * bindString throws IllegalArgumentException on null.
         */
        public final static Property PUuid = new Property(1, String.class, "pUuid", false, "P_UUID");
        public final static Property PName = new Property(2, String.class, "pName", false, "P_NAME");
        /**
         * pType and pState are primitive ints in NOT NULL columns, bound unconditionally and read
         * without an isNull check.
         */
        public final static Property PType = new Property(3, int.class, "pType", false, "P_TYPE");
        public final static Property PState = new Property(4, int.class, "pState", false, "P_STATE");
        public final static Property CustomerUuId = new Property(5, String.class, "customerUuId", false, "CUSTOMER_UU_ID");
        public final static Property CustomerName = new Property(6, String.class, "customerName", false, "CUSTOMER_NAME");
        public final static Property ApplicantUuId = new Property(7, String.class, "applicantUuId", false, "APPLICANT_UU_ID");
        public final static Property ApplicantName = new Property(8, String.class, "applicantName", false, "APPLICANT_NAME");
        /**
         * Unlike the TEXT customer and applicant ids, this id is a Long kept in an INTEGER column,
         * and agentUuId below is an Integer.
         */
        public final static Property Pro_insurantUuId = new Property(9, Long.class, "pro_insurantUuId", false, "PRO_INSURANT_UU_ID");
        public final static Property Pro_insurantName = new Property(10, String.class, "pro_insurantName", false, "PRO_INSURANT_NAME");
        public final static Property AgentUuId = new Property(11, Integer.class, "agentUuId", false, "AGENT_UU_ID");
        /**
         * Kept as INTEGER 1 or 0, and a null flag stays SQL NULL, so readers see three states:
         * true, false and null.
         */
        public final static Property DeletedFlag = new Property(12, Boolean.class, "deletedFlag", false, "DELETED_FLAG");
        public final static Property Thumbnail = new Property(13, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property TotalPremium = new Property(14, Double.class, "totalPremium", false, "TOTAL_PREMIUM");
        public final static Property ProductCount = new Property(15, Integer.class, "productCount", false, "PRODUCT_COUNT");
        public final static Property AllRelationName = new Property(16, String.class, "allRelationName", false, "ALL_RELATION_NAME");
        /**
         * Both dates are stored as INTEGER milliseconds from Date.getTime(), while expireDate at
         * ordinal 33 is plain TEXT and is never converted.
         */
        public final static Property CreateDate = new Property(17, Date.class, "createDate", false, "CREATE_DATE");
        public final static Property UpdateDate = new Property(18, Date.class, "updateDate", false, "UPDATE_DATE");
        public final static Property HtmlProposal = new Property(19, String.class, "htmlProposal", false, "HTML_PROPOSAL");
        public final static Property SendHtmlProposal = new Property(20, String.class, "sendHtmlProposal", false, "SEND_HTML_PROPOSAL");
        public final static Property ModuleConfigForShare = new Property(21, String.class, "moduleConfigForShare", false, "MODULE_CONFIG_FOR_SHARE");
        public final static Property CustomModuleContent = new Property(22, String.class, "customModuleContent", false, "CUSTOM_MODULE_CONTENT");
        public final static Property ModuleId = new Property(23, Long.class, "moduleId", false, "MODULE_ID");
        public final static Property ModuleUuid = new Property(24, String.class, "moduleUuid", false, "MODULE_UUID");
        public final static Property ServerProposalID = new Property(25, String.class, "serverProposalID", false, "SERVER_PROPOSAL_ID");
        public final static Property ProposalTag = new Property(26, String.class, "proposalTag", false, "PROPOSAL_TAG");
        public final static Property PushCount = new Property(27, Integer.class, "pushCount", false, "PUSH_COUNT");
        public final static Property PushProposalLink = new Property(28, String.class, "pushProposalLink", false, "PUSH_PROPOSAL_LINK");
        public final static Property PreviewUrl = new Property(29, String.class, "previewUrl", false, "PREVIEW_URL");
        public final static Property PushWeiXinUrl = new Property(30, String.class, "pushWeiXinUrl", false, "PUSH_WEI_XIN_URL");
        public final static Property ValidDays = new Property(31, Integer.class, "validDays", false, "VALID_DAYS");
        public final static Property ExpireFlag = new Property(32, Integer.class, "expireFlag", false, "EXPIRE_FLAG");
        public final static Property ExpireDate = new Property(33, String.class, "expireDate", false, "EXPIRE_DATE");
        public final static Property Backup1 = new Property(34, String.class, "backup1", false, "BACKUP1");
        public final static Property Backup2 = new Property(35, String.class, "backup2", false, "BACKUP2");
        /**
         * This is the last ordinal, so a PROPOSAL row has 37 columns; loadCurrentDeep uses that
         * count to find where the joined module columns begin.
         */
        public final static Property SyncState = new Property(36, String.class, "syncState", false, "SYNC_STATE");
    };

    /**
     * Only the two-argument constructor sets this. getSelectDeep and loadCurrentDeep dereference
     * it, so deep loads need a DAO built with a session.
     */
    private DaoSession daoSession;


    /**
     * Leaves daoSession null, so attachEntity hands null to entities and the deep methods cannot
     * run on this instance.
     */
    public ProposalDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session so that attachEntity and the deep-join methods can
     * reach the sibling ProposalModuleDao.
     */
    public ProposalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Without the prefix, creating a table that already exists makes SQLite raise an error;
        // with "IF NOT EXISTS " the statement does nothing in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals. AUTOINCREMENT stops SQLite from
        // reusing a deleted _id, so among ids SQLite assigns, the largest always belongs to the
        // newest surviving row.
        db.execSQL("CREATE TABLE " + constraint + "'PROPOSAL' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'P_UUID' TEXT NOT NULL ," + // 1: pUuid
                "'P_NAME' TEXT NOT NULL ," + // 2: pName
                "'P_TYPE' INTEGER NOT NULL ," + // 3: pType
                "'P_STATE' INTEGER NOT NULL ," + // 4: pState
                "'CUSTOMER_UU_ID' TEXT," + // 5: customerUuId
                "'CUSTOMER_NAME' TEXT," + // 6: customerName
                "'APPLICANT_UU_ID' TEXT," + // 7: applicantUuId
                "'APPLICANT_NAME' TEXT," + // 8: applicantName
                "'PRO_INSURANT_UU_ID' INTEGER," + // 9: pro_insurantUuId
                "'PRO_INSURANT_NAME' TEXT," + // 10: pro_insurantName
                "'AGENT_UU_ID' INTEGER," + // 11: agentUuId
                "'DELETED_FLAG' INTEGER," + // 12: deletedFlag
                "'THUMBNAIL' TEXT," + // 13: thumbnail
                "'TOTAL_PREMIUM' REAL," + // 14: totalPremium
                "'PRODUCT_COUNT' INTEGER," + // 15: productCount
                "'ALL_RELATION_NAME' TEXT," + // 16: allRelationName
                "'CREATE_DATE' INTEGER," + // 17: createDate
                "'UPDATE_DATE' INTEGER," + // 18: updateDate
                "'HTML_PROPOSAL' TEXT," + // 19: htmlProposal
                "'SEND_HTML_PROPOSAL' TEXT," + // 20: sendHtmlProposal
                "'MODULE_CONFIG_FOR_SHARE' TEXT," + // 21: moduleConfigForShare
                "'CUSTOM_MODULE_CONTENT' TEXT," + // 22: customModuleContent
                "'MODULE_ID' INTEGER," + // 23: moduleId
                "'MODULE_UUID' TEXT," + // 24: moduleUuid
                "'SERVER_PROPOSAL_ID' TEXT," + // 25: serverProposalID
                "'PROPOSAL_TAG' TEXT," + // 26: proposalTag
                "'PUSH_COUNT' INTEGER," + // 27: pushCount
                "'PUSH_PROPOSAL_LINK' TEXT," + // 28: pushProposalLink
                "'PREVIEW_URL' TEXT," + // 29: previewUrl
                "'PUSH_WEI_XIN_URL' TEXT," + // 30: pushWeiXinUrl
                "'VALID_DAYS' INTEGER," + // 31: validDays
                "'EXPIRE_FLAG' INTEGER," + // 32: expireFlag
                "'EXPIRE_DATE' TEXT," + // 33: expireDate
                "'BACKUP1' TEXT," + // 34: backup1
                "'BACKUP2' TEXT," + // 35: backup2
                "'SYNC_STATE' TEXT);"); // 36: syncState
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PROPOSAL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Proposal entity) {
        // The statement is reused for many entities and null fields below are skipped rather than
        // bound, so clearing first makes each skipped parameter NULL instead of leaving the
        // previous entity's value in place.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so on insert AUTOINCREMENT picks the key and
        // updateKeyAfterInsert copies it back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // SQLite parameters are 1-based, so each bind index is the ordinal plus one: pUuid has
        // ordinal 1 and is bound at 2. The four NOT NULL fields are bound without null checks.
        stmt.bindString(2, entity.getPUuid());
        stmt.bindString(3, entity.getPName());
        // The int getters widen to long for bindLong; readEntity narrows them back with getInt.
        stmt.bindLong(4, entity.getPType());
        stmt.bindLong(5, entity.getPState());
 
        String customerUuId = entity.getCustomerUuId();
        if (customerUuId != null) {
            stmt.bindString(6, customerUuId);
        }
 
        String customerName = entity.getCustomerName();
        if (customerName != null) {
            stmt.bindString(7, customerName);
        }
 
        String applicantUuId = entity.getApplicantUuId();
        if (applicantUuId != null) {
            stmt.bindString(8, applicantUuId);
        }
 
        String applicantName = entity.getApplicantName();
        if (applicantName != null) {
            stmt.bindString(9, applicantName);
        }
 
        // Every nullable field below follows the same pattern: read once, and bind only when it is
        // non-null, otherwise leave the cleared parameter NULL.
        Long pro_insurantUuId = entity.getPro_insurantUuId();
        if (pro_insurantUuId != null) {
            stmt.bindLong(10, pro_insurantUuId);
        }
 
        String pro_insurantName = entity.getPro_insurantName();
        if (pro_insurantName != null) {
            stmt.bindString(11, pro_insurantName);
        }
 
        Integer agentUuId = entity.getAgentUuId();
        if (agentUuId != null) {
            stmt.bindLong(12, agentUuId);
        }
 
        Boolean deletedFlag = entity.getDeletedFlag();
        if (deletedFlag != null) {
            // true binds 1 and false binds 0; readEntity maps any non-zero stored value back to
            // true.
            stmt.bindLong(13, deletedFlag ? 1l: 0l);
        }
 
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(14, thumbnail);
        }
 
        Double totalPremium = entity.getTotalPremium();
        if (totalPremium != null) {
            // Stored in the REAL column TOTAL_PREMIUM and read back with getDouble.
            stmt.bindDouble(15, totalPremium);
        }
 
        Integer productCount = entity.getProductCount();
        if (productCount != null) {
            stmt.bindLong(16, productCount);
        }
 
        String allRelationName = entity.getAllRelationName();
        if (allRelationName != null) {
            stmt.bindString(17, allRelationName);
        }
 
        Date createDate = entity.getCreateDate();
        if (createDate != null) {
            // Stored as epoch milliseconds: a Date whose getTime() is 1000 is written as 1000 and
            // read back as new Date(1000).
            stmt.bindLong(18, createDate.getTime());
        }
 
        Date updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindLong(19, updateDate.getTime());
        }
 
        String htmlProposal = entity.getHtmlProposal();
        if (htmlProposal != null) {
            stmt.bindString(20, htmlProposal);
        }
 
        String sendHtmlProposal = entity.getSendHtmlProposal();
        if (sendHtmlProposal != null) {
            stmt.bindString(21, sendHtmlProposal);
        }
 
        String moduleConfigForShare = entity.getModuleConfigForShare();
        if (moduleConfigForShare != null) {
            stmt.bindString(22, moduleConfigForShare);
        }
 
        String customModuleContent = entity.getCustomModuleContent();
        if (customModuleContent != null) {
            stmt.bindString(23, customModuleContent);
        }
 
        Long moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindLong(24, moduleId);
        }
 
        String moduleUuid = entity.getModuleUuid();
        if (moduleUuid != null) {
            stmt.bindString(25, moduleUuid);
        }
 
        String serverProposalID = entity.getServerProposalID();
        if (serverProposalID != null) {
            stmt.bindString(26, serverProposalID);
        }
 
        String proposalTag = entity.getProposalTag();
        if (proposalTag != null) {
            stmt.bindString(27, proposalTag);
        }
 
        Integer pushCount = entity.getPushCount();
        if (pushCount != null) {
            stmt.bindLong(28, pushCount);
        }
 
        String pushProposalLink = entity.getPushProposalLink();
        if (pushProposalLink != null) {
            stmt.bindString(29, pushProposalLink);
        }
 
        String previewUrl = entity.getPreviewUrl();
        if (previewUrl != null) {
            stmt.bindString(30, previewUrl);
        }
 
        String pushWeiXinUrl = entity.getPushWeiXinUrl();
        if (pushWeiXinUrl != null) {
            stmt.bindString(31, pushWeiXinUrl);
        }
 
        Integer validDays = entity.getValidDays();
        if (validDays != null) {
            stmt.bindLong(32, validDays);
        }
 
        Integer expireFlag = entity.getExpireFlag();
        if (expireFlag != null) {
            stmt.bindLong(33, expireFlag);
        }
 
        String expireDate = entity.getExpireDate();
        if (expireDate != null) {
            stmt.bindString(34, expireDate);
        }
 
        String backup1 = entity.getBackup1();
        if (backup1 != null) {
            stmt.bindString(35, backup1);
        }
 
        String backup2 = entity.getBackup2();
        if (backup2 != null) {
            stmt.bindString(36, backup2);
        }
 
        String syncState = entity.getSyncState();
        if (syncState != null) {
            // Parameter 37 matches ordinal 36, the last column, so every column of the table has a
            // parameter here.
            stmt.bindString(37, syncState);
        }
    }

    @Override
    protected void attachEntity(Proposal entity) {
        // Runs the base attach first, then passes this DAO's session to the entity. If the
        // one-argument constructor was used, that session is null.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at ordinal 0 of this DAO's columns; a NULL _id comes back as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Proposal readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 37 consecutive columns starting at offset, which lets the same
        // code read these columns when they do not start at index 0, as in the deep join.
        // Arguments follow the Properties ordinals. Nullable columns are checked with isNull so
        // NULL becomes null rather than 0 or false, while ordinals 1 to 4 are read directly
        // because their columns are NOT NULL.
        Proposal entity = new Proposal( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // pUuid
            cursor.getString(offset + 2), // pName
            cursor.getInt(offset + 3), // pType
            cursor.getInt(offset + 4), // pState
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // customerUuId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // customerName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // applicantUuId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // applicantName
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // pro_insurantUuId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // pro_insurantName
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // agentUuId
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // deletedFlag
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // thumbnail
            cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14), // totalPremium
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // productCount
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // allRelationName
            cursor.isNull(offset + 17) ? null : new Date(cursor.getLong(offset + 17)), // createDate
            cursor.isNull(offset + 18) ? null : new Date(cursor.getLong(offset + 18)), // updateDate
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // htmlProposal
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // sendHtmlProposal
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // moduleConfigForShare
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // customModuleContent
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // moduleId
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // moduleUuid
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // serverProposalID
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // proposalTag
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // pushCount
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // pushProposalLink
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // previewUrl
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // pushWeiXinUrl
            cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31), // validDays
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // expireFlag
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // expireDate
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // backup1
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // backup2
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36) // syncState
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Proposal entity, int offset) {
        // Refreshes an existing instance in place, with the same offsets and null handling as the
        // constructor version. Every field is overwritten, so a column that is NULL in the row
        // clears the matching field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPUuid(cursor.getString(offset + 1));
        entity.setPName(cursor.getString(offset + 2));
        entity.setPType(cursor.getInt(offset + 3));
        entity.setPState(cursor.getInt(offset + 4));
        entity.setCustomerUuId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCustomerName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setApplicantUuId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setApplicantName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPro_insurantUuId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setPro_insurantName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAgentUuId(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        // Reads the stored 1 or 0 as a short; any non-zero value becomes true.
        entity.setDeletedFlag(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setThumbnail(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTotalPremium(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
        entity.setProductCount(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setAllRelationName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // Rebuilds Dates from the stored milliseconds, the reverse of getTime() in bindValues.
        entity.setCreateDate(cursor.isNull(offset + 17) ? null : new Date(cursor.getLong(offset + 17)));
        entity.setUpdateDate(cursor.isNull(offset + 18) ? null : new Date(cursor.getLong(offset + 18)));
        entity.setHtmlProposal(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSendHtmlProposal(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setModuleConfigForShare(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCustomModuleContent(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setModuleId(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setModuleUuid(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setServerProposalID(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setProposalTag(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setPushCount(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setPushProposalLink(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setPreviewUrl(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setPushWeiXinUrl(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setValidDays(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
        entity.setExpireFlag(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setExpireDate(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setBackup1(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setBackup2(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setSyncState(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Proposal entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the insert's rowId is the _id. Storing it on the entity
        // lets later updates and deletes find the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Proposal entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class write changed entities back with update, which
        // matches rows by their _id.
        return true;
    }
    
    /**
     * Deep SELECT text, built on first use by getSelectDeep and then reused by every deep read.
     */
    private String selectDeep;
    
    /**
     * Lists PROPOSAL's columns under alias T first, then PROPOSAL_MODULE's under T0, so each
     * joined row holds proposal values at 0 to 36 and module values from 37 on. The trailing space
     * lets callers append a clause such as "WHERE ..." directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getProposalModuleDao().getAllColumns());
            builder.append(" FROM PROPOSAL T");
            // The LEFT JOIN keeps a proposal whose MODULE_ID is NULL or matches no module; its T0
            // columns then come back NULL.
            builder.append(" LEFT JOIN PROPOSAL_MODULE T0 ON T.'MODULE_ID'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
      
    protected Proposal loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the proposal part at offset 0. The lock flag is passed through to the base class's
        // identity-scope handling.
        Proposal entity = loadCurrent(cursor, 0, lock);
        // This is the number of PROPOSAL columns, 37, which is exactly where getSelectDeep placed
        // the T0 columns.
        int offset = getAllColumns().length;

        // The sibling ProposalModuleDao reads its own columns from offset 37, and the result is
        // set on the proposal.
        entity.setProposalModule(loadCurrentOther(daoSession.getProposalModuleDao(), cursor, offset));

        return entity;    
    }
 
    /**
     * Loads one proposal together with its module by primary key. A null key returns null without
     * running a query.
     */
    public Proposal loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }
    
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a ? placeholder on T's primary-key column, which is filled
        // from keyArray.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as text for the placeholder, so 42L is sent as "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null. A second row raises IllegalStateException that reports the row
            // count. The finally block closes the cursor on every path.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because no identity-scope lock is held here, unlike the batch loop
            // in loadAllDeepFromCursor.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new Proposal objects. */
    public List<Proposal> loadAllDeepFromCursor(Cursor cursor) {
        // The row count presizes the list and reserves room in the identity scope before the loop
        // starts.
        int count = cursor.getCount();
        List<Proposal> list = new ArrayList<Proposal>(count);
        
        // An empty cursor returns an empty list without touching the identity scope. This method
        // leaves the cursor open; loadDeepAllAndCloseCursor is the variant that closes it.
        if (cursor.moveToFirst()) {
            // Locks once for the whole loop instead of once per row, which is why loadCurrentDeep
            // gets lock false below. The finally block unlocks even if reading a row throws.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Wraps loadAllDeepFromCursor and closes the cursor whether the read succeeds or throws.
     */
    protected List<Proposal> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * 查询最新的保存下的方案的ID
     */
    public int getLastestProId() {
        // Returns the largest _id in the table, or 0 when the table is empty. For example, with
        // ids 3, 7 and 12 it returns 12, and after 12 is deleted it returns 7.
        Cursor cursor = null;
        int lastest_pro_id = 0;
        String[] string = {Properties.Id.columnName};
        // Fetches only the _id column, ordered by _id DESC with a limit of "1", so at most one row
        // comes back.
        cursor = db.query(ProposalDao.TABLENAME, string, null, null, null, null, Properties.Id.columnName + " DESC", "1");
        // If the cursor is null, the method returns the initial value 0.
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // getColumnIndex finds _id within the one-column result, and getInt reads it
                    // as an int.
                    lastest_pro_id = cursor.getInt(cursor.getColumnIndex(Properties.Id.columnName));
                }
            } finally {
                cursor.close();
            }
        }
        return lastest_pro_id;
    }

    /**
     * Loads proposals together with their module, using the given SQL appended after the deep select.
     */
    public List<Proposal> queryDeep(String where, String... selectionArg) {
        // where is appended right after the deep select's trailing space, so it should begin with
        // a clause keyword and may use the aliases T and T0. Each ? is filled from selectionArg in
        // order. For example, queryDeep("WHERE T.P_STATE=?", "1") returns proposals whose state is
        // 1, with their modules attached.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        // The cursor is read fully into new Proposal objects and then closed, including when a
        // read fails.
        return loadDeepAllAndCloseCursor(cursor);
    }

}
