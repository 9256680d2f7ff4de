/*
 * Maps ViewDemoProDetail objects to and from rows of the VIEW_DEMO_PRO_DETAIL SQLite table through
 * the greenDAO AbstractDao base class. createTable and dropTable manage the schema. bindValues
 * copies an entity's 64 fields into the parameters of a prepared statement for writes, and the two
 * readEntity methods copy a cursor row back into a new or an existing entity. All of these rely on
 * one shared column order: each Property's ordinal, its position in CREATE TABLE, its cursor
 * offset and its bind index minus one must agree. The table has no primary key, so the key type is
 * Void and every key hook returns null.
 */
package com.calvivik.m.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calvivik.m.data.bean.ViewDemoProDetail;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "VIEW_DEMO_PRO_DETAIL".
*/
public class ViewDemoProDetailDao extends AbstractDao<ViewDemoProDetail, Void> {

    /**
     * Table name used by the base class and by queries. createTable and dropTable spell the same
     * name as a literal, so renaming the table means changing all three places together.
     */
    public static final String TABLENAME = "VIEW_DEMO_PRO_DETAIL";

    /**
     * Properties of entity ViewDemoProDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, field name, a primary-key flag and the
         * column name. The ordinal is the column's position relative to the cursor offset in
         * readEntity, and it is one less than its bind index in bindValues, so ProductIndex at
         * ordinal 0 is bound at index 1. No property here is marked as a primary key.
         */
        public final static Property ProductIndex = new Property(0, Long.class, "productIndex", false, "PRODUCT_INDEX");
        public final static Property ProposalId = new Property(1, Long.class, "proposalId", false, "PROPOSAL_ID");
        /**
         * PName is one of seven columns declared NOT NULL in createTable, with P_TYPE, P_STATE,
         * SEX, BIRTHDAY, C_RELATIONSHIP and APPLICANT_ID. These seven are bound and read without
         * null checks, while every other column may hold NULL.
         */
        public final static Property PName = new Property(2, String.class, "pName", false, "P_NAME");
        /**
         * The type is primitive int, not Integer, so the field cannot hold null and bindValues
         * always binds it. A row read back always yields a number for it.
         */
        public final static Property PType = new Property(3, int.class, "pType", false, "P_TYPE");
        public final static Property PState = new Property(4, int.class, "pState", false, "P_STATE");
        /**
         * Boxed Integer rather than int, so agentId may be null, and it is then left unbound and
         * stored as NULL.
         */
        public final static Property AgentId = new Property(5, Integer.class, "agentId", false, "AGENT_ID");
        /**
         * createDate is kept as TEXT, not as a Date property. It is stored as whatever string the
         * entity holds, and only StartSellingDate and StopSellingDate get the millisecond
         * conversion.
         */
        public final static Property CreateDate = new Property(6, String.class, "createDate", false, "CREATE_DATE");
        public final static Property DeletedFlag = new Property(7, Integer.class, "deletedFlag", false, "DELETED_FLAG");
        public final static Property ProposalThumbnail = new Property(8, String.class, "proposalThumbnail", false, "PROPOSAL_THUMBNAIL");
        /**
         * Double properties map to REAL columns and go through bindDouble and getDouble.
         */
        public final static Property TotalPremium = new Property(9, Double.class, "totalPremium", false, "TOTAL_PREMIUM");
        public final static Property ProductCount = new Property(10, Integer.class, "productCount", false, "PRODUCT_COUNT");
        public final static Property AllRelationName = new Property(11, String.class, "allRelationName", false, "ALL_RELATION_NAME");
        public final static Property PushAccounter = new Property(12, Integer.class, "pushAccounter", false, "PUSH_ACCOUNTER");
        public final static Property PushProposalTag = new Property(13, String.class, "pushProposalTag", false, "PUSH_PROPOSAL_TAG");
        public final static Property PushCount = new Property(14, Integer.class, "pushCount", false, "PUSH_COUNT");
        public final static Property PushLetter = new Property(15, String.class, "pushLetter", false, "PUSH_LETTER");
        public final static Property PushPhone = new Property(16, String.class, "pushPhone", false, "PUSH_PHONE");
        public final static Property PushEmail = new Property(17, String.class, "pushEmail", false, "PUSH_EMAIL");
        public final static Property PushTime = new Property(18, String.class, "pushTime", false, "PUSH_TIME");
        public final static Property PushProposalLink = new Property(19, String.class, "pushProposalLink", false, "PUSH_PROPOSAL_LINK");
        public final static Property ExpireFlag = new Property(20, Integer.class, "expireFlag", false, "EXPIRE_FLAG");
        public final static Property ExpireDate = new Property(21, String.class, "expireDate", false, "EXPIRE_DATE");
        public final static Property InsurantId = new Property(22, Long.class, "insurantId", false, "INSURANT_ID");
        public final static Property InsurantName = new Property(23, String.class, "insurantName", false, "INSURANT_NAME");
        /**
         * Boolean properties are stored in an INTEGER column as 1 or 0. They are read back as true
         * for any non-zero value, so a stored 2 also comes back true.
         */
        public final static Property IsApplicant = new Property(24, Boolean.class, "isApplicant", false, "IS_APPLICANT");
        public final static Property Nickname = new Property(25, String.class, "nickname", false, "NICKNAME");
        public final static Property PortraitPath = new Property(26, String.class, "portraitPath", false, "PORTRAIT_PATH");
        public final static Property Sex = new Property(27, int.class, "sex", false, "SEX");
        public final static Property Birthday = new Property(28, String.class, "birthday", false, "BIRTHDAY");
        public final static Property CareerCategory = new Property(29, Integer.class, "careerCategory", false, "CAREER_CATEGORY");
        public final static Property CellPhone = new Property(30, String.class, "cellPhone", false, "CELL_PHONE");
        public final static Property Email = new Property(31, String.class, "email", false, "EMAIL");
        public final static Property CRelationship = new Property(32, String.class, "cRelationship", false, "C_RELATIONSHIP");
        /**
         * Primitive long, matching the NOT NULL APPLICANT_ID column, so this field always carries
         * a value.
         */
        public final static Property ApplicantId = new Property(33, long.class, "applicantId", false, "APPLICANT_ID");
        public final static Property ApplicantName = new Property(34, String.class, "applicantName", false, "APPLICANT_NAME");
        public final static Property ProductId = new Property(35, Integer.class, "productId", false, "PRODUCT_ID");
        public final static Property ProductName = new Property(36, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property ShortName = new Property(37, String.class, "shortName", false, "SHORT_NAME");
        public final static Property BrandID = new Property(38, Integer.class, "brandID", false, "BRAND_ID");
        public final static Property BrandName = new Property(39, String.class, "brandName", false, "BRAND_NAME");
        public final static Property CategoryId = new Property(40, Integer.class, "categoryId", false, "CATEGORY_ID");
        public final static Property CategoryName = new Property(41, String.class, "categoryName", false, "CATEGORY_NAME");
        public final static Property IsProposaled = new Property(42, Integer.class, "isProposaled", false, "IS_PROPOSALED");
        public final static Property ContractProperty = new Property(43, Integer.class, "contractProperty", false, "CONTRACT_PROPERTY");
        public final static Property HasDividents = new Property(44, Boolean.class, "hasDividents", false, "HAS_DIVIDENTS");
        public final static Property GuaranteePeriod = new Property(45, String.class, "guaranteePeriod", false, "GUARANTEE_PERIOD");
        public final static Property PaymentPeriod = new Property(46, String.class, "paymentPeriod", false, "PAYMENT_PERIOD");
        public final static Property ProductThumbnail = new Property(47, String.class, "productThumbnail", false, "PRODUCT_THUMBNAIL");
        /**
         * Date properties are stored in an INTEGER column as the millisecond value from
         * Date.getTime and are rebuilt with new Date(long). A Date holding 1500 ms is written as
         * 1500 and read back as an equal Date.
         */
        public final static Property StartSellingDate = new Property(48, Date.class, "startSellingDate", false, "START_SELLING_DATE");
        public final static Property StopSellingDate = new Property(49, Date.class, "stopSellingDate", false, "STOP_SELLING_DATE");
        public final static Property SaleChannelIDs = new Property(50, String.class, "saleChannelIDs", false, "SALE_CHANNEL_IDS");
        public final static Property CompositionProperty = new Property(51, Integer.class, "compositionProperty", false, "COMPOSITION_PROPERTY");
        public final static Property MinAge = new Property(52, Integer.class, "minAge", false, "MIN_AGE");
        public final static Property MaxAge = new Property(53, Integer.class, "maxAge", false, "MAX_AGE");
        public final static Property AccSex = new Property(54, Integer.class, "accSex", false, "ACC_SEX");
        public final static Property AccOccupation = new Property(55, Integer.class, "accOccupation", false, "ACC_OCCUPATION");
        public final static Property LocalProductVersion = new Property(56, Integer.class, "localProductVersion", false, "LOCAL_PRODUCT_VERSION");
        public final static Property LocalResourceVersion = new Property(57, Integer.class, "localResourceVersion", false, "LOCAL_RESOURCE_VERSION");
        public final static Property Description = new Property(58, String.class, "description", false, "DESCRIPTION");
        public final static Property ModelMap = new Property(59, String.class, "modelMap", false, "MODEL_MAP");
        public final static Property IsMainProduct = new Property(60, Boolean.class, "isMainProduct", false, "IS_MAIN_PRODUCT");
        public final static Property JsonProductOptions = new Property(61, String.class, "jsonProductOptions", false, "JSON_PRODUCT_OPTIONS");
        public final static Property Premium = new Property(62, Double.class, "premium", false, "PREMIUM");
        /**
         * The last ordinal is 63, so the table has 64 columns and bindValues uses indexes 1 to 64.
         * A new property must take the next ordinal and be added at the same position in
         * createTable, bindValues and both readEntity methods.
         */
        public final static Property Coverage = new Property(63, Double.class, "coverage", false, "COVERAGE");
    }


    /**
     * Builds the DAO from a config alone, without a DaoSession being passed to the base class.
     */
    public ViewDemoProDetailDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO with both the config and a DaoSession, handing both to the base class.
     */
    public ViewDemoProDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS. Calling it on a
        // database that already has the table then does nothing, instead of failing with an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in Property ordinal order, and the trailing comments give each
        // ordinal. Boolean and Date fields use INTEGER and Double fields use REAL. Names are
        // wrapped in single quotes, which SQLite accepts as identifiers. No column is declared
        // PRIMARY KEY, which is why the DAO's key type is Void.
        db.execSQL("CREATE TABLE " + constraint + "'VIEW_DEMO_PRO_DETAIL' (" +
                "'PRODUCT_INDEX' INTEGER," + // 0: productIndex
                "'PROPOSAL_ID' INTEGER," + // 1: proposalId
                "'P_NAME' TEXT NOT NULL ," + // 2: pName
                "'P_TYPE' INTEGER NOT NULL ," + // 3: pType
                "'P_STATE' INTEGER NOT NULL ," + // 4: pState
                "'AGENT_ID' INTEGER," + // 5: agentId
                "'CREATE_DATE' TEXT," + // 6: createDate
                "'DELETED_FLAG' INTEGER," + // 7: deletedFlag
                "'PROPOSAL_THUMBNAIL' TEXT," + // 8: proposalThumbnail
                "'TOTAL_PREMIUM' REAL," + // 9: totalPremium
                "'PRODUCT_COUNT' INTEGER," + // 10: productCount
                "'ALL_RELATION_NAME' TEXT," + // 11: allRelationName
                "'PUSH_ACCOUNTER' INTEGER," + // 12: pushAccounter
                "'PUSH_PROPOSAL_TAG' TEXT," + // 13: pushProposalTag
                "'PUSH_COUNT' INTEGER," + // 14: pushCount
                "'PUSH_LETTER' TEXT," + // 15: pushLetter
                "'PUSH_PHONE' TEXT," + // 16: pushPhone
                "'PUSH_EMAIL' TEXT," + // 17: pushEmail
                "'PUSH_TIME' TEXT," + // 18: pushTime
                "'PUSH_PROPOSAL_LINK' TEXT," + // 19: pushProposalLink
                "'EXPIRE_FLAG' INTEGER," + // 20: expireFlag
                "'EXPIRE_DATE' TEXT," + // 21: expireDate
                "'INSURANT_ID' INTEGER," + // 22: insurantId
                "'INSURANT_NAME' TEXT," + // 23: insurantName
                "'IS_APPLICANT' INTEGER," + // 24: isApplicant
                "'NICKNAME' TEXT," + // 25: nickname
                "'PORTRAIT_PATH' TEXT," + // 26: portraitPath
                "'SEX' INTEGER NOT NULL ," + // 27: sex
                "'BIRTHDAY' TEXT NOT NULL ," + // 28: birthday
                "'CAREER_CATEGORY' INTEGER," + // 29: careerCategory
                "'CELL_PHONE' TEXT," + // 30: cellPhone
                "'EMAIL' TEXT," + // 31: email
                "'C_RELATIONSHIP' TEXT NOT NULL ," + // 32: cRelationship
                "'APPLICANT_ID' INTEGER NOT NULL ," + // 33: applicantId
                "'APPLICANT_NAME' TEXT," + // 34: applicantName
                "'PRODUCT_ID' INTEGER," + // 35: productId
                "'PRODUCT_NAME' TEXT," + // 36: productName
                "'SHORT_NAME' TEXT," + // 37: shortName
                "'BRAND_ID' INTEGER," + // 38: brandID
                "'BRAND_NAME' TEXT," + // 39: brandName
                "'CATEGORY_ID' INTEGER," + // 40: categoryId
                "'CATEGORY_NAME' TEXT," + // 41: categoryName
                "'IS_PROPOSALED' INTEGER," + // 42: isProposaled
                "'CONTRACT_PROPERTY' INTEGER," + // 43: contractProperty
                "'HAS_DIVIDENTS' INTEGER," + // 44: hasDividents
                "'GUARANTEE_PERIOD' TEXT," + // 45: guaranteePeriod
                "'PAYMENT_PERIOD' TEXT," + // 46: paymentPeriod
                "'PRODUCT_THUMBNAIL' TEXT," + // 47: productThumbnail
                "'START_SELLING_DATE' INTEGER," + // 48: startSellingDate
                "'STOP_SELLING_DATE' INTEGER," + // 49: stopSellingDate
                "'SALE_CHANNEL_IDS' TEXT," + // 50: saleChannelIDs
                "'COMPOSITION_PROPERTY' INTEGER," + // 51: compositionProperty
                "'MIN_AGE' INTEGER," + // 52: minAge
                "'MAX_AGE' INTEGER," + // 53: maxAge
                "'ACC_SEX' INTEGER," + // 54: accSex
                "'ACC_OCCUPATION' INTEGER," + // 55: accOccupation
                "'LOCAL_PRODUCT_VERSION' INTEGER," + // 56: localProductVersion
                "'LOCAL_RESOURCE_VERSION' INTEGER," + // 57: localResourceVersion
                "'DESCRIPTION' TEXT," + // 58: description
                "'MODEL_MAP' TEXT," + // 59: modelMap
                "'IS_MAIN_PRODUCT' INTEGER," + // 60: isMainProduct
                "'JSON_PRODUCT_OPTIONS' TEXT," + // 61: jsonProductOptions
                "'PREMIUM' REAL," + // 62: premium
                "'COVERAGE' REAL);"); // 63: coverage
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws an SQL exception when the table is absent. With
        // true, the drop is simply skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VIEW_DEMO_PRO_DETAIL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ViewDemoProDetail entity) {
        // Clears parameters left from an earlier use of the statement. A field skipped below
        // because it is null is then written as SQL NULL, not as the value bound for a previous
        // entity.
        stmt.clearBindings();
 
        // Nullable fields all follow one pattern: bind only when the getter returns non-null, and
        // otherwise leave the cleared parameter as NULL. A null productIndex leaves index 1
        // unbound, and the row stores NULL in PRODUCT_INDEX.
        Long productIndex = entity.getProductIndex();
        if (productIndex != null) {
            stmt.bindLong(1, productIndex);
        }
 
        // proposalId is a Long bound at index 2, one past its ordinal 1, so the row value comes
        // back through getLong at offset + 1.
        Long proposalId = entity.getProposalId();
        if (proposalId != null) {
            stmt.bindLong(2, proposalId);
        }
        // Bound without a null check because P_NAME is NOT NULL. SQLiteStatement.bindString
        // rejects a null value with an IllegalArgumentException, so the entity must hold a name
        // before it is written.
        stmt.bindString(3, entity.getPName());
        // pType and pState are primitive ints, so they are always bound. The int widens to long
        // for bindLong, so a pType of 3 is stored as 3.
        stmt.bindLong(4, entity.getPType());
        stmt.bindLong(5, entity.getPState());
 
        // Integer fields are unboxed and widened for bindLong, and readEntity reads them back with
        // getInt. An agentId of 42 is written at index 6 and read at offset + 5.
        Integer agentId = entity.getAgentId();
        if (agentId != null) {
            stmt.bindLong(6, agentId);
        }
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(7, createDate);
        }
 
        Integer deletedFlag = entity.getDeletedFlag();
        if (deletedFlag != null) {
            stmt.bindLong(8, deletedFlag);
        }
 
        String proposalThumbnail = entity.getProposalThumbnail();
        if (proposalThumbnail != null) {
            stmt.bindString(9, proposalThumbnail);
        }
 
        // totalPremium goes through bindDouble into the REAL column. A value of 12.5 is stored as
        // 12.5, and null leaves index 10 as NULL.
        Double totalPremium = entity.getTotalPremium();
        if (totalPremium != null) {
            stmt.bindDouble(10, totalPremium);
        }
 
        Integer productCount = entity.getProductCount();
        if (productCount != null) {
            stmt.bindLong(11, productCount);
        }
 
        String allRelationName = entity.getAllRelationName();
        if (allRelationName != null) {
            stmt.bindString(12, allRelationName);
        }
 
        Integer pushAccounter = entity.getPushAccounter();
        if (pushAccounter != null) {
            stmt.bindLong(13, pushAccounter);
        }
 
        String pushProposalTag = entity.getPushProposalTag();
        if (pushProposalTag != null) {
            stmt.bindString(14, pushProposalTag);
        }
 
        Integer pushCount = entity.getPushCount();
        if (pushCount != null) {
            stmt.bindLong(15, pushCount);
        }
 
        String pushLetter = entity.getPushLetter();
        if (pushLetter != null) {
            stmt.bindString(16, pushLetter);
        }
 
        String pushPhone = entity.getPushPhone();
        if (pushPhone != null) {
            stmt.bindString(17, pushPhone);
        }
 
        String pushEmail = entity.getPushEmail();
        if (pushEmail != null) {
            stmt.bindString(18, pushEmail);
        }
 
        String pushTime = entity.getPushTime();
        if (pushTime != null) {
            stmt.bindString(19, pushTime);
        }
 
        String pushProposalLink = entity.getPushProposalLink();
        if (pushProposalLink != null) {
            stmt.bindString(20, pushProposalLink);
        }
 
        Integer expireFlag = entity.getExpireFlag();
        if (expireFlag != null) {
            stmt.bindLong(21, expireFlag);
        }
 
        String expireDate = entity.getExpireDate();
        if (expireDate != null) {
            stmt.bindString(22, expireDate);
        }
 
        // insurantId is a Long, so it is bound through bindLong as is and read back through
        // getLong at offset + 22.
        Long insurantId = entity.getInsurantId();
        if (insurantId != null) {
            stmt.bindLong(23, insurantId);
        }
 
        String insurantName = entity.getInsurantName();
        if (insurantName != null) {
            stmt.bindString(24, insurantName);
        }
 
        Boolean isApplicant = entity.getIsApplicant();
        if (isApplicant != null) {
            // true becomes 1L and false becomes 0L. The reading side turns the value back with a
            // non-zero test, and null leaves the column NULL, so the tri-state Boolean survives
            // the round trip.
            stmt.bindLong(25, isApplicant ? 1L: 0L);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(26, nickname);
        }
 
        String portraitPath = entity.getPortraitPath();
        if (portraitPath != null) {
            stmt.bindString(27, portraitPath);
        }
        // sex is a primitive int and is bound unconditionally at index 28, for ordinal 27.
        stmt.bindLong(28, entity.getSex());
        // birthday is bound without a null check for the NOT NULL BIRTHDAY column. A null value
        // makes bindString throw before the statement runs.
        stmt.bindString(29, entity.getBirthday());
 
        Integer careerCategory = entity.getCareerCategory();
        if (careerCategory != null) {
            stmt.bindLong(30, careerCategory);
        }
 
        String cellPhone = entity.getCellPhone();
        if (cellPhone != null) {
            stmt.bindString(31, cellPhone);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(32, email);
        }
        // cRelationship and applicantId fill NOT NULL columns. The string is bound unchecked like
        // pName, and applicantId is a primitive long, so it always has a value.
        stmt.bindString(33, entity.getCRelationship());
        stmt.bindLong(34, entity.getApplicantId());
 
        String applicantName = entity.getApplicantName();
        if (applicantName != null) {
            stmt.bindString(35, applicantName);
        }
 
        Integer productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(36, productId);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(37, productName);
        }
 
        String shortName = entity.getShortName();
        if (shortName != null) {
            stmt.bindString(38, shortName);
        }
 
        Integer brandID = entity.getBrandID();
        if (brandID != null) {
            stmt.bindLong(39, brandID);
        }
 
        String brandName = entity.getBrandName();
        if (brandName != null) {
            stmt.bindString(40, brandName);
        }
 
        Integer categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(41, categoryId);
        }
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(42, categoryName);
        }
 
        Integer isProposaled = entity.getIsProposaled();
        if (isProposaled != null) {
            stmt.bindLong(43, isProposaled);
        }
 
        Integer contractProperty = entity.getContractProperty();
        if (contractProperty != null) {
            stmt.bindLong(44, contractProperty);
        }
 
        Boolean hasDividents = entity.getHasDividents();
        if (hasDividents != null) {
            stmt.bindLong(45, hasDividents ? 1L: 0L);
        }
 
        String guaranteePeriod = entity.getGuaranteePeriod();
        if (guaranteePeriod != null) {
            stmt.bindString(46, guaranteePeriod);
        }
 
        String paymentPeriod = entity.getPaymentPeriod();
        if (paymentPeriod != null) {
            stmt.bindString(47, paymentPeriod);
        }
 
        String productThumbnail = entity.getProductThumbnail();
        if (productThumbnail != null) {
            stmt.bindString(48, productThumbnail);
        }
 
        java.util.Date startSellingDate = entity.getStartSellingDate();
        if (startSellingDate != null) {
            // The Date is stored as its millisecond count from getTime. readEntity rebuilds it
            // with new Date(long), so the round trip keeps millisecond precision.
            stmt.bindLong(49, startSellingDate.getTime());
        }
 
        java.util.Date stopSellingDate = entity.getStopSellingDate();
        if (stopSellingDate != null) {
            stmt.bindLong(50, stopSellingDate.getTime());
        }
 
        String saleChannelIDs = entity.getSaleChannelIDs();
        if (saleChannelIDs != null) {
            stmt.bindString(51, saleChannelIDs);
        }
 
        Integer compositionProperty = entity.getCompositionProperty();
        if (compositionProperty != null) {
            stmt.bindLong(52, compositionProperty);
        }
 
        Integer minAge = entity.getMinAge();
        if (minAge != null) {
            stmt.bindLong(53, minAge);
        }
 
        Integer maxAge = entity.getMaxAge();
        if (maxAge != null) {
            stmt.bindLong(54, maxAge);
        }
 
        Integer accSex = entity.getAccSex();
        if (accSex != null) {
            stmt.bindLong(55, accSex);
        }
 
        Integer accOccupation = entity.getAccOccupation();
        if (accOccupation != null) {
            stmt.bindLong(56, accOccupation);
        }
 
        Integer localProductVersion = entity.getLocalProductVersion();
        if (localProductVersion != null) {
            stmt.bindLong(57, localProductVersion);
        }
 
        Integer localResourceVersion = entity.getLocalResourceVersion();
        if (localResourceVersion != null) {
            stmt.bindLong(58, localResourceVersion);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(59, description);
        }
 
        String modelMap = entity.getModelMap();
        if (modelMap != null) {
            stmt.bindString(60, modelMap);
        }
 
        Boolean isMainProduct = entity.getIsMainProduct();
        if (isMainProduct != null) {
            // isMainProduct follows the same 1L/0L encoding as the other two Boolean fields, at
            // index 61 for ordinal 60.
            stmt.bindLong(61, isMainProduct ? 1L: 0L);
        }
 
        String jsonProductOptions = entity.getJsonProductOptions();
        if (jsonProductOptions != null) {
            stmt.bindString(62, jsonProductOptions);
        }
 
        Double premium = entity.getPremium();
        if (premium != null) {
            stmt.bindDouble(63, premium);
        }
 
        Double coverage = entity.getCoverage();
        if (coverage != null) {
            // coverage, at ordinal 63, takes the last parameter index, 64, one past its ordinal
            // like every other field.
            stmt.bindDouble(64, coverage);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // This entity has no primary key
        return null;
    }

    /** @inheritdoc */
    @Override
    public ViewDemoProDetail readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its all-fields constructor, passing values in ordinal order.
        // offset is the cursor column holding this entity's first column, so with offset 5,
        // productIndex comes from column 5 and coverage from column 68. Nullable columns are
        // tested with isNull first, so NULL becomes a Java null rather than a default number. The
        // NOT NULL columns at offset + 2, 3, 4, 27, 28, 32 and 33 are read directly.
        ViewDemoProDetail entity = new ViewDemoProDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // productIndex
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // proposalId
            cursor.getString(offset + 2), // pName
            cursor.getInt(offset + 3), // pType
            cursor.getInt(offset + 4), // pState
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // agentId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // createDate
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // deletedFlag
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // proposalThumbnail
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // totalPremium
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // productCount
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // allRelationName
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // pushAccounter
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // pushProposalTag
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // pushCount
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // pushLetter
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // pushPhone
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // pushEmail
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // pushTime
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // pushProposalLink
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // expireFlag
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // expireDate
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // insurantId
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // insurantName
            cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0, // isApplicant
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // nickname
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // portraitPath
            cursor.getInt(offset + 27), // sex
            cursor.getString(offset + 28), // birthday
            cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // careerCategory
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // cellPhone
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // email
            cursor.getString(offset + 32), // cRelationship
            cursor.getLong(offset + 33), // applicantId
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // applicantName
            cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35), // productId
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // productName
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // shortName
            cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38), // brandID
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // brandName
            cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40), // categoryId
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // categoryName
            cursor.isNull(offset + 42) ? null : cursor.getInt(offset + 42), // isProposaled
            cursor.isNull(offset + 43) ? null : cursor.getInt(offset + 43), // contractProperty
            cursor.isNull(offset + 44) ? null : cursor.getShort(offset + 44) != 0, // hasDividents
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // guaranteePeriod
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // paymentPeriod
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // productThumbnail
            cursor.isNull(offset + 48) ? null : new java.util.Date(cursor.getLong(offset + 48)), // startSellingDate
            cursor.isNull(offset + 49) ? null : new java.util.Date(cursor.getLong(offset + 49)), // stopSellingDate
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // saleChannelIDs
            cursor.isNull(offset + 51) ? null : cursor.getInt(offset + 51), // compositionProperty
            cursor.isNull(offset + 52) ? null : cursor.getInt(offset + 52), // minAge
            cursor.isNull(offset + 53) ? null : cursor.getInt(offset + 53), // maxAge
            cursor.isNull(offset + 54) ? null : cursor.getInt(offset + 54), // accSex
            cursor.isNull(offset + 55) ? null : cursor.getInt(offset + 55), // accOccupation
            cursor.isNull(offset + 56) ? null : cursor.getInt(offset + 56), // localProductVersion
            cursor.isNull(offset + 57) ? null : cursor.getInt(offset + 57), // localResourceVersion
            cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58), // description
            cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59), // modelMap
            cursor.isNull(offset + 60) ? null : cursor.getShort(offset + 60) != 0, // isMainProduct
            cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61), // jsonProductOptions
            cursor.isNull(offset + 62) ? null : cursor.getDouble(offset + 62), // premium
            cursor.isNull(offset + 63) ? null : cursor.getDouble(offset + 63) // coverage
        );
        // Returns the freshly built entity. This type has no key, so none is read or set on it.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ViewDemoProDetail entity, int offset) {
        // Overwrites every field of an existing entity from the row at offset, using the same
        // column order and null handling as the constructor path. Fields whose column is NULL are
        // set to null, not left with their previous value.
        entity.setProductIndex(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProposalId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        // pName, pType and pState are read without isNull checks, relying on their NOT NULL
        // columns.
        entity.setPName(cursor.getString(offset + 2));
        entity.setPType(cursor.getInt(offset + 3));
        entity.setPState(cursor.getInt(offset + 4));
        entity.setAgentId(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCreateDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDeletedFlag(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setProposalThumbnail(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTotalPremium(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setProductCount(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setAllRelationName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPushAccounter(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setPushProposalTag(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPushCount(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setPushLetter(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPushPhone(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPushEmail(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPushTime(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPushProposalLink(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setExpireFlag(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setExpireDate(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setInsurantId(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setInsurantName(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // Uses the same Boolean rule as on write: NULL gives null, 0 gives false and any other
        // number gives true.
        entity.setIsApplicant(cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0);
        entity.setNickname(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setPortraitPath(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setSex(cursor.getInt(offset + 27));
        entity.setBirthday(cursor.getString(offset + 28));
        entity.setCareerCategory(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        entity.setCellPhone(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setEmail(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        // The NOT NULL cRelationship and applicantId are read directly, and applicantId lands in a
        // primitive long.
        entity.setCRelationship(cursor.getString(offset + 32));
        entity.setApplicantId(cursor.getLong(offset + 33));
        entity.setApplicantName(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setProductId(cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35));
        entity.setProductName(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setShortName(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setBrandID(cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38));
        entity.setBrandName(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setCategoryId(cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40));
        entity.setCategoryName(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setIsProposaled(cursor.isNull(offset + 42) ? null : cursor.getInt(offset + 42));
        entity.setContractProperty(cursor.isNull(offset + 43) ? null : cursor.getInt(offset + 43));
        entity.setHasDividents(cursor.isNull(offset + 44) ? null : cursor.getShort(offset + 44) != 0);
        entity.setGuaranteePeriod(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setPaymentPeriod(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setProductThumbnail(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        // Dates are rebuilt from the stored millisecond count, or set to null when the column is
        // NULL.
        entity.setStartSellingDate(cursor.isNull(offset + 48) ? null : new java.util.Date(cursor.getLong(offset + 48)));
        entity.setStopSellingDate(cursor.isNull(offset + 49) ? null : new java.util.Date(cursor.getLong(offset + 49)));
        entity.setSaleChannelIDs(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setCompositionProperty(cursor.isNull(offset + 51) ? null : cursor.getInt(offset + 51));
        entity.setMinAge(cursor.isNull(offset + 52) ? null : cursor.getInt(offset + 52));
        entity.setMaxAge(cursor.isNull(offset + 53) ? null : cursor.getInt(offset + 53));
        entity.setAccSex(cursor.isNull(offset + 54) ? null : cursor.getInt(offset + 54));
        entity.setAccOccupation(cursor.isNull(offset + 55) ? null : cursor.getInt(offset + 55));
        entity.setLocalProductVersion(cursor.isNull(offset + 56) ? null : cursor.getInt(offset + 56));
        entity.setLocalResourceVersion(cursor.isNull(offset + 57) ? null : cursor.getInt(offset + 57));
        entity.setDescription(cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58));
        entity.setModelMap(cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59));
        entity.setIsMainProduct(cursor.isNull(offset + 60) ? null : cursor.getShort(offset + 60) != 0);
        entity.setJsonProductOptions(cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61));
        entity.setPremium(cursor.isNull(offset + 62) ? null : cursor.getDouble(offset + 62));
        // coverage is the last column read, at offset + 63, so the cursor must carry all 64
        // columns in this order starting at offset.
        entity.setCoverage(cursor.isNull(offset + 63) ? null : cursor.getDouble(offset + 63));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(ViewDemoProDetail entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(ViewDemoProDetail entity) {
        // Always null, since the entity has no key field and the table has no primary key column.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true, so the base class treats entities of this type as updatable.
        return true;
    }
    
}
