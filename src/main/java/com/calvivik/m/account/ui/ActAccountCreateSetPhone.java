/*
 * Second step of account creation: the user enters a phone number, requests an SMS check code,
 * then types the code to reach the password step. The get-code button runs CheckUserNameTask to
 * ask the server whether the number is registered; for a free number it makes a check code and
 * starts SendCheckCodeTask, which begins a 60-second resend countdown and, on a successful send,
 * stores phone, code and send time in StateManager. The next button reads those stored values back
 * through validateRegistration and opens ActAccountCreateSetPwd only when the phone matches and
 * the code is correct and recent enough.
 */
package com.calvivik.m.account.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.R;
import com.calvivik.m.account.service.AccountCreateService;
import com.calvivik.m.account.service.AccountUACService;
import com.calvivik.m.account.service.CASService;
import com.calvivik.m.utils.InputCheckUtil;
import com.calvivik.m.utils.StateManager;
import com.calvivik.m.utils.StringUtils;
import com.calvivik.m.utils.TimeUtils;
import com.calvivik.m.utils.UIHelper;
import com.calvivik.m.widget.BaseActivity;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account creation step: verifies the user's phone number with an SMS check code.
 */
public class ActAccountCreateSetPhone extends BaseActivity implements
        View.OnClickListener {

    @BindView(R.id.btn_cancel)
    Button btn_cancel;
    @BindView(R.id.btn_next)
    Button btn_next;

    @BindView(R.id.btn_getcode)
    Button btn_getcode;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.return_button)
    ImageView iv_return;
    @BindView(R.id.center_textview)
    TextView center_textview;
    /**
     * checkCode and phone hold the code and number of the send in progress; they are set on the
     * get-code path and read later by the tasks' result handlers.
     */
    String checkCode;
    String phone;

    boolean codeSent;
    String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_setphone);
        ButterKnife.bind(this);
        AccountCreateService.getInstance().addActivity(this);
        initViews();
        // Runs after initViews and expects the previous step's extras; an empty name only shows a
        // toast and the screen stays open.
        readIntentExtras();
    }

    public void readIntentExtras() {
        userName = getIntent().getExtras().getString(
                "com.calvivik.app.account.USER_NAME");
        if (TextUtils.isEmpty(userName)) {
            showToastMessage("账户不能为空。");
        }

    }

    public void initViews() {
        btn_cancel.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btn_getcode.setOnClickListener(this);
        iv_return.setOnClickListener(this);
        center_textview.setText(getString(R.string.create_account));
    }

    private boolean validateRegistration(String code, String enterPhone) {

        // These come from StateManager rather than the fields; in this file they are written only
        // by SendCheckCodeTask after a reply with Result 1.
        String phone = StateManager.getInstance(context).getString("ACCOUNT_REGISTER_PHONE");
        String checkCode = StateManager.getInstance(context).getString("ACCOUNT_REGISTER_LAST_CHECK_CODE");
        String lastTime = StateManager.getInstance(context).getString("ACCOUNT_REGISTER_CHECK_CODELAST_SEND_TIME");

        // && short-circuits, so when the phone check fails the code is not checked and no second
        // dialog appears.
        return checkPhoneMatches(enterPhone, phone) && verifyCheckCode(code, checkCode, lastTime);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next: {
                String phoneNum = et_phone.getText().toString();
                if (validateRegistration(et_code.getText().toString(), phoneNum)) {

                    // The incoming extras bundle is reused, so whatever earlier steps put in it is
                    // carried forward alongside the name and phone.
                    Bundle parms = getIntent().getExtras();
                    parms.putString("com.calvivik.app.account.USER_NAME", userName);
                    parms.putString("com.calvivik.app.account.PHONE", phoneNum);
                    openActivityWithExtras(ActAccountCreateSetPwd.class, parms);
                }

                break;
            }
            case R.id.btn_getcode: {
                // Saved in the phone field because the later task callbacks send the code to, and
                // store, this value rather than re-reading the edit text.
                phone = this.getTextString(et_phone);
                if (checkPhoneNumber(phone)) {
                    CheckUserNameTask checkUserNameTask = new CheckUserNameTask();
                    checkUserNameTask.execute(phone);
                }
                break;
            }

            case R.id.btn_cancel:
                // Same group cancel as in the name step: drops the first registered activity from
                // the list, finishes the rest, then this one.
                AccountCreateService.getInstance().getActivities().remove(0);
                AccountCreateService.getInstance().finishActivities();
                finish();
                break;
            case R.id.return_button:
                finish();
                break;
        }
    }

    private boolean checkPhoneNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            UIHelper.showOneButtonDialog(context, "请输入手机号码。");
            return false;
        }

        if(!InputCheckUtil.isMobileNumber(number)){
            UIHelper.showOneButtonDialog(context, "手机号码格式错误，请重新输入。");
            return false;
        }

        return true;
    }

    private boolean checkPhoneMatches(final String enterPhone, String sentPhone){
        if (TextUtils.isEmpty(enterPhone)) {
            UIHelper.showOneButtonDialog(context, "请输入手机号码。");
            return false;
        }

        if(!InputCheckUtil.isMobileNumber(enterPhone)){
            UIHelper.showOneButtonDialog(context, "手机号码格式错误，请重新输入。");
            return false;
        }

        // The typed number must equal the one the last code was sent to; a missing stored number
        // means no code was recorded, and both cases show the same invalid-code dialog.
        if(TextUtils.isEmpty(sentPhone) || !enterPhone.equals(sentPhone)){
            UIHelper.showOneButtonDialog(context, "验证码无效，请重新获取！");
            return false;
        }
        return true;
    }

    private boolean verifyCheckCode(String code, String lastSentCode, String lastSentTime) {

        if (TextUtils.isEmpty(code)) {
            UIHelper.showOneButtonDialog(context, "请输入验证码。");
            return false;
        }
        if (TextUtils.isEmpty(lastSentCode)) {
            UIHelper.showOneButtonDialog(context, "验证码无效，请重新获取！");
            return false;
        }

        // Only the typed code is trimmed, so " 1234 " matches a stored "1234", while the stored
        // value is compared as it is.
        if (!code.trim().equals(lastSentCode)) {
            UIHelper.showOneButtonDialog(context, "验证码无效");
            return false;
        }

        // 再次校验，验证码是否已经过期。
        Date lastSendDatetime = TimeUtils.parseDate(lastSentTime);
        // A difference of up to 10 minutes passes; 11 fails the check below and the user must
        // request a new code.
        int min = TimeUtils.minutesBetween(lastSendDatetime, new Date());
        if (min > 10) {
            UIHelper.showOneButtonDialog(context, "验证码已经失效，请重新获取。");
            return false;
        }

        return true;

    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Re-enables the get-code button when the countdown ends so another code can be
            // requested.
            btn_getcode.setEnabled(true);
            btn_getcode.setText("再次发送");
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Disabled again on every tick so the button stays locked for the whole countdown; the
            // label shows whole seconds by integer division, e.g. 59999 ms left gives 59.
            btn_getcode.setEnabled(false);
            btn_getcode.setText(millisUntilFinished / 1000 + "秒后再次发送");
            // millisUntilFinished 剩余的ms数

        }
    }

    class CheckUserNameTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return checkPhoneExists(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress("创建账户", "正在验证手机号，请稍后...");
        }

        /**
         * Sends the phone number through the same validateUserName call the name step uses and
         * returns the raw reply, or null if the call threw.
         */
        protected String checkPhoneExists(String... params) {
            String result = null;
            try {
                AccountUACService srv = new AccountUACService();
                result = srv.validateUserName(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            dismissProgressDialog();
            // A null or empty reply, including a failed call, shows the network-failure dialog; a
            // reply without a numeric IsExit does the same through the catch below.
            if (StringUtils.isEmptyCharSequence(result)) {
                UIHelper.showOneButtonDialog(context, getStringResource(R.string.alert_network_failed));
            } else {
                JSONObject obj;
                try {
                    obj = new JSONObject(result);
                    int isExit = obj.getInt("IsExit");
                    // IsExit 1 means the number is already registered; 0 creates and sends a new
                    // code; any other value leaves the screen unchanged.
                    if (isExit == 1) {
                        UIHelper.showOneButtonDialog(context, "您手机号已被注册，请重新输入！");
                    } else if (isExit == 0) {
                        // A fresh code replaces checkCode on each request, so only the latest one
                        // can be stored and later matched.
                        checkCode = StringUtils.randomNumericString(4);
                        // 发送短信功能函数
                        SendCheckCodeTask sendCheckCodeTask = new SendCheckCodeTask();
                        // The new code and the number saved at click time become params[2] and
                        // params[3] in sendCode.
                        sendCheckCodeTask.execute("0", "1", checkCode, phone);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    UIHelper.showOneButtonDialog(context, getStringResource(R.string.alert_network_failed));
                }
            }
        }
    }

    class SendCheckCodeTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return sendCode(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

        @Override
        protected void onPreExecute() {
            // The countdown, 60000 ms with 1000 ms ticks, starts before the send result is known,
            // so the button stays locked even when sending fails.
            TimeCount tc = new TimeCount(60000, 1000);
            tc.start();
        }

        protected String sendCode(String... params) {
            String result = null;
            try {
                Log.i("-sendCheckCode-", "sending check code");

                CASService casService = new CASService();
                // Arguments reach CASService.sendMessage in the order received; an exception is
                // printed and leaves null.
                result = casService.sendMessage(params[0], params[1],
                        params[2], params[3]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;

        }

        protected void handleResult(String result) {
            super.onPostExecute(result);

            if (!TextUtils.isEmpty(result)) {

                JSONObject obj;

                try {
                    obj = new JSONObject(result);
                    // An empty JSON object is treated as a failed send.
                    if (null == obj || obj.length() == 0) {
                        codeSent = false;
                        UIHelper.showOneButtonDialog(context, "发送失败。");
                        return;
                    }

                    int intResult = obj.optInt("Result");
                    // Only Result 1 records the send: phone, code and current time are saved for
                    // validateRegistration to read on the next click; any other value shows the
                    // failure dialog.
                    if (intResult == 1) {
                        codeSent = true;
                        StateManager.getInstance(context).putStringAsync("ACCOUNT_REGISTER_PHONE",
                                phone);
                        StateManager.getInstance(context).putStringAsync("ACCOUNT_REGISTER_LAST_CHECK_CODE",
                                checkCode);
                        StateManager.getInstance(context).putStringAsync(
                                "ACCOUNT_REGISTER_CHECK_CODELAST_SEND_TIME",
                                TimeUtils.currentTime());

                    } else {
                        codeSent = false;
                        UIHelper.showOneButtonDialog(context, "发送失败。");
                    }
                } catch (JSONException e) {
                    // A malformed reply, like an empty one in the else below, only clears codeSent
                    // and shows no dialog, unlike the case where Result is not 1.
                    e.printStackTrace();
                    codeSent = false;
                }
            } else {
                codeSent = false;
            }
        }
    }

}
