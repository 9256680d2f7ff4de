/*
 * Plain data holder for one file or app entry. Every field is public and set directly by callers,
 * except that the five-argument constructor fills path, name, package and activity names and
 * converts an int code into a FileTypes.FileType. toString reports only dbUuid, path, type and
 * name.
 */
package com.calvivik.m.common.bean;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.calvivik.m.files.util.FileTypes;

public class EbtFile {

    public long dbId;
    public String dbUuid;
    public String path;
    public String packageName;
    public String activityName;
    public Intent intent;
    public FileTypes.FileType type;
    public String url;

    public int count;
    public byte[] shortcutIcon;
    public boolean isHidden;
    public Drawable appIcon;
    public String HashKey;
    public boolean choosed;

    public String name;
    public String description;
    public String intentString;
    public String author;
    public long size;
    public long lastModify;
    public boolean isFolder;
    public boolean canRead;
    public boolean canWrite;
    public int childs;
    public int imageResource;


    public EbtFile() {
    }

    /**
     * type arrives as a numeric code and is converted with FileType.fromCode. Every field not
     * assigned here stays at its Java default of null, 0 or false.
     */
    public EbtFile(String path, int type, String name, String packageName, String activityName) {
        this.path = path;
        this.type = FileTypes.FileType.fromCode(type);
        this.name = name;
        this.packageName = packageName;
        this.activityName = activityName;
    }

    @Override
    public String toString() {
        return " EBTFile : { dbUuid : " + dbUuid + " , path : " + path + " , type : " + type + " , name : " + name + " } ";
    }
}
