/*
 * Holds a code with a local and a server version string; the local copy counts as up to date only
 * when the two strings are exactly equal.
 */
package com.calvivik.util.android;

public class CompanyVersionInfo {
    private String code;
    private String localVersion;
    private String serverVersion;

    public boolean isUpToDate(){
        // Plain equals, so "1.0" and "1.0.0" differ; a null localVersion throws
        // NullPointerException, while a null serverVersion gives false.
        if(localVersion.equals(serverVersion)){
            return true;
        }else{
            return false;
        }
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLocalVersion() {
        return localVersion;
    }

    public void setLocalVersion(String localVersion) {
        this.localVersion = localVersion;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }
}
