/*
 * Maps VProposalFolder objects to the 21-column v_proposal_folder table and back, through the
 * greenDAO base class. bindValues copies an entity into statement positions 1 to 21. The two
 * readEntity methods read the same columns back from a cursor starting at a given offset, either
 * into a new object or into an existing one. Primitive fields (parentId, hasSend, productCount)
 * are always bound and read directly. Boxed and most String fields are bound only when non-null
 * and read through isNull checks, so a missing value round-trips as SQL NULL and Java null. The id
 * is read by readKey and filled in after an insert by updateKeyAfterInsert.
 */
package com.calvivik.m.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calvivik.m.data.bean.VProposalFolder;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class VProposalFolderDao extends AbstractDao<VProposalFolder, Long> {

    public static final String TABLENAME = "v_proposal_folder";

    // 字段的描述.
    public static class Properties {
        /**
         * Ordinals run from 0 to 20 and set both the cursor column (offset plus ordinal) and the
         * bind position (ordinal plus one); for example, Amount has ordinal 19 and is bound at
         * position 20.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property ParentId = new Property(1, long.class, "parentId", false, "parentId");
        public final static Property FolderName = new Property(2, String.class, "folderName", false, "folderName");
        public final static Property HasSend = new Property(3, int.class, "hasSend", false, "hasSend");
        public final static Property Thumbnail = new Property(4, String.class, "thumbnail", false, "thumbnail");
        public final static Property AgentId = new Property(5, Integer.class, "agentId", false, "agentId");
        public final static Property ProposalId = new Property(6, Integer.class, "proposalId", false, "proposalId");
        public final static Property Type = new Property(7, Integer.class, "type", false, "type");
        public final static Property PushAccounter = new Property(8, Integer.class, "pushAccounter", false, "pushAccounter");
        public final static Property ProposalLink = new Property(9, String.class, "proposalLink", false, "proposalLink");
        public final static Property LastPushTime = new Property(10, String.class, "lastPushTime", false, "lastPushTime");
        public final static Property LastPushTime2 = new Property(11, String.class, "lastPushTime2", false, "lastPushTime2");
        public final static Property UpdateDate = new Property(12, String.class, "updateDate", false, "updateDate");
        public final static Property CreateDate = new Property(13, String.class, "createDate", false, "createDate");
        public final static Property ProposalTag = new Property(14, String.class, "ProposalTag", false, "ProposalTag");
        public final static Property DeletedFlag = new Property(15, Integer.class, "DeletedFlag", false, "DeletedFlag");
        public final static Property ExpireFlag = new Property(16, Integer.class, "ExpireFlag", false, "ExpireFlag");
        public final static Property ExpireDate = new Property(17, String.class, "ExpireDate", false, "ExpireDate");
        /**
         * productCount is declared as a primitive int, unlike the boxed Integer columns around it,
         * so it has no null state in either direction.
         */
        public final static Property ProductCount = new Property(18, int.class, "productCount", false, "productCount");
        public final static Property Amount = new Property(19, Double.class, "Amount", false, "Amount");
        public final static Property Relations = new Property(20, String.class, "Relations", false, "Relations");
    }


    public VProposalFolderDao(DaoConfig config) {
        super(config);
    }

    public VProposalFolderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, VProposalFolder entity) {
        // Clearing first matters because most positions below are bound only when their value is
        // set. Without it, a statement reused for a second entity would keep, say, the first
        // entity's thumbnail wherever the second has none.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound and so goes in as NULL; the entity then gets its id from the
        // row id passed to updateKeyAfterInsert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Positions 2 to 4 are bound unconditionally. parentId and hasSend are primitives, and
        // folderName must be non-null because Android's bindString rejects null.
        stmt.bindLong(2, entity.getParentId());
        stmt.bindString(3, entity.getFolderName());
        stmt.bindLong(4, entity.getHasSend());

        // From here each nullable field is bound only when set, and its slot stays NULL otherwise.
        // The positions skip no number, so thumbnail is at 5 and Relations at 21.
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(5, thumbnail);
        }

        Integer agentId = entity.getAgentId();
        if (agentId != null) {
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
            stmt.bindString(18, expireDate);
        }

        // Position 19 is for ordinal 18, and it is bound even when the count is zero.
        stmt.bindLong(19, entity.getProductCount());

        Double Amount = entity.getAmount();
        if (Amount != null) {
            // Amount is the only real-valued column in this table, so it is the only one bound
            // with bindDouble.
            stmt.bindDouble(20, Amount);
        }

        String Relations = entity.getRelations();
        if (Relations != null) {
            stmt.bindString(21, Relations);
        }


    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at the offset, and gives null when that column is SQL NULL,
        // matching the nullable Long key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Long getKey(VProposalFolder entity) {
        // Gives null for a null entity as well as for an entity that has not been inserted yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true marks entities as mutable; updateKeyAfterInsert and the refill form of
        // readEntity both write into existing objects through setters.
        return true;
    }

    @Override
    public VProposalFolder readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow column order 0 to 20, so they must stay in step with
        // the bean's constructor parameters. Each boxed or String column except folderName goes
        // through isNull, so SQL NULL becomes Java null. For example, with offset 3 in a wider
        // row, thumbnail is read from column 7 and Relations from column 23.
        VProposalFolder entity = new VProposalFolder( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // parentId
                cursor.getString(offset + 2), // folderName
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
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // ProposalTag
                cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // DeletedFlag
                cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // ExpireFlag
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // ExpireDate
                cursor.getInt(offset + 18), // productCount
                cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19), // Amount
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // Relations

        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VProposalFolder entity, int offset) {
        // Refills an existing object instead of creating one, reading exactly the same columns as
        // the constructor form above; when a column is added, both methods need the same change.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParentId(cursor.getLong(offset + 1));
        entity.setFolderName(cursor.getString(offset + 2));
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

        // productCount has no isNull guard because the property is a primitive int.
        entity.setProductCount(cursor.getInt(offset + 18));

        entity.setAmount(cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19));
        entity.setRelations(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));


    }

    @Override
    protected Long updateKeyAfterInsert(VProposalFolder entity, long rowId) {
        // Stores the new row id on the entity and returns it as the key, so the object can be
        // updated or deleted by id afterwards.
        entity.setId(rowId);
        return rowId;
    }


}
