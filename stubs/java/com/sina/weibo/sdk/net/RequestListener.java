// Stand-in for the Sina Weibo SDK's RequestListener (Weibo open API, not served by any registry
// here): how an API request reports back.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
