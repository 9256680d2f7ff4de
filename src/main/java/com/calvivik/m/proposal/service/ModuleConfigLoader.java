/*
 * Keeps only the context passed to it and declares no methods.
 */
package com.calvivik.m.proposal.service;

import android.content.Context;

/**
 * 计划书模板设置的加载者，模板页面本身在线加载
 */
public class ModuleConfigLoader {
    private Context context;

    public ModuleConfigLoader(Context context) {
        this.context = context;
    }
}
