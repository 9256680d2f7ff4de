package com.calvivik.m.fileExplore.model;

/**
 * One row of the file explorer: a folder or a file, with its name and full path. Folders sort
 * before files (the comparators order by type first).
 */
public class ItemFile {
    public static final int TYPE_FOLDER = 0;
    public static final int TYPE_FILE = 1;

    /**
     * A type other than the two constants makes both isFile and isDirectory false.
     */
    public int type;
    public String name;
    /**
     * Public and mutable, so a change after sorting is not reflected in the order.
     */
    public String path;

    public ItemFile(int type, String name, String path) {
        this.type = type;
        this.name = name;
        this.path = path;
    }

    public boolean isFile() {
        return type == TYPE_FILE;
    }

    public boolean isDirectory() {
        return type == TYPE_FOLDER;
    }
}
