/*
 * Starts WeChat authorization and keeps the API object and listener in static fields, so code
 * without this instance can reach them through the getters.
 */
package com.calvivik.m.commons.buscomponent.thirtylogin.wechat;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.calvivik.app.commons.AppResources;
import com.calvivik.m.commons.buscomponent.thirtylogin.LoginConfig;
import com.calvivik.m.commons.buscomponent.thirtylogin.model.ILoginManager;
import com.calvivik.m.commons.buscomponent.thirtylogin.model.PlatformActionListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatLogin implements ILoginManager {

    private String appId;
    /**
     * Static, so each constructor with a non-empty app id replaces the one shared by all
     * instances.
     */
    private static IWXAPI api;
    private static PlatformActionListener listener;

    public WechatLogin(Context context) {
        this.appId = LoginConfig.getInstance().getWechatAppId();
        if (!TextUtils.isEmpty(appId)) {
            api = WXAPIFactory.createWXAPI(context, appId, true);
            if (!api.isWXAppInstalled()) {
                Toast.makeText(context,
                        context.getString(AppResources.Strings.share_install_wechat_tips),
                        Toast.LENGTH_SHORT).show();
            } else {
                api.registerApp(appId);
            }
        }
    }

    @Override
    public void login(PlatformActionListener listener) {
        // When no instance has created an API, login does nothing and the listener is never
        // called.
        if (api != null) {
            SendAuth.Req req = new SendAuth.Req();
            // Requests the user-info scope; the state string is returned with WeChat's response.
            req.scope = "snsapi_userinfo";
            req.state = "lls_engzo_wechat_login";
            api.sendReq(req);

            // The listener is recorded after sendReq and only when a request was sent, replacing
            // any earlier one.
            WechatLogin.listener = listener;
        }
    }

    public static IWXAPI getApi() {
        return api;
    }

    public static PlatformActionListener getListener() {
        return listener;
    }
}
