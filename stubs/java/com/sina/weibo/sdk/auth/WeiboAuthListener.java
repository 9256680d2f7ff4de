// Stand-in for the Sina Weibo SDK's WeiboAuthListener (Weibo sign-in service, not served by any
// registry here): how authorization reports back.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
