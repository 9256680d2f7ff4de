/*
 * Persists the Weibo OAuth token in the com_weibo_sdk_android preferences file and clears it
 * again. Both calls do nothing on a null context, and writes use apply, so they finish
 * asynchronously.
 */
package com.calvivik.m.commons.buscomponent.thirtylogin.weibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class WeiboTokenStore {

    public static void saveToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("uid", token.getUid());
        editor.putString("access_token", token.getToken());
        editor.putLong("expires_in", token.getExpiresTime());
        editor.apply();
    }

    public static void clearToken(Context context) {
        if (context == null) {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        // Removes every key in that file, not only the three written by saveToken.
        editor.clear();
        editor.apply();
    }
}
