/*
 * Runs the login screen and passes each action to a LoginPresenter or to a platform login object.
 * One click listener serves eight controls and reads the account field on every click. A boolean
 * switches between password and SMS-code login by swapping the visible fields, the hint and the
 * switch's label. Results coming back to the activity go to the presenter and, when a QQ login was
 * started, also to its manager.
 */
package com.calvivik.m.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.account.ui.ActForgetPwdGetAccount;
import com.calvivik.m.commons.buscomponent.thirtylogin.LoginConfig;
import com.calvivik.m.commons.buscomponent.thirtylogin.qq.QqLoginManager;
import com.calvivik.m.commons.buscomponent.thirtylogin.wechat.WechatLogin;
import com.calvivik.m.commons.buscomponent.thirtylogin.weibo.WeiboLogin;
import com.calvivik.m.presenter.LoginPresenter;
import com.calvivik.m.widget.AppBaseActivity;

/**
 * The login screen: account and password, or phone and SMS code; WeChat, QQ and Weibo; links to
 * register and to the forgotten password.
 */
public class LoginActivity extends AppBaseActivity implements View.OnClickListener {

    private EditText accountEdit;
    private EditText passwordEdit;
    private EditText codeEdit;
    private View passwordContainer;
    private View codeContainer;
    private TextView modeSwitch;
    /**
     * False at start, so the screen opens in password mode.
     */
    private boolean codeMode;

    private LoginPresenter presenter;
    /**
     * Kept because QQ reports back through onActivityResult; the WeChat and Weibo login objects
     * are only handed to the presenter.
     */
    private QqLoginManager qqLoginManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(R.string.login_title);
        presenter = new LoginPresenter(this);
        // the platforms' app ids, as the share dialog registers them (without, QQ has no Tencent instance)
        LoginConfig.getInstance().setQqAppId("YOUR_QQ_APP_ID");
        // Set before any platform login can be clicked, since the listeners are attached just
        // below.
        LoginConfig.getInstance().setWechatCredentials("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");

        accountEdit = (EditText) findViewById(R.id.login_account);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        codeEdit = (EditText) findViewById(R.id.login_code);
        passwordContainer = findViewById(R.id.login_password_container);
        codeContainer = findViewById(R.id.login_code_container);
        modeSwitch = (TextView) findViewById(R.id.login_mode_switch);

        // The ids of the login button, mode switch, send-code, register and forget-password
        // controls and the three platform buttons; if the layout lacks any of them, findViewById
        // returns null and setting its listener throws a NullPointerException.
        int[] clickable = {R.id.login_button, R.id.login_mode_switch, R.id.login_send_code, R.id.login_register,
                R.id.login_forget, R.id.login_wechat, R.id.login_qq, R.id.login_weibo};
        for (int id : clickable) {
            findViewById(id).setOnClickListener(this);
        }

        // Back from a password reset or an account creation: the account (and password) filled in.
        Intent intent = getIntent();
        // A reset returns both user name and password; an account creation returns only the phone,
        // which is used as the account.
        if ("ACTION_FROM_RESETPWD".equals(intent.getAction())) {
            accountEdit.setText(intent.getStringExtra("username"));
            passwordEdit.setText(intent.getStringExtra("password"));
        } else if ("ACTION_FROM_CREATE".equals(intent.getAction())) {
            accountEdit.setText(intent.getStringExtra("com.calvivik.app.account.PHONE"));
        }
    }

    @Override
    public void onClick(View v) {
        // Read before the switch because most branches use it; in code mode the same field holds
        // the phone.
        String account = getStr(accountEdit);
        switch (v.getId()) {
            case R.id.login_button:
                if (codeMode) {
                    presenter.quickLogin(account, getStr(codeEdit));
                } else {
                    presenter.login(account, getStr(passwordEdit));
                }
                break;
            case R.id.login_mode_switch:
                codeMode = !codeMode;
                passwordContainer.setVisibility(codeMode ? View.GONE : View.VISIBLE);
                codeContainer.setVisibility(codeMode ? View.VISIBLE : View.GONE);
                accountEdit.setHint(codeMode ? R.string.login_phone_hint : R.string.login_account_hint);
                modeSwitch.setText(codeMode ? R.string.login_by_password : R.string.login_by_code);
                break;
            case R.id.login_send_code:
                // The code is requested for whatever text the account field holds.
                presenter.sendCode(account);
                break;
            case R.id.login_register:
                gotoActivity(RegisterActivity.class);
                break;
            case R.id.login_forget:
                Bundle bundle = new Bundle();
                bundle.putString("com.calvivik.app.account.USER_NAME", account);
                // The typed account is passed along in the bundle.
                gotoActivity(ActForgetPwdGetAccount.class, bundle);
                break;
            case R.id.login_wechat:
                presenter.thirdPartyLogin(new WechatLogin(this));
                break;
            case R.id.login_qq:
                // A new manager on each click replaces the previous one, so only the latest QQ
                // attempt receives results.
                qqLoginManager = new QqLoginManager(this);
                presenter.thirdPartyLogin(qqLoginManager);
                break;
            case R.id.login_weibo:
                presenter.thirdPartyLogin(new WeiboLogin(this));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter gets only the request code; the QQ manager gets all three values, and only
        // if QQ was tapped in this activity instance.
        presenter.onActivityResult(requestCode);
        if (qqLoginManager != null) {
            qqLoginManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
