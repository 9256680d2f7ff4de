/*
 * Runs QQ login through the Tencent SDK and hands the user's profile to a PlatformActionListener.
 * login opens the SDK login with the shared QqLoginListener, and the host activity has to forward
 * its onActivityResult here so the SDK can deliver the result to that listener. On success the
 * token and openid are stored on the Tencent instance, a profile request follows, and its fields
 * are passed to onComplete. A failure or cancel at either stage goes to onError or onCancel.
 */
package com.calvivik.m.commons.buscomponent.thirtylogin.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calvivik.m.commons.buscomponent.thirtylogin.LoginConfig;
import com.calvivik.m.commons.buscomponent.thirtylogin.model.ILoginManager;
import com.calvivik.m.commons.buscomponent.thirtylogin.model.PlatformActionListener;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QqLoginManager implements ILoginManager {

    private Tencent tencent;

    private QqLoginListener loginListener;

    private String appId;

    protected PlatformActionListener listener;

    private Context mContext;


    /**
     * The QQ app id is read once here, so LoginConfig must be filled before construction; an empty
     * id leaves tencent null. The context must be an Activity, because login casts it.
     */
    public QqLoginManager(Context mContext) {

        this.mContext = mContext;

        this.appId = LoginConfig.getInstance().getQqAppId();

        if (!TextUtils.isEmpty(this.appId)) {
            this.tencent = Tencent.createInstance(this.appId, mContext);
        }


        this.loginListener = new QqLoginListener();
    }


    public QqLoginListener getLoginListener() {
        return loginListener;
    }

    /**
     * The token and openid are stored only when all three values are non-empty. A missing key
     * throws and is ignored, so the profile request then uses whatever token the Tencent instance
     * already held.
     */
    private void saveAuthToken(JSONObject jsonObject) {

        try {
            String access_token = jsonObject.getString("access_token");
            String expires_in = jsonObject.getString("expires_in");
            String openid = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(expires_in) && !TextUtils.isEmpty(openid)) {
                tencent.setAccessToken(access_token, expires_in);
                tencent.setOpenId(openid);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Any valid session is logged out first, so each call goes through a fresh login with the
     * "all" scope.
     */
    @Override
    public void login(PlatformActionListener listener) {
        this.listener = listener;
        if (tencent.isSessionValid()) {
            tencent.logout(mContext);
        }
        tencent.login((Activity) mContext, "all", loginListener);
    }

    /**
     * Must be called from the host activity's onActivityResult, or the login result never reaches
     * loginListener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, getLoginListener());
    }

    private class QqLoginListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            JSONObject jsonObject = (JSONObject) o;
            saveAuthToken(jsonObject);

            // Built from the token just saved by saveAuthToken, so it must run after that call.
            UserInfo info = new UserInfo(mContext, tencent.getQQToken());

            info.getUserInfo(new IUiListener() {

                @Override
                public void onComplete(Object o) {

                    try {
                        JSONObject data = (JSONObject) o;

                        HashMap<String, Object> resData = new HashMap<>();

                        resData.put("nickname", data.getString("nickname"));
                        // Gender is put in as the SDK's string, not the int that the WeChat path
                        // uses for sex.
                        resData.put("sex", data.getString("gender"));
                        resData.put("headimgurl", data.getString("figureurl_qq_2"));
                        // The key matches the WeChat result map, but the value is the QQ openid.
                        resData.put("unionid", tencent.getOpenId());

                        if (listener != null) {
                            listener.onComplete("QQ", resData);
                        }

                    } catch (JSONException e) {

                        e.printStackTrace();

                        if (listener != null) {
                            listener.onError("QQ", "QQ登录失败");
                        }

                    }

                }

                @Override
                public void onError(UiError error) {
                    if (listener != null) {
                        listener.onError("QQ", "QQ登录失败");
                    }
                }

                @Override
                public void onCancel() {
                    if (listener != null) {
                        listener.onCancel("QQ");
                    }
                }
            });

        }

        @Override
        public void onError(UiError error) {

            if (listener != null) {
                listener.onError("QQ", "QQ登录失败");
            }
        }

        @Override
        public void onCancel() {

            if (listener != null) {
                listener.onCancel("QQ");
            }
        }

    }


}
