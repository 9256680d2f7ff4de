/*
 * One database update step: a value string tagged with the version it belongs to, sortable by that
 * version.
 */
package com.calvivik.m.config;

public class DBOptionItem implements Comparable {
    public int version;
    public String value;

    @Override
    public int compareTo(Object object) {
        // Because of the cast, comparing with any other type throws ClassCastException.
        DBOptionItem item = (DBOptionItem) object;
        return compareByVersion(item);

    }

    public int compareByVersion(DBOptionItem item) {
        if (this.version > item.version) {
            return 1;
        } else if (this.version < item.version) {
            return -1;
        } else {
            return 0;
        }
    }
}
