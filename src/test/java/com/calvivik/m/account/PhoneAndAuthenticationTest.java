/*
 * Exercises the phone-binding, account-safety, company-authentication and logout screens, checking
 * both what they show and what the accounts store holds afterwards. Tests that need an account
 * without a phone or without authentication create one and sign in as it; the others use the
 * inherited agent, expected to be authenticated and to have phone 13800000001. Binding a new phone
 * and cancelling the authentication both end by clearing the session and starting LoginActivity.
 * Replies are awaited by polling views, toasts or started activities.
 */
package com.calvivik.m.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.calvivik.app.commons.AppResources;
import com.calvivik.backend.Account;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.activity.AccountSafetyMenuActivity;
import com.calvivik.m.activity.AuthenticationActivity;
import com.calvivik.m.activity.BindPhoneActivity;
import com.calvivik.m.activity.CancelAuthConfirmActivity;
import com.calvivik.m.activity.CancelAuthenticationActivity;
import com.calvivik.m.activity.LoginActivity;
import com.calvivik.m.activity.PhoneBindInstructionActivity;
import com.calvivik.m.activity.SettingActivity;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.presenter.LoginPresenter;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Binding and changing the phone, the account-safety menu, company authentication, its cancelling, logout. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAndAuthenticationTest extends AccountScreens {

    /**
     * The number and the code go into the same edit_text and are submitted with the same button;
     * which of the two the screen takes depends on whether it has moved on to the code step.
     */
    private static void enterCode(BindPhoneActivity bind, String code) {
        type(bind, R.id.edit_text, code);
        click(bind, R.id.button);
    }

    @Test
    public void bindsAPhoneFromTheSettingsThenSignsOut() {
        // A null phone gives an account with nothing bound, which the settings screen shows as
        // 未绑定.
        Account noPhone = accounts.create("agent02", null, "secret02");
        signInAs(noPhone);
        SettingActivity settings = open(SettingActivity.class, null);
        // The wait also ends on any toast, so a failed profile load does not hang here; the steps
        // after it then fail instead.
        waitFor(() -> "未绑定".equals(((TextView) settings.findViewById(R.id.tv_phone_bind)).getText().toString())
                || toast() != null);
        click(settings, R.id.phone_container);
        BindPhoneActivity bind = follow(settings, BindPhoneActivity.class);
        type(bind, R.id.edit_text, "13900000005");
        click(bind, R.id.button);
        // The move to the code step is confirmed three ways: a code is recorded for the number,
        // the countdown view is visible, and the title hint has switched to the sent-to-phone
        // text.
        waitFor(() -> accounts.lastCode("13900000005") != null && bind.findViewById(R.id.view_count_down).getVisibility() == View.VISIBLE
                && ((TextView) bind.findViewById(R.id.text_view_title_hint)).getText().toString().startsWith("已向手机号"));
        enterCode(bind, accounts.lastCode("13900000005"));
        waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null);

        // The server now holds the new number; the toast names it and asks for a new login, and
        // the local session has been dropped.
        assertEquals("13900000005", noPhone.phone);
        assertEquals("新的手机号码 13900000005 绑定成功，请重新登陆", toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppContext.getCurrentUser().isLogined());
    }

    @Test
    public void changesTheBoundPhoneButNotToATakenOne() {
        // A second account holds 13900000003, so that number counts as taken.
        accounts.create("agent03", "13900000003", "secret03");
        PhoneBindInstructionActivity instruction = open(PhoneBindInstructionActivity.class,
                new Intent().putExtra("PHONE_NUMBER", agent.phone));
        assertEquals("绑定的手机号是: 13800000001", ((TextView) instruction.findViewById(R.id.tv_phone)).getText().toString());
        click(instruction, R.id.button);
        BindPhoneActivity bind = follow(instruction, BindPhoneActivity.class);
        assertEquals(bind.getString(R.string.change_phone_title), bind.getTitle().toString());

        type(bind, R.id.edit_text, "13900000003");
        click(bind, R.id.button);
        // A taken number is refused before any code is sent, so no code exists for it.
        waitFor(() -> "此手机号已经被占用".equals(toast()));
        assertNull(accounts.lastCode("13900000003"));

        // The same screen then accepts a free number, so the refusal does not block a retry.
        type(bind, R.id.edit_text, "13900000004");
        click(bind, R.id.button);
        waitFor(() -> ((TextView) bind.findViewById(R.id.text_view_title_hint)).getText().toString().startsWith("已向手机号"));
        enterCode(bind, accounts.lastCode("13900000004"));
        waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null);
        assertEquals("13900000004", agent.phone);
    }

    @Test
    public void aNumberEnteredAgainAfterGoingBackGetsItsOwnCode() {
        Account noPhone = accounts.create("agent05", null, "secret05");
        signInAs(noPhone);
        BindPhoneActivity bind = open(BindPhoneActivity.class, null);
        type(bind, R.id.edit_text, "13900000006");
        click(bind, R.id.button);
        waitFor(() -> ((TextView) bind.findViewById(R.id.text_view_title_hint)).getText().toString().contains("13900000006"));
        bind.onBackPressed();   // back to the number while the countdown runs, and another number
        type(bind, R.id.edit_text, "13900000007");
        click(bind, R.id.button);
        waitFor(() -> ((TextView) bind.findViewById(R.id.text_view_title_hint)).getText().toString().contains("13900000007"));
        // Only the second number's code is entered, and the binding goes to that number, so the
        // code step follows the latest number and not the first one.
        enterCode(bind, accounts.lastCode("13900000007"));
        waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null);
        assertEquals("13900000007", noPhone.phone);
    }

    @Test
    public void safetyMenuAsksTheServerForAnUnknownPhoneAndShowsTheBinding() {
        // The account is marked as bound through WeChat. Its user info is turned into the app's
        // UserInfo type with a Gson round trip and saved without a phone, so the menu has to ask
        // the server for the number.
        agent.bindType = "Wechat";
        UserInfo user = new Gson().fromJson(agent.toUserInfo().toString(), UserInfo.class);
        user.setPhone(null);
        LoginPresenter.saveUserInfo(RuntimeEnvironment.getApplication(), user);

        AccountSafetyMenuActivity menu = open(AccountSafetyMenuActivity.class, null);
        // The menu fills the phone row from the server reply and also writes the number into the
        // current user.
        waitFor(() -> agent.phone.equals(((TextView) menu.findViewById(R.id.tv_phone_bind)).getText().toString()));
        assertEquals(agent.phone, AppContext.getCurrentUser().getPhone());
        assertEquals("已绑定", ((TextView) menu.findViewById(R.id.tv_wechat_bind)).getText().toString());
        // With a Wechat binding, the QQ and Weibo rows are hidden.
        assertEquals(View.GONE, menu.findViewById(R.id.qq_container).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.sina_weibo_container).getVisibility());
        click(menu, R.id.phone_container);
        // The phone row hands the number it now knows to the instruction screen.
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(PhoneBindInstructionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(agent.phone, next.getStringExtra("PHONE_NUMBER"));
    }

    @Test
    public void authenticationOpensTheCompanysAuthenticationPage() {
        // A fresh account is not a registered company, so the authentication screen offers the way
        // to authenticate.
        Account fresh = accounts.create("agent04", "13900000044", "secret04");
        signInAs(fresh);
        assertFalse(AppContext.getCurrentUser().isRegisterCompany());
        AuthenticationActivity auth = open(AuthenticationActivity.class, null);
        click(auth, R.id.action_authentication);
        waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        Intent web = shadowOf(auth).getNextStartedActivity();
        assertEquals(WebBaseActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("去认证", web.getStringExtra("web_type_title"));
        // The link is checked only by its ending, so the host part does not matter to the test.
        assertTrue(web.getStringExtra("web_type_link").endsWith("/modules/3"));
        // opening the page authenticates nothing by itself
        assertFalse(fresh.isAuthenticated());
    }

    @Test
    public void cancelsTheAuthenticationWithAnSmsCodeAndSignsOut() {
        // The agent starts authenticated; cancelling goes through a confirmation screen and then
        // an SMS code sent to the bound phone.
        SettingActivity settings = open(SettingActivity.class, null);
        click(settings, R.id.cancel_authentication_container);
        CancelAuthConfirmActivity confirm = follow(settings, CancelAuthConfirmActivity.class);
        click(confirm, R.id.action_cancel);
        CancelAuthenticationActivity cancel = follow(confirm, CancelAuthenticationActivity.class);
        waitFor(() -> ((TextView) cancel.findViewById(R.id.text_view_title_hint)).getText().toString()
                .equals("已向手机号 13800000001 发送短信验证码"));
        String code = accounts.lastCode(agent.phone);
        // The wrong code always differs from the sent one: 000000, or 111111 when the real code is
        // 000000.
        type(cancel, R.id.edit_text_vc, code.equals("000000") ? "111111" : "000000");
        // Earlier toasts are cleared so that the wait below ends only on the reply to this
        // attempt.
        ShadowToast.reset();
        click(cancel, R.id.button_step0);
        waitFor(() -> toast() != null);
        // A wrong code leaves the authentication in place on the server.
        assertTrue(agent.isAuthenticated());

        // Asking for a new code while the countdown still runs is refused at once with a toast.
        click(cancel, R.id.view_count_down);
        assertEquals("请稍后再发送验证码", toast());
        type(cancel, R.id.edit_text_vc, code);
        click(cancel, R.id.button_step0);
        waitFor(() -> "取消认证成功".equals(toast()));
        assertFalse(agent.isAuthenticated());
        // The success toast comes before the session is cleared, so the sign-out is awaited
        // separately before the company flag and the login screen are checked.
        waitFor(() -> !AppContext.getCurrentUser().isLogined());
        assertFalse(AppContext.getCurrentUser().isRegisterCompany());
        assertEquals(LoginActivity.class.getName(), shadowOf(cancel).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logsOutFromTheSettings() {
        SettingActivity settings = open(SettingActivity.class, null);
        assertEquals(agent.phone, ((TextView) settings.findViewById(R.id.tv_phone_bind)).getText().toString());
        // Logging out first shows a dialog fragment tagged SettingActivity, and clicking its btn2
        // carries out the logout.
        click(settings, R.id.loginout_container);
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("SettingActivity");
        dialog.getView().findViewById(AppResources.Ids.btn2).performClick();
        // the server has the logout (the token is revoked), and the app forgets the session
        waitFor(() -> agent.accessToken == null && !AppContext.getCurrentUser().isLogined());
        // The login screen is checked only once the token and the session are both gone.
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
