/*
 * Forwards string and boolean reads and writes to the StateManager obtained for the context.
 * getInstance builds a new wrapper on every call, and the wrapper holds nothing but that
 * StateManager reference.
 */
package com.calvivik.m.utils;

import android.content.Context;

/**
 * 应用设置的读写（与 StateManager 同一份）
 */
public class PreferenceHelper {
    private final StateManager stateManager;

    private PreferenceHelper(Context context) {
        stateManager = StateManager.getInstance(context);
    }

    public static PreferenceHelper getInstance(Context context) {
        return new PreferenceHelper(context);
    }

    public String getString(String key) {
        return stateManager.getString(key);
    }

    public void setString(String key, String value) {
        stateManager.putString(key, value);
    }

    public boolean getBoolean(String key, boolean def) {
        return stateManager.getBooleanOrDefault(key, def);
    }

    public void setBoolean(String key, boolean value) {
        stateManager.putBoolean(key, value);
    }
}
