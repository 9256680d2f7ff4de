/*
 * Declares, as Retrofit observables, the two WeChat OAuth GET calls: trade an auth code for an
 * access token and openid, then fetch the profile with them. Both return the raw body, which
 * callers parse themselves.
 */
package com.calvivik.m.commons.buscomponent.thirtylogin.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WechatApi {

    @GET("/sns/oauth2/access_token")
    Observable<Response<ResponseBody>> getAccessToken(@Query("appid") String appid, @Query("secret") String secret, @Query("code") String code, @Query("grant_type") String grantType);



    @GET("/sns/userinfo")
    Observable<Response<ResponseBody>> getUserInfo(@Query("access_token") String accessToken, @Query("openid") String openid);
}
