/*
 * Shares content to QQ chat or Qzone through the Tencent SDK, using the QQ app id that LoginConfig
 * holds at construction time. If that id is empty, no SDK objects are created, and both share
 * methods then return without doing anything or calling the listener. The context must be an
 * Activity, because each share call casts it.
 */
package com.calvivik.m.commons.buscomponent.thirtylogin.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calvivik.m.commons.buscomponent.thirtylogin.LoginConfig;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QqShareManager {

    private String appId;
    private Tencent tencent;
    private Context mContext;
    private QQShare qqShare;


    public QqShareManager(Context mContext) {

        this.appId = LoginConfig.getInstance().getQqAppId();

        this.mContext = mContext;

        if (!TextUtils.isEmpty(this.appId)) {
            this.tencent = Tencent.createInstance(this.appId, mContext);
            this.qqShare = new QQShare(mContext, this.tencent.getQQToken());
        }

    }

    public void shareToQq(Bundle params, IUiListener listener) {

        if (qqShare != null) {
            qqShare.shareToQQ((Activity) mContext, params, listener);
        }
    }

    public void shareToQzone(Bundle params, IUiListener listener) {

        if (tencent != null) {
            tencent.shareToQzone((Activity) mContext, params, listener);
        }

    }

}
