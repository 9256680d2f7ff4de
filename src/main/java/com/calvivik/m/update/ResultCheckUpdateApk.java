/*
 * Holds the outcome of an update check: whether an update exists, its download URL, version id,
 * change logs and summary. It also turns the logs into display text.
 */
package com.calvivik.m.update;

import java.util.List;

public class ResultCheckUpdateApk {
    public boolean hasUpdate = false;
    public String downloadUrl;
    public String versionId;
    public List<VersionLog> versionLogs;
    public String changeSummary;

    /**
     *
     * @param hasUpdate , true : has , false : no
     * @param downloadUrl
     * @param versionId
     * @param versionLogs
     * @param summary
     */
    public ResultCheckUpdateApk(boolean hasUpdate, String downloadUrl,
                                String versionId, List<VersionLog> versionLogs, String summary) {
        this.hasUpdate = hasUpdate;
        this.downloadUrl = downloadUrl;
        this.versionId = versionId;
        this.versionLogs = versionLogs;
        this.changeSummary = summary;
    }

    public String getUpdateContent() {
        StringBuffer content = new StringBuffer();
        // Null or empty logs give an empty string, not a lone separator.
        if (versionLogs == null || versionLogs.size() == 0) {
            return "";
        } else {
            // Each log adds a version-number line and then its description line, each ending in
            // \n\r. For example, two logs give four lines and then one extra \n\r.
            for (VersionLog log : versionLogs) {
                content.append("版本号：" + log.getVersionId() + "\n\r")
                    .append(log.getDescription() + "\n\r");
            }
            content.append("\n\r");
        }
        return content.toString();
    }
}
