/*
 * Drives phone-number registration in two rounds. A get-code tap validates the number; then, on an
 * io thread, it checks whether the number is already registered and, if not, generates a
 * four-digit code, sends it and saves the phone, code and send time in preferences. Back on the
 * main thread it shows the outcome and starts a 60-second resend countdown. A next tap checks the
 * entered phone, code, password and terms checkbox against those saved values, creates the account
 * off the main thread, and on success hands login to RegisterPresenter. A SyncCardEvent from
 * EventBus then reposts its outcome as a LoginEvent and finishes the screen.
 */
package com.calvivik.m.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.R;
import com.calvivik.m.account.api.AccountRequest;
import com.calvivik.m.account.api.PhoneCheckRequest;
import com.calvivik.m.data.rxModel.apibean.VerificationCodeResult;
import com.calvivik.m.commons.buscomponent.listview.BasePresenter2;
import com.calvivik.m.presenter.RegisterPresenter;
import com.calvivik.m.presenter.view.AccountView;
import com.calvivik.m.event.LoginEvent;
import com.calvivik.m.event.SyncCardEvent;
import com.calvivik.m.utils.AnalyticsUtils;
import com.calvivik.m.utils.InputCheckUtil;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.utils.PreferenceHelper;
import com.calvivik.m.utils.StringUtils;
import com.calvivik.m.utils.TimeUtils;
import com.calvivik.m.commons.helper.ToastUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, AccountView {
    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.btn_getcode)
    Button btn_getcode;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.register_progress)
    ProgressBar mRegisterProgress;
    @BindView(R.id.cb_terms)
    CheckBox mCheckTerms;
    @BindView(R.id.terms_label)
    TextView mTermsLabel;

    private RegisterPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_setphone);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        setTitle(R.string.register);
        ButterKnife.bind(this);
        // This pairs with the unregister in onDestroy; without it the SyncCardEvent handler below
        // never runs, and the screen would not close after login.
        EventBus.getDefault().register(this);
        presenter = new RegisterPresenter(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // LinkMovementMethod is what lets a tap on the label reach the ClickableSpan; without it
        // the span is drawn but ignores clicks.
        mTermsLabel.setMovementMethod(new LinkMovementMethod());
        SpannableString spannable = new SpannableString(getResources().getString(R.string.register_terms));
        // The span covers the whole string, from 0 to its length, so any tap on the label starts a
        // browser view of the terms page. If no app handles ACTION_VIEW, the exception is caught
        // and logged.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://www.terms.example/Html/rule.html"));
                    startActivity(intent);
                } catch (Exception ex) {
                    LogUtils.d(ex);
                }
            }
        }, 0, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mTermsLabel.setText(spannable);
    }

    /**
     * Runs the checks in order: phone, then code, then password, then terms. Each failing check
     * shows its own toast and stops the chain, so at most one message appears. The saved values
     * are written by sendVerificationCode; an empty or null saved phone fails at the phone step.
     */
    private boolean validateInput(String code, String phone, String loginPwd) {
        boolean isValidate = false;
        String registerPhone = PreferenceHelper.getInstance(this).getString("ACCOUNT_REGISTER_PHONE");
        String registerCheckCodeLast = PreferenceHelper.getInstance(this).getString("ACCOUNT_REGISTER_LAST_CHECK_CODE");
        String registerCheckCodeSendTime = PreferenceHelper.getInstance(this).getString("ACCOUNT_REGISTER_CHECK_CODELAST_SEND_TIME");
        // The && short-circuits, so the code check and its toasts run only after the phone check
        // passes.
        if (validatePhoneAndCode(phone, registerPhone) && validateVerificationCode(code, registerCheckCodeLast, registerCheckCodeSendTime)) {
            if (!InputCheckUtil.isAlphanumeric(loginPwd)) {
                Toast.makeText(this, getStr(R.string.message_password_constraint), Toast.LENGTH_SHORT).show();
            } else if (!mCheckTerms.isChecked()) {
                Toast.makeText(this, "请先同意相关条款", Toast.LENGTH_SHORT).show();
            } else {
                isValidate = true;
            }
        }
        return isValidate;
    }

    @OnClick({R.id.btn_next, R.id.btn_getcode})
    @Override
    public void onClick(View view) {
        // The binder wires both button ids to this method; any other view id falls through and is
        // ignored.
        switch (view.getId()) {
            case R.id.btn_next:
                submitRegister();
                break;
            case R.id.btn_getcode:
                requestVerificationCode();
                break;
        }
    }

    private void submitRegister() {
        final String phone = et_phone.getText().toString().trim();
        final String code = et_code.getText().toString().trim();
        final String loginPwd = et_pwd.getText().toString().trim();

        // The progress bar stays visible until onRegisterResult or onRegisterError hides it.
        if (validateInput(code, phone, loginPwd)) {
            mRegisterProgress.setVisibility(View.VISIBLE);
            // The phone and password travel as a two-item list. The request runs on an io thread,
            // and the result is delivered on the main thread, where the views can safely be
            // touched.
            Observable.just(Arrays.asList(phone, loginPwd))
                    .map(RegisterActivity::createAccount)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> onRegisterResult(phone, loginPwd, result), this::onRegisterError);
        }
    }


    /**
     * Passes the phone as the first and third arguments and the password as the second. Any
     * exception from the request becomes null, which parseRegisterResult treats as failure, so it
     * takes the failure toast path rather than onRegisterError.
     */
    static String createAccount(List params) {
        try {
            return new AccountRequest().register((String) params.get(0), (String) params.get(1), (String) params.get(0));
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * A what of 0 means success; the phone and password just entered are reused as login
     * credentials, so the user is signed in without typing them again.
     */
    final void onRegisterResult(String phone, String loginPwd, String result) {
        mRegisterProgress.setVisibility(View.GONE);
        Message msg = parseRegisterResult(result);
        if (msg.what == 0) {
            String userName = phone;
            String pwd = loginPwd;

            AnalyticsUtils.onEvent("register", "success");
            ToastUtils.show(this, R.string.register_successful);
            presenter.login(userName, pwd);
        } else {
            AnalyticsUtils.onEvent("register", "fail");
            Toast.makeText(this, "创建账号失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles an error raised anywhere in the subscription, with the same failure toast and
     * analytics event as a rejected result.
     */
    final void onRegisterError(Throwable throwable) {
        AnalyticsUtils.onEvent("register", "fail");
        Toast.makeText(this, "创建账号失败", Toast.LENGTH_SHORT).show();
        mRegisterProgress.setVisibility(View.GONE);
    }

    /**
     * Message serves only as a result carrier, with what 0 for success and 1 for failure. For
     * example, {"Result":1,"AgentID":7} gives what 0 and obj 7. {"Result":0}, an empty object,
     * empty or null text, and text that is not valid JSON all give what 1.
     */
    private Message parseRegisterResult(String result) {
        Message msg = new Message();
        msg.what = 1;
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                if (json != null && json.length() != 0) {
                    int registerResult = json.optInt("Result");
                    // optInt returns 0 when "Result" is missing, so a reply without that key
                    // counts as failure.
                    if (registerResult == 1) {
                        msg.what = 0;
                        msg.obj = json.optInt("AgentID");
                        TCAgent.onEvent(this, "register_success");
                    } else {
                        msg.what = 1;
                    }

                } else {
                    msg.what = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.what = 1;
            }
        }
        return msg;
    }

    /**
     * phoneNumber is set on each get-code tap and read on the io thread by checkPhoneAndSendCode;
     * sentCode holds the last generated code.
     */
    String phoneNumber;
    String sentCode;

    /**
     * Checks only presence and format before a code is requested; validatePhoneAndCode also
     * requires the number that received the code.
     */
    private boolean validatePhone(String phone) {
        boolean validate = false;
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(RegisterActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
        } else if (!InputCheckUtil.isMobileNumber(phone)) {
            Toast.makeText(RegisterActivity.this, "手机号码格式错误", Toast.LENGTH_SHORT)
                    .show();
        } else {
            validate = true;
        }
        return validate;
    }

    private boolean validatePhoneAndCode(String currentPhone, String previousPhone) {
        boolean validate = false;
        if (TextUtils.isEmpty(currentPhone)) {
            Toast.makeText(RegisterActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (!InputCheckUtil.isMobileNumber(currentPhone)) {
            Toast.makeText(RegisterActivity.this, "手机号码格式错误，请重新输入",
                    Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(previousPhone) || !currentPhone.equals(previousPhone)) {
            Toast.makeText(RegisterActivity.this, "验证码无效，请重新获取",
                    Toast.LENGTH_SHORT).show();
        } else {
            validate = true;
        }
        return validate;
    }

    private boolean validateVerificationCode(String currentCode, String previousCode, String codeSendTime) {
        boolean validate = false;
        if (TextUtils.isEmpty(currentCode)) {
            Toast.makeText(RegisterActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(previousCode)) {
            Toast.makeText(RegisterActivity.this, "验证码无效，请重新获取",
                    Toast.LENGTH_SHORT).show();
        } else if (!currentCode.trim()
                .equals(previousCode)) {
            Toast.makeText(RegisterActivity.this, "验证码无效",
                    Toast.LENGTH_SHORT).show();
        } else if (TimeUtils.minutesBetween(TimeUtils.parseDate(codeSendTime), new Date()) > 10) {
            Toast.makeText(RegisterActivity.this, "验证码已经失效，请重新获取",
                    Toast.LENGTH_SHORT).show();
        } else {
            validate = true;
        }
        return validate;
    }

    @Override
    public void setPresenter(BasePresenter2 presenter) {

    }

    /**
     * Only the inactive case does anything: it hides the progress bar, with a null check in case
     * the view is not bound.
     */
    @Override
    public void setLoading(boolean active) {
        if (!active) {
            if (mRegisterProgress != null) {
                mRegisterProgress.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showText(this, message);
    }

    @Override
    public void onVerificationCodeResult(VerificationCodeResult vcResult) {

    }

    /**
     * The number is stored in the field before the background work, because checkPhoneAndSendCode
     * sends the code to phoneNumber rather than to its own argument.
     */
    private void requestVerificationCode() {
        phoneNumber = et_phone.getText().toString().trim();
        if (validatePhone(phoneNumber)) {
            Observable.just(phoneNumber)
                    .map(this::checkPhone)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onCodeSent,
                            this::onCodeError);
        }
    }

    final Message checkPhone(String phone) {
        Message result = checkPhoneAndSendCode(phone);
        return result;
    }

    /**
     * On what 0, a 60-second countdown with 1-second ticks disables the button. Otherwise obj
     * holds the error text set by checkPhoneAndSendCode or sendVerificationCode.
     */
    final void onCodeSent(Message result) {
        if (result.what == 0) {
            Toast.makeText(this, "验证码已发送到您的手机上", Toast.LENGTH_SHORT).show();
            new CodeCountDownTimer(60 * 1000, 1000).start();
        } else {
            Toast.makeText(this, "" + result.obj, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reached when the chain throws; failures caught inside the request code arrive instead
     * through onCodeSent with what 1.
     */
    final void onCodeError(Throwable t) {
        Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * An inner class, so it can reach btn_getcode. Each tick disables the button and shows the
     * whole seconds left; for example, 59999 ms left shows 59, because the division truncates.
     * onFinish re-enables the button for another request.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btn_getcode.setEnabled(true);
            btn_getcode.setText("再次发送");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_getcode.setEnabled(false);
            btn_getcode.setText(((millisUntilFinished / 1000) + "秒后再次发送"));
        }

    }

    /**
     * Writes its outcome into the passed Message instead of returning one. Only a reply whose
     * Result is 1 saves the phone, code and send time that validateInput later reads. Every other
     * case, including an exception, leaves the earlier saved values untouched and sets what 1 with
     * a failure text.
     */
    private void sendVerificationCode(Message resultMsq, String verificationCode, String phone) {
        try {
            String reqResult = new AccountRequest().sendCheckCode("0", "1", verificationCode, phone);
            if (!TextUtils.isEmpty(reqResult)) {
                JSONObject json = new JSONObject(reqResult);
                if (json != null && json.length() != 0) {
                    int getCodeResult = json.optInt("Result");
                    if (getCodeResult == 1) {
                        resultMsq.what = 0;
                        PreferenceHelper.getInstance(this).setString("ACCOUNT_REGISTER_PHONE", phone);
                        PreferenceHelper.getInstance(this).setString(
                                "ACCOUNT_REGISTER_LAST_CHECK_CODE", verificationCode);
                        PreferenceHelper.getInstance(this).setString(
                                "ACCOUNT_REGISTER_CHECK_CODELAST_SEND_TIME",
                                TimeUtils.currentTime());
                    } else {
                        resultMsq.what = 1;
                        resultMsq.obj = "发送失败";
                    }
                } else {
                    resultMsq.what = 1;
                    resultMsq.obj = "发送失败";
                }
            } else {
                resultMsq.what = 1;
                resultMsq.obj = "发送失败";
            }
        } catch (Exception ex) {
            resultMsq.what = 1;
            resultMsq.obj = "发送失败";
        }
    }

    /**
     * Runs on the io thread. If the number is already registered, or the request or parse fails,
     * it returns what 1 with a message. If IsExit is 0, it generates a four-digit code, and the
     * final what comes from sendVerificationCode. If IsExit is any other number, what keeps a new
     * Message's default of 0 and no code is sent.
     */
    private Message checkPhoneAndSendCode(String phone) {
        Message result = new Message();
        // The outer catch covers the network call throwing. The inner one covers a reply that is
        // not valid JSON or lacks IsExit, since getInt throws JSONException when the key is
        // missing.
        try {
            String phoneChecking = new PhoneCheckRequest().checkPhone(phone);

            if (!StringUtils.isEmpty(phoneChecking)) {
                try {
                    JSONObject phoneCheckingObj = new JSONObject(phoneChecking);

                    // "IsExit" is 1 when the phone number is already registered
                    int phoneCheckingResult = phoneCheckingObj.getInt("IsExit");
                    if (phoneCheckingResult == 1) {
                        result.what = 1;
                        result.obj = "您手机号已被注册，请重新输入！";
                    } else if (phoneCheckingResult == 0) {
                        result.what = 0;
                        sentCode = StringUtils.randomDigits(4);
                        sendVerificationCode(result, sentCode, phoneNumber);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    result.what = 1;
                    result.obj = "获取数据失败！";
                }
            } else {
                result.what = 1;
                result.obj = "网络连接失败！";
            }
        } catch (Exception ex) {
            result.what = 1;
            result.obj = "网络连接失败！";
        }
        return result;
    }

    /**
     * Runs on the main thread. Either outcome shows a toast, is forwarded as a LoginEvent, and
     * closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SyncCardEvent event) {
        if (event.success) {
            Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new LoginEvent(true));
        } else {
            Toast.makeText(this, "名片信息同步失败", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new LoginEvent(false));
        }
        finish();
    }
}
