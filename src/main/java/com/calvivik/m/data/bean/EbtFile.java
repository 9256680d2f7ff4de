/*
 * Describes one file or app entry for display: path, name, a FileKinds type, folder and hidden
 * flags, size, modification time and permissions, plus, for app entries, a package, activity,
 * Intent and icon. All fields are public and mutable; the five-argument constructor fills only
 * path, type, name, packageName and activityName.
 */
package com.calvivik.m.data.bean;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.calvivik.m.icon.loader.FileKinds;

/*
 * @description 自身使用的文件信息定义类
 */
public class EbtFile {

    public String dbUuid;
    /**
     * 文件的路径
     */
    public String path;

    /**
     * The int constructor fills this through FileKinds.FileType.fromValue; what an unknown code
     * yields depends on that method.
     */
    public FileKinds.FileType type;

    public boolean isHidden;

    public boolean isFolder;

    public String name;

    public String description;

    /**
     * 该对象中包含的子对象数目，如果是目录的话
     */
    public int count;

    public int childs;

    /**
     * 文件最后一次修改的时间
     */
    public long lastModify;

    /**
     * 该对象的image 资源
     */
    public int imageResource;

    public long size;

    /**
     * 其对应的应用包信息
     */
    public String packageName;

    /**
     * 其对应的下载URL
     */
    public String url;

    /**
     * 其对应的对外接口名称
     */
    public String activityName;

    public String intentString;

    public String HashKey;

    public Intent intent;

    public Drawable appIcon;

    public long dbId;

    /**
     * 文件的作者
     */
    public String author;

    public boolean canWrite;

    public boolean canRead;

    public boolean choosed;

    /**
     * 快捷方式的图标信息
     */
    public byte[] shortcutIcon;

    public EbtFile() {

    }

    /**
     * 基础Ebt文件
     */
    public EbtFile(String path, int type, String name, String packageName, String activityName) {
        this.path = path;
        // Converts the raw int code into the enum, so the field holds a FileType rather than the
        // number.
        this.type = FileKinds.FileType.fromValue(type);
        this.name = name;
        this.packageName = packageName;
        this.activityName = activityName;
    }

    @Override
    public String toString() {
        // Prints only dbUuid, path, type and name, so the Intent, icon and byte array are never
        // touched.
        return " EBTFile : " +
                "{ dbUuid : " + this.dbUuid +
                " , path : " + this.path +
                " , type : " + this.type +
                " , name : " + this.name +
                " } ";
    }
}
