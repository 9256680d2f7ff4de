/*
 * Keeps string constants for account registration, channel, licence, trade and payment flows, and
 * one shared instance that tracks activities so they can be closed together. Several constants
 * serve as Bundle extra keys: for example, ActAccountCreate reads userNameKey, phoneKey and
 * passwordKey from its Intent. The instance is created on the first getInstance call and reused
 * after that. Callers register screens with addActivity, and a later finishActivities call
 * finishes each non-null one and empties the list.
 */
package com.calvivik.m.account.service;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AccountCreateService {
    /**
     * One comma-separated declaration holds every constant; the Chinese comments mark the groups:
     * registration, channel, logout, account creation and login sync.
     */
    public static final String allValue = "all",
            dbNullValue = "dbnull",
            keyAssignFromFlag = "com.calvivik.app.keyManager.FLAG_ASSIGN_KEY_FROM",
            keyAssignFromSettingFlag = "com.calvivik.app.keyManager.FLAG_ASSIGN_KEY_FROM_SETTING",
            cmdNameKey = "com.calvivik.app.account.CMD_NAME",
            assignKeyCmd = "ASSING_KEY",
            cmdCode519 = "519",
            cmdCode520 = "520",

    //注册
    registerAccountAction = "com.calvivik.app.account.registerAccount",
            checkCodeAction="com.calvivik.app.account.CHECK_CODE",
            checkCodeLastSendTimeKey="com.calvivik.app.account.CHECK_CODE_LAST_SEND_TIME",
            userNameKey = "com.calvivik.app.account.USER_NAME",
            userIdKey = "com.calvivik.app.account.USER_ID",
            passwordKey = "com.calvivik.app.account.PASSWORD",
            phoneKey = "com.calvivik.app.account.PHONE",
            contactInfoAction="com.calvivik.assist.account.CONTACT_INFO",
            isPhoneKey="com.calvivik.assist.account.IS_PHONE",

    //渠道
    corpChannelIdFirstLevelKey = "com.calvivik.app.account.CORP_CHANNEL_ID_FIRST_LEVEL",//根渠道id
            corpChannelIdKey = "com.calvivik.app.account.CORP_CHANNEL_ID",
            corpRootChannelIdKey = "com.calvivik.app.account.CORP_ROOT_CHANNEL_ID",
            corpChannelNameKey = "com.calvivik.app.account.CORP_CHANNEL_NAME",
            corpChannelValcodeKey = "com.calvivik.app.account.CORP_CHANNEL_VALCODE",
            corpChannelTopNameKey = "com.calvivik.app.account.CORP_CHANNEL_TOP_NAME",

    selectedLicenceKey = "com.calvivik.app.account.SELECTED_LICENCE",
            corpRegisterTimeAction = "com.calvivik.app.account.CORP_REGISTER_TIME",
            corpRegisterNameAction = "com.calvivik.app.account.CORP_REGISTER_NAME",
            corpRegisterAgentNameAction = "com.calvivik.app.account.CORP_REGISTER_AGENT_NAME",
            corpRegisterAgentPhoneAction = "com.calvivik.app.account.CORP_REGISTER_AGENT_PHONE",

    //退出登录
    exitAccountAction = "com.calvivik.app.account.EXIT_ACCOUNT",

    //创建账户
    createAccountBroadcastAction = "com.calvivik.app.account.CREATE_ACCOUNT_BROADCAST",

    //登录同步
    corpSyncBroadcastAction = "com.calvivik.app.account.CORP_SYNC_BROADCAST",

    customerNameKey = "com.calvivik.app.account.CUSTOMER_NAME",

    buyCountKey = "com.calvivik.app.account.BUY_COUNT",

    tradeInfoKey = "com.calvivik.app.account.TRADE_INFO",

    //tradeId 交易Id
    tradeIdKey = "com.calvivik.app.account.TRADE_ID",

    //tradeEntity ：交易
    tradeEntityKey = "com.calvivik.app.account.TRADE_ENTITY",

    valueCodeKey = "com.calvivik.app.account.VALUE_CODE",

    payInfoFlagKey = "com.calvivik.app.account.PAY_InfoFlag",

    payHtmlCodeKey = "com.calvivik.app.account.PAY_HTML_CODE",
            availableKeysAction = "com.calvivik.app.account.AVAILABLE_KEYS",

    waitingForPayKey = "com.calvivik.app.account.WAITING_FOR_PAY";
    /**
     * Starts null and is set on the first getInstance call.
     */
    private static AccountCreateService instance;
    /**
     * Holds the activities registered through addActivity until finishActivities clears them;
     * setActivities can replace it with any list, including null.
     */
    private List<Activity> activities = new ArrayList<Activity>();

    public static AccountCreateService getInstance() {
        if (null == instance)
            instance = new AccountCreateService();
        return instance;
    }

    public void addActivity(Activity activity) {
        // Recreates the list if setActivities had set it to null, so adding still works.
        if (activities == null) activities = new ArrayList<Activity>();
        if (activities != null)
            activities.add(activity);
    }

    public void finishActivities() {
        // Null entries are skipped rather than finished.
        for (Activity a : activities) {
            if (a != null) a.finish();
        }
        // Clearing after finishing keeps a later call from finishing the same activities again.
        if (activities != null)
            activities.clear();
    }

    /**
     * Returns the live list, so changes made by the caller affect what finishActivities will
     * close.
     */
    public List<Activity> getActivities() {
        return activities;
    }

    public void setActivities(List<Activity> activities) {
        this.activities = activities;
    }
}
