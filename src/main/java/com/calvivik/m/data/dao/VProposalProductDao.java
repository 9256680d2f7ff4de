/*
 * Maps VProposalProduct objects to the 17-column v_proposal_product table and back, through the
 * greenDAO base class. bindValues writes positions 1 to 17 into a statement, and the two
 * readEntity methods read the matching columns from a cursor at a given offset, either into a new
 * object or into an existing one. Positions 2 to 12 hold required values, which are bound and read
 * without null checks. The last five, from ShortName to thumbnail, are optional and round-trip
 * between SQL NULL and Java null. The Long id is read by readKey and set after an insert by
 * updateKeyAfterInsert.
 */
package com.calvivik.m.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calvivik.m.data.bean.VProposalProduct;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class VProposalProductDao extends AbstractDao<VProposalProduct, Long> {

    public static final String TABLENAME = "v_proposal_product";

    // 字段的描述.
    public static class Properties {
        /**
         * Each ordinal is both the cursor column relative to the offset and one less than the bind
         * position; for example, CompanyId has ordinal 15, is bound at position 16, and is read
         * from offset plus 15.
         */
        public final static Property Id = new Property(0, Long.class,
                "id", true, "id");
        public final static Property FolderId = new Property(1, long.class,
                "folderId", false, "folderId");
        public final static Property ProductId = new Property(2, int.class,
                "productId", false, "productId");
        public final static Property SortNum = new Property(3, int.class,
                "sortNum", false, "sortNum");
        public final static Property JsonObj = new Property(4, String.class,
                "jsonObj", false, "jsonObj");
        public final static Property Premium = new Property(5, double.class,
                "premium", false, "premium");
        /**
         * premium and coverage are primitive doubles, so they are always bound with bindDouble and
         * read with getDouble, and zero stands in for no value.
         */
        public final static Property Coverage = new Property(6, double.class, "coverage", false,
                "coverage");
        public final static Property CRelationship = new Property(7, String.class, "cRelationship",
                false, "cRelationship");
        public final static Property CName = new Property(8, String.class,
                "cName", false, "cName");
        public final static Property CAge = new Property(9, int.class,
                "cAge", false, "cAge");
        public final static Property CSex = new Property(10, int.class,
                "cSex", false, "cSex");
        public final static Property CCategory = new Property(11, int.class,
                "cCategory", false, "cCategory");
        public final static Property ShortName = new Property(12, String.class,
                "ShortName", false, "ShortName");
        public final static Property ProductName = new Property(13, String.class,
                "ProductName", false, "ProductName");
        public final static Property Description = new Property(14, String.class,
                "Description", false, "Description");
        public final static Property CompanyId = new Property(15, Integer.class,
                "CompanyId", false, "CompanyId");
        public final static Property Thumbnail = new Property(16, String.class,
                "thumbnail", false, "thumbnail");
    }


    public VProposalProductDao(DaoConfig config) {
        super(config);
    }

    public VProposalProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, VProposalProduct entity) {
        // Clearing first makes any skipped optional position NULL, instead of whatever a reused
        // statement held for the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id goes in as NULL; the id is then taken from the row id passed to
        // updateKeyAfterInsert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Positions 2 to 12 are bound with no null checks. The numeric ones are primitives, while
        // jsonObj, cRelationship and cName must be non-null because Android's bindString rejects
        // null.
        stmt.bindLong(2, entity.getFolderId());
        stmt.bindLong(3, entity.getProductId());
        stmt.bindLong(4, entity.getSortNum());
        stmt.bindString(5, entity.getJsonObj());
        stmt.bindDouble(6, entity.getPremium());
        stmt.bindDouble(7, entity.getCoverage());
        stmt.bindString(8, entity.getCRelationship());
        stmt.bindString(9, entity.getCName());
        stmt.bindLong(10, entity.getCAge());
        stmt.bindLong(11, entity.getCSex());
        stmt.bindLong(12, entity.getCCategory());

        // Positions 13 to 17 are optional and are left NULL when unset. CompanyId is a boxed
        // Integer, so unlike the int columns above it can be absent.
        String ShortName = entity.getShortName();
        if (ShortName != null) {
            stmt.bindString(13, ShortName);
        }

        String ProductName = entity.getProductName();
        if (ProductName != null) {
            stmt.bindString(14, ProductName);
        }

        String Description = entity.getDescription();
        if (Description != null) {
            stmt.bindString(15, Description);
        }

        Integer CompanyId = entity.getCompanyId();
        if (CompanyId != null) {
            stmt.bindLong(16, CompanyId);
        }

        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(17, thumbnail);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at the offset, and gives null when it is SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Long getKey(VProposalProduct entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public VProposalProduct readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow column order 0 to 16 and must match the bean's
        // constructor parameter order. With offset 0, jsonObj is column 4 and thumbnail is column
        // 16; with offset 2, the same fields come from columns 6 and 18.
        VProposalProduct entity = new VProposalProduct( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // folderId
                cursor.getInt(offset + 2), // productId
                cursor.getInt(offset + 3), // sortNum
                cursor.getString(offset + 4), // jsonObj
                cursor.getDouble(offset + 5), // premium
                cursor.getDouble(offset + 6), // coverage
                cursor.getString(offset + 7), // cRelationship
                cursor.getString(offset + 8), // cName
                cursor.getInt(offset + 9), // cAge
                cursor.getInt(offset + 10), // cSex
                cursor.getInt(offset + 11), // cCategory
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // shortName
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // productName
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // description
                cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // companyId
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // thumbnail

        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VProposalProduct entity, int offset) {
        // Fills an existing object from the same columns as the constructor form, so the two
        // methods must change together when a column is added.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFolderId(cursor.getLong(offset + 1));
        entity.setProductId(cursor.getInt(offset + 2));
        entity.setSortNum(cursor.getInt(offset + 3));
        entity.setJsonObj(cursor.getString(offset + 4));
        entity.setPremium(cursor.getDouble(offset + 5));
        entity.setCoverage(cursor.getDouble(offset + 6));
        entity.setCRelationship(cursor.getString(offset + 7));
        entity.setCName(cursor.getString(offset + 8));
        entity.setCAge(cursor.getInt(offset + 9));
        entity.setCSex(cursor.getInt(offset + 10));
        entity.setCCategory(cursor.getInt(offset + 11));
        // Only columns 12 to 16 go through isNull, matching the nullable fields that bindValues
        // binds conditionally.
        entity.setShortName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setProductName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDescription(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCompanyId(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setThumbnail(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));


    }

    @Override
    protected Long updateKeyAfterInsert(VProposalProduct entity, long rowId) {
        // Writes the insert's row id into the entity and returns it as the key, so later updates
        // and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }


}
