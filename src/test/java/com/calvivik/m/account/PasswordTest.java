/*
 * Drives the password screens through whole flows against the accounts store inherited from
 * AccountScreens, and checks both what the screens show and the password the account holds
 * afterwards. Each test opens a screen with intent extras, types into fields, clicks, and follows
 * the started activity to the next screen. Server replies arrive asynchronously, so the tests poll
 * toasts or view state with waitFor before asserting. The inherited agent is expected to start
 * with password secret01 and phone 13800000001, and the later assertions rely on both.
 */
package com.calvivik.m.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.account.ui.ActForgetPwdChooseContact;
import com.calvivik.m.account.ui.ActForgetPwdGetAccount;
import com.calvivik.m.account.ui.ActForgetPwdInputCheckCode;
import com.calvivik.m.account.ui.ActResetPwd;
import com.calvivik.m.activity.ChangePasswordActivity;
import com.calvivik.m.activity.LoginActivity;
import com.calvivik.m.activity.MainActivity;
import com.calvivik.m.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Forgotten password (account, SMS code, new password), the older code-by-CAS step, and changing it. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends AccountScreens {

    @Test
    public void resetsAForgottenPasswordThroughTheBoundPhone() {
        // The USER_NAME extra pre-fills the account field, and the assertion checks that
        // hand-over; the name is then typed again so the next step does not depend on the
        // pre-fill.
        ActForgetPwdGetAccount account = open(ActForgetPwdGetAccount.class,
                new Intent().putExtra("com.calvivik.app.account.USER_NAME", "agent01"));
        assertEquals("agent01", ((TextView) account.findViewById(R.id.et_account)).getText().toString());
        type(account, R.id.et_account, "agent01");
        click(account, R.id.btn_next);
        ActForgetPwdChooseContact contact = follow(account, ActForgetPwdChooseContact.class);
        // The contact step shows the bound phone masked, so 13800000001 becomes 138****0001 inside
        // the send_verification_code template; building the expected text with getString and the
        // same argument keeps the check independent of the template's wording.
        assertEquals(contact.getString(R.string.send_verification_code, "138****0001"),
                ((TextView) contact.findViewById(R.id.tv_alert_phone)).getText().toString());
        click(contact, R.id.btn_getcode);
        // Sending the code is asynchronous, so the test polls for the confirmation toast before it
        // reads the code recorded for the agent's phone.
        waitFor(() -> "验证码已经发送到您138****0001的手机上".equals(toast()));
        type(contact, R.id.et_code, accounts.lastCode(agent.phone));
        click(contact, R.id.btn_next);
        ActResetPwd reset = follow(contact, ActResetPwd.class);
        type(reset, R.id.et_newPwd, "newpass88");
        type(reset, R.id.et_confirmNewPwd, "newpass88");
        click(reset, R.id.btn_next);
        waitFor(() -> "密码重置成功".equals(toast()));

        // The stored password is compared only after the success toast has confirmed the reset.
        assertEquals("newpass88", agent.password);
        // The reset screen hands the new credentials to the login through the ACTION_FROM_RESETPWD
        // action and the username and password extras, with the phone rather than the account name
        // as the username.
        Intent login = shadowOf(reset).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("ACTION_FROM_RESETPWD", login.getAction());
        assertEquals(agent.phone, login.getStringExtra("username"));
        assertEquals("newpass88", login.getStringExtra("password"));
        // the login screen takes them in: one tap signs in
        LoginActivity filled = open(LoginActivity.class, login);
        // No text is typed here, so a successful sign-in shows that the intent's extras filled the
        // fields; reaching MainActivity rather than the authentication screen shows the agent
        // signed in fully.
        click(filled, R.id.login_button);
        waitFor(() -> shadowOf(filled).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(filled).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusesAnUnknownAccountAndBadNewPasswords() {
        // The server refuses an unknown account, the refusal is shown as a toast, and no next
        // screen is started.
        ActForgetPwdGetAccount account = open(ActForgetPwdGetAccount.class, null);
        type(account, R.id.et_account, "nobody99");
        click(account, R.id.btn_next);
        waitFor(() -> "账号不存在".equals(toast()));
        assertNull(shadowOf(account).getNextStartedActivity());

        ActResetPwd reset = open(ActResetPwd.class, new Intent().putExtra("com.calvivik.app.account.USER_NAME", "agent01"));
        // Each row holds the new password, its confirmation and the name of the expected string
        // resource: both empty, unequal, containing an underscore, and seven characters long where
        // the other rows use eight.
        String[][] cases = {{"", "", "message_empty_new_password"}, {"abc12345", "abc12346", "message_password_different"},
                {"abc_1234", "abc_1234", "message_password_constraint"}, {"abc1234", "abc1234", "message_password_length"}};
        for (String[] c : cases) {
            type(reset, R.id.et_newPwd, c[0]);
            type(reset, R.id.et_confirmNewPwd, c[1]);
            click(reset, R.id.btn_next);
            // Resource names are resolved at run time with getIdentifier so the table can hold
            // plain strings; an unknown name gives id 0, and getString then throws.
            int id = reset.getResources().getIdentifier(c[2], "string", reset.getPackageName());
            // The toast is read right after the click without waiting, because each of these rules
            // is checked on the device before any request is made.
            assertEquals(reset.getString(id), toast());
        }
        // None of the rejected inputs reached the server, so the starting password is unchanged.
        assertEquals("secret01", agent.password);
    }

    @Test
    public void checksTheCodeItSentByCasBeforeTheReset() {
        // The check-code screen is opened directly with the extras it reads: the account name, the
        // user id as a string, the contact number, and IS_PHONE to mark that number as a phone.
        Intent extras = new Intent().putExtra("com.calvivik.app.account.USER_NAME", "agent01")
                .putExtra("com.calvivik.app.account.USER_ID", String.valueOf(agent.userId))
                .putExtra("com.calvivik.assist.account.CONTACT_INFO", "13812341234")
                .putExtra("com.calvivik.assist.account.IS_PHONE", true);
        ActForgetPwdInputCheckCode check = open(ActForgetPwdInputCheckCode.class, extras);
        TextView alert = (TextView) check.findViewById(R.id.tv_alert);
        // only the middle four digits are hidden, also where they recur
        waitFor(() -> alert.getText().toString().equals("验证码已经发送到您138****1234的手机上"));
        // The real code is the last message recorded for the number. The wrong code is built so it
        // always differs: 0000, or 1111 when the real code is 0000.
        String code = accounts.lastMessage("13812341234").text;
        type(check, R.id.et_check_code, code.equals("0000") ? "1111" : "0000");
        click(check, R.id.btn_next);
        // A wrong code keeps the user on this screen and writes the error into the same alert view
        // rather than into a toast.
        assertEquals("验证码错误。", alert.getText().toString());

        type(check, R.id.et_check_code, code);
        click(check, R.id.btn_next);
        Intent next = shadowOf(check).getNextStartedActivity();
        // The right code starts the reset screen and passes the account name along.
        assertEquals(ActResetPwd.class.getName(), next.getComponent().getClassName());
        assertEquals("agent01", next.getStringExtra("com.calvivik.app.account.USER_NAME"));
    }

    @Test
    public void changesThePasswordFromTheSettingsAndSignsOut() {
        // The agent is already signed in, and the change screen sends a code to the bound phone as
        // soon as it opens, which the title hint then shows.
        SettingActivity settings = open(SettingActivity.class, null);
        click(settings, R.id.change_password_container);
        ChangePasswordActivity change = follow(settings, ChangePasswordActivity.class);
        waitFor(() -> ((TextView) change.findViewById(R.id.text_view_title_hint)).getText().toString()
                .equals("已向手机号 13800000001 发送短信验证码"));
        // Step 0 checks the SMS code; the new passwords are typed only after step 1's view becomes
        // visible.
        type(change, R.id.edit_text_vc, accounts.lastCode(agent.phone));
        click(change, R.id.button_step0);
        waitFor(() -> change.findViewById(R.id.view_step1).getVisibility() == View.VISIBLE);

        type(change, R.id.edit_text_0, "newpass77");
        type(change, R.id.edit_text_1, "newpass78");
        click(change, R.id.button_step1);
        // The unequal pair is refused on the device with a toast, so the server still holds
        // secret01.
        assertEquals("两次输入的密码不一致", toast());
        assertEquals("secret01", agent.password);

        // Only the confirmation is corrected; the first field still holds newpass77.
        type(change, R.id.edit_text_1, "newpass77");
        click(change, R.id.button_step1);
        // After the change the app starts the login with the phone as the username and ends the
        // local session, so the user has to sign in with the new password.
        waitFor(() -> shadowOf(change).peekNextStartedActivity() != null);
        assertEquals("newpass77", agent.password);
        Intent login = shadowOf(change).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(agent.phone, login.getStringExtra("username"));
        assertFalse(AppContext.getCurrentUser().isLogined());
    }
}
