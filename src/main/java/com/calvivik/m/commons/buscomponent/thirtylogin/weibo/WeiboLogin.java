/*
 * Runs Weibo single sign-on and turns the granted token into a user-profile lookup. login clears
 * any saved token, then authorizes through an SsoHandler; AuthCallback saves a valid token and
 * asks UsersAPI for the user. userInfoListener then maps the parsed profile into the map handed to
 * the caller's listener. Failures at either step reach the listener as onError with platform
 * "Weibo", and a cancellation arrives as onCancel.
 */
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
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.util.HashMap;

public class WeiboLogin implements ILoginManager {

    /**
     * Static, so the key read by the latest constructor is used by every instance.
     */
    private static String appKey;
    private Context mContext;
    private UsersAPI usersApi;
    private PlatformActionListener listener;
    /**
     * Static and exposed through getSsoHandler, so code outside this instance can reach the
     * handler of the most recent login.
     */
    private static com.sina.weibo.sdk.auth.sso.SsoHandler ssoHandler;
    private AuthInfo authInfo = null;
    private String redirectUrl;

    public WeiboLogin(Context context) {
        mContext = context;
        appKey = LoginConfig.getInstance().getWeiboAppKey();
        redirectUrl = LoginConfig.getInstance().getRedirectUrl();
    }

    public static com.sina.weibo.sdk.auth.sso.SsoHandler getSsoHandler() {
        return ssoHandler;
    }

    private class AuthCallback implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle bundle) {
            Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(bundle);
            // With a null or invalid token nothing is saved and the listener gets an error.
            if (token != null && token.isSessionValid()) {
                WeiboTokenStore.saveToken(mContext, token);

                usersApi = new UsersAPI(mContext, appKey, token);
                // The uid is parsed as a long, so a non-numeric uid throws NumberFormatException
                // here.
                usersApi.show(Long.parseLong(token.getUid()), userInfoListener);
            } else if (listener != null) {
                listener.onError("Weibo", "微博授权失败");
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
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

        // Done first, so a failed or cancelled attempt leaves no token stored.
        WeiboTokenStore.clearToken(mContext);

        // The requested scopes are a comma-separated list, passed along with the app key and
        // redirect URL from LoginConfig.
        authInfo = new AuthInfo(mContext, appKey, redirectUrl, "friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog");
        // The context must be an Activity; any other context fails this cast with
        // ClassCastException.
        ssoHandler = new com.sina.weibo.sdk.auth.sso.SsoHandler((Activity) mContext, authInfo);
        ssoHandler.authorize(new AuthCallback());
    }

    private RequestListener userInfoListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            // An empty response or an unparseable user ends here without calling the listener.
            if (!TextUtils.isEmpty(response)) {
                User user = User.parse(response);
                if (user != null) {
                    // The caller reads nickname, sex, headimgurl and unionid, where unionid holds
                    // the Weibo user id.
                    HashMap<String, Object> data = new HashMap<String, Object>();
                    data.put("nickname", user.name);
                    data.put("sex", user.gender);
                    data.put("headimgurl", user.avatar_large);
                    data.put("unionid", user.id);

                    if (listener != null) {
                        listener.onComplete("Weibo", data);
                    }
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e1) {
            e1.printStackTrace();
            if (listener != null) {
                listener.onError("Weibo", "获取微博个人信息失败");
            }
        }
    };
}
