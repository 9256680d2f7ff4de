/*
 * Maps rows of VIEW_DEMO_PRO_CUSTOMER_PRODUCT to ViewDemoProCustomerProduct objects through
 * greenDAO's AbstractDao, with Void as the key type so no column serves as a primary key.
 * createTable and dropTable manage the schema, bindValues copies an entity into a prepared
 * statement, and the two readEntity methods build or refill an entity from a cursor. All of them
 * share one column order, set by the ordinals in Properties: ordinal i is cursor column offset+i
 * and statement parameter i+1. Adding or moving a column therefore means changing the CREATE TABLE
 * text, Properties, bindValues and both readEntity methods together.
 */
package com.calvivik.m.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calvivik.m.data.bean.ViewDemoProCustomerProduct;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "VIEW_DEMO_PRO_CUSTOMER_PRODUCT".
*/
public class ViewDemoProCustomerProductDao extends AbstractDao<ViewDemoProCustomerProduct, Void> {

    /**
     * Matches the name written literally in createTable and dropTable; that SQL does not read this
     * constant, so a rename must change all three places.
     */
    public static final String TABLENAME = "VIEW_DEMO_PRO_CUSTOMER_PRODUCT";

    /**
     * Properties of entity ViewDemoProCustomerProduct.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes ordinal, Java type, field name, primary-key flag and column name;
         * the flag is false on every entry, which fits the Void key, and ApplicantId is the only
         * primitive type.
         */
        public final static Property ProductName = new Property(0, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property Company_id = new Property(1, Long.class, "company_id", false, "COMPANY_ID");
        public final static Property Thumbnail = new Property(2, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property IsLocal = new Property(3, Boolean.class, "isLocal", false, "IS_LOCAL");
        public final static Property ProItemId = new Property(4, Long.class, "proItemId", false, "PRO_ITEM_ID");
        public final static Property ApplicantId = new Property(5, long.class, "applicantId", false, "APPLICANT_ID");
        public final static Property ProposalId = new Property(6, Long.class, "proposalId", false, "PROPOSAL_ID");
        public final static Property ProposalName = new Property(7, String.class, "proposalName", false, "PROPOSAL_NAME");
        public final static Property InsurantId = new Property(8, Long.class, "insurantId", false, "INSURANT_ID");
        public final static Property ProductId = new Property(9, Long.class, "productId", false, "PRODUCT_ID");
        public final static Property JsonProductOptions = new Property(10, String.class, "jsonProductOptions", false, "JSON_PRODUCT_OPTIONS");
        public final static Property Premium = new Property(11, Double.class, "premium", false, "PREMIUM");
        public final static Property Coverage = new Property(12, Double.class, "coverage", false, "COVERAGE");
    }


    public ViewDemoProCustomerProductDao(DaoConfig config) {
        super(config);
    }
    
    public ViewDemoProCustomerProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL sits on PRODUCT_NAME, APPLICANT_ID and PROPOSAL_NAME, the same three fields
        // bindValues binds without a null check; IS_LOCAL is an INTEGER holding 1 or 0 for the
        // Boolean.
        db.execSQL("CREATE TABLE " + constraint + "'VIEW_DEMO_PRO_CUSTOMER_PRODUCT' (" +
                "'PRODUCT_NAME' TEXT NOT NULL ," + // 0: productName
                "'COMPANY_ID' INTEGER," + // 1: company_id
                "'THUMBNAIL' TEXT," + // 2: thumbnail
                "'IS_LOCAL' INTEGER," + // 3: isLocal
                "'PRO_ITEM_ID' INTEGER," + // 4: proItemId
                "'APPLICANT_ID' INTEGER NOT NULL ," + // 5: applicantId
                "'PROPOSAL_ID' INTEGER," + // 6: proposalId
                "'PROPOSAL_NAME' TEXT NOT NULL ," + // 7: proposalName
                "'INSURANT_ID' INTEGER," + // 8: insurantId
                "'PRODUCT_ID' INTEGER," + // 9: productId
                "'JSON_PRODUCT_OPTIONS' TEXT," + // 10: jsonProductOptions
                "'PREMIUM' REAL," + // 11: premium
                "'COVERAGE' REAL);"); // 12: coverage
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists adds IF EXISTS so that dropping a table that is not there is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VIEW_DEMO_PRO_CUSTOMER_PRODUCT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ViewDemoProCustomerProduct entity) {
        // Clears earlier values first, because a null nullable field is simply left unbound below
        // and should become NULL rather than keep a value left from an earlier entity.
        stmt.clearBindings();
 
        // Parameter indexes are one-based, so ordinal 0 binds at index 1; productName must be
        // non-null because Android's bindString rejects null.
        stmt.bindString(1, entity.getProductName());
 
        Long company_id = entity.getCompany_id();
        if (company_id != null) {
            stmt.bindLong(2, company_id);
        }
 
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(3, thumbnail);
        }
 
        Boolean isLocal = entity.getIsLocal();
        if (isLocal != null) {
            // True is stored as 1 and false as 0; readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(4, isLocal ? 1L: 0L);
        }
 
        Long proItemId = entity.getProItemId();
        if (proItemId != null) {
            stmt.bindLong(5, proItemId);
        }
        // applicantId is a primitive long, so it is bound unconditionally; ordinal 5 maps to index
        // 6.
        stmt.bindLong(6, entity.getApplicantId());
 
        Long proposalId = entity.getProposalId();
        if (proposalId != null) {
            stmt.bindLong(7, proposalId);
        }
        // proposalName, like productName, is bound without a check and must not be null.
        stmt.bindString(8, entity.getProposalName());
 
        Long insurantId = entity.getInsurantId();
        if (insurantId != null) {
            stmt.bindLong(9, insurantId);
        }
 
        Long productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(10, productId);
        }
 
        String jsonProductOptions = entity.getJsonProductOptions();
        if (jsonProductOptions != null) {
            stmt.bindString(11, jsonProductOptions);
        }
 
        Double premium = entity.getPremium();
        if (premium != null) {
            stmt.bindDouble(12, premium);
        }
 
        Double coverage = entity.getCoverage();
        if (coverage != null) {
            stmt.bindDouble(13, coverage);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so nothing is read from the cursor and the key is null.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ViewDemoProCustomerProduct readEntity(Cursor cursor, int offset) {
        // Reads thirteen columns starting at offset, so the entity may begin partway through a
        // row; with offset 4, coverage (ordinal 12) comes from column 16. Nullable columns are
        // tested with isNull first because a primitive getter cannot report NULL, while the three
        // NOT NULL columns are read directly. Argument order follows the ordinals and must match
        // the entity constructor's parameter order.
        ViewDemoProCustomerProduct entity = new ViewDemoProCustomerProduct(
            cursor.getString(offset + 0), // productName
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // company_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // thumbnail
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isLocal
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // proItemId
            cursor.getLong(offset + 5), // applicantId
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // proposalId
            cursor.getString(offset + 7), // proposalName
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // insurantId
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // productId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // jsonProductOptions
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // premium
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12) // coverage
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ViewDemoProCustomerProduct entity, int offset) {
        // Refills an existing instance using the same column mapping as the constructor form
        // above, so the two must change together.
        entity.setProductName(cursor.getString(offset + 0));
        entity.setCompany_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setThumbnail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsLocal(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setProItemId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setApplicantId(cursor.getLong(offset + 5));
        entity.setProposalId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setProposalName(cursor.getString(offset + 7));
        entity.setInsurantId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setProductId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setJsonProductOptions(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPremium(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setCoverage(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(ViewDemoProCustomerProduct entity, long rowId) {
        // The rowid SQLite assigns on insert is discarded because the entity has no key field to
        // receive it.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(ViewDemoProCustomerProduct entity) {
        // Every entity yields a null key, so the DAO has no key by which to look rows up or tell
        // them apart.
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
