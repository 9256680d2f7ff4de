/*
 * Maps ProposalOperation objects to a table that holds only an autoincrement _id, through
 * greenDAO's AbstractDao. AbstractDao calls bindValues to fill insert and update statements,
 * readKey and the readEntity pair to turn cursor rows back into objects, and updateKeyAfterInsert
 * to copy the new row id onto the object. createTable must have run on the database before any of
 * these.
 */
package com.calvivik.m.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calvivik.m.data.bean.ProposalOperation;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;


/**
 * DAO for table "PROPOSAL_OPERATION".
 */
public class ProposalOperationDao extends AbstractDao<ProposalOperation, Long> {

    public static final String TABLENAME = "PROPOSAL_OPERATION";

    public static class Properties {
        /**
         * Ordinal 0 is the cursor column read at offset + 0 and bind index 1 in bindValues,
         * because SQLite numbers parameters from 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }


    public ProposalOperationDao(DaoConfig config) {
        super(config);
    }

    public ProposalOperationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a second call
        // on an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'PROPOSAL_OPERATION' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PROPOSAL_OPERATION'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ProposalOperation entity) {
        // Clearing first means a null id leaves parameter 1 unbound, so SQLite gets NULL and
        // AUTOINCREMENT picks the key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ProposalOperation readEntity(Cursor cursor, int offset) {
        return new ProposalOperation(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
    }

    @Override
    public void readEntity(Cursor cursor, ProposalOperation entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected Long updateKeyAfterInsert(ProposalOperation entity, long rowId) {
        // Writes the key SQLite assigned back onto the object, so later updates and deletes by id
        // reach the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ProposalOperation entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
