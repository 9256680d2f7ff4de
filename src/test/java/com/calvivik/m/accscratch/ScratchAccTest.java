package com.calvivik.m.accscratch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.calvivik.backend.Backend;
import com.calvivik.m.commons.buscomponent.thirtylogin.LoginConfig;
import com.calvivik.m.commons.buscomponent.thirtylogin.WechatHandlerActivity;
import com.calvivik.m.commons.buscomponent.thirtylogin.model.PlatformActionListener;
import com.calvivik.m.commons.buscomponent.thirtylogin.qq.QqLoginManager;
import com.calvivik.m.commons.buscomponent.thirtylogin.wechat.WechatLogin;
import com.calvivik.m.commons.buscomponent.thirtylogin.weibo.WeiboLogin;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ScratchAccTest {
    static class Outcome implements PlatformActionListener {
        volatile String result;
        public void onComplete(String platform, HashMap<String, Object> data) { result = "complete:" + platform; }
        public void onError(String platform, String error) { result = platform + ":" + error; }
        public void onCancel(String platform) { result = "cancel:" + platform; }
    }
    static void waitFor(java.util.concurrent.Callable<Boolean> c) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (!c.call()) { if (System.currentTimeMillis() > end) throw new AssertionError("timeout"); shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
    }
    @Test
    public void platforms() throws Exception {
        Backend.reset();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginConfig.getInstance().setWechatCredentials("wx-test-app", "wx-secret");
        Outcome wx = new Outcome();
        new WechatLogin(host).login(wx);
        WechatHandlerActivity handler = Robolectric.buildActivity(WechatHandlerActivity.class).create().get();
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        handler.onResp(cancelled);
        assertEquals("cancel:Wechat", wx.result);
        SendAuth.Resp granted = new SendAuth.Resp();
        granted.errCode = BaseResp.ErrCode.ERR_OK;
        granted.code = "auth-code";
        handler.onResp(granted);
        waitFor(() -> !wx.result.startsWith("cancel"));
        assertEquals("Wechat:获取微信个人信息失败", wx.result);
        LoginConfig.getInstance().setQqAppId("1000000");
        Outcome qq = new Outcome();
        new QqLoginManager(host).login(qq);
        waitFor(() -> qq.result != null);
        assertEquals("QQ:QQ登录失败", qq.result);
        Outcome weibo = new Outcome();
        new WeiboLogin(host).login(weibo);
        waitFor(() -> weibo.result != null);
        assertEquals("Weibo:微博授权失败", weibo.result);
    }
}
