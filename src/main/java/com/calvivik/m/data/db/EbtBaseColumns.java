package com.calvivik.m.data.db;

/**
 * Marks the classes that name the columns of one table of the local database.
 */
public interface EbtBaseColumns {
}
