/*
 * Registers a new account from the user name, phone and password passed in the Intent, runs the
 * request off the main thread and reacts to the JSON reply. onCreate binds the views, hides the
 * success panel and then validates the extras, finishing at once if any field is empty. On
 * success, parseRegisterResult records the returned agent id, and handleResult stores the
 * credentials, closes the activities registered with AccountCreateService, shows the success panel
 * and counts down five seconds before opening the login screen. Any failure shows a dialog that
 * closes this screen.
 */
package com.calvivik.m.account.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.app.widget.AlertDialogConfirmWithOneButton;
import com.calvivik.m.R;
import com.calvivik.m.account.service.AccountCreateService;
import com.calvivik.m.account.service.CASService;
import com.calvivik.m.activity.LoginActivity;
import com.calvivik.m.data.bean.UserLicenceInfo;
import com.calvivik.m.widget.BaseActivity;
import com.calvivik.util.android.EBTUserInfoHelper;
import com.calvivik.util.android.entity.EbtUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ActAccountCreate extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ll_success)
    LinearLayout ll_success;
    @BindView(R.id.tv_remainSecond)
    TextView tv_remainSecond;
    @BindView(R.id.btn_login_ebt)
    Button btn_login_ebt;

    /**
     * Copied from the Intent extras in loadIntentData; used both for the request and for saving
     * credentials.
     */
    String userName, phone, password;
    /**
     * Set from the reply's "AgentID" by parseRegisterResult; stays 0 until a successful parse.
     */
    int agentId;
    UserLicenceInfo userLicenceInfo;
    static final int STATUS_SUCCESS = 1;
    static final int STATUS_FAILURE = 2;
    TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.account_create);
        // Binding must come before hideSuccessLayout, because ll_success is null until then.
        ButterKnife.bind(this);

        hideSuccessLayout();
        loadIntentData();

    }

    public void loadIntentData() {
        Bundle bundle = getIntent().getExtras();
        userName = bundle.getString(AccountCreateService.userNameKey);
        phone = bundle.getString(AccountCreateService.phoneKey);
        password = bundle.getString(AccountCreateService.passwordKey);

        // Fields are checked in order, and only the first empty one is reported; the request
        // starts only when all three are non-empty, with arguments passed as user name, password,
        // phone.
        if (TextUtils.isEmpty(userName)) {
            showToastMessage("账户不能为空。");
            finish();
        } else if (TextUtils.isEmpty(phone)) {
            showToastMessage("手机号不能为空。");
            finish();
        } else if (TextUtils.isEmpty(password)) {
            showToastMessage("密码不能为空。");
            finish();
        } else {
            new RegisterAccountTask().execute(userName, password, phone);
        }
    }

    public void hideSuccessLayout() {
       ll_success.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_ebt:
                goToLogin();
                break;
            default:
                break;
        }
    }

    /**
     * The numeric identity becomes a string by concatenation; a null info saves nothing.
     */
    private void saveUserInfo(UserLicenceInfo info) {
        if (null != info) {
            EbtUserInfo acc = new EbtUserInfo();
            acc.userId = info.getIdentity() + "";
            acc.userAccount = info.UserName;
            acc.userPassword = info.Password;
            EBTUserInfoHelper.updateUserInfo(acc);
        }
    }

    private void goToLogin() {
        // Reuses the incoming extras with phone written back under phoneKey, then finishes so that
        // Back does not return here.
        Bundle bundle = getIntent().getExtras();
        bundle.putString(AccountCreateService.phoneKey, phone);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setAction("ACTION_FROM_CREATE");
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    private void showSuccessLayout() {
        ll_success.setVisibility(View.VISIBLE);
    }

    /**
     * Drives the five-second redirect shown after a successful registration.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            goToLogin();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 4999 ms remaining displays as 4 seconds.
            tv_remainSecond.setText(millisUntilFinished / 1000 + "秒后将跳转到展业家登录页面");
        }
    }

    class RegisterAccountTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return requestRegister(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress("创建账户", "正在创建账户，请稍候...");
        }

        /**
         * Any exception is printed and swallowed, leaving null, which handleResult treats as a
         * failed registration.
         */
        protected String requestRegister(String... params) {
            String result = null;
            try {
                CASService service = new CASService();
                result = service.registerUser(params[0], params[1], params[2]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            dismissProgressDialog();
            if (!TextUtils.isEmpty(result)) {
                // parseRegisterResult must run before setIdentity, because it is what fills
                // agentId.
                int s = parseRegisterResult(result);
                if (s == STATUS_SUCCESS) {
                    userLicenceInfo = UserLicenceInfo.getCurrentUser();
                    userLicenceInfo.setIdentity(agentId);
                    userLicenceInfo.UserName = userName;
                    userLicenceInfo.Password = password;
                    saveUserInfo(userLicenceInfo);
                    AccountCreateService.getInstance().finishActivities();
                    showSuccessLayout();
                    // Ticks every 1000 ms for 5000 ms; onFinish then calls goToLogin.
                    new TimeCount(5000, 1000).start();
                } else {
                    showRegisterFailedDialog();
                }
            } else {
                showRegisterFailedDialog();
            }
        }
    }

    /**
     * Starts as success and is downgraded. For example, {"Result":1,"AgentID":42} gives success
     * with agentId 42. {"Result":0} gives failure. {} and text that is not JSON also give failure.
     * A missing "Result" reads as 0 through optInt and so fails.
     */
    private int parseRegisterResult(String result) {
        int flag = STATUS_SUCCESS;
        try {
            JSONObject object = new JSONObject(result);
            if (object != null && object.length() != 0) {
                int code = object.optInt("Result");
                if (code == 1) {
                    agentId = object.optInt("AgentID");
                } else {
                    flag = STATUS_FAILURE;
                }
            } else {
                flag = STATUS_FAILURE;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            flag = STATUS_FAILURE;
        }
        return flag;
    }

    private void showRegisterFailedDialog() {
        // Confirming the dialog finishes this activity, so a failed registration leaves the screen
        // instead of retrying.
        AlertDialogConfirmWithOneButton dia = new AlertDialogConfirmWithOneButton(context, "注册失败。");
        dia.setOnPositiveButtonClickListener(new AlertDialogConfirmWithOneButton.OnPositiveButtonClickListener() {
            @Override
            public void onPositiveClick() {
                finish();
            }
        });
        dia.show();
    }


}
