/*
 * Maps rows of VIEW_DEMO_PRO_UNION_INSURANT to ViewDemoProUnionInsurant objects through greenDAO's
 * AbstractDao, using Void as the key type so that no column acts as primary key. Each row joins
 * columns such as NAME, SEX, BIRTHDAY and contact fields with proposal and product columns in one
 * flat record. createTable and dropTable manage the schema, bindValues copies an entity into a
 * prepared statement, and the two readEntity methods rebuild or refill an entity from a cursor.
 * All of them share the order set by the Properties ordinals, where ordinal i is cursor column
 * offset+i and statement parameter i+1, so a schema change has to touch each of them.
 */
package com.calvivik.m.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calvivik.m.data.bean.ViewDemoProUnionInsurant;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "VIEW_DEMO_PRO_UNION_INSURANT".
*/
public class ViewDemoProUnionInsurantDao extends AbstractDao<ViewDemoProUnionInsurant, Void> {

    /**
     * Matches the name written literally in createTable and dropTable; that SQL does not read this
     * constant, so a rename must change all three places.
     */
    public static final String TABLENAME = "VIEW_DEMO_PRO_UNION_INSURANT";

    /**
     * Properties of entity ViewDemoProUnionInsurant.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes ordinal, Java type, field name, primary-key flag and column name;
         * the flag is false on every entry, in line with the Void key, and InsurantId, Sex and
         * RelationCustomerId use primitive types.
         */
        public final static Property ProItemId = new Property(0, Long.class, "proItemId", false, "PRO_ITEM_ID");
        public final static Property InsurantId = new Property(1, long.class, "insurantId", false, "INSURANT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * sex is a primitive int stored in an INTEGER NOT NULL column; nothing in this class
         * limits its range of values.
         */
        public final static Property Sex = new Property(3, int.class, "sex", false, "SEX");
        public final static Property Birthday = new Property(4, String.class, "birthday", false, "BIRTHDAY");
        /**
         * careerCategory is a nullable Integer; it is bound with bindLong and read back with
         * getInt.
         */
        public final static Property CareerCategory = new Property(5, Integer.class, "careerCategory", false, "CAREER_CATEGORY");
        public final static Property CellPhone = new Property(6, String.class, "cellPhone", false, "CELL_PHONE");
        public final static Property Email = new Property(7, String.class, "email", false, "EMAIL");
        public final static Property CRelationship = new Property(8, String.class, "cRelationship", false, "C_RELATIONSHIP");
        public final static Property RelationCustomerId = new Property(9, long.class, "relationCustomerId", false, "RELATION_CUSTOMER_ID");
        public final static Property ProposalId = new Property(10, Long.class, "proposalId", false, "PROPOSAL_ID");
        public final static Property ProposalName = new Property(11, String.class, "proposalName", false, "PROPOSAL_NAME");
        public final static Property ProductId = new Property(12, Long.class, "productId", false, "PRODUCT_ID");
        public final static Property ProductName = new Property(13, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property Company_id = new Property(14, Long.class, "company_id", false, "COMPANY_ID");
        public final static Property Thumbnail = new Property(15, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property JsonProductOptions = new Property(16, String.class, "jsonProductOptions", false, "JSON_PRODUCT_OPTIONS");
        public final static Property Premium = new Property(17, Double.class, "premium", false, "PREMIUM");
        public final static Property Coverage = new Property(18, Double.class, "coverage", false, "COVERAGE");
        /**
         * COVERAGE_UNIT, ordinal 19, is the last column, so a row of this table is twenty columns
         * wide.
         */
        public final static Property CoverageUnit = new Property(19, String.class, "coverageUnit", false, "COVERAGE_UNIT");
    }


    public ViewDemoProUnionInsurantDao(DaoConfig config) {
        super(config);
    }
    
    public ViewDemoProUnionInsurantDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Eight columns are NOT NULL: INSURANT_ID, NAME, SEX, BIRTHDAY, C_RELATIONSHIP,
        // RELATION_CUSTOMER_ID, PROPOSAL_NAME and PRODUCT_NAME, which are exactly the fields
        // bindValues binds without a null check.
        db.execSQL("CREATE TABLE " + constraint + "'VIEW_DEMO_PRO_UNION_INSURANT' (" +
                "'PRO_ITEM_ID' INTEGER," + // 0: proItemId
                "'INSURANT_ID' INTEGER NOT NULL ," + // 1: insurantId
                "'NAME' TEXT NOT NULL ," + // 2: name
                "'SEX' INTEGER NOT NULL ," + // 3: sex
                "'BIRTHDAY' TEXT NOT NULL ," + // 4: birthday
                "'CAREER_CATEGORY' INTEGER," + // 5: careerCategory
                "'CELL_PHONE' TEXT," + // 6: cellPhone
                "'EMAIL' TEXT," + // 7: email
                "'C_RELATIONSHIP' TEXT NOT NULL ," + // 8: cRelationship
                "'RELATION_CUSTOMER_ID' INTEGER NOT NULL ," + // 9: relationCustomerId
                "'PROPOSAL_ID' INTEGER," + // 10: proposalId
                "'PROPOSAL_NAME' TEXT NOT NULL ," + // 11: proposalName
                "'PRODUCT_ID' INTEGER," + // 12: productId
                "'PRODUCT_NAME' TEXT NOT NULL ," + // 13: productName
                "'COMPANY_ID' INTEGER," + // 14: company_id
                "'THUMBNAIL' TEXT," + // 15: thumbnail
                "'JSON_PRODUCT_OPTIONS' TEXT," + // 16: jsonProductOptions
                "'PREMIUM' REAL," + // 17: premium
                "'COVERAGE' REAL," + // 18: coverage
                "'COVERAGE_UNIT' TEXT);"); // 19: coverageUnit
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists adds IF EXISTS so that dropping a table that is not there is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VIEW_DEMO_PRO_UNION_INSURANT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ViewDemoProUnionInsurant entity) {
        // Clears earlier values first, because a null nullable field is simply left unbound below
        // and should become NULL rather than keep a value left from an earlier entity.
        stmt.clearBindings();
 
        // proItemId is ordinal 0, so it binds at index 1; when null, that parameter stays unbound
        // and the column gets NULL.
        Long proItemId = entity.getProItemId();
        if (proItemId != null) {
            stmt.bindLong(1, proItemId);
        }
        // From insurantId through birthday every field is required and bound unconditionally; the
        // String ones must be non-null because Android's bindString rejects null.
        stmt.bindLong(2, entity.getInsurantId());
        stmt.bindString(3, entity.getName());
        // The int sex is widened to long for bindLong; SQLite stores it as an INTEGER either way.
        stmt.bindLong(4, entity.getSex());
        stmt.bindString(5, entity.getBirthday());
 
        Integer careerCategory = entity.getCareerCategory();
        if (careerCategory != null) {
            // The Integer is unboxed and widened to long; when it is null, parameter 6 stays
            // unbound.
            stmt.bindLong(6, careerCategory);
        }
 
        String cellPhone = entity.getCellPhone();
        if (cellPhone != null) {
            stmt.bindString(7, cellPhone);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }
        // cRelationship and relationCustomerId are required and bind at indexes 9 and 10, one
        // above their ordinals 8 and 9.
        stmt.bindString(9, entity.getCRelationship());
        stmt.bindLong(10, entity.getRelationCustomerId());
 
        Long proposalId = entity.getProposalId();
        if (proposalId != null) {
            stmt.bindLong(11, proposalId);
        }
        // proposalName and, a few lines below, productName are required strings bound without a
        // check, so neither may be null.
        stmt.bindString(12, entity.getProposalName());
 
        Long productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(13, productId);
        }
        stmt.bindString(14, entity.getProductName());
 
        Long company_id = entity.getCompany_id();
        if (company_id != null) {
            stmt.bindLong(15, company_id);
        }
 
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(16, thumbnail);
        }
 
        String jsonProductOptions = entity.getJsonProductOptions();
        if (jsonProductOptions != null) {
            stmt.bindString(17, jsonProductOptions);
        }
 
        // Doubles go through bindDouble and land in the REAL columns PREMIUM and COVERAGE.
        Double premium = entity.getPremium();
        if (premium != null) {
            stmt.bindDouble(18, premium);
        }
 
        Double coverage = entity.getCoverage();
        if (coverage != null) {
            stmt.bindDouble(19, coverage);
        }
 
        String coverageUnit = entity.getCoverageUnit();
        if (coverageUnit != null) {
            // coverageUnit, ordinal 19, is the last parameter, at index 20.
            stmt.bindString(20, coverageUnit);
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
    public ViewDemoProUnionInsurant readEntity(Cursor cursor, int offset) {
        // Reads twenty columns starting at offset, so the entity may begin partway through a row;
        // with offset 2, proItemId comes from column 2 and coverageUnit from column 21. Nullable
        // columns are tested with isNull first because a primitive getter cannot report NULL,
        // while the eight NOT NULL columns are read directly. Argument order follows the ordinals
        // and must match the entity constructor's parameter order.
        ViewDemoProUnionInsurant entity = new ViewDemoProUnionInsurant(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // proItemId
            cursor.getLong(offset + 1), // insurantId
            cursor.getString(offset + 2), // name
            cursor.getInt(offset + 3), // sex
            cursor.getString(offset + 4), // birthday
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // careerCategory
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // cellPhone
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // email
            cursor.getString(offset + 8), // cRelationship
            cursor.getLong(offset + 9), // relationCustomerId
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // proposalId
            cursor.getString(offset + 11), // proposalName
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // productId
            cursor.getString(offset + 13), // productName
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // company_id
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // thumbnail
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // jsonProductOptions
            cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17), // premium
            cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18), // coverage
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // coverageUnit
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ViewDemoProUnionInsurant entity, int offset) {
        // Refills an existing instance using the same column mapping as the constructor form
        // above, so the two must change together.
        entity.setProItemId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInsurantId(cursor.getLong(offset + 1));
        entity.setName(cursor.getString(offset + 2));
        // sex is read with getInt to match its int property; careerCategory two lines below also
        // uses getInt but maps NULL to null.
        entity.setSex(cursor.getInt(offset + 3));
        entity.setBirthday(cursor.getString(offset + 4));
        entity.setCareerCategory(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCellPhone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCRelationship(cursor.getString(offset + 8));
        entity.setRelationCustomerId(cursor.getLong(offset + 9));
        entity.setProposalId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setProposalName(cursor.getString(offset + 11));
        entity.setProductId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setProductName(cursor.getString(offset + 13));
        entity.setCompany_id(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setThumbnail(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setJsonProductOptions(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPremium(cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17));
        entity.setCoverage(cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18));
        entity.setCoverageUnit(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(ViewDemoProUnionInsurant entity, long rowId) {
        // The rowid SQLite assigns on insert is discarded because the entity has no key field to
        // receive it.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(ViewDemoProUnionInsurant entity) {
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
