/*
 * Runs the SMS-verified step of cancelling authentication. On creation it sends a code to the
 * stored phone, unless the shared countdown from an earlier request is still running. Tapping the
 * step-0 button checks the entered code and calls cancelAuth only if the check succeeds; a
 * successful result logs the user out, posts a logged-out LoginEvent and opens LoginActivity. The
 * static validateId links sending to checking: it is set when a send succeeds, read when checking,
 * and emptied after logout. The resend hint follows the CountDownManager singleton, whose listener
 * is installed in initView and removed in onDestroy.
 */
package com.calvivik.m.activity;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.ApiManager;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.account.AccountService;
import com.calvivik.m.account.json.AccountResponse;
import com.calvivik.m.account.json.ValidateCodeCheckRequest;
import com.calvivik.m.account.json.ValidateCodeCheckResponse;
import com.calvivik.m.account.json.ValidateCodeSendResponse;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.commons.helper.ToastUtils;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.customer.helper.ToastMessages;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.event.LoginEvent;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;
import com.calvivik.m.utils.CountDownManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CancelAuthenticationActivity extends BaseActivity {

    /**
     * Being static, the id outlives this activity, so a new instance that skips sending because
     * the countdown is still running can check the code sent by an earlier one.
     */
    private static String validateId;
    @BindView(R.id.edit_text_vc)
    EditText edit_text_vc;
    @BindView(R.id.text_view_vcode_hint)
    TextView text_view_vcode_hint;
    @BindView(R.id.text_view_title_hint)
    TextView text_view_title_hint;
    @BindView(R.id.view_count_down)
    View view_count_down;
    @BindView(R.id.view_step0)
    View view_step0;
    @BindView(R.id.button_step0)
    Button button_step0;

    private CountDownManager.TimerListener countDownListener;
    private CountDownManager countDownTimer;
    private boolean codeRequested = false;
    private EBTProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_authentication);
        // Taken before initView, which installs its listener on this shared instance.
        countDownTimer = CountDownManager.getInstance();
        ButterKnife.bind(this);
        initProgressDialog();
        initView();
        // Registering lets the LoginEvent posted in logoutAndGoToLogin close this screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // While an earlier countdown is still running, no new code is sent. The hint is just shown
        // in the disabled colour until the next tick rewrites it.
        if (countDownTimer.isCounting()) {
            resetResendHint();
        } else {
            requestValidateCode();
        }
    }

    public void initView() {
        setTitle("取消认证");
        countDownListener = new CountDownManager.TimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59,800 ms left shows as 59.
                int second = (int) (millisUntilFinished / 1000);
                updateResendCountDown(codeRequested, String.valueOf(second));
            }

            @Override
            public void onFinish() {
                // An empty timer string makes updateResendCountDown show the plain label in the
                // enabled colour.
                updateResendCountDown(codeRequested, "");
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
                onVcodeTextChanged(s.toString());
            }
        });
        // Sets the starting button state from whatever the field already holds: disabled when it
        // is empty.
        updateStep0ButtonState(edit_text_vc.getText().toString().trim(), validateId);
    }

    private void resetResendHint() {
        text_view_vcode_hint.setText("重新发送");
        text_view_vcode_hint.setTextColor(getResources().getColor(R.color.btn_green_disable));
    }

    private void updateResendCountDown(boolean codeRequested, String timer) {
        // A timer of "5" shows the label with "(5)" in the disabled colour. The colour is only
        // visual; resending is actually blocked by the isCounting check in onGetVCodeClicked.
        if (TextUtils.isEmpty(timer)) {
            text_view_vcode_hint.setText("重新发送");
            text_view_vcode_hint.setTextColor(getResources().getColor(R.color.btn_green_normal));
        } else {
            text_view_vcode_hint.setText("重新发送(" + timer + ")");
            text_view_vcode_hint.setTextColor(getResources().getColor(R.color.btn_green_disable));
        }
    }

    private void showSentToPhoneHint(String from) {
        String prefix = "已向手机号 ";
        SpannableString hint = new SpannableString(prefix + from + " 发送短信验证码");
        ForegroundColorSpan hintColorSpan = new ForegroundColorSpan(Color.parseColor("#666666"));
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.2f);
        // Both spans cover exactly the phone number. The prefix is 6 characters, so an 11-digit
        // number gets the range from 6 up to 17.
        hint.setSpan(hintColorSpan, prefix.length(), prefix.length() + from.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        hint.setSpan(relativeSizeSpan, prefix.length(), prefix.length() + from.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text_view_title_hint.setText(hint);
    }

    private void onVcodeTextChanged(String vcode) {
        updateStep0ButtonState(vcode, validateId);
    }

    private void updateStep0ButtonState(String vcode, String key) {
        // Only emptiness is tested. The watcher passes untrimmed text, so a single space enables
        // the button, while initView passes trimmed text.
        if (TextUtils.isEmpty(vcode)) {
            button_step0.setEnabled(false);
        } else {
            button_step0.setEnabled(true);
        }
    }

    @OnClick(R.id.button_step0)
    public void onStep0ButtonClicked() {
        // The network is checked first and validateId second. Either failure shows a toast and
        // sends no request.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastMessages.showToast(getString(R.string.network_fail));
            return;
        }
        // validateId is empty until a send succeeds, and again after logout.
        if (TextUtils.isEmpty(validateId)) {
            ToastMessages.showToast("验证码无效，请重新获取");
            return;
        }
        ValidateCodeCheckRequest vvc = new ValidateCodeCheckRequest(
                AppContext.getInstance().getPhone(), validateId, edit_text_vc.getText().toString().trim());
        EBTAPI api = ApiManager.getApi();
        // The check's result goes to checkValidateResult, which returns either the cancelAuth call
        // or a "failed" marker. The filter drops the marker, so onCancelAuthResult only ever
        // receives a cancelAuth result. The requests run on the io scheduler and the callbacks run
        // on the main thread.
        api.checkValidateCode(vvc)
                .flatMap((Function) (Function<BaseDataResult, ObservableSource>) result -> checkValidateResult(api, result))
                .filter((Predicate<Object>) o -> CancelAuthenticationActivity.isNotFailure(o))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (Consumer<Object>) result -> onCancelAuthResult(result),
                        (Consumer<Throwable>) throwable -> onCancelAuthError(throwable)
                );
    }

    private ObservableSource checkValidateResult(EBTAPI api, BaseDataResult result) {
        // The data is cast to ValidateCodeCheckResponse. This runs before the switch to the main
        // thread, so the failure toast is posted with runOnUiThread.
        if (((ValidateCodeCheckResponse) result.getData()).isSuccess) {
            return api.cancelAuth();
        } else {
            runOnUiThread(() -> showVerifyCodeFailed());
            return Observable.just("failed");
        }
    }

    private void showVerifyCodeFailed() {
        ToastUtils.show(this, "验证码校验失败");
    }

    private static boolean isNotFailure(Object obj) {
        // Any emission other than the "failed" marker from checkValidateResult passes through.
        return !obj.equals("failed");
    }

    private void onCancelAuthResult(Object response) {
        // dismissProgress does nothing when no dialog is showing.
        dismissProgress();
        BaseDataResult<AccountResponse> baseDataResult = (BaseDataResult<AccountResponse>) response;
        // A null response, null data or a false isSuccess all count as failure, and the user stays
        // on this screen to try again.
        if (baseDataResult == null
                || baseDataResult.getData() == null
                || !baseDataResult.getData().isSuccess()) {
            ToastUtils.show(this, "取消认证失败");
            return;
        }
        ToastUtils.show(this, "取消认证成功");
        logoutAndGoToLogin();
    }

    private void onCancelAuthError(Throwable error) {
        // Errors from either request in the chain, the check or cancelAuth, arrive here.
        LogUtils.e(error.getMessage());
        dismissProgress();
        NetworkUtils.handleError(this, error);
    }

    @OnClick(R.id.view_count_down)
    public void onGetVCodeClicked() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastMessages.showToast(getString(R.string.network_fail));
            return;
        }

        // A manual resend is refused while the countdown runs.
        if (countDownTimer.isCounting()) {
            ToastMessages.showToast("请稍后再发送验证码");
            return;
        }
        requestValidateCode();
    }

    private void requestValidateCode() {
        // Without a stored phone nothing is sent, and the countdown does not start.
        if (TextUtils.isEmpty(AppContext.getInstance().getPhone())) {
            ToastMessages.showLongToast("请先绑定手机");
            return;
        }
        showProgress("正在获取验证码...");
        // The countdown starts before any response arrives, so even a failed send blocks resending
        // until it ends.
        countDownTimer.startCountDown();
        codeRequested = true;
        AccountService.getInstance().sendValidateCode(AppContext.getInstance().getPhone(), createSendCodeObserver(), this);
    }

    private Observer createSendCodeObserver() {
        return new Observer<BaseDataResult<ValidateCodeSendResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseDataResult<ValidateCodeSendResponse> result) {
                onSendCodeResult(result);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                NetworkUtils.handleError(CancelAuthenticationActivity.this, e);
                dismissProgress();
            }

            @Override
            public void onComplete() {
            }

            // Closes the progress dialog opened in requestValidateCode, whatever the outcome.
            public void onSendCodeResult(BaseDataResult<ValidateCodeSendResponse> response) {
                dismissProgress();
                // The error toast is shown with a response that may be null here.
                if (response == null || response.getData() == null) {
                    ToastMessages.showSendCodeError(response);
                    return;
                }
                if (response.getData() != null) {
                    ValidateCodeSendResponse vvc = response.getData();
                    if (vvc.isSuccess) {
                        // This id is what onStep0ButtonClicked sends along with the entered code.
                        validateId = vvc.getValidateId();
                        showSentToPhoneHint(AppContext.getInstance().getPhone());
                    } else {
                        ToastMessages.showSendCodeError(response);
                    }
                }
            }
        };
    }

    private void logoutAndGoToLogin() {
        // The phone is read before AppContext.logout, so it can still be passed to the login
        // screen as the username.
        String phone = AppContext.getInstance().getPhone();
        AppContext.logout(this);

        //关闭所有页面
        EventBus.getDefault().post(new LoginEvent(false));

        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setAction("ACTION_FROM_RESETPWD");
        intent.putExtra("username", phone);
        startActivity(intent);

        //取消验证码
        validateId = "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        EventBus.getDefault().unregister(this);
        // Removing the listener stops the singleton from calling into this destroyed activity. The
        // countdown itself keeps running, which is what onPostCreate of a later instance checks.
        countDownTimer.setTimerListener(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent loginEvent) {
        if (loginEvent == null) return;
        // Only a logged-out event closes the screen; a logged-in one is ignored.
        if (!loginEvent.loggedIn) {
            finish();
        }
    }

    private void initProgressDialog() {
        mProgressDialog = new EBTProgressDialog(this);
    }

    private void showProgress(String message) {
        // Nothing happens if the dialog is already showing, so its current message is not
        // replaced.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.setMessage(message);
            mProgressDialog.show();
        }
    }

    private void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

}
