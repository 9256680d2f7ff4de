/*
 * Fetches a Weibo user profile with one GET. show builds the query from the app key, the token and
 * the uid, and enqueues it on a new OkHttp client. It then posts the outcome to the main thread as
 * either the raw response text or a WeiboException.
 */
package com.calvivik.m.commons.buscomponent.thirtylogin.weibo.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calvivik.m.config.ServerConfig;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Weibo open API, users: show fetches a user's profile with the login token. The listener is called
 * on the main thread with the response text, or with a WeiboException on failure.
 */
public class UsersAPI {
    private static final String SHOW_URL = "https://api.weibo.com/2/users/show.json";

    private final String appKey;
    private final Oauth2AccessToken token;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken token) {
        this.appKey = appKey;
        this.token = token;
    }

    public void show(long uid, final RequestListener listener) {
        // The builder percent-encodes each query value.
        HttpUrl url = HttpUrl.parse(ServerConfig.url(SHOW_URL)).newBuilder()
                .addQueryParameter("source", appKey)
                .addQueryParameter("access_token", token.getToken())
                .addQueryParameter("uid", String.valueOf(uid))
                .build();
        // OkHttp runs callbacks on its own threads, so every listener call is posted through this
        // main-looper handler.
        final Handler main = new Handler(Looper.getMainLooper());
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onWeiboException(new WeiboException(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Status and body are read here on the OkHttp thread, because the body can be read
                // only once and the posted lambda runs later.
                final boolean ok = response.isSuccessful();
                final String body = response.body().string();
                main.post(() -> {
                    if (ok) {
                        listener.onComplete(body);
                    } else {
                        // A non-2xx answer becomes an exception whose message is the response
                        // text.
                        listener.onWeiboException(new WeiboException(body));
                    }
                });
            }
        });
    }
}
