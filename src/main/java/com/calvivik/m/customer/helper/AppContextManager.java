/*
 * Process-wide holder for an AppContext. getInstance lazily creates one shared manager, and
 * setAppContext stores the first non-null context it receives, ignores later ones, and returns the
 * manager for chaining.
 */
package com.calvivik.m.customer.helper;

import com.calvivik.m.AppContext;

public class AppContextManager {
    private static AppContextManager instance;

    private AppContext appContext;

    private AppContextManager(){

    }

    /**
     * The null check is repeated inside the class lock, so two threads racing on first use do not
     * both construct a manager.
     */
    public static AppContextManager getInstance(){
        if(instance == null) {
            synchronized (AppContextManager.class) {
                if(instance == null) {
                    instance = new AppContextManager();
                }
            }
        }
        return instance;
    }


    public AppContextManager setAppContext(AppContext appContext) {
        if(appContext == null) {
            throw new IllegalArgumentException("AccountManager setAppContext()'s argc is null.");
        }

        if(this.appContext == null) {
            this.appContext = appContext;
        }
        return this;
    }
}
