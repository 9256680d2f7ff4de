/*
 * Holds one image folder's path, display name, cover image path and image count.
 */
package com.calvivik.m.widget.image_chooser;

public class ImageDirectory {

    /**
     * 当前文件夹的路径
     */
    private String dirPath;
    private String coverPath;
    /**
     * 文件夹的名字
     */
    private String name;

    private int count;

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
        // The name keeps the last slash, so "/sdcard/DCIM" gives "/DCIM". A path with no slash
        // makes substring(-1) throw. This setter is the only place name is set.
        int lastSlashIdx = dirPath.lastIndexOf("/");
        this.name = dirPath.substring(lastSlashIdx);
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
