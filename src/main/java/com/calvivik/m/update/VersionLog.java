/*
 * Mutable record of one change log entry: module, category, description, release date and version
 * id. The constructor sets all five, and each one can be replaced through its setter.
 */
package com.calvivik.m.update;

/**
 * 版本更新日志
 *
 */

public class VersionLog {

    private String module;
    private String category;
    private String description;
    /**
     * The release date is kept as a raw string, and nothing here parses it.
     */
    private String releaseDate;
    private String versionId;

    /**
     * Arguments are stored without checks, so any of them may be null. A null description or
     * version id shows up as the text null in getUpdateContent.
     */
    public VersionLog(String module, String category, String description, String releaseDate, String versionId) {
        this.module = module;
        this.category = category;
        this.description = description;
        this.releaseDate = releaseDate;
        this.versionId = versionId;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    /**
     * ResultCheckUpdateApk.getUpdateContent reads only this value and the description.
     */
    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

}
