/*
 * Lets a user set a new password for the account named in the launching intent, then sends them to
 * the login screen. onCreate binds the views, sets the title and button text, and reads the user
 * name and phone from the extras. It closes the screen if no user name arrived. A tap on the next
 * button runs validateInput, shows a modal progress dialog and calls resetPasswordRequest on a new
 * thread. That call is passed a Handler that hides the dialog and acts on the result code. The
 * progress dialog field is shared by the click path, its cancel button and that handler.
 */
package com.calvivik.m.account.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.account.AccountWebService;
import com.calvivik.m.activity.LoginActivity;
import com.calvivik.m.commons.helper.ToastUtils;
import com.calvivik.m.utils.AnalyticsUtils;
import com.calvivik.m.utils.NumberUtils;
import com.calvivik.m.utils.InputCheckUtil;
import com.calvivik.m.utils.UiUtils;
import com.calvivik.m.utils.msghandler.MessageHandler;
import com.calvivik.m.widget.AppBaseActivity;

public class ActResetPwd extends AppBaseActivity implements View.OnClickListener {

    @BindView(R.id.return_button)
    ImageView bt_return;
    @BindView(R.id.center_textview)
    TextView tv_title;
    @BindView(R.id.et_confirmNewPwd)
    EditText et_confirmNewPwd;
    @BindView(R.id.et_newPwd)
    EditText et_newPwd;
    @BindView(R.id.btn_next)
    Button btn_next;
    private ProgressDialog progressBar;

    /**
     * The user name is sent with the reset request, and the phone is handed to the login screen on
     * success.
     */
    private String userName;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    public void initView() {
        tv_title.setText(getStr(R.string.reset_pwd));
        // btn_next goes to this activity's onClick, while the binder only wires the return button.
        btn_next.setOnClickListener(this);
        btn_next.setText(getStr(R.string.confirm));
    }

    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // A missing bundle and an empty user name end the same way, with a toast and finish,
        // because there is no account to reset.
        if (bundle == null) {
           toast("未获取到绑定的云帆账号。");
            finish();
        } else {
            userName = bundle.getString("com.calvivik.app.account.USER_NAME");
            phone = bundle.getString("com.calvivik.app.account.PHONE");
            if (NumberUtils.isEmpty(userName)) {
                toast("未获取到绑定的云帆账号。");
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_next) {
            AnalyticsUtils.onEvent("reset_pwd");
            if (validateInput()) {
                // The handler is built before the thread starts so the request can post its result
                // to it, and any message first cancels the progress dialog.
                final Handler rsetPasswordHandler = new MessageHandler(AppContext.getInstance2()) {
                    @Override
                    public void handleMessage(Message msg) {
                        if (null != progressBar) {
                            progressBar.cancel();
                        }
                        super.handleMessage(msg);
                        switch (msg.what) {
                            // BUTTON_NEGATIVE is -2, so what == -2 reports failure and what == 1
                            // reports success. Any other code only cancels the dialog.
                            case DialogInterface.BUTTON_NEGATIVE:
                                ToastUtils.showToast(ActResetPwd.this, "密码重置失败");
                                break;

                            case 1:
                                ToastUtils.showToast(ActResetPwd.this, "密码重置成功");
                                Intent intent = new Intent(ActResetPwd.this, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.setAction("ACTION_FROM_RESETPWD");
                                Bundle bundle = new Bundle();
                                // The login screen gets the phone under the username key and the
                                // new password as read from et_newPwd at this moment.
                                bundle.putString("username", phone);
                                bundle.putString("password", getStr(et_newPwd));
                                intent.putExtras(bundle);
                                startActivity(intent);
                                break;
                        }

                    }
                };

                // An earlier dialog is cancelled before a new one is made, so a repeated submit
                // does not leave one behind on screen.
                if (progressBar != null) {
                    progressBar.cancel();
                    progressBar = null;
                }
                progressBar = new ProgressDialog(mContext);
                progressBar.setTitle("请稍等");
                progressBar.setMessage("正在重置密码...");
                // Back presses cannot close the dialog, and its cancel button only dismisses it.
                // The request thread keeps running and the handler still acts on its result.
                progressBar.setCancelable(false);
                progressBar.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (progressBar != null) {
                                    progressBar.dismiss();
                                }
                            }
                        });
                progressBar.show();
                // The network call runs off the main thread, and its outcome comes back only
                // through rsetPasswordHandler.
                new Thread() {
                    @Override
                    public void run() {
                        AccountWebService accountWebService = new AccountWebService();
                        accountWebService.resetPasswordRequest(ActResetPwd.this.userName,
                                getStr(et_newPwd), rsetPasswordHandler);
                    }
                }.start();
            }
        } else if (i == R.id.btn_cancel) {
            finish();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own toast: empty
     * new password, empty confirmation, mismatch, the isAlphanumeric test, then length.
     */
    private boolean validateInput() {
        UiUtils.hideSoftInput(ActResetPwd.this);
        String confirm = getStr(et_confirmNewPwd);
        String pwd = getStr(et_newPwd);
        if (NumberUtils.isEmpty(pwd)) {
            toast(R.string.message_empty_new_password);
            return false;
        }
        if (NumberUtils.isEmpty(confirm)) {
            toast(R.string.message_empty_confirm_password);
            return false;
        }
        if (!pwd.equals(confirm)) {
            toast(R.string.message_password_different);
            return false;
        }

        if (!InputCheckUtil.isAlphanumeric(pwd)) {
            toast(R.string.message_password_constraint);
            return false;
        }
        // Length must be 8 to 12 inclusive. For example, 8 and 12 characters pass, while 7 and 13
        // fail.
        if (pwd.length() < 8 || pwd.length() > 12) {
            toast(R.string.message_password_length);

            return false;
        }
        return true;
    }

    /**
     * The binder attaches this to the return button with debounced clicks.
     */
    @OnClick(R.id.return_button)
    void cancle(View v) {
        finish();
    }

}
