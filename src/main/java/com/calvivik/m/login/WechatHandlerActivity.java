/*
 * Receives login and share callbacks from the WeChat open SDK and reports them to listeners held
 * by WechatApiManager and ShareCallbackHolder. Each launch or new intent goes to the SDK's
 * handleIntent with this activity as handler, and the activity then finishes at once. In onResp, a
 * successful login exchanges the auth code for an access token and openid, then fetches the
 * profile over Retrofit and passes nickname, sex, avatar url and unionid to the login listener.
 * Denied, failed and cancelled responses go straight to the matching listener.
 */
package com.calvivik.m.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calvivik.m.login.api.WechatService;
import com.calvivik.m.login.listener.LoginListener;
import com.calvivik.m.login.listener.ShareListener;
import com.calvivik.m.login.manager.ShareCallbackHolder;
import com.calvivik.m.login.manager.WechatApiManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class WechatHandlerActivity extends Activity implements IWXAPIEventHandler {

    private Context mContext;

    private IWXAPI wxApi;
    private LoginListener loginListener;
    private ShareListener mShareListener;

    /**
     * 初始化，处理微信传来的请求
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = WechatHandlerActivity.this;
        // If the static holder has no API, a manager is constructed and discarded, and the holder
        // is read again. If it is still null, the intent goes unhandled.
        wxApi = WechatApiManager.getApi();
        if (wxApi == null) {
            new WechatApiManager(this);
            wxApi = WechatApiManager.getApi();
        }
        if (wxApi != null) {
            //接收微信服务器发送过来的请求
            wxApi.handleIntent(getIntent(), this);
        }
        // Finishes whether or not the intent was handled; no content view is ever set.
        finish();
    }

    /**
     * 处理新的微信回调
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (wxApi != null) {
            wxApi.handleIntent(intent, this);
        }
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming requests are not acted on; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Both listeners are read afresh on each response, so they reflect whatever is registered
        // when this callback fires.
        loginListener = WechatApiManager.getLoginListener();
        mShareListener = ShareCallbackHolder.getShareListener();
        // A type of 1 is treated as login, and on success is cast to SendAuth.Resp; any other type
        // is treated as a share. Error codes not listed below reach no listener.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                if (resp.getType() == 1) {//登录
                    if (loginListener != null) {
                        loginListener.onError("Wechat", "微信授权失败");
                    }
                } else {//分享失败
                    if (mShareListener != null) {
                        mShareListener.onShareError("微信分享失败");
                    }
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (resp.getType() == 1) {
                    if (loginListener != null) {
                        loginListener.onCancel("Wechat");
                    }
                } else {//取消
                    if (mShareListener != null) {
                        mShareListener.onShareCancel();
                    }
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (resp.getType() == 1) {//登录
                    //获取登录验证返回的code
                    String code = ((SendAuth.Resp) resp).code;

                    //获取accessToken和openid
                    final WechatService service = createApiService();
                    // Exchanges the one-time code for a token, using the app id and secret from
                    // WechatConfig and the grant type authorization_code. Since subscribeOn acts
                    // upstream, both requests run on an IO thread, while observeOn delivers the
                    // results on the main thread.
                    service.getAccessToken(WechatConfig.getInstance().getAppId(),
                            WechatConfig.getInstance().getAppSecret(), code, "authorization_code")
                            .flatMap(new Func1<Response<ResponseBody>, Observable<Response<ResponseBody>>>() {
                                @Override
                                public Observable<Response<ResponseBody>> call(Response<ResponseBody> response) {

                                    // Any failure to read the body or the access_token and openid
                                    // keys becomes a RuntimeException, which ends up in the
                                    // subscriber's onError.
                                    try {
                                        JSONObject json =
                                                new JSONObject(response.body().string());
                                        String token = json.getString("access_token");
                                        String oid = json.getString("openid");
                                        return createApiService().getUserInfo(token, oid);
                                    } catch (Exception e1) {
                                        throw new RuntimeException();
                                    }
                                }
                            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                            .subscribe(new Subscriber<Response<ResponseBody>>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Reached when either request fails, when the token parse
                                    // fails, or from onNext when profile parsing fails.
                                    if (loginListener != null) {
                                        loginListener.onError("Wechat", "获取微信个人信息失败");
                                    }
                                }

                                @Override
                                public void onNext(Response<ResponseBody> response) {
                                    // All four keys are required: a missing nickname, sex,
                                    // headimgurl or unionid throws, and the error goes to onError
                                    // instead of onComplete.
                                    try {
                                        JSONObject json = new JSONObject(response.body().string());
                                        HashMap<String, Object> map = new HashMap<>();
                                        map.put("nickname", json.getString("nickname"));//昵称
                                        map.put("sex", json.getInt("sex"));//性别
                                        map.put("headimgurl", json.getString("headimgurl"));//头像
                                        map.put("unionid", json.getString("unionid"));
                                        if (loginListener != null) {
                                            loginListener.onComplete("Wechat", map);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        onError(e);
                                    }
                                }


                            });
                } else {
                    if (mShareListener != null) {
                        mShareListener.onShareSuccess();
                    }
                }
                break;
        }
        // Runs straight after subscribing, before the requests finish. The subscription is not
        // tied to this activity, so login callbacks arrive after it has closed.
        finish();
    }

    /**
     * Builds a new Retrofit service on each call, so one login creates two: one for the token and
     * one inside flatMap for the profile.
     */
    private WechatService createApiService() {
        return new Retrofit.Builder()
                .baseUrl("https://api.weixin.qq.com")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(retrofit2.a.a.a_2.Hp())
                .build()
                .create(WechatService.class);
    }
}
