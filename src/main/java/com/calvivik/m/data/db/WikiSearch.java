/*
 * Table and column names for the wiki search table; the default sort fragment orders rows by the
 * sequence column, lowest first.
 */
package com.calvivik.m.data.db;

public class WikiSearch implements EbtBaseColumns {

	public static final String TABLE_NAME = "wiki_search";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_GROUPS = "groups";
	public static final String COLUMN_SEQUENCE = "sequence";
	public static final String COLUMN_FIELDNAME = "fieldName";
	public static final String DEFAULT_SORT_ORDER = "sequence ASC";

}
