package com.calvivik.m.apps.response;

/**
 * One module of the agent's apps (user/modules/new/get). moduleType 1: 展业应用, 2: 服务查询;
 * status 1 or lower: not open yet. count is the unread count from user/modules/message/count/get.
 */
public class ModulesBean {
    private int id;
    private String moduleName;
    private String moduleUrl;
    private int moduleType;
    /**
     * 0 or 1 means the module is not open yet; only higher values are open.
     */
    private int status;
    private String iconUrl;
    private int iconId;
    /**
     * This is not filled by user/modules/new/get; setCount fills it afterwards.
     */
    private int count;

    public int getId() {
        return id;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getModuleUrl() {
        return moduleUrl;
    }

    public int getModuleType() {
        return moduleType;
    }

    public int getStatus() {
        return status;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getIconId() {
        return iconId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
