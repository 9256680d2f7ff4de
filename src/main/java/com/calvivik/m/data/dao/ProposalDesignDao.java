/*
 * Maps ProposalDesign objects to the PROPOSAL_DESIGN table through greenDAO's AbstractDao
 * callbacks. bindValues writes the eleven fields into a statement, and readKey and the readEntity
 * methods read them back from a cursor. The boolean travels as 1 or 0 and the create date as epoch
 * milliseconds. maxID runs a raw aggregate on the inherited database handle.
 * _queryProposal_ProposalDesigns caches one parameterised query listing the designs that share a
 * PRO_UUID.
 */
package com.calvivik.m.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calvivik.m.data.bean.ProposalDesign;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.List;

/**
 * DAO for table "PROPOSAL_DESIGN".
 */
public class ProposalDesignDao extends AbstractDao<ProposalDesign, Long> {

    public static final String TABLENAME = "PROPOSAL_DESIGN";

    /**
     * Ordinals 0 to 10 match column order in createTable and the offsets in readEntity. A new
     * column must be placed at the same position in those and in bindValues.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property ProUuid = new Property(2, String.class, "proUuid", false, "PRO_UUID");
        public final static Property InsurantUuId = new Property(3, String.class, "insurantUuId", false, "INSURANT_UU_ID");
        public final static Property PolicyUuid = new Property(4, String.class, "policyUuid", false, "POLICY_UUID");
        public final static Property ProductId = new Property(5, int.class, "productId", false, "PRODUCT_ID");
        public final static Property ProductName = new Property(6, String.class, "productName", false, "PRODUCT_NAME");
        /**
         * A primitive boolean, so it always has a value and its INTEGER column is NOT NULL.
         */
        public final static Property IsMainProduct = new Property(7, boolean.class, "isMainProduct", false, "IS_MAIN_PRODUCT");
        public final static Property JsonProductOptions = new Property(8, String.class, "jsonProductOptions", false, "JSON_PRODUCT_OPTIONS");
        /**
         * A boxed Double in a REAL column, so a missing premium is stored as NULL rather than 0.0.
         */
        public final static Property Premium = new Property(9, Double.class, "premium", false, "PREMIUM");
        public final static Property DesignCreateDate = new Property(10, Date.class, "designCreateDate", false, "DESIGN_CREATE_DATE");
    }

    /**
     * Set only by the two-argument constructor.
     */
    private DaoSession daoSession;

    private Query<ProposalDesign> proposal_proposaldesignsQuery;

    public ProposalDesignDao(DaoConfig config) {
        super(config);
    }

    public ProposalDesignDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, an already existing table makes execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'PROPOSAL_DESIGN' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'UUID' TEXT ," + // 1: uuid
                "'PRO_UUID' TEXT ," + // 2: proUuid
                "'INSURANT_UU_ID' TEXT ," + // 3: insurantUuId
                "'POLICY_UUID' TEXT ," + // 4: policyUuid
                "'PRODUCT_ID' INTEGER NOT NULL ," + // 5: productId
                "'PRODUCT_NAME' TEXT ," + // 6: productName
                "'IS_MAIN_PRODUCT' INTEGER NOT NULL ," + // 7: isMainProduct
                "'JSON_PRODUCT_OPTIONS' TEXT ," + // 8: jsonProductOptions
                "'PREMIUM' REAL ," + // 9: premium
                "'DESIGN_CREATE_DATE' INTEGER);"); // 10: designCreateDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQLite error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PROPOSAL_DESIGN'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ProposalDesign entity) {
        // Resets every slot to NULL so the fields skipped below are stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }

        String proUuid = entity.getProUuid();
        if (proUuid != null) {
            stmt.bindString(3, proUuid);
        }

        String insurantUuId = entity.getInsurantUuId();
        if (insurantUuId != null) {
            stmt.bindString(4, insurantUuId);
        }

        String policyUuid = entity.getPolicyUuid();
        if (policyUuid != null) {
            stmt.bindString(5, policyUuid);
        }
        // productId is primitive and always bound, matching its NOT NULL column.
        stmt.bindLong(6, entity.getProductId());

        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(7, productName);
        }
        // SQLite has no boolean type, so true is written as 1 and false as 0.
        stmt.bindLong(8, entity.getIsMainProduct() ? 1L : 0L);

        String jsonProductOptions = entity.getJsonProductOptions();
        if (jsonProductOptions != null) {
            stmt.bindString(9, jsonProductOptions);
        }

        Double premium = entity.getPremium();
        if (premium != null) {
            stmt.bindDouble(10, premium);
        }

        Date designCreateDate = entity.getDesignCreateDate();
        if (designCreateDate != null) {
            // Stored as epoch milliseconds, for example new Date(1000L) becomes 1000.
            stmt.bindLong(11, designCreateDate.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ProposalDesign readEntity(Cursor cursor, int offset) {
        // Arguments follow column order starting at offset. Only productId and isMainProduct skip
        // the isNull check, since their columns are NOT NULL.
        return new ProposalDesign(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // proUuid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // insurantUuId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // policyUuid
                cursor.getInt(offset + 5), // productId
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // productName
                cursor.getShort(offset + 7) != 0, // isMainProduct
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // jsonProductOptions
                cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // premium
                cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)) // designCreateDate
        );
    }

    @Override
    public void readEntity(Cursor cursor, ProposalDesign entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProUuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInsurantUuId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPolicyUuid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProductId(cursor.getInt(offset + 5));
        entity.setProductName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Any non-zero value, for example 2, reads as true, and the 1 written by bindValues
        // round-trips correctly.
        entity.setIsMainProduct(cursor.getShort(offset + 7) != 0);
        entity.setJsonProductOptions(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPremium(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setDesignCreateDate(cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)));
    }

    @Override
    protected Long updateKeyAfterInsert(ProposalDesign entity, long rowId) {
        // Copies SQLite's new rowid into the entity so it refers to the stored row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ProposalDesign entity) {
        return entity != null ? entity.getId() : null;
    }

    /** The highest id in the table, 0 when it is empty. */
    public long maxID() {
        // An aggregate SELECT returns one row even on an empty table, so the 0 fallback covers
        // only a cursor with no rows. With AUTOINCREMENT, maxID() + 1 need not be the next id,
        // because SQLite never reuses the id of a deleted top row.
        Cursor cursor = db.rawQuery("SELECT MAX(_id) FROM " + TABLENAME, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            // Closing in finally releases the cursor even if reading the value throws.
            cursor.close();
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve a to-many relationship. */
    public List<ProposalDesign> _queryProposal_ProposalDesigns(String proUuid) {
        // Only one thread builds the cached query, and later calls reuse it.
        synchronized (this) {
            if (proposal_proposaldesignsQuery == null) {
                QueryBuilder<ProposalDesign> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0 and is replaced on each call.
                queryBuilder.where(Properties.ProUuid.eq(null));
                proposal_proposaldesignsQuery = queryBuilder.build();
            }
        }
        // A per-thread copy, so the parameter set next is not shared with other threads.
        Query<ProposalDesign> query = proposal_proposaldesignsQuery.forCurrentThread();
        query.setParameter(0, proUuid);
        return query.list();
    }
}
