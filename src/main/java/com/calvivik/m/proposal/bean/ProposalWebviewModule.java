/*
 * Describes one custom proposal module shown in a web view: its name, display title, type, the
 * HTML of its content page, a configuration string and a resource directory. All six fields are
 * plain strings with getters and setters and no checks, so each stays null until set.
 */
package com.calvivik.m.proposal.bean;

/**
 * 自定义计划书模块对象
 */
public class ProposalWebviewModule {

    /**
     * 模块名称
     */
    private String moduleName;
    /**
     * 显示标题
     */
    private String title;
    /**
     * 模块类型
     */
    private String moduleType;
    /**
     * 内容页面的html
     */
    private String htmlContent;
    /**
     * 模块配置项
     */
    private String moduleConfig;
    /**
     * 资源目录
     */
    private String moduleUrl;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    /**
     * Stores the page HTML exactly as given, with no escaping or trimming.
     */
    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public String getModuleConfig() {
        return moduleConfig;
    }

    /**
     * The configuration is kept as one opaque string; nothing here parses it.
     */
    public void setModuleConfig(String moduleConfig) {
        this.moduleConfig = moduleConfig;
    }

    public String getModuleUrl() {
        return moduleUrl;
    }

    public void setModuleUrl(String moduleUrl) {
        this.moduleUrl = moduleUrl;
    }
}
