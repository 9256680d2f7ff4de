/*
 * Runs a two-step screen that binds a phone number to the account (mode 0) or replaces it (mode
 * 1). In step 0 the user types a number, and AccountService checks whether it is already taken. If
 * it is free, the screen moves to step 1 and sends an SMS code; the validateId from that send goes
 * back with the typed code for checking, and a passing check triggers the bind request. After a
 * successful bind, the screen either redoes the third-party login (when opened from
 * LoginPresenter) or logs out and opens LoginActivity. mStep decides the texts, the button rule
 * and the countdown view; the CountDownManager singleton throttles resends, and init builds the
 * views, listeners and dialogs every other method uses.
 */
package com.calvivik.m.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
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
import android.widget.TextView;

import com.calvivik.m.ApiManager;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.account.AccountService;
import com.calvivik.m.account.json.AccountResponse;
import com.calvivik.m.account.json.ValidateCodeCheckResponse;
import com.calvivik.m.account.json.ValidateCodeSendResponse;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.commons.widgets.view.EBTDialog;
import com.calvivik.m.customer.helper.ToastMessages;
import com.calvivik.m.presenter.LoginPresenter;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.data.middle.EBTGetAdviceInfo;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.data.rxModel.apibean.ThirtyLoginParam;
import com.calvivik.m.event.LoginEvent;
import com.calvivik.m.utils.CountDownManager;
import com.calvivik.m.utils.InputCheckUtil;
import com.calvivik.m.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * 绑定手机号码页面
 * 绑定手机号码流程：输入手机号码->判断手机号是否已经被绑定->输入短信验证码->绑定成功
 */
public class BindPhoneActivity extends BaseActivity {

    //当前步骤和模式
    private int mStep = 0;
    /**
     * mMode comes from the "MODE" extra: 0 binds, 1 changes the number. With any other value no
     * title is set, back in step 0 does nothing, and a successful bind only dismisses the progress
     * dialog. mStep is 0 for number entry and 1 for code entry.
     */
    private int mMode = 0;
    /**
     * Set true on the first send attempt and never reset here, so after that the resend view reads
     * "重新发送" instead of "获取验证码".
     */
    private boolean vcodeRequested;
    /**
     * Trimmed number captured when the step-0 button is pressed; used by the send, check and bind
     * calls, and put back into the field when returning to step 0.
     */
    private String phoneNumber;
    /**
     * Id returned by a successful code send and required alongside the code in submitVcode; while
     * it is empty the step-1 button stays disabled.
     */
    private String validateId;
    /**
     * Number the last send went to. handleCheckBoundResult compares it with phoneNumber to decide
     * whether the old validateId and running countdown still apply.
     */
    private String vcodePhoneNumber;


    private TextView text_view_title_hint;
    private TextView text_view_content_hint;
    private EditText edit_text;
    private Button button;
    private View view_count_down;
    private TextView text_view_vcode_hint;
    /**
     * Shared by the bound check, code send and bind; showProgress only swaps its message, so at
     * most one of these prompts is visible.
     */
    private ProgressDialog progressDialog;
    private ProgressDialog logoutProgressDialog;

    /**
     * Singleton, so a countdown started on an earlier visit may still be running when this screen
     * opens, which is why isCounting is checked before sending.
     */
    private CountDownManager countDownHelper;
    private CountDownManager.TimerListener countDownListener;

    /**
     * Canonical class name of the opener, passed as "FROM". It is compared with LoginPresenter
     * after binding and with SettingActivity on back press.
     */
    private String fromSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);

        // Subscribes onEventMainThread to LoginEvent; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        countDownHelper = CountDownManager.getInstance();
        // Read here, before setTitleByMode and updateStepViews use the mode.
        mMode = getIntent().getIntExtra("MODE", 0);
        fromSource = getIntent().getStringExtra("FROM");

        text_view_vcode_hint = (TextView) findViewById(R.id.text_view_vcode_hint);
        text_view_title_hint = (TextView) findViewById(R.id.text_view_title_hint);
        text_view_content_hint = (TextView) findViewById(R.id.text_view_content_hint);
        edit_text = (EditText) findViewById(R.id.edit_text);
        button = (Button) findViewById(R.id.button);
        view_count_down = findViewById(R.id.view_count_down);

        view_count_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // During a countdown a tap only shows a toast, so one SMS is sent per countdown
                // period from this view.
                if (countDownHelper.isCounting()) {
                    ToastMessages.ignoreMessage("请稍后再发送验证码");
                    return;
                }
                sendVcode();
            }
        });

        edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated on every edit, so the button enables as soon as the text forms a
                // valid number or code for the current step.
                updateButtonState();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step 0 captures the number before the bound check, since the check and every
                // later call read phoneNumber rather than the field.
                switch (mStep) {
                    case 0:
                        phoneNumber = edit_text.getText().toString().trim();
                        checkPhoneBound();
                        break;
                    case 1:
                        submitVcode();
                        break;
                }
            }
        });

        countDownListener = new CountDownManager.TimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 42,800 ms left shows "42".
                int seconds = (int) (millisUntilFinished / 1000);
                updateCountDownText(String.valueOf(seconds));
            }

            @Override
            public void onFinish() {
                // An empty string makes updateCountDownText show the plain label instead of a
                // number.
                updateCountDownText("");
            }
        };
        // Registered on the shared manager and set back to null in onDestroy, so ticks stop
        // reaching this activity once it is gone.
        countDownHelper.setTimerListener(countDownListener);

        initProgressDialogs();

        // These run last because they need the views found above and the mode read from the
        // intent.
        setTitleByMode();
        updateStepViews();
        updateButtonState();
    }

    /**
     * Also called after a successful send, so it runs twice in the normal flow; each call clears
     * the field, dropping any code typed in between.
     */
    private void switchToVcodeStep() {
        mStep = 1;
        // Clears the number so it is not mistaken for a code and the step-1 button starts
        // disabled.
        edit_text.setText("");
        updateStepViews();
        updateButtonState();
        updateCountDownText("");
    }

    private void switchToPhoneStep() {
        mStep = 0;
        // Restores the captured number, and afterTextChanged re-enables "下一步" if it is still
        // valid.
        edit_text.setText(phoneNumber);
        updateStepViews();
        updateButtonState();
        updateCountDownText("");
    }

    private void checkPhoneBound() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastMessages.showToast(getString(R.string.network_fail));
            return;
        }
        showProgress(getString(R.string.check_if_bound));
        UserInfo userInfo = AppContext.getUserInfo();
        String accessToken = userInfo.getAccessToken();
        // When the logged-in user has no access token, the "THIRD_PARTY_TOKEN" extra is sent
        // instead; bindPhone repeats the same choice.
        if (TextUtils.isEmpty(userInfo.getAccessToken())) {
            accessToken = getIntent().getStringExtra("THIRD_PARTY_TOKEN");
        }
        AccountService.getInstance().checkPhoneBound(phoneNumber, accessToken, createCheckBoundCallback());
    }

    private Observer createCheckBoundCallback() {
        return new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                // Unchecked cast: the observer is raw, so this assumes checkPhoneBound emits
                // BaseDataResult<AccountResponse>.
                final BaseDataResult<AccountResponse> message = (BaseDataResult<AccountResponse>) o;
                handleCheckBoundResult(message);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastMessages.showBoundCheckError(null);
                dismissProgress();
            }

            @Override
            public void onComplete() {

            }
        };
    }

    private void handleCheckBoundResult(BaseDataResult<AccountResponse> accountResponse) {
        dismissProgress();
        // A null result or null data shows the error toast and leaves the screen on step 0.
        if (accountResponse == null || accountResponse.getData() == null) {
            ToastMessages.showBoundCheckError(accountResponse);
            return;
        }
        if (accountResponse.getData() == null) {
            return;
        }
        // isSuccess here means the number is already bound, so a true result blocks the flow.
        if (accountResponse.getData().isSuccess) { //手机已经绑定过
            ToastMessages.showLongToast("此手机号已经被占用");
        } else {//手机没有绑定过
            // Example: a code went to number A, the user goes back and enters B. numberChanged is
            // true, the old id is cleared, and a new send happens even if A's countdown is still
            // running.
            boolean numberChanged = !phoneNumber.equals(vcodePhoneNumber);
            if (numberChanged) {
                validateId = null;
            }
            // Switching first puts mStep at 1, so the countdown view is visible when sendVcode
            // starts the timer.
            switchToVcodeStep();
            // A new code is sent when no countdown is running or the number differs from the one
            // the last code went to. For the same number while counting, the step switches but no
            // SMS is sent, and the validateId from the earlier send is kept.
            if (!countDownHelper.isCounting() || numberChanged) {
                sendVcode();
            }
        }
    }

    private void sendVcode() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastMessages.showToast(getString(R.string.network_fail));
            return;
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastMessages.showLongToast("请输入手机号码");
            return;
        }

        showProgress("正在获取验证码...");
        // The timer starts before the reply arrives, so a failed send still blocks resends until
        // the countdown ends.
        countDownHelper.startCountDown();
        vcodeRequested = true;
        // Recorded at send time, before success is known, so a later check against the same number
        // treats this send as current.
        vcodePhoneNumber = phoneNumber;
        AccountService.getInstance().sendValidateCode(phoneNumber, createSendVcodeCallback(), this);
    }

    private Observer createSendVcodeCallback() {
        return new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                final BaseDataResult<ValidateCodeSendResponse> message = (BaseDataResult<ValidateCodeSendResponse>) o;
                handleSendVcodeResult(message);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastMessages.showSendCodeError(null);
                dismissProgress();
            }

            @Override
            public void onComplete() {

            }
        };
    }

    private void handleSendVcodeResult(BaseDataResult<ValidateCodeSendResponse> validateCodeResponse) {
        dismissProgress();
        if (validateCodeResponse == null || validateCodeResponse.getData() == null) {
            ToastMessages.showSendCodeError(validateCodeResponse);
            return;
        }
        if (validateCodeResponse.getData() == null) {
            return;
        }
        ValidateCodeSendResponse validatecodeResponse = validateCodeResponse.getData();
        if (validatecodeResponse.isSuccess) {
            // Keeping the id is what lets updateButtonState enable submit once a well-formed code
            // is typed.
            validateId = validatecodeResponse.getValidateId();
            // updateStepViews leaves the title hint alone in step 1, so this message survives the
            // switch below.
            showSentHint(phoneNumber);
            switchToVcodeStep();
        } else {
            // On a refused send the step and countdown stay as they are; validateId keeps its
            // previous value.
            ToastMessages.showSendCodeError(validateCodeResponse);
        }
    }

    private void submitVcode() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastMessages.showToast(getString(R.string.network_fail));
            return;
        }
        // Sends the stored number, the id from the last send and the trimmed code. No progress
        // dialog is shown here, though the result handler dismisses one.
        AccountService.getInstance().checkValidateCode(phoneNumber, validateId, edit_text.getText().toString().trim(), createVerifyVcodeCallback());
    }

    private Observer createVerifyVcodeCallback() {
        return new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                final BaseDataResult<ValidateCodeCheckResponse> message = (BaseDataResult<ValidateCodeCheckResponse>) o;
                handleVerifyVcodeResult(message);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastMessages.showCheckCodeError(null);
                dismissProgress();
            }

            @Override
            public void onComplete() {

            }
        };
    }

    private void handleVerifyVcodeResult(BaseDataResult<ValidateCodeCheckResponse> validateCodeCheckResponse) {
        dismissProgress();
        if (validateCodeCheckResponse == null || validateCodeCheckResponse.getData() == null) {
            ToastMessages.showCheckCodeError(validateCodeCheckResponse);
            return;
        }
        if (validateCodeCheckResponse.getData() == null) {
            return;
        }

        // A passing check goes straight to bindPhone; a refusal shows a toast and leaves the user
        // on step 1 to retype.
        if (validateCodeCheckResponse.getData().isSuccess) {
            bindPhone();
        } else {
            ToastMessages.showCheckCodeError(validateCodeCheckResponse);
        }
    }

    private void bindPhone() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastMessages.showToast(getString(R.string.network_fail));
            return;
        }
        // Only modes 0 and 1 show a progress message; any other mode binds with no dialog shown.
        switch (mMode) {
            case 0:
                showProgress("正在绑定的手机号...");
                break;
            case 1:
                showProgress("正在更改绑定的手机号...");
                break;
        }
        UserInfo userInfo = AppContext.getUserInfo();
        String accessToken = userInfo.getAccessToken();
        if (TextUtils.isEmpty(userInfo.getAccessToken())) {
            accessToken = getIntent().getStringExtra("THIRD_PARTY_TOKEN");
        }
        AccountService.getInstance().bindPhone(phoneNumber, accessToken, createBindCallback());
    }

    private Observer createBindCallback() {
        return new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                final BaseDataResult<AccountResponse> message = (BaseDataResult<AccountResponse>) o;
                // Unchecked cast, as in the other callbacks; the parameter name in the handler
                // does not match the response type.
                handleBindResult(message);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastMessages.showToast(getString(R.string.change_bind_phone_failed));
                dismissProgress();
            }

            @Override
            public void onComplete() {

            }
        };
    }

    private void handleBindResult(BaseDataResult<AccountResponse> annoucementResponse) {
        //若绑定失败则做出提示
        if (annoucementResponse == null || annoucementResponse.getData() == null) {
            ToastMessages.showToast(getString(R.string.change_bind_phone_failed));
            dismissProgress();
            return;
        }
        if (annoucementResponse.getData() == null) {
            dismissProgress();
            return;
        }

        // Each branch dismisses the progress dialog first, because the re-login and logout paths
        // show their own dialogs.
        if (annoucementResponse.getData().isSuccess) {
            switch (mMode) {
                case 0:
                    dismissProgress();
                    // Opened from LoginPresenter, the user is logged in again with the third-party
                    // extras; otherwise the session is dropped and the user must sign in anew.
                    if (LoginPresenter.class.getCanonicalName().equals(fromSource)) {
                        ToastMessages.showLongToast("新的手机号码 " + phoneNumber + " 绑定成功");
                        showProgress("正在重新登录");
                        reLoginThirdParty();
                    } else {
                        ToastMessages.showLongToast("新的手机号码 " + phoneNumber + " 绑定成功，请重新登陆");
                        logout();
                    }
                    break;
                case 1:
                    dismissProgress();
                    ToastMessages.showLongToast("新的手机号码 " + phoneNumber + " 绑定成功，请重新登陆");
                    logout();
                    break;
                default:
                    dismissProgress();
            }
        } else {
            dismissProgress();
            ToastMessages.showLongToast(getString(R.string.change_bind_phone_failed));
        }
    }

    private void updateButtonState() {
        // Trimmed, so spaces around the input do not affect validity.
        String editText = edit_text.getText().toString().trim();
        switch (mStep) {
            case 0:
                button.setText("下一步");
                // Step 0 enables "下一步" only for text InputCheckUtil accepts as a mobile number.
                if (InputCheckUtil.isMobileNumber(editText)) {
                    button.setEnabled(true);
                } else {
                    button.setEnabled(false);
                }
                break;
            case 1:
                button.setText("提交");
                // Step 1 needs both a well-formed code and a validateId from a successful send; a
                // code typed before the send succeeds cannot be submitted.
                if (StringUtils.checkVCode(editText) && !TextUtils.isEmpty(validateId)) {
                    button.setEnabled(true);
                } else {
                    button.setEnabled(false);
                }
                break;
        }
    }

    private void reLoginThirdParty() {
        final String userName = getIntent().getStringExtra("THIRD_PARTY_ID");
        final String bindType = getIntent().getStringExtra("THIRD_PARTY_TYPE");
        final String cardName = getIntent().getStringExtra("THIRD_PARTY_USER_NAME");
        final String portraitAddress = getIntent().getStringExtra("THIRD_PARTY_IMAGE_URL");
        final EBTAPI api = ApiManager.getApi();
        // The four extras are packed in list order 0 to 3 so the request is built inside flatMap;
        // because of subscribeOn(io), building and calling both happen off the main thread.
        Observable.just(Arrays.asList(userName, bindType, cardName, portraitAddress))
                .flatMap((Function) new Function<List, ObservableSource>() {
                    @Override
                    public ObservableSource apply(List o) {
                        return api.getThirtyLogin(buildThirtyLoginParam((String) o.get(0), (String) o.get(1), (String) o.get(2), (String) o.get(3)));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseDataResult>() {
                    @Override
                    public void accept(BaseDataResult o) {
                        dismissProgress();
                        // A null result or null data counts as a failed re-login and falls back to
                        // logout.
                        if (o == null || o.getData() == null) {
                            logout();
                            ToastMessages.showToast("重新登录失败，请重新登录");
                        } else {
                            // The response data is cast to UserInfo and saved through
                            // LoginPresenter before the screen closes.
                            LoginPresenter.saveUserInfo(BindPhoneActivity.this, (UserInfo) o.getData());
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        dismissProgress();
                        logout();
                        // The throwable's message is appended to the toast text as is.
                        ToastMessages.showToast("重新登录失败，请重新登录" + throwable.getMessage());
                    }
                });
    }

    private ThirtyLoginParam buildThirtyLoginParam(String userName, String bindType, String cardName, String portraitAddress) {
        ThirtyLoginParam thirtyLoginParam = new ThirtyLoginParam();
        thirtyLoginParam.UserName = userName;
        // ReqestDevice and CreateBy both use "Phone-" followed by the "TD_CHANNEL_ID" metadata
        // value.
        thirtyLoginParam.ReqestDevice = "Phone-" + EBTGetAdviceInfo.getMetadata(AppContext.getInstance(), "TD_CHANNEL_ID");
        thirtyLoginParam.APKVersion = EBTGetAdviceInfo.getAppVersionName();
        thirtyLoginParam.CardName = cardName;
        thirtyLoginParam.BindType = bindType;
        thirtyLoginParam.PortraitAddress = portraitAddress;
        thirtyLoginParam.CreateBy = "Phone-" + EBTGetAdviceInfo.getMetadata(AppContext.getInstance(), "TD_CHANNEL_ID");
        thirtyLoginParam.model = Build.MODEL;
        thirtyLoginParam.Mac = EBTGetAdviceInfo.getMacAddress();
        thirtyLoginParam.DeviceSN = EBTGetAdviceInfo.getDeviceId();
        return thirtyLoginParam;
    }

    @Override
    public void onBackPressed() {
        // In step 1, back returns to number entry instead of leaving. In step 0, mode 1 leaves
        // directly, while mode 0 leaves only when opened from SettingActivity and otherwise asks
        // whether to abandon binding.
        switch (mStep) {
            case 0:
                switch (mMode) {
                    case 0:
                        if (SettingActivity.class.getCanonicalName().equals(fromSource)) {
                            super.onBackPressed();
                        } else {
                            showAbandonDialog();
                        }
                        break;
                    case 1:
                        super.onBackPressed();
                        break;
                }
                break;
            case 1:
                switchToPhoneStep();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Detaches from the singleton timer, which outlives this activity.
        countDownHelper.setTimerListener(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent eventType) {
        if (eventType == null) {
            return;
        }
        // Any LoginEvent with loggedIn false closes the screen, including the one posted by
        // clearLoginStateAndNotify.
        if (!eventType.loggedIn) {
            finish();
        }
    }

    public void showProgress(String message) {
        // The same dialog is reused, so only the message changes between calls.
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    private void dismissProgress() {
        progressDialog.dismiss();
    }

    public void initProgressDialogs() {
        // Both dialogs are indeterminate; the logout one gets its fixed message once here.
        progressDialog = new ProgressDialog(this, R.style.LightDialog);
        progressDialog.setIndeterminate(true);

        logoutProgressDialog = new ProgressDialog(this, R.style.LightDialog);
        logoutProgressDialog.setIndeterminate(true);
        logoutProgressDialog.setMessage(getResources().getString(R.string.login_outing));

    }

    /**
     * Kept in a field so onAbandonCancel can dismiss the instance that was shown.
     */
    private EBTDialog abandonDialog;

    private void showAbandonDialog() {
        // A new dialog is created on each back press that reaches this path.
        abandonDialog = new EBTDialog();
        abandonDialog.setMessage("手机号绑定为必须步骤，放弃绑定将无法使用" + getResources().getString(R.string.app_name) + "，确定放弃？");
        abandonDialog.setPositiveButton("放弃", this::onAbandonConfirm);
        abandonDialog.setNegativeButton("取消", this::onAbandonCancel);
        abandonDialog.show(getSupportFragmentManager(), getClass().getSimpleName());
    }

    private void onAbandonConfirm(View view) {
        // Abandoning binding ends the session, since the dialog text says the app cannot be used
        // without a bound number.
        logout();
    }

    private void onAbandonCancel(View view) {
        abandonDialog.dismiss();
    }

    private void logout() {
        logoutProgressDialog.show();
        // Success and error both lead to the same local cleanup, so the user is logged out on the
        // device even when the server call fails.
        ApiManager.getApi().userLoginOut()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Response<ResponseBody> result) -> onLogoutResponse(result), error -> onLogoutError(error));
    }

    private void onLogoutResponse(Response<ResponseBody> result) {
        clearLoginStateAndNotify();
    }

    private void onLogoutError(Throwable error) {
        clearLoginStateAndNotify();
    }

    private void clearLoginStateAndNotify() {
        // Clears stored user data, posts a logged-out LoginEvent to listening screens, then opens
        // login.
        AppContext.clearUserData(BindPhoneActivity.this);
        //清除所有用户数据并进入login界面
        EventBus.getDefault().post(new LoginEvent(false));
        navigateToLogin();
    }

    private void navigateToLogin() {
        Intent loginIntent = new Intent(this, LoginActivity.class);
        // Starts LoginActivity with the clear-task flag and then finishes this screen.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(loginIntent);
        finish();
    }

    private void updateCountDownText(String second) {
        // Step 0 hides the resend view. In step 1, a number in the text means a running countdown
        // (grey); an empty text shows the label, grey while counting, normal green otherwise.
        // Example: a tick with "42" shows "重新发送(42)" in grey, and onFinish then shows "重新发送" in
        // green.
        switch (mStep) {
            case 0:
                view_count_down.setVisibility(View.GONE);
                break;
            case 1:
                view_count_down.setVisibility(View.VISIBLE);
                // Right after a send, the step switch calls this with "" while counting, so the
                // label appears grey until the first tick supplies a number.
                if (countDownHelper.isCounting()) {
                    if (TextUtils.isEmpty(second)) {
                        text_view_vcode_hint.setText(vcodeRequested ? "重新发送" : "获取验证码");
                    } else {
                        text_view_vcode_hint.setText("重新发送(" + second + ")");
                    }
                    text_view_vcode_hint.setTextColor(getResources().getColor(R.color.btn_green_disable));
                } else {
                    if (TextUtils.isEmpty(second)) {
                        text_view_vcode_hint.setText(vcodeRequested ? "重新发送" : "获取验证码");
                        text_view_vcode_hint.setTextColor(getResources().getColor(R.color.btn_green_normal));
                    } else {
                        text_view_vcode_hint.setText("重新发送(" + second + ")");
                        text_view_vcode_hint.setTextColor(getResources().getColor(R.color.btn_green_disable));
                    }
                }
                break;
        }
    }

    private void setTitleByMode() {
        // For modes other than 0 and 1 the title is left unchanged.
        switch (mMode) {
            case 0:
                setTitle(R.string.bind_phone_title);
                break;
            case 1:
                setTitle(R.string.change_phone_title);
                break;
        }
    }

    private void showSentHint(String phoneNumber) {
        // The prefix "已向手机号 " is six characters, so for an 11-digit number both spans cover
        // indices 6 to 17, greying and enlarging only the number.
        SpannableString spannableString = new SpannableString("已向手机号 " + phoneNumber + " 发送短信验证码");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#666666"));
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.2f);
        // INCLUSIVE_EXCLUSIVE sets the span range from the prefix's end to the number's end.
        spannableString.setSpan(colorSpan, "已向手机号 ".length(), "已向手机号 ".length() + phoneNumber.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(relativeSizeSpan, "已向手机号 ".length(), "已向手机号 ".length() + phoneNumber.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text_view_title_hint.setText(spannableString);
    }

    private void updateStepViews() {
        // Step 1 sets only the label and hint; the title hint keeps whatever showSentHint or step
        // 0 last set.
        switch (mStep) {
            case 0:
                text_view_content_hint.setText("手机号码");
                edit_text.setHint("请输入手机号码");
                switch (mMode) {
                    case 0:
                        text_view_title_hint.setText("为了您的账户安全，请绑定手机号");
                        break;
                    case 1:
                        text_view_title_hint.setText("请输入想要更换后的手机号");
                        break;
                }
                break;
            case 1:
                text_view_content_hint.setText("验证码");
                edit_text.setHint("请输入验证码");
                break;
        }
    }
}
