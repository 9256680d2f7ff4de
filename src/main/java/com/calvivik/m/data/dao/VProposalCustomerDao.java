/*
 * Maps VProposalCustomer objects to the v_proposal_customer table, which holds only an
 * autoincrement _id, through greenDAO's AbstractDao. bindValues feeds inserts and updates, readKey
 * and the readEntity pair rebuild objects from a cursor row, and updateKeyAfterInsert writes the
 * assigned id back; createTable must have made the table first.
 */
package com.calvivik.m.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calvivik.m.data.bean.VProposalCustomer;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;


/**
 * DAO for table "v_proposal_customer".
 */
public class VProposalCustomerDao extends AbstractDao<VProposalCustomer, Long> {

    /**
     * Lower case, unlike the other tables; createTable and dropTable quote this same name.
     */
    public static final String TABLENAME = "v_proposal_customer";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }


    public VProposalCustomerDao(DaoConfig config) {
        super(config);
    }

    public VProposalCustomerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // IF NOT EXISTS is used only when asked, so a repeated call can either be harmless or
        // throw.
        db.execSQL("CREATE TABLE " + constraint + "'v_proposal_customer' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'v_proposal_customer'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, VProposalCustomer entity) {
        // Clearing first makes a null id bind as NULL, letting AUTOINCREMENT choose the key.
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
    public VProposalCustomer readEntity(Cursor cursor, int offset) {
        return new VProposalCustomer(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
    }

    @Override
    public void readEntity(Cursor cursor, VProposalCustomer entity, int offset) {
        // offset is where this entity's columns begin in the cursor, so rows with other columns
        // ahead of them read correctly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected Long updateKeyAfterInsert(VProposalCustomer entity, long rowId) {
        // Copies the new row id onto the object so getKey returns it from now on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VProposalCustomer entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
