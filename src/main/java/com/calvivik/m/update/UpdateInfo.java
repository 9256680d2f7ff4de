/*
 * Holds the result of an update check and formats its version notes for display.
 */
package com.calvivik.m.update;

import java.util.List;

public class UpdateInfo {
    public boolean needUpdate = false;
    public String  apkUrl;
    public String  apkVersion;
    public List<VersionItem> versions;
    public String  errorMsg;

    public UpdateInfo(boolean needUpdate, String apkUrl, String apkVersionName, List<VersionItem> versionDescription, String errorMsg) {
        this.needUpdate = needUpdate;
        this.apkUrl = apkUrl;
        this.apkVersion = apkVersionName;
        this.versions = versionDescription;
        this.errorMsg = errorMsg;
    }

    /**
     * Appends, for each item, a version-label line and its description line, each ended by "\n\r",
     * then one trailing "\n\r"; two items give five segments, and a null or empty list gives an
     * empty string.
     */
    public String buildDescription() {
        StringBuffer sb = new StringBuffer();
        if (versions != null && versions.size() != 0) {
            for (VersionItem item : versions) {
                sb.append("版本号：" + item.getVersion() + "\n\r");
                sb.append(item.getDescription() + "\n\r");
            }
            sb.append("\n\r");
        }
        return sb.toString();
    }
}
