/*
 * Table and column names for the product category table, with a default ORDER BY fragment;
 * TABLE_NAME repeats DBConstant.TABLE_CPRODUCTCATEGORY, and ID matches Product.ID.
 */
package com.calvivik.m.data.db;

public final class ProductCategory implements EbtBaseColumns {
    public static final String TABLE_NAME = "cProductCategory";

    public static final String ID = "Id";

    public static final String COLUMN_SERVERID = "ServerId";

    public static final String COLUMN_NAME = "Name";

    public static final String COLUMN_TOPCATEGORY = "TopCategory";

    public static final String COLUMN_FATHERCATEGORY = "FatherCategory";

    public static final String COLUMN_BRANDID = "BrandID";

    public static final String COLUMN_SEQUENCE = "Sequence";

    public static final String COLUMN_LEVEL = "Level";

    public static final String COLUMN_ISROOT = "IsRoot";

    public static final String COLUMN_UPDATEFLAG = "UpdateFlag";

    /**
     * Literal text, not built from COLUMN_SEQUENCE, so renaming that column means changing this
     * string too.
     */
    public static final String DEFAULT_SORT_ORDER = "Sequence ASC";
}
