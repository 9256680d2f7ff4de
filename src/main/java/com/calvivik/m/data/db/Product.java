/*
 * Column-name and table-name constants for the product table, used wherever code builds queries or
 * reads rows for it; the class holds no state and nothing is created from it. Each constant's
 * value is the exact column name in the table. Changing a value renames the column for every query
 * that uses it, while renaming only the Java constant leaves the stored schema untouched.
 */
package com.calvivik.m.data.db;

public final class Product implements EbtBaseColumns {
    /**
     * Same string as DBConstant.TABLE_CPRODUCT, but the two are separate literals, so editing one
     * alone makes them name different tables.
     */
    public static final String TABLE_NAME = "cProduct";

    public static final String ID = "Id";
    
    public static final String CREATE_TIME = "CreateTime";
    
    public static final String COLUMN_PRODUCTNAME = "ProductName";

    /**
     * Differs from COLUMN_PRODUCTCATEGORY ("CategoryName") only in the case of its first letter,
     * so keep the constant the surrounding query already uses rather than swapping one for the
     * other.
     */
    public static final String CATEGORYNAME = "categoryName";

    public static final String CATEGORYID = "categoryId";
    
    public static final String COLUMN_COMPANYNAME = "companyName";

    public static final String COLUMN_COMPANYID = "CompanyId";

    public static final String COLUMN_SHORTNAME = "ShortName";

    public static final String COLUMN_ACCOCCUPATION = "AccOccupation";

    public static final String COLUMN_ACCSEX = "AccSex";

    public static final String COLUMN_ISSHOW = "IsShow";

    public static final String COLUMN_CompositionProperty = "CompositionProperty";

    public static final String COLUMN_DESCRIPTION = "Description";

    public static final String COLUMN_EXTENDJSON = "ExtendJSON";

    public static final String COLUMN_LISTORDER = "ListOrder";

    public static final String COLUMN_PRODUCTCATEGORY = "CategoryName";

    public static final String COLUMN_PRODUCTCATEGORYID = "ProductCategoryId";

    public static final String COLUMN_PRODUCTWEIGHT = "ProductWeight";

    public static final String COLUMN_RECORDTIME = "RecordTime";

    public static final String COLUMN_UPDATEFLAG = "UpdateFlag";

    public static final String COLUMN_ISLOCAL = "IsLocal";

    public static final String COLUMN_INSURERPROPOSALSYSID = "InsurerProposalSysID";

    public static final String  COLUMN_LOCALPRODUCTSUCCESS ="LocalProductSuccess";

    public static final String  COLUMN_LOCALRESOURCESUCCESS ="LocalResourceSuccess";

    public static final String  COLUMN_LOCALPRODUCTVERSION ="LocalProductVersion";

    public static final String COLUMN_LOCALRESOURCEVERSION ="LocalResourceVersion";

    public static final String   COLUMN_LOCALPRODUCTUPDATETIME="LocalProductUpdateTime";
    public static final String   COLUMN_LOCALRESOURCEUPDATETIME="LocalResourceUpdateTime";

    public static final String COLUMN_ContractProperty = "ContractProperty";

    public static final String COLUMN_ISADDCOMPARE = "isAddCompare";
    public static final String COLUMN_MODEL_MAP = "ModelMap";
    /**
     * The Java name says customer id, but the stored column name is CUSTOMER_UUID; queries use the
     * value, so that is the name the table must have.
     */
    public static final String COLUMN_CUSTOMER_ID = "CUSTOMER_UUID";
    public static final String COLUMN_COMPANYSHORT = "companyShortName";
    /**
     * A separate column from COLUMN_PRODUCTWEIGHT ("ProductWeight"); the two are not aliases.
     */
    public static final String COLUMN_Weight = "Weight";
    public static final String COLUMN_IS_FAV = "isFav";
    public static final String COLUMN_FAV_CREATE_TIME = "favCreateTime";
    public static final String COLUMN_D_ISSALE = "d_isSale";
    public static final String COLUMN_D_PICFILE = "d_picFile";
    public static final String COLUMN_D_STARTSELLINGDATE = "d_startSellingDate";
    public static final String COLUMN_D_STOPSELLINGDATE ="d_stopSellingDate";
    public static final String COLUMN_D_PRODUCTVERSION = "d_productVersion";
    public static final String COLUMN_D_RESOURCEVERSION = "d_resourceVersion";
    public static final String COLUMN_B_TIME = "b_time";
    public static final String COLUMN_B_COUNT = "b_count";

    public static final String COLUMN_D_FENHONGXINGZHI = "d_fenHongXingZhi";
    public static final String COLUMN_D_BAOZHANGQIJIAN = "d_baoZhangQiJian";
    public static final String COLUMN_D_JIAOFEIQIJIAN = "d_jiaoFeiQiJian";
    /**
     * The lower and upper bounds of one range are stored as two separate columns with matching
     * prefixes.
     */
    public static final String COLUMN_D_TOUBAONIANLING_MIN = "d_touBaoNianLing_min";
    public static final String COLUMN_D_TOUBAONIANLING_MAX = "d_touBaoNianLing_max";
    public static final String COLUMN_D_ISMAJOR = "d_isMajor";
    public static final String COLUMN_D_SALECHANNEL = "d_SaleChannelIDs";
}
