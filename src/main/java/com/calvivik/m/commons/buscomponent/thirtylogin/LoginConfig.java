/*
 * Holds the app ids, secrets and redirect URL that the QQ and WeChat login and share code reads,
 * in one shared instance created on first use. Callers must set values through the setters before
 * the readers run; QQ managers read their id when constructed and the WeChat handler reads the id
 * and secret when exchanging a code. Fields that were never set keep their defaults.
 */
package com.calvivik.m.commons.buscomponent.thirtylogin;

public class LoginConfig {

    private String wechatAppId = "";
    private String qqAppKey = "";
    private String qqAppId = "";
    private String weiboAppKey = "";
    private String wechatAppSecret = "";
    private String redirectUrl = "http://www.liulishuo.com";

    private static LoginConfig instance = null;


    /**
     * Private, so the only instance is the one handed out by getInstance.
     */
    private LoginConfig() {

    }

    public static LoginConfig getInstance() {

        if (instance == null) {
            instance = new LoginConfig();
        }

        return instance;
    }

    /**
     * The id and secret are set together because the token exchange sends both with the auth code.
     */
    public void setWechatCredentials(String wechatAppId, String wechatAppSecret) {

        this.wechatAppId = wechatAppId;
        this.wechatAppSecret = wechatAppSecret;
    }

    public void setQqAppKey(String qqAppKey) {
        this.qqAppKey = qqAppKey;
    }

    public void setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getWechatAppId() {
        return wechatAppId;
    }

    public String getQqAppKey() {
        return qqAppKey;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public String getWechatAppSecret() {
        return wechatAppSecret;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getWeiboAppKey() {
        return weiboAppKey;
    }
}
