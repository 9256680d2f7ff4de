package com.calvivik.m.commons.buscomponent.thirtylogin.weibo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calvivik.m.commons.buscomponent.thirtylogin.LoginConfig;
import com.calvivik.m.commons.buscomponent.thirtylogin.model.ILoginManager;
import com.calvivik.m.commons.buscomponent.thirtylogin.model.PlatformActionListener;
import com.calvivik.m.commons.buscomponent.thirtylogin.weibo.model.User;
import com.calvivik.m.commons.buscomponent.thirtylogin.weibo.model.UsersAPI;
import com.sina.weibo.sdk.a.a_2;
import com.sina.weibo.sdk.a.b_2;
import com.sina.weibo.sdk.a.c;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.e;

import java.util.HashMap;

/**
 * Weibo login: authorize, save the token, fetch the user profile, then report nickname, sex,
 * headimgurl and unionid.
 */
public class WeiboLogin implements ILoginManager {

    /**
     * appKey and ssoHandler are static. Each new instance or login call replaces them, so
     * getSsoHandler returns the latest login's handler.
     */
    private static String appKey;
    private Context mContext;
    private UsersAPI usersApi;
    private PlatformActionListener listener;
    private static com.sina.weibo.sdk.a.a.a_2 ssoHandler;
    private a_2 authInfo = null;
    private String redirectUrl;

    public WeiboLogin(Context context) {
        mContext = context;
        appKey = LoginConfig.getInstance().getWeiboAppKey();
        redirectUrl = LoginConfig.getInstance().getRedirectUrl();
    }

    public static com.sina.weibo.sdk.a.a.a_2 getSsoHandler() {
        return ssoHandler;
    }

    private class AuthCallback implements c {

        @Override
        public void c(Bundle bundle) {
            b_2 token = b_2.g(bundle);
            // With a null or invalid token nothing is saved and the listener gets no callback.
            if (token != null && token.isSessionValid()) {
                WeiboTokenStore.saveToken(mContext, token);

                usersApi = new UsersAPI(mContext, appKey, token);
                // Long.parseLong throws NumberFormatException if the uid is null or not numeric.
                usersApi.show(Long.parseLong(token.getUid()), userInfoListener);
            }
        }

        @Override
        public void a(WeiboException e) {
            if (listener != null) {
                listener.onError("Weibo", "微博授权失败");
            }
        }

        @Override
        public void onCancel() {
            if (listener != null) {
                listener.onCancel("Weibo");
            }
        }
    }

    @Override
    public void login(PlatformActionListener listener) {
        this.listener = listener;

        // Any earlier saved data is cleared before authorizing, so a failed login leaves nothing
        // stored.
        WeiboTokenStore.clearToken(mContext);

        authInfo = new a_2(mContext, appKey, redirectUrl, "friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog");
        // The cast requires the constructor's context to be an Activity; any other Context throws
        // ClassCastException.
        ssoHandler = new com.sina.weibo.sdk.a.a.a_2((Activity) mContext, authInfo);
        ssoHandler.a(new AuthCallback());
    }

    private e userInfoListener = new e() {
        @Override
        public void onComplete(String response) {
            // An empty response or an unparsable user produces no listener callback.
            if (!TextUtils.isEmpty(response)) {
                User user = User.parse(response);
                if (user != null) {
                    HashMap<String, Object> data = new HashMap<String, Object>();
                    data.put("nickname", user.name);
                    data.put("sex", user.gender);
                    data.put("headimgurl", user.avatar_large);
                    // unionid holds the Weibo user id.
                    data.put("unionid", user.id);

                    if (listener != null) {
                        listener.onComplete("Weibo", data);
                    }
                }
            }
        }

        @Override
        public void a(WeiboException e1) {
            e1.printStackTrace();
            if (listener != null) {
                listener.onError("Weibo", "获取微博个人信息失败");
            }
        }
    };
}
