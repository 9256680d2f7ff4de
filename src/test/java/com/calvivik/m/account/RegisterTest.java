/*
 * Runs the phone registration screen and the step-by-step account creation (name, phone with code,
 * password, final creation), then checks the accounts store and the user info kept on the device.
 * Each step's screen is followed from the previous one, so values typed early reach the final
 * screen through intents and StateManager. New accounts are asserted to be unauthenticated.
 * Refused input must start no further screen and create no account.
 */
package com.calvivik.m.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calvivik.backend.Account;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.account.ui.ActAccountCreate;
import com.calvivik.m.account.ui.ActAccountCreateName;
import com.calvivik.m.account.ui.ActAccountCreateSetPhone;
import com.calvivik.m.account.ui.ActAccountCreateSetPwd;
import com.calvivik.m.activity.AuthenticationActivity;
import com.calvivik.m.activity.LoginActivity;
import com.calvivik.m.activity.RegisterActivity;
import com.calvivik.m.utils.StateManager;
import com.calvivik.util.android.EBTUserInfoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;


/** Registering by phone, and the account-creation steps (name, phone, password). */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AccountScreens {

    @Test
    public void registersByPhoneThenSignsInToTheAuthentication() {
        // Registration takes a code sent to the number, the code itself, a password and the
        // accepted terms; the terms box is ticked with setChecked rather than with a click.
        RegisterActivity a = open(RegisterActivity.class, null);
        type(a, R.id.et_phone, "13900000009");
        click(a, R.id.btn_getcode);
        waitFor(() -> "验证码已发送到您的手机上".equals(toast()));
        type(a, R.id.et_code, accounts.lastMessage("13900000009").text);
        type(a, R.id.et_pwd, "secret99");
        ((CheckBox) a.findViewById(R.id.cb_terms)).setChecked(true);
        click(a, R.id.btn_next);

        // A newly registered user is signed in at once and sent to the authentication screen, not
        // to MainActivity.
        follow(a, AuthenticationActivity.class);
        Account created = accounts.find("13900000009");
        assertEquals("secret99", created.password);
        // a new account is not authenticated: the app stays behind the company authentication
        assertFalse(created.isAuthenticated());
        assertEquals(created.userId, AppContext.getCurrentUser().getUserId());
        assertFalse(AppContext.getCurrentUser().isRegisterCompany());
    }

    @Test
    public void refusesATakenPhoneAndAWrongCode() {
        RegisterActivity a = open(RegisterActivity.class, null);
        // The agent's own phone is already registered, so the refusal comes before any code is
        // sent.
        type(a, R.id.et_phone, agent.phone);
        click(a, R.id.btn_getcode);
        waitFor(() -> "您手机号已被注册，请重新输入！".equals(toast()));
        assertNull(accounts.lastMessage(agent.phone));

        type(a, R.id.et_phone, "13900000008");
        click(a, R.id.btn_getcode);
        waitFor(() -> "验证码已发送到您的手机上".equals(toast()));
        // The wrong code always differs from the real one: 0000, or 1111 when the real code is
        // 0000.
        type(a, R.id.et_code, "0000".equals(accounts.lastMessage("13900000008").text) ? "1111" : "0000");
        type(a, R.id.et_pwd, "secret98");
        ((CheckBox) a.findViewById(R.id.cb_terms)).setChecked(true);
        click(a, R.id.btn_next);
        // The refusal toast is there right after the click, and no account exists for the number.
        assertEquals("验证码无效", toast());
        assertNull(accounts.find("13900000008"));
    }

    @Test
    public void createsAnAccountStepByStep() {
        ActAccountCreateName name = open(ActAccountCreateName.class, null);
        type(name, R.id.et_userName, "newagent7");
        click(name, R.id.btn_next);
        ActAccountCreateSetPhone phone = follow(name, ActAccountCreateSetPhone.class);
        type(phone, R.id.et_phone, "13900000007");
        click(phone, R.id.btn_getcode);
        // The phone step has sent its code once the number is saved under ACCOUNT_REGISTER_PHONE
        // in StateManager, so the test waits on that value instead of a toast.
        waitFor(() -> "13900000007".equals(StateManager.getInstance(phone).getString("ACCOUNT_REGISTER_PHONE")));
        type(phone, R.id.et_code, accounts.lastMessage("13900000007").text);
        click(phone, R.id.btn_next);
        ActAccountCreateSetPwd pwd = follow(phone, ActAccountCreateSetPwd.class);
        type(pwd, R.id.et_pwd, "secret77");
        type(pwd, R.id.et_pwd_confirm, "secret77");
        click(pwd, R.id.btn_next);
        ActAccountCreate done = follow(pwd, ActAccountCreate.class);
        // The last screen creates the account when it opens and shows ll_success once the server
        // accepts.
        waitFor(() -> done.findViewById(R.id.ll_success).getVisibility() == View.VISIBLE);

        Account created = accounts.find("newagent7");
        assertEquals("13900000007", created.phone);
        assertEquals("secret77", created.password);
        // Creation also keeps the new user info on the device under the chosen name.
        assertEquals("newagent7", EBTUserInfoHelper.getUserInfo().userAccount);
        assertFalse(created.isAuthenticated());
        // its button opens the login with the new account's phone
        click(done, R.id.btn_login_ebt);
        Intent login = shadowOf(done).getNextStartedActivity();
        assertEquals("ACTION_FROM_CREATE", login.getAction());
        // The login receives the phone, not the name, in the PHONE extra under ACTION_FROM_CREATE,
        // and shows it in the account field.
        assertEquals("13900000007", login.getStringExtra("com.calvivik.app.account.PHONE"));
        LoginActivity filled = open(LoginActivity.class, login);
        assertEquals("13900000007", ((TextView) filled.findViewById(R.id.login_account)).getText().toString());
    }

    @Test
    public void aCreatedAccountKeepsItsPasswordAfterTheAppRestarts() {
        // Opening the final screen directly with a name, phone and password creates the account
        // just as the step-by-step flow does.
        Intent extras = new Intent().putExtra("com.calvivik.app.account.USER_NAME", "newagent5")
                .putExtra("com.calvivik.app.account.PHONE", "13900000005")
                .putExtra("com.calvivik.app.account.PASSWORD", "secret55");
        ActAccountCreate done = open(ActAccountCreate.class, extras);
        waitFor(() -> done.findViewById(R.id.ll_success).getVisibility() == View.VISIBLE);
        // a restart loses the in-memory copy, so the stored one is read
        ReflectionHelpers.setStaticField(EBTUserInfoHelper.class, "userInfo", null);
        // With the in-memory copy cleared, getUserInfo has to read the stored copy, and the
        // password must still be there.
        assertEquals("secret55", EBTUserInfoHelper.getUserInfo().userPassword);
    }

    @Test
    public void creationStepsRefuseATakenNameAndUnequalPasswords() {
        ActAccountCreateName name = open(ActAccountCreateName.class, null);
        // The agent's name is already taken. The refusal comes as an alert dialog, not a toast,
        // and the flow stays on the name step.
        type(name, R.id.et_userName, agent.userName);
        click(name, R.id.btn_next);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "您提交的用户名已被注册，请重新输入！".equals(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertNull(shadowOf(name).getNextStartedActivity());

        Intent extras = new Intent().putExtra("com.calvivik.app.account.USER_NAME", "x1234")
                .putExtra("com.calvivik.app.account.PHONE", "13900000006");
        // The password step is opened directly with the name and phone extras it reads.
        ActAccountCreateSetPwd pwd = open(ActAccountCreateSetPwd.class, extras);
        type(pwd, R.id.et_pwd, "secret66");
        type(pwd, R.id.et_pwd_confirm, "secret67");
        click(pwd, R.id.btn_next);
        assertEquals(pwd.getString(R.string.message_password_different),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The confirmation still holds secret67, so the two fields differ again; the length
        // message therefore shows that length is checked before equality.
        type(pwd, R.id.et_pwd, "short1");
        click(pwd, R.id.btn_next);
        assertEquals(pwd.getString(R.string.message_password_length),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Neither refusal starts the next screen.
        assertNull(shadowOf(pwd).getNextStartedActivity());
    }
}
