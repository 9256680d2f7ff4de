/*
 * Routes push callbacks. doJPushReceived acts on only two of the four type constants: for arriving
 * messages it turns the Bundle into a JPushResult, tags it with the type and hands it to
 * JPushUtil's listeners; for clicks it calls doJPushNotificationClick. A click first relaunches
 * the app if its process is not alive. Otherwise it parses the extra JSON: with a topic key it
 * checks agent-validation status and may open MainActivity, and without one it reads a TypeMsg
 * and, for jump mode 2, opens a web page and marks the message read through the API. Exceptions in
 * click handling are logged and swallowed.
 */
package com.calvivik.m.jpush;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.calvivik.m.ApiManager;
import com.calvivik.m.AppContext;
import com.calvivik.m.activity.MainActivity;
import com.calvivik.m.activity.web.WebPageLauncher;
import com.calvivik.m.commons.log.AppUtils;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.msgnote.bean.ReadMsgBean;
import com.calvivik.m.msgnote.bean.TypeMsgItems;
import com.calvivik.m.utils.JsonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

// 极光推送服务
public class DoJPush {

    /**
     * Notification and RegisterID are declared but fall to the default branch of doJPushReceived
     * and do nothing.
     */
    public static final int JPush_Type_Notification = 0;
    public static final int JPush_Type_Message = 1;
    public static final int JPush_Type_Click = 2;
    public static final int JPush_Type_RegisterID = 3;

    public static void doJPushReceived(int type, Bundle bundle) {
        switch (type) {
            // 消息到达
            case JPush_Type_Message: {
                JPushResult jPushResult = JPushData.getJPushResult(bundle);
                // The type is recorded so listeners can tell how the result arrived.
                jPushResult.pushType = type;
                JPushUtil.updateJPushListeners(jPushResult);
            }
            break;

            case JPush_Type_Click:
                doJPushNotificationClick(JPushData.getJPushResult(bundle));
                break;
            default:
                break;
        }
    }

    public static void doJPushNotificationClick(JPushResult jPushResult) {
        // Checks whether the app process is alive by its package name; if it is not, the app is
        // only launched and the notification's extra is not acted on.
        if (!AppUtils.isAppAlive("com.calvivik.m")) {
            startApp();
        } else {
            try {
                // Any exception from parsing or routing is caught below, so a malformed extra ends
                // silently after logging.
                JSONObject jsonObject = new JSONObject(jPushResult.extra);
                if (jsonObject.has(JPushData.SERVER_DATA_TOPIC))
                    agentStatusValidate(jsonObject);
                else gotoMsgDetail(jPushResult.extra);
            } catch (Exception e) {
                LogUtils.d(e);
            }
        }
    }

    /**
     * 开启程序
     */
    private static void startApp() {
        // Uses the application context, which has no task of its own, so the launch intent needs
        // FLAG_ACTIVITY_NEW_TASK.
        Context context = AppContext.getInstance();
        PackageManager packageManager = context.getPackageManager();
        Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage("com.calvivik.m");
        // RESET_TASK_IF_NEEDED brings an existing task forward the way a launcher tap does.
        launchIntentForPackage.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        );
        context.startActivity(launchIntentForPackage);
    }

    /**
     * 代理人认证是否成功
     */
    private static void agentStatusValidate(JSONObject jsonObject) throws JSONException {
        String topic = jsonObject.getString(JPushData.SERVER_DATA_TOPIC);
        // Only this topic is handled; any other topic is ignored.
        if (topic.equals("ChangeAgentValidateStatus")) {
            JSONObject dataJson = jsonObject.getJSONObject("dataJson");
            // Only status 1 counts as success: {"status":1} opens the home screen, and
            // {"status":0} does nothing. A missing status throws JSONException back to the
            // caller's catch.
            boolean status = dataJson.getInt("status") == 1;
            if (status) { // 状态认证成功 进入主页
                Intent intent = new Intent(AppContext.getInstance(), MainActivity.class);
                // NEW_TASK plus CLEAR_TASK clears the existing back stack, so MainActivity becomes
                // the only activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                AppContext.getInstance().startActivity(intent);
            }
        }
    }


    /**
     * 消息詳情
     */
    private static void gotoMsgDetail(String json) {
        try {
            TypeMsgItems.TypeMsg message = JsonUtils.fromJson(json, TypeMsgItems.TypeMsg.class);
            // Mode 2 opens the URL and then marks the message read; mode 1 and every other mode do
            // nothing.
            if (message.getJumpMode() == 2) {
                WebPageLauncher.launch(
                        AppContext.getInstance(), false, message.getTitle(), message.getUrl(), false, true
                );
                readMsg(message.getMessageId());
            } else if (message.getJumpMode() == 1) {
                // no action for this jump mode
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 标记为已读消息
    public static void readMsg(final int msgId) {
        // The request runs on the io scheduler and the callbacks on the main thread; success is
        // only logged, the result is not checked, and the subscription is not kept, so it cannot
        // be cancelled.
        ApiManager
                .getApi()
                .readMsg(msgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<BaseDataResult<ReadMsgBean>>() {
                            @Override
                            public void accept(BaseDataResult<ReadMsgBean> result) {
                                LogUtils.i(msgId + " is readed");
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                );
    }
}
