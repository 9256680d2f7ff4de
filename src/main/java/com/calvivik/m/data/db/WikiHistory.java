/*
 * Table and column names for the wiki history table, plus a sort fragment that lists rows newest
 * first by createTime.
 */
package com.calvivik.m.data.db;

public final class WikiHistory implements EbtBaseColumns {
    public static final String TABLE_NAME = "wiki_history";
    public static final String COLUMN_JSONOBJ = "jsonObj";
    public static final String COLUMN_LASTUPDATETIME = "lastUpdateTime";
    public static final String COLUMN_PRODUCTID = "productId";
    public static final String COLUMN_CUSTOMERID = "customerId";

    public static final String DEFAULT_SORT_ORDER = "createTime DESC";
}
