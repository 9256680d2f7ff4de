/*
 * Wraps the app's default SharedPreferences in a lazily created singleton and declares the key
 * names read and written through it. getInstance must run first: it binds the static preferences
 * field from the context and seeds the corp-folder visibility flag, and every accessor then goes
 * through that field. Each value type has a getter with a fixed default and a getter that takes
 * the caller's default. Writers either commit synchronously or apply in the background. The key
 * constants are plain strings, so stored data is addressed by their values, not by their names.
 */
package com.calvivik.m.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 状态管理
 */
public class StateManager {
    /**
     * Holds no data itself; all values live in the static preferences field.
     */
    private static StateManager instance;

    /**
     * Assigned only inside getInstance, on its first call.
     */
    private static SharedPreferences preferences;

    private StateManager() {
    }

    /**
     * The context is used only on the first call. Later calls return the existing instance and
     * ignore their argument.
     */
    public static StateManager getInstance(Context context) {
        if (instance == null) {
            instance = new StateManager();
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // Writes true only when the key is absent, so a stored false survives restarts.
            // Without this seed, getBoolean would report false on a fresh install.
            if (!preferences.contains(WIKI_CORPFOLDER_VISIBLE)) {
                preferences.edit().putBoolean(WIKI_CORPFOLDER_VISIBLE, true).commit();
            }
        }
        return instance;
    }

    /**
     * Returns null when the key is absent. If the key holds a value of another type,
     * SharedPreferences throws ClassCastException.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public String getStringOrDefault(String key, String def) {
        return preferences.getString(key, def);
    }

    /**
     * commit writes to storage before returning, but its success flag is dropped here. Only
     * putLong passes that flag back.
     */
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }


    /**
     * An absent key reads as false, so this cannot tell an unset flag from one set to false. For
     * keys with a true default such as MESSAGE_ALERT, reading through getBooleanOrDefault with the
     * matching *_DEFAULT_ON constant gives true when the key is unset.
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public boolean getBooleanOrDefault(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    /**
     * putString and putBoolean without waiting for the write (apply).
     */
    public void putStringAsync(String key, String value) {
        // apply updates the in-memory map at once, so a following get in the same process sees the
        // new value. The disk write happens later, and its failure is not reported.
        preferences.edit().putString(key, value).apply();
    }

    public void putBooleanAsync(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void removeAsync(String key) {
        preferences.edit().remove(key).apply();
    }


    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public int getIntOrDefault(String key, int def) {
        return preferences.getInt(key, def);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public void putIntAsync(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }


    public void remove(String key) {
        preferences.edit().remove(key).commit();
    }

    /**
     * Erases every key, including the corp-folder flag seeded by getInstance. The seed is not
     * restored, because the instance already exists, so that flag then reads false through
     * getBoolean until it is written again.
     */
    public void clear() {
        preferences.edit().clear().commit();
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0l);
    }

    public long getLongOrDefault(String key, long def) {
        return preferences.getLong(key, def);
    }

    /**
     * Returns commit's result: true when the value reached storage, false when the write failed.
     */
    public boolean putLong(String key, long value) {
        return preferences.edit().putLong(key, value).commit();
    }

    /**
     * Each constant's string value is the stored key. Renaming a constant leaves saved data
     * reachable, but editing its value makes earlier entries unreachable.
     */
    public static final String WIKI_SHOW_RULE_PRODUCT = "wiki_show_rule_product";//wiki是否显示推荐产品

    public static final String WIKI_SHOW_LAST_PRODUCT = "wiki_show_last_product";

    public static final String WIKI_SHOW_CHANNEL_ICON = "wiki_show_channel_icon";

    public static final String WIKI_SHOW_FLOAT = "wiki_show_float";

    public static final String WIKI_REGISTER_TIP = "wiki_register_tip";//wiki列表是否显示产品分享提示

    /**
     * Keys are case-sensitive, so the mixed case here, like that of
     * WIKI_RECOMMENDED_PRODUCT_TYPE_NAME's value, is part of the key.
     */
    public static final String WIKI_SHOW_CORP_WITH_PRODUCT = "wiki_show_corp_withProduct";

    public static final String WIKI_LAST_UPDATED_PRODUCT = "WIKI_LAST_UPDATED_PRODUCT";

    public static final String CUSTOMER_SHOW_CATEGORY = "CUSTOMER_SHOW_CATEGORY";//客户列表是否显示分栏

    public static final String CUSTOMER_DEFAULT_SEX = "CUSTOMER_DEFAULT_SEX";//客户信息默认性别

    public static final String CUSTOMER_DEFAULT_CAREER_TYPE_ID = "CUSTOMER_DEFAULT_CAREER_TYPE_ID";//客户信息默认职业ID

    public static final String CUSTOMER_DEFAULT_CAREER_TYPE_NAME= "CUSTOMER_DEFAULT_CAREER_TYPE_NAME";//客户信息默认职业名称

    public static final String CUSTOMER_DEFAULT_AGE = "CUSTOMER_DEFAULT_AGE";//客户信息默认年龄

    public static final String CALENDAR_START_DAY = "CALENDAR_START_DAY";//日程表开始日期

    public static final String MESSAGE_ALERT = "MESSAGE_ALERT";//赠送智能提醒

    /**
     * A default, not a key. Passing it as def to getBooleanOrDefault when reading MESSAGE_ALERT
     * makes an unset alert read as on.
     */
    public static final boolean MESSAGE_ALERT_DEFAULT_ON = true;//赠送智能提醒默认设置为开启

    public static final String MESSAGE_ALERT_DAYS = "MESSAGE_ALERT_DAYS";//赠送智能提醒间隔天数

    public static final String MESSAGE_REGISTER_COMPANY = "message_register_company";//只提醒客户关联的公司

    /**
     * Default to pass when reading MESSAGE_REGISTER_COMPANY through getBooleanOrDefault.
     */
    public static final boolean MESSAGE_REGISTER_COMPANY_DEFAULT_ON = true;//默认只提醒客户关联的公司的赠送信息

    public static final String MESSAGE_CLOUD = "message_cloud";//提醒信息云备份

    public static final String MESSAGE_AUTO_DELETE = "message_auto_delete";//提醒信息自动删除

    public static final String MESSAGE_INDEX_MAX_COUNT = "message_index_max_count";//提醒信息索引最大数量

    /**
     * Default for MESSAGE_INDEX_MAX_COUNT: getIntOrDefault with it yields 50 until a value is
     * stored, whereas getInt would yield 0.
     */
    public static final int MESSAGE_INDEX_MAX_COUNT_DEFAULT = 50;//提醒信息索引默认最大数量

    public static final String MESSAGE_UPDATE_INTERVAL_MINUTE = "MESSAGE_UPDATE_INTERVAL_MINUTE";

    /**
     * Default for MESSAGE_UPDATE_INTERVAL_MINUTE: 10 when the key is unset and is read through
     * getIntOrDefault.
     */
    public static final int MESSAGE_UPDATE_INTERVAL_MINUTE_DEFAULT = 10;

    public static final String MESSAGE_SET_INTERVAL_DAYS = "MESSAGE_SET_INTERVAL_DAYS";

    public static final String DATA_SYNC_WIFI_ONLY = "data_sync_wifi_only";//无线局域网下同步

    public static final String DATA_SYNC_SECURITY_PWD = "data_sync_security_pwd";

    public static final String DATA_SECURITY_PWD = "data_security_pwd";

    public static final String DATA_SYNC_SECURITY_BACKUPTIME = "data_sync_security_backuptime";

    public static final String DATA_SYNC_SECURITY_RESETTIME = "data_sync_security_resettime";

    public static final String FIRSTINSTALL_KEY = "FIRSTINSTALL_KEY";//默认是否第一次安装

    public static final String FOLDER_DEFAULT_PATH = "folder_default_path";//默认选择文件夹

    public static final String PENCIL_SIZE = "pencil_size";


    public static final String DEKTOP_POTTING_NUM = "dektop_potting_num";//桌面打电话计数值

    public static final String DEKTOP_PHOTO_TYPE = "dektop_photo_type";//桌面提醒图片加载显示状态

    public static final String DEKTOP_PHOTO_VIDEO = "dektop_photo_VIDEO";//桌面上次点击图片加载显示状态

    public static final String CALENDAR_ALERT_DAYS = "calendar_alert_days";//客服回访提醒天数

    //用户设备数据同步服务部分
    public final static String CUSTOMER_CLOUD_SENDTO_PREFIX = "customer_cloud_sendto_";
    /**
     * These prefix values end in an underscore, so a key built from one is the prefix followed by
     * the appended part. For example, CUSTOMER_CLOUD_CALL_PREFIX plus "x" gives
     * customer_cloud_call_x.
     */
    public final static String CUSTOMER_CLOUD_SEND_PHONE_PREFIX = "customer_cloud_send_phone_";
    public final static String CUSTOMER_CLOUD_SEND_EMAIL_PREFIX = "customer_cloud_send_email_";
    public final static String CUSTOMER_CLOUD_CALL_PREFIX = "customer_cloud_call_";
    public final static String CUSTOMER_CLOUD_PRODUCT_RECOMMEND_PREFIX = "customer_cloud_product_recommend_";
    public final static String CUSTOMER_CLOUD_COMBINE_TYPE_PREFIX = "customer_cloud_combine_type_";
    public final static String CUSTOMER_CLOUD_VALIDITY_DAYS_PREFIX = "customer_cloud_validity_days_";
    public final static String CUSTOMER_CLOUD_PLAN_POSTSCRIPT_PREFIX = "customer_cloud_plan_postscript_";
    public final static String USER_DEVICE_KEY_SYNC_TIME = "user_device_key_sync_time";


    public final static String LOCAL_PROPOSAL_FOLDER_SYNC_TIME = "local_proposal_folder_sync_time";
    public final static String LOCAL_PROPOSAL_FOLDER_SYNC_SUCCESS_TIME = "local_proposal_folder_sync_success_time";
    public final static String DESKTOP_IS_SHOW_PHOTO_ALERT = "desktop_is_show_photo_alert";//生日图片显示
    public final static String DESKTOP_IS_SHOW_COMPANY_ALERT = "desktop_is_show_company_alert";//公司展示标记

    public final static String DESKTOP_IS_SHOW_NOTE_ALERT = "desktop_is_show_note_alert";//笔记引导标记


    public final static String BLOG_MSG_REGET_FLAG = "blog_msg_reget_flag";//标记论坛添加新帖的情况

    public final static String NO_LONGER_ALERT_DEVICE = "NO_LONGER_ALERT_DEVICE";

    public final static String ALERT_SET_BUSINESS_CARD = "ALERT_SET_BUSINESS_CARD";

    public final static String ALREADY_SYNC_BUSINESS_CARD = "ALREADY_SYNC_BUSINESS_CARD";

    public final static String CONFIRM_PROPOSAL_NAME = "CONFIRM_PROPOSAL_NAME";

    public final static String CARD_COMPANY_PIC = "CARD_COMPANY_PIC";

    //apk更新检查===================================================================

    /**
     * 是否显示新APK提示
     */
    public static final String SETTING_ABOUT_CHECK_APK = "setting_about_check_apk";

    /**
     * 是否有新的APK
     */
    public static final String SETTING_ABOUT_NEW_HAS_APK = "setting_about_new_has_apk";

    /**
     * APK更新地址
     */
    public static final String SETTING_ABOUT_NEW_APK_URL = "setting_about_new_apk_url";

    /**
     * APK最后一次检查时间
     */
    public static final String SETTING_ABOUT_APK_CHECK_TIME = "setting_about_apk_check_time";

    /**
     * APK最新内容
     */
    public static final String SETTING_ABOUT_APK_UPDATE_CONTENT = "setting_about_apk_update_content";

    public static final String ACCOUNT_REGISTER_PHONE = "ACCOUNT_REGISTER_PHONE";//注册时输入的手机号码，用于绑定提示

    public static final String ACCOUNT_REGISTER_LAST_CHECK_CODE = "ACCOUNT_REGISTER_LAST_CHECK_CODE";//获取的最新的验证码

    /**
     * The value has no underscore between CODE and LAST, unlike the constant name. Stored entries
     * use the value, so it must stay as written to keep reading them.
     */
    public static final String ACCOUNT_REGISTER_CHECK_CODE_LAST_SEND_TIME = "ACCOUNT_REGISTER_CHECK_CODELAST_SEND_TIME";//上次发送验证码时间


    //=====微圈Ab key=======
    public final static String USER_INFO = "USER_INFO";
    public final static String USER_ID = "USER_ID";		//id
    public final static String USER_NAME = "USER_NAME";	//用户email
    public final static String PASSWORD = "PASSWORD";
    public static final String ACCOUNT_BIND_DEVICE_PHONE = "account_bind_device_phone";
    public static final String ACCOUNT_BIND_DEVICE_EMAIL = "account_bind_device_email";

    public static final String PENCIL_COLOR  = "pencil_color";
    public static final String PENCIL_STATE  = "pencil_state";
    public static final String PENCIL_TRANS  = "pencil_trans";

    public static final String DATA_SYNC = "data_sync";//数据同步
    public static final String DATA_SYNC_4_COMPANY = "data_sync_4_company";//机构数据同步

    public static final String ACCOUNT = "account";//用户名
    public static final String ACCOUNT_ID = "account_id";//用户ID
    public static final String ACCOUNT_AUTOSIGN = "account_autosign";//提交打卡设置
    public static final String ACCOUNT_AUTOSIGN_START_DATE = "account_autosign_start_date";//设置打卡起始日
    public static final String ACCOUNT_DAY = "account_day";//登录记录识别

    public static final String WIKI_VISIBLE_HISTORY = "wiki_visible_history";//wiki可视化历史与排序
    public static final String WIKI_LOGO = "wiki_logo";
    public static final String WIKI_DATA_SYNC_TIME = "wiki_data_sync_time";//同步数据更新时间

    /**
     * getInstance writes true under this key when it is absent, so getBoolean reads true here on a
     * fresh install, unlike other boolean keys.
     */
    public static final String WIKI_CORPFOLDER_VISIBLE = "wiki_corpfolder_visible";
    public static final String WIKI_CORPFOLDER_SYNC = "wiki_corpfolder_sync";
    public static final String WIKI_CORPFOLDER_SYNC_TIME = "wiki_corpfolder_sync_time";

    public static final String AUTO_FOLDER = "auto_folder";//自动创建文件
    /**
     * Default for AUTO_FOLDER; read through getBooleanOrDefault, an unset key means on.
     */
    public static final boolean AUTO_FOLDER_DEFAULT_ON = true;//默认自动创建文件

    public static final String MYCOMPANY_HAS_NEW = "mycompany_has_new";

    public static final String INIT_REGISTERED_CORP = "INIT_REGISTERED_CORP";

    public static final String WIKI_AGENT_COMPANY_NAME = "wiki_agent_company_name";//代理模式下，指定的公司名称

    public static final String WIKI_VOICE_AUTO_PLAY = "wiki_voice_auto_play";//wiki语音自动播放

    public static final String WIKI_AUTO_CHECK_UPDATE = "wiki_auto_check_update";//wiki选单产品当个会员公司自动升级

    public static final String WIKI_HAS_PRODUCT_UPDATE = "wiki_has_product_update";//wiki有产品更新时，首页提示

    public static final String WIKI_RECOMMENDED_PRODUCT_SWITCH="wiki_recommended_product_switch";

    public static final String WIKI_RECOMMENDED_PRODUCT_TYPE_ID="wiki_recommended_product_type_id";

    public static final String WIKI_RECOMMENDED_PRODUCT_TYPE_NAME="wiki_recommended_product_type_Name";

    public static final String WIKI_CHOOSED_COMPANY_ID = "WIKI_CHOOSED_COMPANY_ID";//wiki客户端当前选择的会员公司id

    public static final String CUSTOMER_SYNC_TIME = "CUSTOMER_SYNC_TIME";

    public static final String AGENT_COMPANY_NEW_ONLINE_TIME = "agent_company_new_online_time";

    public static final String MAX_OFFLINE_INTERVAL_TIME = "max_offline_interval_time";


}
