// Stand-in for the QQ SDK's UserInfo (QQ sign-in service, not served by any registry here): QQ is
// not on this device, so the profile request reports that through the listener.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * Always fails here. The SDK fetches the profile over the network with the token.
     */
    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "QQ未安装", null));
    }
}
