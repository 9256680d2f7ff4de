package com.calvivik.m.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calvivik.backend.Account;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.activity.AuthenticationActivity;
import com.calvivik.m.activity.BindPhoneActivity;
import com.calvivik.m.activity.LoginActivity;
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
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** WeChat sign-in cancelled or with a code that WeChat refuses, QQ and Weibo (not on this device), and a new WeChat user binding its phone from the login. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest extends AccountScreens {

    static class Outcome implements PlatformActionListener {
        volatile String result;

        @Override
        public void onComplete(String platform, HashMap<String, Object> data) {
            result = "complete:" + platform;
        }

        @Override
        public void onError(String platform, String error) {
            result = platform + ":" + error;
        }

        @Override
        public void onCancel(String platform) {
            result = "cancel:" + platform;
        }
    }

    @Test
    public void eachPlatformAnswersThroughTheListener() {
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
        granted.code = "auth-code"; // one that WeChat's server never gave out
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

    @Test
    public void aNewWechatUserBindsItsPhoneSignsInAgainAndGoesOnAsAfterALogin() {
        AppContext.clearSession(RuntimeEnvironment.getApplication());
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.login_wechat);
        SendAuth.Resp allowed = new SendAuth.Resp();
        allowed.errCode = BaseResp.ErrCode.ERR_OK;
        allowed.code = accounts.wechatCode("wx-union-1", "微信用户");
        Robolectric.buildActivity(WechatHandlerActivity.class).create().get().onResp(allowed);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent bindIntent = shadowOf(login).peekNextStartedActivity();
        BindPhoneActivity bind = follow(login, BindPhoneActivity.class);
        type(bind, R.id.edit_text, "13900000002");
        click(bind, R.id.button);
        waitFor(() -> ((TextView) bind.findViewById(R.id.text_view_title_hint)).getText().toString().startsWith("已向手机号"));
        type(bind, R.id.edit_text, accounts.lastCode("13900000002"));
        click(bind, R.id.button);
        waitFor(bind::isFinishing);

        Account wx = accounts.find("微信用户");
        assertEquals("13900000002", wx.phone);
        assertEquals(wx.userId, AppContext.getCurrentUser().getUserId());
        assertEquals("13900000002", AppContext.getCurrentUser().getPhone());
        assertTrue(AppContext.getCurrentUser().isLogined());
        assertFalse(AppContext.getCurrentUser().isRegisterCompany());
        // back on the login screen: on to the company authentication, as after any login
        shadowOf(login).receiveResult(bindIntent, Activity.RESULT_CANCELED, null);
        assertEquals(AuthenticationActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
