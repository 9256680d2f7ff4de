/*
 * Maps ProposalApplicant objects to rows of the PROPOSAL_APPLICANT SQLite table for greenDAO's
 * AbstractDao base class, which calls back into this class whenever it saves or loads a row. On
 * save, bindValues copies the fifteen entity fields into a prepared statement in Properties order,
 * and after an insert updateKeyAfterInsert writes the new row id back into the entity. On load,
 * readKey and the two readEntity methods decode the same columns from a cursor and turn stored
 * longs back into Date objects. _queryProposal_ProposalApplicant caches one query that lists the
 * applicants sharing a PRO_UUID.
 */
package com.calvivik.m.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calvivik.m.data.bean.ProposalApplicant;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.List;

/**
 * DAO for table "PROPOSAL_APPLICANT".
 */
public class ProposalApplicantDao extends AbstractDao<ProposalApplicant, Long> {

    public static final String TABLENAME = "PROPOSAL_APPLICANT";

    /**
     * Each Property's first argument is its ordinal, which must equal the column's position in
     * createTable and its cursor offset in readEntity. The statement bind index is that ordinal
     * plus one.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ApplicantUuid = new Property(1, String.class, "applicantUuid", false, "APPLICANT_UUID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Nickname = new Property(3, String.class, "nickname", false, "NICKNAME");
        public final static Property PortraitPath = new Property(4, String.class, "portraitPath", false, "PORTRAIT_PATH");
        public final static Property Sex = new Property(5, int.class, "sex", false, "SEX");
        public final static Property Age = new Property(6, int.class, "age", false, "AGE");
        /**
         * Birthday and the two INS dates are Date properties kept in INTEGER columns as
         * milliseconds since the epoch.
         */
        public final static Property Birthday = new Property(7, Date.class, "birthday", false, "BIRTHDAY");
        public final static Property CareerCategory = new Property(8, Integer.class, "careerCategory", false, "CAREER_CATEGORY");
        public final static Property CellPhone = new Property(9, String.class, "cellPhone", false, "CELL_PHONE");
        public final static Property Email = new Property(10, String.class, "email", false, "EMAIL");
        public final static Property InsCreateDate = new Property(11, Date.class, "insCreateDate", false, "INS_CREATE_DATE");
        public final static Property InsUpdateDate = new Property(12, Date.class, "insUpdateDate", false, "INS_UPDATE_DATE");
        public final static Property ProUuid = new Property(13, String.class, "proUuid", false, "PRO_UUID");
        public final static Property CustomerUuId = new Property(14, String.class, "customerUuId", false, "CUSTOMER_UU_ID");
    }

    /**
     * Set only by the two-argument constructor and null when the one-argument constructor is used.
     */
    private DaoSession daoSession;

    /**
     * Built on first use under this DAO's lock, then reused with a fresh parameter on every call.
     */
    private Query<ProposalApplicant> proposal_proposalapplicantQuery;

    public ProposalApplicantDao(DaoConfig config) {
        super(config);
    }

    public ProposalApplicantDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this against a database that already has the table does
        // nothing. With false, an existing table makes execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must stay in step with Properties and with every index in bindValues
        // and readEntity. AUTOINCREMENT stops SQLite from reusing the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "'PROPOSAL_APPLICANT' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'APPLICANT_UUID' TEXT ," + // 1: applicantUuid
                "'NAME' TEXT ," + // 2: name
                "'NICKNAME' TEXT ," + // 3: nickname
                "'PORTRAIT_PATH' TEXT ," + // 4: portraitPath
                "'SEX' INTEGER NOT NULL ," + // 5: sex
                "'AGE' INTEGER NOT NULL ," + // 6: age
                "'BIRTHDAY' INTEGER ," + // 7: birthday
                "'CAREER_CATEGORY' INTEGER ," + // 8: careerCategory
                "'CELL_PHONE' TEXT ," + // 9: cellPhone
                "'EMAIL' TEXT ," + // 10: email
                "'INS_CREATE_DATE' INTEGER ," + // 11: insCreateDate
                "'INS_UPDATE_DATE' INTEGER ," + // 12: insUpdateDate
                "'PRO_UUID' TEXT ," + // 13: proUuid
                "'CUSTOMER_UU_ID' TEXT);"); // 14: customerUuId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PROPOSAL_APPLICANT'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ProposalApplicant entity) {
        // Clearing first resets every slot to NULL. A field this entity leaves null is then stored
        // as NULL rather than keeping a value bound earlier on the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so SQLite assigns the next rowid on insert.
        // updateKeyAfterInsert then copies that id into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String applicantUuid = entity.getApplicantUuid();
        if (applicantUuid != null) {
            stmt.bindString(2, applicantUuid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }

        String portraitPath = entity.getPortraitPath();
        if (portraitPath != null) {
            stmt.bindString(5, portraitPath);
        }
        // Sex and age are primitives and are always bound, matching their NOT NULL columns.
        stmt.bindLong(6, entity.getSex());
        stmt.bindLong(7, entity.getAge());

        Date birthday = entity.getBirthday();
        if (birthday != null) {
            // A birthday of new Date(86400000L) is written as 86400000, and readEntity rebuilds it
            // with new Date(cursor.getLong(...)).
            stmt.bindLong(8, birthday.getTime());
        }

        Integer careerCategory = entity.getCareerCategory();
        if (careerCategory != null) {
            stmt.bindLong(9, careerCategory);
        }

        String cellPhone = entity.getCellPhone();
        if (cellPhone != null) {
            stmt.bindString(10, cellPhone);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(11, email);
        }

        Date insCreateDate = entity.getInsCreateDate();
        if (insCreateDate != null) {
            stmt.bindLong(12, insCreateDate.getTime());
        }

        Date insUpdateDate = entity.getInsUpdateDate();
        if (insUpdateDate != null) {
            stmt.bindLong(13, insUpdateDate.getTime());
        }

        String proUuid = entity.getProUuid();
        if (proUuid != null) {
            stmt.bindString(14, proUuid);
        }

        String customerUuId = entity.getCustomerUuId();
        if (customerUuId != null) {
            // The last field binds at index 15, one past its ordinal 14, because statement indices
            // start at 1 while ordinals start at 0.
            stmt.bindString(15, customerUuId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column and returns null for a NULL _id. The offset is where this
        // table's columns start in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ProposalApplicant readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. With offset 3, id comes from column 3 and customerUuId
        // from column 17. Every nullable column is checked with isNull, so SQL NULL becomes Java
        // null, while sex and age are read straight as ints.
        return new ProposalApplicant(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // applicantUuid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickname
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // portraitPath
                cursor.getInt(offset + 5), // sex
                cursor.getInt(offset + 6), // age
                cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)), // birthday
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // careerCategory
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // cellPhone
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // email
                cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)), // insCreateDate
                cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)), // insUpdateDate
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // proUuid
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // customerUuId
        );
    }

    @Override
    public void readEntity(Cursor cursor, ProposalApplicant entity, int offset) {
        // Refreshes an existing entity in place, using the same decoding as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setApplicantUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPortraitPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSex(cursor.getInt(offset + 5));
        entity.setAge(cursor.getInt(offset + 6));
        entity.setBirthday(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
        entity.setCareerCategory(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCellPhone(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEmail(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setInsCreateDate(cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)));
        entity.setInsUpdateDate(cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)));
        entity.setProUuid(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCustomerUuId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    protected Long updateKeyAfterInsert(ProposalApplicant entity, long rowId) {
        // rowId is the id SQLite gave the new row. Storing it makes later updates and deletes of
        // this entity target that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ProposalApplicant entity) {
        // Returns null both for a null entity and for one whose id was never set, such as an
        // applicant not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve a to-many relationship. */
    public List<ProposalApplicant> _queryProposal_ProposalApplicant(String proUuid) {
        // The lock ensures only one thread builds the query when several call at once.
        synchronized (this) {
            if (proposal_proposalapplicantQuery == null) {
                QueryBuilder<ProposalApplicant> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, and each call supplies the real
                // PRO_UUID below.
                queryBuilder.where(Properties.ProUuid.eq(null));
                proposal_proposalapplicantQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter cannot disturb
        // a query another thread is running.
        Query<ProposalApplicant> query = proposal_proposalapplicantQuery.forCurrentThread();
        query.setParameter(0, proUuid);
        return query.list();
    }
}
