/*
 * Runs a two-step password change for the logged-in user. When the screen opens it sends an SMS
 * code to the account's phone, unless the shared countdown shows a code was sent recently. Step 0
 * checks the entered code against the validateId returned by the send request, and only a
 * successful check swaps in the step 1 panel. Step 1 requires the two new passwords to match and
 * pass the alphanumeric check, then sends the change. A successful change calls the logout API,
 * clears the local user, posts LoginEvent(false) and opens LoginActivity. This activity's own
 * LoginEvent subscriber then finishes it.
 */
package com.calvivik.m.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.ApiManager;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.account.AccountService;
import com.calvivik.m.account.json.AccountResponse;
import com.calvivik.m.account.json.ValidateCodeCheckResponse;
import com.calvivik.m.account.json.ValidateCodeSendResponse;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.customer.helper.ToastMessages;
import com.calvivik.m.event.LoginEvent;
import com.calvivik.m.utils.CountDownManager;
import com.calvivik.m.utils.InputCheckUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity {
    /**
     * The view fields are filled by ButterKnife.bind in onCreate, so no code may touch them before
     * that call.
     */
    @BindView(R.id.button_step0)
    Button button_step0;
    @BindView(R.id.button_step1)
    Button button_step1;
    @BindView(R.id.text_view_vcode_hint)
    TextView text_view_vcode_hint;
    @BindView(R.id.text_view_title_hint)
    TextView text_view_title_hint;
    @BindView(R.id.edit_text_vc)
    EditText edit_text_vc;
    @BindView(R.id.edit_text_0)
    EditText edit_text_0;
    @BindView(R.id.edit_text_1)
    EditText edit_text_1;
    @BindView(R.id.view_step0)
    View view_step0;
    @BindView(R.id.view_step1)
    View view_step1;
    @BindView(R.id.delete_0)
    ImageView delete_0;
    @BindView(R.id.delete_1)
    ImageView delete_1;
    @BindView(R.id.view_count_down)
    View view_count_down;

    /**
     * This is static, so it survives across instances of the activity. It is set only by a
     * successful send-code reply, read by the step 0 click, and reset to an empty string in
     * logoutToLogin.
     */
    private static String validateId;
    private boolean codeSending = false;
    /**
     * The timer is a shared singleton from CountDownManager.getInstance(), so a countdown started
     * on an earlier visit can still be running when this screen opens; onPostCreate checks for
     * that.
     */
    private CountDownManager countDownTimer;
    private CountDownManager.TimerListener countDownListener;
    /**
     * A single dialog is shared by the send, check and change requests; every result path
     * dismisses it.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before ButterKnife.bind looks up the views, and initView
        // runs after bind because it uses the bound fields.
        setContentView(R.layout.activity_change_password);
        countDownTimer = CountDownManager.getInstance();

        ButterKnife.bind(this);

        initProgressDialog();
        initView();
        // This registration lets the activity receive LoginEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Reopening the screen while the cooldown is still running does not send a second SMS; it
        // only shows the resend label, which the next tick then overwrites with the remaining
        // seconds.
        if (countDownTimer.isCounting()) {
            showResendHint();
        } else {
            requestVCode();
        }
    }

    public void initView() {
        setTitle("修改密码");
        view_step0.setVisibility(View.VISIBLE);
        view_step1.setVisibility(View.GONE);

        // onTick truncates to whole seconds: 59,400 ms becomes 59, so the label shows 59 in
        // parentheses. onFinish passes an empty string, which switches the label back to its
        // clickable colour.
        countDownListener = new CountDownManager.TimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                int remain = (int) (millisUntilFinished / 1000);
                updateResendText(codeSending, String.valueOf(remain));
            }

            @Override
            public void onFinish() {
                updateResendText(codeSending, "");
            }
        };
        countDownTimer.setTimerListener(countDownListener);

        edit_text_vc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onVCodeTextChanged(s.toString());
            }
        });
        // The step 0 button starts out disabled because the code field is empty. After that, the
        // text watcher above keeps it in step with the field.
        updateStep0Button(edit_text_vc.getText().toString().trim(), validateId);

        edit_text_0.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onPassword0Changed(s.toString());
            }
        });
        edit_text_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onPassword1Changed(s.toString());
            }
        });
        // This sets the initial background of the step 1 button. The button is never disabled by
        // this logic; only its background changes.
        updateStep1Button();
    }

    /**
     * Shown when the screen opens during a running countdown: the resend label without a number,
     * in the disabled colour.
     */
    private void showResendHint() {
        text_view_vcode_hint.setText("重新发送");
        text_view_vcode_hint.setTextColor(getResources().getColor(R.color.btn_green_disable));
    }

    /**
     * An empty timerStr means the countdown is over, so the label gets the normal green. Any other
     * value is placed inside the parentheses and keeps the disabled colour.
     */
    private void updateResendText(boolean isFirst, String timerStr) {
        if (TextUtils.isEmpty(timerStr)) {
            text_view_vcode_hint.setText("重新发送");
            text_view_vcode_hint.setTextColor(getResources().getColor(R.color.btn_green_normal));
        } else {
            String format = "重新发送(%s)";
            String dis = String.format(format, timerStr);
            text_view_vcode_hint.setText(dis);
            text_view_vcode_hint.setTextColor(getResources().getColor(R.color.btn_green_disable));
        }
    }

    private void showSentToPhoneHint(String phone) {
        SpannableString spannableString = new SpannableString("已向手机号 " + phone + " 发送短信验证码");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                Color.parseColor("#666666"));
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.2f);

        // Both spans cover exactly the phone digits. They start after the six-character prefix
        // (five characters plus a space), so an 11-digit phone is styled from index 6 to 17.
        spannableString.setSpan(
                foregroundColorSpan,
                "已向手机号 ".length(),
                "已向手机号 ".length() + phone.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
                relativeSizeSpan,
                "已向手机号 ".length(),
                "已向手机号 ".length() + phone.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        text_view_title_hint.setText(spannableString);
    }

    private void onVCodeTextChanged(String vcode) {
        updateStep0Button(vcode, validateId);
    }

    private void updateStep0Button(String vcode, String validateId) {
        if (TextUtils.isEmpty(vcode)) {
            button_step0.setEnabled(false);
        } else {
            // validateId is checked when the button is clicked
            button_step0.setEnabled(true);
        }
    }

    /**
     * The delete icon follows the untrimmed text, but updateStep1Button trims. A field holding
     * only spaces therefore shows its icon while the step 1 button keeps the _b background.
     */
    private void onPassword0Changed(String password0) {
        if (TextUtils.isEmpty(password0)) {
            delete_0.setVisibility(View.GONE);
        } else {
            delete_0.setVisibility(View.VISIBLE);
        }
        updateStep1Button();
    }

    private void onPassword1Changed(String password1) {
        if (TextUtils.isEmpty(password1)) {
            delete_1.setVisibility(View.GONE);
        } else {
            delete_1.setVisibility(View.VISIBLE);
        }
        updateStep1Button();
    }

    /**
     * The button gets the _a background only when both trimmed fields are non-empty. Matching and
     * format are checked only on click.
     */
    private void updateStep1Button() {
        if (!TextUtils.isEmpty(edit_text_0.getText().toString().trim())
                && !TextUtils.isEmpty(edit_text_1.getText().toString().trim())) {
            button_step1.setBackgroundResource(R.drawable.selector_button_green_account_a);
        } else {
            button_step1.setBackgroundResource(R.drawable.selector_button_green_account_b);
        }
    }

    @OnClick(R.id.button_step0)
    public void onStep0ButtonClicked() {
        if (!NetworkUtils.isNetworkAvailable(ChangePasswordActivity.this)) {
            ToastMessages.showToast(getString(R.string.network_fail));
            return;
        }
        // validateId is empty until a send succeeds in this process, and again after logoutToLogin
        // resets it. In that case the user is asked to request a new code instead of making a
        // server call.
        if (TextUtils.isEmpty(validateId)) {
            ToastMessages.showToast("验证码无效，请重新获取");
            return;
        }
        // The phone comes from the current user, not from any input on this screen. The trimmed
        // code is checked against the stored validateId.
        AccountService.getInstance().checkValidateCode(
                AppContext.getCurrentUser().getPhone(),
                validateId,
                edit_text_vc.getText().toString().trim(),
                createCheckCodeObserver()
        );
    }

    @OnClick(R.id.view_count_down)
    public void onGetVCodeClicked() {
        if (!NetworkUtils.isNetworkAvailable(ChangePasswordActivity.this)) {
            ToastMessages.showToast(getString(R.string.network_fail));
            return;
        }
        // A click during the countdown only shows a toast, so the cooldown also limits manual
        // resends.
        if (countDownTimer.isCounting()) {
            ToastMessages.showToast("请稍后再发送验证码");
            return;
        }
        requestVCode();
    }

    private void requestVCode() {
        // With no phone on the account, no request is made, and neither the progress dialog nor
        // the countdown starts.
        if (TextUtils.isEmpty(AppContext.getCurrentUser().getPhone())) {
            ToastMessages.showLongToast("请先绑定手机");
            return;
        }
        showProgress("正在获取验证码...");

        // The countdown starts before the send reply arrives, so resend stays locked for the full
        // countdown even when the request fails.
        countDownTimer.startCountDown();
        codeSending = true;
        AccountService.getInstance().sendValidateCode(
                AppContext.getCurrentUser().getPhone(),
                createSendCodeObserver(),
                this
        );
    }

    @OnClick(R.id.button_step1)
    public void onChangePasswordClicked() {
        // The checks run in order: match, then format, then network. Trimmed values are compared
        // and sent, so "abc1 " and "abc1" count as equal and "abc1" is submitted.
        if (!edit_text_0.getText().toString().trim().equals(edit_text_1.getText().toString().trim())) {
            ToastMessages.showLongToast(getString(R.string.password_equal_fail));
            return;
        }
        if (!InputCheckUtil.isAlphanumeric(edit_text_0.getText().toString().trim())) {
            ToastMessages.showLongToast(getString(R.string.password_format_fail));
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(ChangePasswordActivity.this)) {
            ToastMessages.showToast(getString(R.string.network_fail));
            return;
        }
        showProgress("正在更改密码...");
        // Inputs stay locked while the request runs; both onError and the result handler unlock
        // them.
        setInputsEnabled(false);
        AccountService.getInstance().changePassword(
                AppContext.getCurrentUser().getPhone(),
                edit_text_0.getText().toString().trim(),
                createChangePasswordObserver()
        );
    }

    /**
     * Enabling always sets the _a background without re-checking the fields, unlike
     * updateStep1Button.
     */
    private void setInputsEnabled(boolean enabled) {
        if (enabled) {
            button_step1.setBackgroundResource(R.drawable.selector_button_green_account_a);
        } else {
            button_step1.setBackgroundResource(R.drawable.selector_button_green_account_b);
        }
        edit_text_0.setEnabled(enabled);
        edit_text_1.setEnabled(enabled);
    }

    /**
     * Each callback that ends the request dismisses the progress dialog; onError hands the error
     * to NetworkUtils.handleError for reporting.
     */
    private Observer createSendCodeObserver() {
        return new Observer<BaseDataResult<ValidateCodeSendResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseDataResult<ValidateCodeSendResponse> response) {
                handleSendCodeResult(response);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                NetworkUtils.handleError(ChangePasswordActivity.this, e);
                dismissProgress();
            }

            public void handleSendCodeResult(BaseDataResult<ValidateCodeSendResponse> result) {
                dismissProgress();
                // A null result or null data is reported through showSendCodeError, and the
                // countdown started in requestVCode keeps running.
                if (result == null || result.getData() == null) {
                    ToastMessages.showSendCodeError(result);
                    return;
                }

                if (result.getData() != null) {
                    ValidateCodeSendResponse response = result.getData();
                    // Only a successful reply stores the validateId that the step 0 click needs,
                    // and only then does the title show which phone the code went to.
                    if (response.isSuccess) {
                        validateId = response.getValidateId();
                        showSentToPhoneHint(AppContext.getCurrentUser().getPhone());
                    } else {
                        ToastMessages.showSendCodeError(result);
                    }
                }
            }

            @Override
            public void onComplete() {
            }
        };
    }

    private Observer createCheckCodeObserver() {
        return new Observer<BaseDataResult<ValidateCodeCheckResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseDataResult<ValidateCodeCheckResponse> response) {
                handleCheckCodeResult(response);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Transport errors pass null to showCheckCodeError, while server replies pass the
                // result so that it can be used for the message.
                ToastMessages.showCheckCodeError(null);
                dismissProgress();
            }

            public void handleCheckCodeResult(BaseDataResult<ValidateCodeCheckResponse> result) {
                dismissProgress();
                if (result == null || result.getData() == null) {
                    ToastMessages.showCheckCodeError(result);
                    return;
                }
                if (result.getData() != null) {
                    ValidateCodeCheckResponse response = result.getData();
                    // Swapping the panels is the only way to reach step 1, so a new password can
                    // be submitted only after the code has been verified.
                    if (response.isSuccess) {
                        view_step0.setVisibility(View.GONE);
                        view_step1.setVisibility(View.VISIBLE);
                    } else {
                        ToastMessages.showCheckCodeError(result);
                    }
                }

            }

            @Override
            public void onComplete() {
            }
        };
    }

    private Observer createChangePasswordObserver() {
        return new Observer<BaseDataResult<AccountResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseDataResult<AccountResponse> response) {
                handleChangePasswordResult(response);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastMessages.showToast(getString(R.string.change_password_error));
                dismissProgress();
                setInputsEnabled(true);
            }

            public void handleChangePasswordResult(BaseDataResult<AccountResponse> result) {
                dismissProgress();
                // Inputs are unlocked before the result is read, so this also happens on success,
                // just before the logout and navigation.
                setInputsEnabled(true);
                if (result == null || result.getData() == null) {
                    ToastMessages.showToast(getString(R.string.change_password_error));
                    return;
                }

                if (result.getData() != null) {
                    AccountResponse response = result.getData();
                    if (response.isSuccess) {
                        ToastMessages.showLongToast("修改密码成功");
                        // Logout runs on the io scheduler and returns on the main thread. Success
                        // and error both lead to logoutToLogin, so the local sign-out happens even
                        // when the server call fails.
                        ApiManager.getApi().userLoginOut().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Response<ResponseBody>>() {
                                    @Override
                                    public void accept(Response<ResponseBody> v) throws Exception {
                                        handleLogoutSuccess(v);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable e) throws Exception {
                                        handleLogoutError(e);
                                    }
                                });
                    } else {
                        ToastMessages.ignoreNotice("修改密码失败");
                    }

                }
            }

            private void handleLogoutSuccess(Response o) {
                logoutToLogin();
            }

            private void handleLogoutError(Throwable e) {
                logoutToLogin();
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * The phone is read before clearUser so it can still be passed to LoginActivity as the
     * "username" extra. Posting LoginEvent(false) also reaches this activity's own subscriber,
     * which finishes it. Resetting validateId makes a later visit request a new code.
     */
    private void logoutToLogin() {
        String phone = AppContext.getCurrentUser().getPhone();
        AppContext.clearUser(ChangePasswordActivity.this);
        EventBus.getDefault().post(new LoginEvent(false));
        Intent intent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setAction("ACTION_FROM_RESETPWD");
        intent.putExtra("username", phone);
        ChangePasswordActivity.this.startActivity(intent);
        validateId = "";
    }

    @OnClick(R.id.delete_0)
    public void onDelete0Clicked() {
        edit_text_0.setText("");
    }

    @OnClick(R.id.delete_1)
    public void onDelete1Clicked() {
        edit_text_1.setText("");
    }

    /**
     * Only the timer's listener is removed here, and the shared timer is left as it is. That is
     * why a new instance opened while it is still counting skips the automatic send.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        EventBus.getDefault().unregister(this);
        countDownTimer.setTimerListener(null);
    }

    /**
     * Runs on the main thread. Any logged-out event, including the one posted by logoutToLogin,
     * closes this screen, while a null or logged-in event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        if (null == event) {
            return;
        }
        if (!event.loggedIn) {
            finish();
        }
    }

    /**
     * The dialog is created once and reused; showProgress changes only its message.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this, R.style.LightDialog);
        progressDialog.setIndeterminate(true);
    }

    /**
     * A call made while the dialog is already showing is ignored, message included. For example,
     * if the send-code dialog is still up, the change-password text is not applied.
     */
    private void showProgress(String message) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }

    /**
     * Checking isShowing makes repeat calls harmless; onError and the result handler may both try
     * to dismiss.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
