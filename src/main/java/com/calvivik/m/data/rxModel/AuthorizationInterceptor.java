package com.calvivik.m.data.rxModel;

import android.text.TextUtils;

import com.calvivik.m.AppContext;
import com.calvivik.m.data.bean.UserInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the signed-in agent's access token as the "Token" header, unless the call names its own.
 */
public class AuthorizationInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Read on every request, so a sign-in or sign-out applies to the next call.
        UserInfo user = AppContext.getCurrentUser();
        // A Token header the call already set wins. With no user or an empty token, the request
        // goes out unchanged.
        if (request.header("Token") == null && user != null && !TextUtils.isEmpty(user.getAccessToken())) {
            request = request.newBuilder().header("Token", user.getAccessToken()).build();
        }
        return chain.proceed(request);
    }
}
