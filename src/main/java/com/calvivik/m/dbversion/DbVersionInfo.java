/*
 * Pairs a version number with one update statement, ordered by version number alone so lists of
 * these sort ascending.
 */
package com.calvivik.m.dbversion;

public class DbVersionInfo implements Comparable {
    public int version;//版本号
    public String value;//更新语句

    @Override
    public int compareTo(Object another) {
        // An argument of any other type throws ClassCastException.
        return this.compareVersion((DbVersionInfo) another);
    }

    public int compareVersion(DbVersionInfo info) {
        if (this.version > info.version) {
            return 1;
        } else if (this.version < info.version) {
            return -1;
        }
        return 0;
    }
}
