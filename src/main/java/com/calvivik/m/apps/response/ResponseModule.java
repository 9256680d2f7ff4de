package com.calvivik.m.apps.response;

import java.util.List;

/**
 * The agent's modules (user/modules/new/get) with the account's authentication status:
 * 1 not yet authenticated, 2 authenticated.
 */
public class ResponseModule {
    /**
     * This is the account's state, apart from each module's own status.
     */
    private int status;
    private List<ModulesBean> modules;

    public int getStatus() {
        return status;
    }

    public List<ModulesBean> getModules() {
        return modules;
    }
}
