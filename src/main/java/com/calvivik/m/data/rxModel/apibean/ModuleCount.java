package com.calvivik.m.data.rxModel.apibean;

/**
 * The number of unread items of one module.
 */
public class ModuleCount {
    private int moduleId;
    private int count;

    public int getModuleId() {
        return moduleId;
    }

    public int getCount() {
        return count;
    }
}
