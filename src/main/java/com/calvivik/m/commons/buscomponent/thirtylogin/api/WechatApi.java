package com.calvivik.m.commons.buscomponent.thirtylogin.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.b.f;
import retrofit2.b.t;

public interface WechatApi {

    @f("/sns/oauth2/access_token")
    Observable<Response<ResponseBody>> getAccessToken(@t("appid") String appid, @t("secret") String secret, @t("code") String code, @t("grant_type") String grantType);



    @f("/sns/userinfo")
    Observable<Response<ResponseBody>> getUserInfo(@t("access_token") String accessToken, @t("openid") String openid);
}
