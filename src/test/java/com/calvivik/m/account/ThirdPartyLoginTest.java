/*
 * Fakes WeChat sign-in by handing a SendAuth response straight to WechatHandlerActivity while
 * LoginActivity is open, then checks where the login goes. An allowed response carries a code that
 * the accounts store issues for a union id and nickname, and a new WeChat user is sent to
 * BindPhoneActivity; a denied one is reported on the login screen. signInWithWechat holds the
 * allowed path that two tests share.
 */
package com.calvivik.m.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.calvivik.backend.Account;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.activity.AuthenticationActivity;
import com.calvivik.m.activity.BindPhoneActivity;
import com.calvivik.m.activity.LoginActivity;
import com.calvivik.m.commons.buscomponent.thirtylogin.WechatHandlerActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A new WeChat user binding its phone from the login (the WeChat sign-in itself: LoginActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest extends AccountScreens {

    @Test
    public void aNewWechatUserBindsItsPhoneSignsInAgainAndGoesOnAsAfterALogin() {
        LoginActivity login = signInWithWechat("wx-union-1");
        // The bind intent is kept so that its result can be delivered back to the login later.
        Intent bindIntent = shadowOf(login).peekNextStartedActivity();
        BindPhoneActivity bind = follow(login, BindPhoneActivity.class);
        type(bind, R.id.edit_text, "13900000002");
        click(bind, R.id.button);
        waitFor(() -> ((TextView) bind.findViewById(R.id.text_view_title_hint)).getText().toString().startsWith("已向手机号"));
        // The bind screen reuses edit_text for the code after the number.
        type(bind, R.id.edit_text, accounts.lastCode("13900000002"));
        click(bind, R.id.button);
        // A completed binding finishes the bind screen instead of starting another one.
        waitFor(bind::isFinishing);

        // The account is found by the nickname given to wechatCode. It now has the phone and is
        // the signed-in user, still without a company.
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

    @Test
    public void aPhoneThatRefusesItsDeviceIdStillSignsInWithWechat() {
        // Without the READ_PHONE_STATE permission the device id cannot be read, and the sign-in
        // must still reach the bind screen.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setReadPhoneStatePermission(false);
        LoginActivity login = signInWithWechat("wx-union-2");
        assertEquals(BindPhoneActivity.class.getName(), shadowOf(login).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDeniedWechatAuthorizationIsReportedOnTheLoginScreen() {
        // The session is cleared so that LoginActivity starts signed out.
        AppContext.clearSession(RuntimeEnvironment.getApplication());
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.login_wechat);
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        // The handler activity gets the response directly, and idle then runs the posted work that
        // shows the toast.
        Robolectric.buildActivity(WechatHandlerActivity.class).create().get().onResp(denied);
        idle();
        assertEquals("微信授权失败", toast());
        // The login stays open for another attempt.
        assertFalse(login.isFinishing());
    }

    /** A signed-out user taps WeChat on the login and allows it; waits for the screen the login opens next. */
    private LoginActivity signInWithWechat(String unionId) {
        AppContext.clearSession(RuntimeEnvironment.getApplication());
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.login_wechat);
        SendAuth.Resp allowed = new SendAuth.Resp();
        allowed.errCode = BaseResp.ErrCode.ERR_OK;
        // The code comes from the accounts store for this union id and nickname, so each test gets
        // its own WeChat user.
        allowed.code = accounts.wechatCode(unionId, "微信用户");
        Robolectric.buildActivity(WechatHandlerActivity.class).create().get().onResp(allowed);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }
}
