/*
 * Second step of password recovery: shows a masked phone number taken from the intent, lets the
 * user request an SMS code, and checks the typed code with the server. A successful send stores
 * the returned validate id in a static field, and the check refuses to run until that id is set,
 * so a send must succeed first. A countdown from CountDownManager disables the resend button while
 * it runs and re-enables it when it finishes. A successful check opens ActResetPwd with the user
 * name and phone, and one progress dialog serves both requests.
 */
package com.calvivik.m.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.ApiManager;
import com.calvivik.m.R;
import com.calvivik.m.account.AccountService;
import com.calvivik.m.account.json.ValidateCodeCheckRequest;
import com.calvivik.m.account.json.ValidateCodeCheckResponse;
import com.calvivik.m.account.json.ValidateCodeSendResponse;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.commons.helper.ToastUtils;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.customer.helper.ToastMessages;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;
import com.calvivik.m.utils.CountDownManager;
import com.calvivik.m.utils.NumberUtils;
import com.calvivik.m.utils.UiUtils;
import com.calvivik.m.widget.AppBaseActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ActForgetPwdChooseContact extends AppBaseActivity
        implements View.OnClickListener{

    @BindView(R.id.return_button)
    ImageView bt_return;
    @BindView(R.id.center_textview)
    TextView tv_title;
    @BindView(R.id.tv_alert_phone)
    TextView tv_alert_phone;
    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.btn_getcode)
    Button btn_getcode;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.ll_contact)
    LinearLayout ll_contact;
    private String phone;
    private String userName;
    /**
     * Static, so a value saved by one instance of this screen stays visible to later instances,
     * including after the activity is recreated.
     */
    private static String validateId;//验证码校验id

    private EBTProgressDialog mProgressDialog;

    private CountDownManager countDownHelper;
    private CountDownManager.TimerListener countDownListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd_check_code);
        // Fetched before initView, which registers this screen's listener on it.
        countDownHelper = CountDownManager.getInstance();

        // Must run after setContentView and before initView, because the binding fills in every
        // view field used below.
        ButterKnife.bind(this);

        initView();
        initData();
        initProgressDialog();
    }

    public void initView() {
        tv_title.setText(getStr(R.string.find_pwd));
        btn_next.setOnClickListener(this);

        // onTick receives the milliseconds left and shows whole seconds, so 59500 ms becomes 59 by
        // integer division; onFinish passes an empty string, which updateGetCodeButton treats as
        // the end of the countdown.
        countDownListener = new CountDownManager.TimerListener() {
            @Override
            public void onTick(long mill) {
                int sec = (int) (mill / 1000);
                updateGetCodeButton(String.valueOf(sec));
            }

            @Override
            public void onFinish() {
                updateGetCodeButton("");
            }
        };
        countDownHelper.setTimerListener(countDownListener);


        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextButton(s.toString());
            }
        });

        // Sets the starting state, because the watcher fires only on later edits; with an empty
        // field, next starts disabled.
        String code = et_code.getText().toString().trim();
        updateNextButton(code);

    }

    private void updateNextButton(String code) {
        if(TextUtils.isEmpty(code)) {
            btn_next.setEnabled(false);
        }else{
            btn_next.setEnabled(true);
        }
    }

    private void updateGetCodeButton(String sec) {
        // An empty sec means the countdown is over, so the button is re-enabled with the plain
        // resend label; any other value disables it and appends the seconds in brackets, for
        // example "7" gives a label ending in (7).
        if (TextUtils.isEmpty(sec)) {
            btn_getcode.setText("重新发送");
            btn_getcode.setTextColor(getResources().getColor(R.color.btn_green_normal));
            btn_getcode.setEnabled(true);
        } else {
            btn_getcode.setText("重新发送(" + sec + ")");
            btn_getcode.setTextColor(getResources().getColor(R.color.btn_green_disable));
            btn_getcode.setEnabled(false);
        }
    }

    public void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The phone extra is required here, because its length is read below without a null check.
        userName = bundle.getString("com.calvivik.app.account.USER_NAME");
        phone = bundle.getString("phone");
        String phoneShow = phone;
        // Only 11-character numbers are masked: characters 4 to 7 become asterisks, so 12345678901
        // shows as 123****8901, while other lengths are shown as they are.
        if(phoneShow.length()==11){//中间替换4地位*
            phoneShow = phoneShow.substring(0,3) + "****" + phoneShow.substring(7);
        }
        tv_alert_phone.setText(getString(R.string.send_verification_code,phoneShow));
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // If a countdown from an earlier visit is still running, the get-code button is given the
        // regain label; later ticks keep updating it through the listener set in initView.
        if (countDownHelper.isCounting()) {
            showResendButton();
        } else {
            return;
        }
    }

    private void showResendButton() {
        btn_getcode.setClickable(true);
        btn_getcode.setText(getStr(R.string.regain));
        return;
    }

    @Override

    public void onClick(View v) {
        // Only btn_next is registered with this listener in initView; the return button reaches
        // finish through cancle instead.
        if (v.getId() == R.id.btn_cancel) {
            finish();
        } else if (v.getId() == R.id.btn_next) {//下一步
            checkValidateCode2();
        }
    }

    // 校验验证码
    private void checkValidateCode2(){
        // The checks run before the dialog opens, so a missing network or validate id returns
        // early with a toast and leaves no dialog showing.
        String code = et_code.getText().toString().trim();
        if(!NetworkUtils.isNetworkConnected(this)){
            ToastMessages.showToast(getString(R.string.network_fail));
            return;
        }
        // validateId is set only by a successful send, so a check attempted before any code was
        // sent stops here.
        if(TextUtils.isEmpty(validateId)){
            ToastMessages.showToast("验证码无效，请重新获取");
            return;
        }
        showProgress("正在校验验证码");
        // The validate id ties the typed code to the send that produced it.
        ValidateCodeCheckRequest param = new ValidateCodeCheckRequest(phone,validateId,code);
        ApiManager.getEbtApiService()
                .checkValidateCode(param)
                .compose(RxTransformers.<BaseDataResult<ValidateCodeCheckResponse>>lifecycle(this))
                .subscribe(new Consumer<BaseDataResult<ValidateCodeCheckResponse>>() {
                    @Override
                    public void accept(
                            BaseDataResult<ValidateCodeCheckResponse> result)
                            throws Exception {
                        onCheckCodeResult(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onCheckCodeError(throwable);
                    }
                });
    }

    /**
     * The dialog is hidden on both branches; a true flag moves on to the reset screen with an
     * empty user id, the user name and the phone, while a false flag keeps the user here to retry.
     */
    private void onCheckCodeResult(BaseDataResult<ValidateCodeCheckResponse> result){
        hideProgress();
        boolean isSuccess = result.getData().getIsSuccess();
        if(isSuccess){
            UiUtils.hideSoftInput(ActForgetPwdChooseContact.this);
            Bundle data = new Bundle();
            data.putString("com.calvivik.app.account.USER_ID", "");
            data.putString("com.calvivik.app.account.USER_NAME", userName);
            data.putString("com.calvivik.app.account.PHONE", phone);
            gotoActivity(ActResetPwd.class, data);
        }else{
            ToastUtils.showToast(ActForgetPwdChooseContact.this,"验证码校验失败");
        }
    }
    /**
     * The error path also hides the dialog, so a failed call does not leave it open.
     */
    private void onCheckCodeError(Throwable throwable){
        hideProgress();
        NetworkUtils.showNetworkError(ActForgetPwdChooseContact.this, throwable);

    }

    // 发送验证码接口
    @OnClick(R.id.btn_getcode)
    public void sendCode(View v) {
        // The countdown starts before the request, so the button stays locked for the full period
        // even if sending fails.
        if (!NumberUtils.isEmpty(this.phone)) {
            showProgress("正在获取验证码...");
            countDownHelper.startCountDown();
            // handleSendResult in this observer stores the validate id that checkValidateCode2
            // needs.
            AccountService.getInstance().sendValidateCode(phone,  createSendCodeObserver(),this);
        } else {
            toast("未获取到绑定手机号。");
        }
    }
    private Observer createSendCodeObserver() {
        return new Observer() {

            @Override
            public void onNext(Object value) {
                // The raw Observer receives Object, so the value is cast to the send response type
                // here.
                handleSendResult((BaseDataResult<ValidateCodeSendResponse>)value);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                NetworkUtils.showNetworkError(ActForgetPwdChooseContact.this, e);
                hideProgress();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            public void handleSendResult(BaseDataResult<ValidateCodeSendResponse> data) {
                hideProgress();

                // A null result, a null body and a false success flag all go to showSendCodeError;
                // only a success stores the id.
                if (data == null || data.getData() == null) {
                    ToastMessages.showSendCodeError(data);
                }else {
                    if (data != null &&data.getData() != null) {
                        ValidateCodeSendResponse res = data.getData();
                        if (res.getIsSuccess()) {
                            // Overwrites any earlier id, so the check always uses the id from the
                            // latest successful send.
                            validateId = res.getValidateId();//需要保存下来，校验短信验证码时候使用
                            showCodeSentToast();
                        } else {
                            ToastMessages.showSendCodeError(data);
                        }
                    }
                }

            }
        };
    }
    /**
     * Applies the same 11-character masking as initData before building the toast text.
     */
    private void showCodeSentToast() {
        if (!NumberUtils.isEmpty(this.phone)) {
            StringBuffer sb = new StringBuffer("验证码已经发送到您");
            String phoneShow = phone;
            if(phoneShow.length()==11){//中间替换4地位*
                phoneShow = phoneShow.substring(0,3) + "****" + phoneShow.substring(7);
            }
            sb.append(phoneShow).append("的手机上");
            toast(sb.toString());
        }
    }

    @OnClick(R.id.return_button)
    void cancle(View v) {
        finish();
    }

    private void initProgressDialog() {
        mProgressDialog = new EBTProgressDialog(this);
    }

    private void showProgress(String msg) {
        // A dialog that is already showing keeps its message; a second call with different text
        // does not replace it.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.setMessage(msg);
            mProgressDialog.show();
        }
    }

    private void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog window is not left attached to a destroyed activity.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        // Detaches this screen from the countdown so later ticks no longer update its destroyed
        // views.
        countDownHelper.setTimerListener(null);
    }
}
