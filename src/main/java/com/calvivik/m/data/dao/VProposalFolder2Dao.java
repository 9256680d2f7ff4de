/*
 * Maps VProposalFolder2 objects to rows of the v_proposal_folder2 table and back, through the
 * greenDAO base class. bindValues writes an entity's four fields into a statement, the two
 * readEntity methods build or refill an entity from a cursor row, and readKey, getKey and
 * updateKeyAfterInsert handle the Long id. The binding and reading methods share one column order,
 * set by the Properties ordinals: the bind position is the ordinal plus one, and the cursor column
 * is offset plus the ordinal.
 */
package com.calvivik.m.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calvivik.m.data.bean.VProposalFolder2;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class VProposalFolder2Dao extends AbstractDao<VProposalFolder2, Long> {

    public static final String TABLENAME = "v_proposal_folder2";

    // 字段的描述.
    public static class Properties {
        public final static Property Id = new Property(0, Long.class,
                "id", true, "id");
        public final static Property CustomerId = new Property(1, long.class,
                "customerId", false, "customerId");
        public final static Property FolderName = new Property(2, String.class,
                "folderName", false, "folderName");
        public final static Property HasSend = new Property(3, int.class,
                "hasSend", false, "hasSend");
    }


    public VProposalFolder2Dao(DaoConfig config) {
        super(config);
    }

    public VProposalFolder2Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, VProposalFolder2 entity) {
        // Bindings persist on a statement that is reused, so clearing them first makes an unbound
        // id go in as NULL rather than keeping the previous entity's id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCustomerId());
        // folderName is bound with no null check, so it must be non-null, because Android's
        // bindString rejects null.
        stmt.bindString(3, entity.getFolderName());
        stmt.bindLong(4, entity.getHasSend());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Long getKey(VProposalFolder2 entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public VProposalFolder2 readEntity(Cursor cursor, int offset) {
        VProposalFolder2 entity = new VProposalFolder2( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // customerId
                cursor.getString(offset + 2), // folderName
                cursor.getInt(offset + 3) // hasSend
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VProposalFolder2 entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCustomerId(cursor.getLong(offset + 1));
        entity.setFolderName(cursor.getString(offset + 2));
        entity.setHasSend(cursor.getInt(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(VProposalFolder2 entity, long rowId) {
        // Writes the row id returned by the insert back into the entity, so getKey returns it for
        // later updates or deletes of the same object.
        entity.setId(rowId);
        return rowId;
    }




}
