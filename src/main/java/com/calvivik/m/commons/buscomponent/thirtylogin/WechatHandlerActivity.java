/*
 * Receives the callback WeChat sends back after an authorization or share request, and turns it
 * into listener calls. onCreate and onNewIntent pass the intent to the shared IWXAPI, which calls
 * onReq or onResp, and the activity then finishes. On a successful authorization, onResp exchanges
 * the returned code for an access token over HTTP, fetches the profile with that token, and
 * reports nickname, sex, avatar URL and unionid to the PlatformActionListener held by WechatLogin.
 * Share results go to the ShareListener held by ShareHolder.
 */
package com.calvivik.m.commons.buscomponent.thirtylogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calvivik.m.commons.buscomponent.thirtylogin.api.WechatApi;
import com.calvivik.m.config.ServerConfig;
import com.calvivik.m.commons.buscomponent.thirtylogin.wechat.ShareHolder;
import com.calvivik.m.commons.buscomponent.thirtylogin.wechat.WechatLogin;
import com.calvivik.m.commons.buscomponent.thirtylogin.model.PlatformActionListener;
import com.calvivik.m.commons.buscomponent.thirtylogin.model.ShareListener;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class WechatHandlerActivity extends Activity implements IWXAPIEventHandler {

    private Context mContext;

    private IWXAPI wxApi;
    private PlatformActionListener listener;

    private ShareListener mShareListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.mContext = this;

        // If WechatLogin's static getter returns null, a WechatLogin is constructed and the getter
        // is read again; if it is still null, the intent is left unhandled and the activity just
        // finishes.
        this.wxApi = WechatLogin.getApi();

        if (this.wxApi == null) {
            new WechatLogin(WechatHandlerActivity.this);
            this.wxApi = WechatLogin.getApi();
        }

        if (this.wxApi != null) {
            // handleIntent parses the intent and calls back onReq or onResp on this handler.
            this.wxApi.handleIntent(this.getIntent(), this);
        }

        // Finishing here leaves no visible screen; the token and profile requests started in
        // onResp keep running and report through the listener fields.
        this.finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (this.wxApi != null) {
            this.wxApi.handleIntent(intent, this);
        }

        this.finish();
    }

    @Override
    public void onReq(BaseReq req) {
        this.finish();
    }

    @Override
    public void onResp(BaseResp resp) {

        // The listeners are read again on every response, so the ones registered most recently
        // receive the result.
        listener = WechatLogin.getListener();

        mShareListener = ShareHolder.getShareListener();

        // errCode picks the outcome and the type check inside each case separates authorization
        // (COMMAND_SENDAUTH) from share responses; any other code only finishes.
        switch (resp.errCode) {

            case BaseResp.ErrCode.ERR_OK:

                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {

                    // One-time authorization code, valid only for the token exchange that follows.
                    String code = ((SendAuth.Resp) resp).code;

                    // exchange the auth code for a token, then load the user's profile with it
                    createWechatApi().getAccessToken(LoginConfig.getInstance().getWechatAppId(), LoginConfig.getInstance().getWechatAppSecret(), code, "authorization_code")
                            .flatMap(response -> fetchUserInfo(response))
                            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                        }

                        @Override
                        public void onNext(Object o) {

                            // This is the profile response produced by fetchUserInfo in flatMap,
                            // not the token response.
                            Response response = (Response) o;

                            handleUserInfo(response);

                        }


                        @Override
                        public void onError(Throwable e) {
                            if (listener != null) {
                                listener.onError("Wechat", "获取微信个人信息失败");
                            }
                        }

                        @Override
                        public void onComplete() {

                        }

                        // A missing key or body that is not JSON throws, and the exception is
                        // routed to onError, so the listener gets exactly one of onComplete or
                        // onError. sex is stored as an int here, while the QQ login stores gender
                        // as a string.
                        public void handleUserInfo(Response<ResponseBody> response) {
                            try {
                                JSONObject result = new JSONObject(response.body().string());
                                HashMap<String, Object> data = new HashMap<>();
                                data.put("nickname", result.getString("nickname"));
                                data.put("sex", result.getInt("sex"));
                                data.put("headimgurl", result.getString("headimgurl"));
                                data.put("unionid", result.getString("unionid"));

                                if (listener != null) {
                                    listener.onComplete("Wechat", data);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                onError(e);
                            }

                        }
                    });
                } else {
                    // A successful response of any non-auth type counts as a completed share.
                    if (mShareListener != null) {
                        mShareListener.onShareCompleteWrapper();
                    }
                }

                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {

                    if (listener != null) {
                        listener.onCancel("Wechat");
                    }

                } else {
                    if (mShareListener != null) {
                        mShareListener.onShareCancelWrapper();
                    }
                }
                break;
            // Denied authorization and failed send are handled the same way.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_SENT_FAILED:

                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {

                    if (listener != null) {
                        listener.onError("Wechat", "微信授权失败");
                    }

                } else {
                    if (mShareListener != null) {
                        mShareListener.onShareErrorWrapper("微信分享失败");
                    }
                }

                break;
            default:
                break;
        }

        // Finishes after every response, including unhandled error codes.
        finish();
    }

    // reads access_token and openid from the token response and requests the user info
    private ObservableSource fetchUserInfo(Response response) {

        // If the token body is not JSON or lacks access_token or openid, the RuntimeException
        // thrown here is caught by RxJava inside flatMap and passed to the observer's onError.
        ObservableSource call = null;

        try {
            JSONObject result = new JSONObject(((ResponseBody) response.body()).string());
            String accessToken = result.getString("access_token");
            String openid = result.getString("openid");
            call = createWechatApi().getUserInfo(accessToken, openid);
        } catch (Exception e) {
            throw new RuntimeException();
        }
        return call;

    }

    /**
     * A new Retrofit client is built on each call, so one login builds two: one for the token, one
     * for the profile. The base host goes through ServerConfig.url first.
     */
    private WechatApi createWechatApi() {
        return new Retrofit.Builder()
                .baseUrl(ServerConfig.url("https://api.weixin.qq.com"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(WechatApi.class);
    }


}
