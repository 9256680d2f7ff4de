/*
 * Maps ProposalFolder objects to the PROPOSAL_FOLDER table through greenDAO's AbstractDao
 * callbacks. These bind the eighteen fields into a statement on save and read them back from a
 * cursor on load. Its push, update, create and expire times are TEXT columns, passed through as
 * strings with no parsing. The DaoSession given to the two-argument constructor is kept and handed
 * to every entity the base class attaches, through attachEntity.
 */
package com.calvivik.m.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calvivik.m.data.bean.ProposalFolder;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;


/**
 * DAO for table "PROPOSAL_FOLDER".
 */
public class ProposalFolderDao extends AbstractDao<ProposalFolder, Long> {

    public static final String TABLENAME = "PROPOSAL_FOLDER";

    /**
     * Ordinals 0 to 17 must equal column order in createTable and the cursor offsets in
     * readEntity. Bind indices are ordinal plus one.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * ParentId and HasSend are primitives stored in NOT NULL columns.
         */
        public final static Property ParentId = new Property(1, long.class, "parentId", false, "PARENT_ID");
        /**
         * The only String column declared NOT NULL.
         */
        public final static Property FolderName = new Property(2, String.class, "folderName", false, "FOLDER_NAME");
        public final static Property HasSend = new Property(3, int.class, "hasSend", false, "HAS_SEND");
        public final static Property Thumbnail = new Property(4, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property AgentId = new Property(5, Integer.class, "agentId", false, "AGENT_ID");
        public final static Property ProposalId = new Property(6, Integer.class, "proposalId", false, "PROPOSAL_ID");
        public final static Property Type = new Property(7, Integer.class, "type", false, "TYPE");
        public final static Property PushAccounter = new Property(8, Integer.class, "pushAccounter", false, "PUSH_ACCOUNTER");
        public final static Property ProposalLink = new Property(9, String.class, "proposalLink", false, "PROPOSAL_LINK");
        /**
         * The time and date properties here are Strings in TEXT columns, stored exactly as the
         * entity holds them.
         */
        public final static Property LastPushTime = new Property(10, String.class, "lastPushTime", false, "LAST_PUSH_TIME");
        public final static Property LastPushTime2 = new Property(11, String.class, "lastPushTime2", false, "LAST_PUSH_TIME2");
        public final static Property UpdateDate = new Property(12, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property CreateDate = new Property(13, String.class, "createDate", false, "CREATE_DATE");
        public final static Property ProposalTag = new Property(14, String.class, "proposalTag", false, "PROPOSAL_TAG");
        public final static Property DeletedFlag = new Property(15, Integer.class, "deletedFlag", false, "DELETED_FLAG");
        public final static Property ExpireFlag = new Property(16, Integer.class, "expireFlag", false, "EXPIRE_FLAG");
        public final static Property ExpireDate = new Property(17, String.class, "expireDate", false, "EXPIRE_DATE");
    }

    /**
     * Passed to each attached entity by attachEntity. It stays null when the one-argument
     * constructor is used, so entities then receive a null session.
     */
    private DaoSession daoSession;


    public ProposalFolderDao(DaoConfig config) {
        super(config);
    }

    public ProposalFolderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, an already existing table makes execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'PROPOSAL_FOLDER' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'PARENT_ID' INTEGER NOT NULL ," + // 1: parentId
                "'FOLDER_NAME' TEXT NOT NULL ," + // 2: folderName
                "'HAS_SEND' INTEGER NOT NULL ," + // 3: hasSend
                "'THUMBNAIL' TEXT ," + // 4: thumbnail
                "'AGENT_ID' INTEGER ," + // 5: agentId
                "'PROPOSAL_ID' INTEGER ," + // 6: proposalId
                "'TYPE' INTEGER ," + // 7: type
                "'PUSH_ACCOUNTER' INTEGER ," + // 8: pushAccounter
                "'PROPOSAL_LINK' TEXT ," + // 9: proposalLink
                "'LAST_PUSH_TIME' TEXT ," + // 10: lastPushTime
                "'LAST_PUSH_TIME2' TEXT ," + // 11: lastPushTime2
                "'UPDATE_DATE' TEXT ," + // 12: updateDate
                "'CREATE_DATE' TEXT ," + // 13: createDate
                "'PROPOSAL_TAG' TEXT ," + // 14: proposalTag
                "'DELETED_FLAG' INTEGER ," + // 15: deletedFlag
                "'EXPIRE_FLAG' INTEGER ," + // 16: expireFlag
                "'EXPIRE_DATE' TEXT);"); // 17: expireDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PROPOSAL_FOLDER'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ProposalFolder entity) {
        // Resets all slots to NULL so each skipped nullable field is stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, so SQLite assigns the rowid on insert.
            stmt.bindLong(1, id);
        }
        // parentId and hasSend are primitives and are always bound.
        stmt.bindLong(2, entity.getParentId());
        // Bound without a null check, so a folder must have a name before it is saved. Android's
        // bindString rejects null with an IllegalArgumentException.
        stmt.bindString(3, entity.getFolderName());
        stmt.bindLong(4, entity.getHasSend());

        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(5, thumbnail);
        }

        Integer agentId = entity.getAgentId();
        if (agentId != null) {
            // The Integer unboxes into a long for the INTEGER column. A null agentId is skipped
            // and stays NULL.
            stmt.bindLong(6, agentId);
        }

        Integer proposalId = entity.getProposalId();
        if (proposalId != null) {
            stmt.bindLong(7, proposalId);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(8, type);
        }

        Integer pushAccounter = entity.getPushAccounter();
        if (pushAccounter != null) {
            stmt.bindLong(9, pushAccounter);
        }

        String proposalLink = entity.getProposalLink();
        if (proposalLink != null) {
            stmt.bindString(10, proposalLink);
        }

        String lastPushTime = entity.getLastPushTime();
        if (lastPushTime != null) {
            // Time strings are stored as given, so their format is whatever the entity carries.
            stmt.bindString(11, lastPushTime);
        }

        String lastPushTime2 = entity.getLastPushTime2();
        if (lastPushTime2 != null) {
            stmt.bindString(12, lastPushTime2);
        }

        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(13, updateDate);
        }

        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(14, createDate);
        }

        String proposalTag = entity.getProposalTag();
        if (proposalTag != null) {
            stmt.bindString(15, proposalTag);
        }

        Integer deletedFlag = entity.getDeletedFlag();
        if (deletedFlag != null) {
            stmt.bindLong(16, deletedFlag);
        }

        Integer expireFlag = entity.getExpireFlag();
        if (expireFlag != null) {
            stmt.bindLong(17, expireFlag);
        }

        String expireDate = entity.getExpireDate();
        if (expireDate != null) {
            // The last field binds at index 18, its ordinal 17 plus one.
            stmt.bindString(18, expireDate);
        }
    }

    @Override
    protected void attachEntity(ProposalFolder entity) {
        // The base class does its own bookkeeping first, then the entity gets this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, and a NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ProposalFolder readEntity(Cursor cursor, int offset) {
        // Arguments follow column order from offset. parentId and hasSend are read directly as
        // numbers, and folderName still goes through isNull even though its column is NOT NULL.
        return new ProposalFolder(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // parentId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // folderName
                cursor.getInt(offset + 3), // hasSend
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // thumbnail
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // agentId
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // proposalId
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // type
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // pushAccounter
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // proposalLink
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // lastPushTime
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lastPushTime2
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // updateDate
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // createDate
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // proposalTag
                cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // deletedFlag
                cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // expireFlag
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // expireDate
        );
    }

    @Override
    public void readEntity(Cursor cursor, ProposalFolder entity, int offset) {
        // Refreshes an existing entity in place with the same decoding as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParentId(cursor.getLong(offset + 1));
        entity.setFolderName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHasSend(cursor.getInt(offset + 3));
        entity.setThumbnail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAgentId(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setProposalId(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setPushAccounter(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setProposalLink(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLastPushTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLastPushTime2(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUpdateDate(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCreateDate(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setProposalTag(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDeletedFlag(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setExpireFlag(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setExpireDate(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    @Override
    protected Long updateKeyAfterInsert(ProposalFolder entity, long rowId) {
        // SQLite's new rowid becomes the folder's id, so later updates and deletes reach that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ProposalFolder entity) {
        // Null for a null entity or for a folder not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Allows the base class to update existing folder rows.
        return true;
    }
}
