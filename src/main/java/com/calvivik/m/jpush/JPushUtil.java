/*
 * Wraps the JPush SDK for the app: init starts the SDK and creates the shared static listener
 * list, and the alias and tag helpers bind the device to the signed-in user at login and blank
 * both at logout. Each incoming push result goes through updateJPushListeners. That method first
 * lets notifyAuthentication act on an agent validation-status change: it posts a local
 * notification and, when validation is lost, logs out and may open the login screen. It then hands
 * the same result to each registered listener. Register recreates the static list if clear has
 * nulled it, while update and unregister do nothing when it is null. Alias and tag outcomes arrive
 * later in TagAliasCallback and are only logged, with failure codes translated by
 * getAlisErrorMessage.
 */
package com.calvivik.m.jpush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.android.data.JPushLocalNotification;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.activity.LoginActivity;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.commons.utils.AppUtils;
import com.calvivik.m.data.bean.UserInfo;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ClassName: JPushUtil
 * Description: JPUSH帮助类
 */
public class JPushUtil {
    /**
     * Topic that makes notifyAuthentication post a local notification and possibly log the user
     * out; compared with equals, so the case must match exactly.
     */
    public static final String TOPIC_CHANGEAGENTVALIDATESTATUS = "ChangeAgentValidateStatus";
    public static final String TOPIC_BUSINESSOPPORTUNITY = "BusinessOpportunity";


    /**
     * Called once for each result passed to updateJPushListeners, synchronously on the calling
     * thread and after the validation-status handling has already run.
     */
    public interface OnJPushReceivedListener{
        void onJPushReceived(JPushResult jPushResult);
    }


    private static final String defaultCoveredAlis = "";
    /**
     * Null before init or the first register and again after clearJPushReceivedListeners; being an
     * ArrayList, it keeps registration order, which is the order listeners are notified in.
     */
    public static List<OnJPushReceivedListener> mJPushListeners;

    /**
     * 初始化JPUSH
     */
    public static void init(Context context){
        JPushInterface.setDebugMode(true);
        JPushInterface.init(context);
        // Creating the list here means pushes handled after init reach listeners registered at any
        // later point.
        initJPushReceivedListeners();
    }


    /**
     * 设置app Tags
     */
    public static void setTags(Context context, Set<String> jpushTags, TagAliasCallback tagAliasCallback){
        // Tags pass through JPushInterface.filterValidTags first, so the set sent may be smaller
        // than jpushTags; the outcome comes back later through tagAliasCallback.
        JPushInterface.setTags(context, filterValidTags(jpushTags) , tagAliasCallback);
    }


    /**
     * 设置alis
     */
    public static void setAlis(Context context, String alis, TagAliasCallback tagAliasCallback){
        // The alias is sent as given; resetAlisAndTagsWhenLogout passes an empty string here at
        // logout, and the outcome arrives later on tagAliasCallback.
        JPushInterface.setAlias(context, alis, tagAliasCallback);
    }


    /**
     * 过滤掉不合法的tag
     */
    private static Set<String> filterValidTags(Set<String> set){
        return JPushInterface.filterValidTags(set);
    }



    /**
     * 初始化listeners
     */
    public static void initJPushReceivedListeners(){
        // Lazy creation keeps listeners already registered, so calling this repeatedly never
        // resets the list.
        if (mJPushListeners == null){
            mJPushListeners = new ArrayList<>();
        }
    }

    /**
     * 注册listener
     */
    public static void registerJPushReceivedListener(OnJPushReceivedListener  listener){

        // 防止没有初始化！！！
        initJPushReceivedListeners();

        // Null listeners and ones already present (by equals) are ignored, so registering the same
        // object twice still gives one callback per push.
        if(listener != null && !mJPushListeners.contains(listener)){
            mJPushListeners.add(listener);
        }
    }

    /**
     * unregister
     */
    public static void unregisterJPushReceivedListener(OnJPushReceivedListener listener){

        // Nothing to remove before the list exists or after it has been cleared.
        if(mJPushListeners == null){
            return;
        }

        if(listener != null && mJPushListeners.contains(listener)){
            mJPushListeners.remove(listener);
        }
    }


    /**
     * 清除
     */
    public static void clearJPushReceivedListeners(){

        if(mJPushListeners == null){
            return;
        }

        for (OnJPushReceivedListener jpushListener: mJPushListeners){
        }

        mJPushListeners.clear();
        // With the list null, later update calls skip listeners until a register call recreates
        // it.
        mJPushListeners = null;
    }


    /**
     * 更新listener
     */
    public static void updateJPushListeners(JPushResult jPushResult){

        // Runs before the null check, so validation-status handling happens even when no listener
        // has ever been registered.
        notifyAuthentication(jPushResult);

        if(mJPushListeners == null){
            return;
        }

        // Listeners all receive the same JPushResult instance, one after another in registration
        // order.
        for(OnJPushReceivedListener jPushReceivedListener : mJPushListeners){
            if(jPushReceivedListener != null){
                jPushReceivedListener.onJPushReceived(jPushResult);
            }
        }

    }


    /**
     * 通知认证的状态
     */
    private static void notifyAuthentication(JPushResult jPushResult){
        // One catch covers the whole body, so a missing message, topic or status is logged at
        // debug level instead of propagating, and updateJPushListeners still goes on to notify
        // listeners.
        try{
                String topic = jPushResult.message.topic;
                if (!TextUtils.isEmpty(topic) && topic.equals(TOPIC_CHANGEAGENTVALIDATESTATUS)){

                    final Context context = AppContext.getInstance();

                    // If reading status throws, control jumps to the catch below, so neither the
                    // notification nor the logout happens.
                    int status = jPushResult.message.dataJson.getInt("status");

                    JPushLocalNotification localNotification = new JPushLocalNotification();
                    // The current time in milliseconds is the notification id, so two status
                    // changes only share an id if they land in the same millisecond.
                    localNotification.setNotificationId(System.currentTimeMillis());
                    localNotification.setTitle(context.getResources().getString(R.string.app_name));
                    // Status 1 selects the success text; any other value, e.g. 0 or 2, selects the
                    // expiry text and also enters the logout branch below.
                    localNotification.setContent(status == 1 ? "您已成功认证公司模式,点击查看" : "您的认证已失效，如有疑问，请联系业管老师");
                    // The message's string form is stored as the notification's extras.
                    localNotification.setExtras(jPushResult.message.toString());
                    JPushInterface.addLocalNotification(AppContext.getInstance(), localNotification);

                    // Any status other than 1 signs the user out at once, before the agent-type
                    // check below has finished.
                    if (status != 1){
                        AppContext.logout(context);

                        // The isCareerOrgAgent check runs on the io scheduler and no observeOn
                        // follows, so the subscriber, including startActivity, runs on that
                        // background thread.
                        Observable.just("")
                                .map(s -> AppUtils.isCareerOrgAgent(AppContext.getInstance()))
                                .subscribeOn(Schedulers.io())
                              .subscribe((Consumer<Boolean>) isCarrerOrgAgent -> {

                                      // Only when isCareerOrgAgent returns false is LoginActivity
                                      // opened; otherwise the user is logged out with no screen
                                      // change.
                                      if (!isCarrerOrgAgent) {

                                          Intent intent = new Intent(AppContext.getInstance(),LoginActivity.class);
                                          // NEW_TASK is needed to start an activity from the
                                          // application context, and CLEAR_TASK removes the task's
                                          // existing activities so back cannot return to earlier
                                          // screens.
                                          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                          AppContext.getInstance().startActivity(intent);
                                      }
                              }, (Consumer<Throwable>) throwable -> LogUtils.e(throwable.getMessage()));

                    }
                }
        }catch (Exception e){
            LogUtils.d(e);
        }
    }


    /**
     * 获取registerID
     */
    public static String  getRegisterID(Context context){
        return JPushInterface.getRegistrationID(context);
    }


    /**
     * 清空通知
     */
    public void clearAllNotifications(Context context) {
        JPushInterface.clearAllNotifications(context);
    }


    /**
     * 根据id清除通知
     */
    public void clearNotificationById(Context context, int id) {
        JPushInterface.clearNotificationById(context, id);
    }



    /**
     * 判断是否是正确的tag
     */
    public static boolean isValidTagAndAlias(String s) {
        // Allows the CJK range U+4E00 to U+9FA5, ASCII digits and letters, underscore and hyphen;
        // {0,} lets the empty string pass too, e.g. "AGENT_42" and "" match but "a b" does not.
        Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(s);
        return m.matches();
    }


    /**
     * 设置登陆的alise
     */
    public static void setAlisAndTagsWhenLogin(Context context, final String userID){
        // Code 0 in the callback means success; any other code is logged through
        // getAlisErrorMessage.
        setAlis(context, userID, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String s, Set<String> set) {

                if (code != 0){
                    LogUtils.e("setAlis", getAlisErrorMessage(code));
                }else {
                     LogUtils.i("setAlis", "设置JPush别名成功！当前别名为： "+ userID);
                }
            }
        });

        // 设置Tags
        UserInfo userInfo = AppContext.getUserInfo();
        // Needs a signed-in user whose company info is set; if either is null this throws after
        // the alias request has already been sent.
        int  uid = userInfo.getUserId();
        int companyId =userInfo.getCompanyInfo().getCompanyID();

        // E.g. uid 42 in company 7 gives the tags AGENT_42, COMPANY_7 and APP_ZYJ.
        setJpushTags(context, "AGENT_" + uid, "COMPANY_" + companyId, "APP_ZYJ");
    }


    /**
     * 设置JPush Tags
     */
    private static void setJpushTags(Context context, String agentTag, String companyTag, String appTag){

        // A HashSet collapses equal strings, so the logout call's three empty strings become a
        // one-element set.
        Set<String>  set = new HashSet<>();
        set.add(agentTag);
        set.add(companyTag);
        set.add(appTag);

        setTags(context, set, new TagAliasCallback() {

            @Override
            public void gotResult(int code, String s, Set<String> set) {

                if (code != 0){
                    // Tag failures are translated with the same alias error table.
                    LogUtils.e("setTags", getAlisErrorMessage(code));
                }else {
                    LogUtils.i("setTags", "设置JPush Tag成功！");
                }
            }
        });
    }


    /**
     * 注销时，设置JPush别名为空
     */
    public static void resetAlisAndTagsWhenLogout(Context context){
        // The tags are reset right after this call, without waiting for this callback.
        setAlis(context, "", new TagAliasCallback() {
            @Override
            public void gotResult(int code, String s, Set<String> set) {

                if (code != 0){
                    LogUtils.e("setAlis", getAlisErrorMessage(code));
                }else {
                    LogUtils.i("resetAlis", "注销JPush别名成功！");
                }
            }
        });

        // reset tags
        setJpushTags(context, "", "", "");

    }

    /**
     * Linear scan of JPushError.ALIS_CODE in which a later match overwrites an earlier one; the
     * same index is then read from ALIS_MESSAGE, so the two arrays must stay aligned. A code
     * missing from the table returns the generic failure text, which omits the code.
     */
    private static String getAlisErrorMessage(int code){

        int pos= -1;

        for (int index=0; index< JPushError.ALIS_CODE.length; index++){
            if (code == JPushError.ALIS_CODE[index]){
                pos = index;
            }
        }

        if (pos == -1)
            return "设置Alis/Tags失败";
        else
            return "设置Alis/Tags发生异常，"+ "错误码： "+JPushError.ALIS_CODE[pos] + ", 错误信息： " + JPushError.ALIS_MESSAGE[pos] + "," +JPushError.ALIS_COMMAND ;
    }


    /**
     * Parsing of the extras string is delegated to JPushData.getJPushResult.
     */
    public static JPushResult getJPushResult(String extras){
         return JPushData.getJPushResult(extras);
    }
}
