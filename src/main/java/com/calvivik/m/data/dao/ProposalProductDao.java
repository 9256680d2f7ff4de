/*
 * Stores ProposalProduct rows, each pairing a folder id with a product id under an autoincrement
 * key, and loads every product of one folder. Both ids are NOT NULL in the table, so bindValues
 * binds them without checks and readEntity reads them without isNull guards; only the key may be
 * null. AbstractDao calls the per-row methods, while _queryProposalFolder_Products reuses one
 * lazily built query across calls and threads.
 */
package com.calvivik.m.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calvivik.m.data.bean.ProposalProduct;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "PROPOSAL_PRODUCT".
 */
public class ProposalProductDao extends AbstractDao<ProposalProduct, Long> {

    public static final String TABLENAME = "PROPOSAL_PRODUCT";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * long and int primitives, unlike the nullable Long key; the table marks both columns NOT
         * NULL.
         */
        public final static Property FolderId = new Property(1, long.class, "folderId", false, "FOLDER_ID");
        public final static Property ProductId = new Property(2, int.class, "productId", false, "PRODUCT_ID");
    }

    private DaoSession daoSession;

    /**
     * Built on the first folder lookup and reused afterwards; creation is synchronized on this
     * DAO.
     */
    private Query<ProposalProduct> proposalfolder_productsQuery;

    public ProposalProductDao(DaoConfig config) {
        super(config);
    }

    public ProposalProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A null key is allowed so AUTOINCREMENT can assign it, but inserting without FOLDER_ID or
        // PRODUCT_ID fails the NOT NULL constraint.
        db.execSQL("CREATE TABLE " + constraint + "'PROPOSAL_PRODUCT' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'FOLDER_ID' INTEGER NOT NULL ," + // 1: folderId
                "'PRODUCT_ID' INTEGER NOT NULL);"); // 2: productId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PROPOSAL_PRODUCT'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ProposalProduct entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a null check, matching the NOT NULL columns declared in createTable.
        stmt.bindLong(2, entity.getFolderId());
        stmt.bindLong(3, entity.getProductId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ProposalProduct readEntity(Cursor cursor, int offset) {
        // No isNull guard on the two ids, since their columns are NOT NULL.
        return new ProposalProduct(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // folderId
                cursor.getInt(offset + 2) // productId
        );
    }

    @Override
    public void readEntity(Cursor cursor, ProposalProduct entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFolderId(cursor.getLong(offset + 1));
        entity.setProductId(cursor.getInt(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(ProposalProduct entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ProposalProduct entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve a to-many relationship. */
    public List<ProposalProduct> _queryProposalFolder_Products(long folderId) {
        synchronized (this) {
            if (proposalfolder_productsQuery == null) {
                QueryBuilder<ProposalProduct> queryBuilder = queryBuilder();
                // The null is only a placeholder at parameter 0, replaced on each call by
                // setParameter, so one built query serves every folder id.
                queryBuilder.where(Properties.FolderId.eq(null));
                proposalfolder_productsQuery = queryBuilder.build();
            }
        }
        Query<ProposalProduct> query = proposalfolder_productsQuery.forCurrentThread();
        // Example: folderId 7 runs the query with FOLDER_ID = 7 and returns every product row of
        // that folder, or an empty list if none.
        query.setParameter(0, folderId);
        return query.list();
    }
}
