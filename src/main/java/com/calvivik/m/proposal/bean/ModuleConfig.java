package com.calvivik.m.proposal.bean;

import java.io.Serializable;

/**
 * 计划书模板设置（模板页面的配置由页面自身通过 getConfigInfo 交回）
 */
public class ModuleConfig implements Serializable {
}
