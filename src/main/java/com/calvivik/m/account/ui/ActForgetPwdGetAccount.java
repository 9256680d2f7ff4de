/*
 * First step of password recovery: reads an account name, looks up its contact phone on a
 * background thread and, when a phone is found, opens ActForgetPwdChooseContact with the account
 * and that phone. The answer comes back through accountHandler, which reads the account field set
 * when next was clicked.
 */
package com.calvivik.m.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.account.AccountWebService;
import com.calvivik.m.utils.NumberUtils;
import com.calvivik.m.utils.UiUtils;
import com.calvivik.m.utils.msghandler.MessageHandler;
import com.calvivik.m.widget.AppBaseActivity;

public class ActForgetPwdGetAccount extends AppBaseActivity implements View.OnClickListener {

    @BindView(R.id.center_textview)
    TextView title;

    @BindView(R.id.btn_next)
    Button btn_next;

    @BindView(R.id.et_account)
    EditText et_account;
    /**
     * Set on each next click and read later by accountHandler to pass the user name forward.
     */
    String account = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpwd_account_confirm);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    public void initView() {

        title.setText("账号确认");

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lib_base_header_bar_left) {
            finish();
        }

    }

    public void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Only prefills the input; the account field stays empty until next is clicked.
            String account = bundle.getString("com.calvivik.app.account.USER_NAME");
            if (!NumberUtils.isEmpty(account)) {
                et_account.setText(account);
            }
        }
    }

    // 跳转验证联系人页面时，会执行此方法
    @OnClick(R.id.btn_next)
    public void gotoChooseContact(View v) {
        account = getStr(et_account);

        if (NumberUtils.isEmpty(account)) {
            toast("请输入账号。");
            return;
        }

        UiUtils.hideSoftInput(this);

        verifyAccount(account);

    }

    private void verifyAccount(final String dataStr) {
        showProgressDialog("请稍后", "正在验证账号...");

        // The lookup runs on a new thread and passes its answer to accountHandler as a Message.
        new Thread() {
            @Override
            public void run() {
                AccountWebService accountService = new AccountWebService();
                accountService.getContactInfo(dataStr, accountHandler);
            }
        }.start();
    }

    final Handler accountHandler = new MessageHandler(AppContext.getInstance2()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed before any branch, so every outcome closes the dialog.
            dismissProgressDialog();
            // A what of 1 carries a String array whose first element is the phone; an empty phone,
            // or any other what, is reported as a missing account.
            if (msg.what == 1) {
                String phone = ((String[]) msg.obj)[0];

                if (NumberUtils.isEmpty(phone)) {
                    toast("账号不存在");
                    return;
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("com.calvivik.app.account.USER_NAME", account);
                    bundle.putString("phone", phone);
                    gotoActivity(ActForgetPwdChooseContact.class, bundle);
                }
            } else {
                toast("账号不存在");
            }
        }
    };

    @OnClick(R.id.return_button)
    public void btnCancel(View v) {
        finish();
    }

}
