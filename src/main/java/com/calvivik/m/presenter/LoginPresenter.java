/*
 * Each login route (password, SMS code, third-party) builds its parameters, sends the request on
 * an io thread and comes back to the main thread. There onLoginResult stores the user through
 * saveUserInfo, and goOn opens the next screen and finishes the activity. validateId is the only
 * state: sendCode sets it from the server's answer, and quickLogin refuses to run until it is set,
 * so the code must be sent first. A third-party user without a phone leaves through
 * BindPhoneActivity instead, and the host must pass that result to onActivityResult to continue.
 * Failures become toasts, showing the server's own message when one can be parsed.
 */
package com.calvivik.m.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.calvivik.m.ApiManager;
import com.calvivik.m.AppContext;
import com.calvivik.m.account.AccountService;
import com.calvivik.m.account.json.ValidateCodeSendResponse;
import com.calvivik.m.activity.BindPhoneActivity;
import com.calvivik.m.activity.MainActivity;
import com.calvivik.m.commons.buscomponent.listview.LifecycleProvider;
import com.calvivik.m.commons.buscomponent.thirtylogin.model.ILoginManager;
import com.calvivik.m.commons.buscomponent.thirtylogin.model.PlatformActionListener;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.data.middle.EBTGetAdviceInfo;
import com.calvivik.m.data.rxModel.apibean.LoginParam;
import com.calvivik.m.data.rxModel.apibean.QuickLoginParam;
import com.calvivik.m.data.rxModel.apibean.ThirtyLoginParam;
import com.calvivik.m.jpush.JPushUtil;
import com.calvivik.m.utils.android.UserInfoStore;
import com.google.gson.Gson;

import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Signs the agent in (password, SMS code or a third-party account), keeps the session and opens
 * the main screen, or the company authentication when the account has none.
 */
public class LoginPresenter {

    /** The request code of BindPhoneActivity, opened for a third-party account without a phone. */
    public static final int BIND_PHONE = 1;

    /**
     * Serves as the context for toasts, intents and the channel metadata, and goOn finishes it.
     */
    private final Activity activity;
    /**
     * Set only by a successful sendCode and null until then. A later send overwrites it with the
     * newest id.
     */
    private String validateId;

    public LoginPresenter(Activity activity) {
        this.activity = activity;
    }

    /** Password login: POST user/login. */
    public void login(String userName, String password) {
        // These checks stop before any request is sent. TextUtils.isEmpty treats both null and ""
        // as empty.
        if (TextUtils.isEmpty(userName)) {
            toast("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            toast("请输入密码");
            return;
        }
        LoginParam param = new LoginParam();
        param.userName = userName;
        param.password = password;
        // For example, "Phone-" followed by the TD_CHANNEL_ID metadata value.
        param.requestDevice = requestDevice();
        subscribe(ApiManager.getApi().getLoginToken(param));
    }

    /** Sends the SMS code for a fast login to the phone. */
    public void sendCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号");
            return;
        }
        // The activity is cast to LifecycleProvider while the arguments are evaluated. An activity
        // that does not implement it throws ClassCastException before anything is sent.
        AccountService.getInstance().sendValidateCode(phone, new Observer<BaseDataResult<ValidateCodeSendResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseDataResult<ValidateCodeSendResponse> result) {
                // A missing data object and isSuccess false both count as a failed send, and
                // validateId keeps its old value.
                if (result.getData() != null && result.getData().isSuccess) {
                    validateId = result.getData().getValidateId();
                    toast("验证码已发送");
                } else {
                    toast("验证码发送失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                toast(errorMessage(e, "验证码发送失败"));
            }

            @Override
            public void onComplete() {
            }
        }, (LifecycleProvider) activity);
    }

    /** Fast login with the SMS code: POST user/fastLogin. */
    public void quickLogin(String phone, String code) {
        // validateId is checked before the code, so pressing login before any code was sent shows
        // this prompt even when the code field is filled. The phone itself is not checked here.
        if (TextUtils.isEmpty(validateId)) {
            toast("请先获取验证码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            toast("请输入验证码");
            return;
        }
        QuickLoginParam param = new QuickLoginParam();
        param.phone = phone;
        param.validateCode = code;
        param.validateId = validateId;
        subscribe(ApiManager.getApi().quickLogin(param));
    }

    /** Signs in with a WeChat, QQ or Weibo account; one without a bound phone binds one first. */
    public void thirdPartyLogin(ILoginManager manager) {
        // The manager calls back with the platform name and a map of account fields, which are
        // read below.
        manager.login(new PlatformActionListener() {
            @Override
            public void onComplete(final String platform, final HashMap<String, Object> data) {
                final ThirtyLoginParam param = new ThirtyLoginParam();
                // String.valueOf turns a missing key into the text "null" instead of failing, so
                // an absent field is still sent.
                param.UserName = String.valueOf(data.get("unionid"));
                param.BindType = platform;
                param.CardName = String.valueOf(data.get("nickname"));
                param.PortraitAddress = String.valueOf(data.get("headimgurl"));
                // The same device tag is sent as both the requesting device and the creator.
                param.ReqestDevice = requestDevice();
                param.CreateBy = requestDevice();
                param.APKVersion = EBTGetAdviceInfo.getAppVersionName();
                param.model = Build.MODEL;
                param.Mac = EBTGetAdviceInfo.getMacAddress();
                param.DeviceSN = EBTGetAdviceInfo.getDeviceId();
                // Threads are switched here by hand, as subscribe does, because the bind-phone
                // branch needs the param and platform captured above.
                ApiManager.getApi().getThirtyLogin(param)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            UserInfo user = result.getData();
                            // A null user falls through to onLoginResult, which reports the
                            // failure. Only a user with an empty phone goes to binding.
                            if (user != null && TextUtils.isEmpty(user.getPhone())) {
                                Intent intent = new Intent(activity, BindPhoneActivity.class);
                                // The extras carry the returned access token and the platform
                                // fields sent above. The result comes back with request code
                                // BIND_PHONE, which onActivityResult checks.
                                intent.putExtra("MODE", 0);
                                intent.putExtra("FROM", LoginPresenter.class.getCanonicalName());
                                intent.putExtra("THIRD_PARTY_TOKEN", user.getAccessToken());
                                intent.putExtra("THIRD_PARTY_ID", param.UserName);
                                intent.putExtra("THIRD_PARTY_TYPE", platform);
                                intent.putExtra("THIRD_PARTY_USER_NAME", param.CardName);
                                intent.putExtra("THIRD_PARTY_IMAGE_URL", param.PortraitAddress);
                                activity.startActivityForResult(intent, BIND_PHONE);
                            } else {
                                onLoginResult(result);
                            }
                        }, e -> toast(errorMessage(e, "登录失败")));
            }

            @Override
            public void onError(String platform, String error) {
                toast(error);
            }

            @Override
            public void onCancel(String platform) {
                toast("已取消登录");
            }
        });
    }

    private void subscribe(Observable<BaseDataResult<UserInfo>> login) {
        // Shared by password and fast login: the request runs on an io thread, and its result or
        // error is handled on the main thread, where toasts and activity starts run.
        login.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoginResult, e -> toast(errorMessage(e, "登录失败")));
    }

    private void onLoginResult(BaseDataResult<UserInfo> result) {
        UserInfo user = result.getData();
        // A user the server returned but did not mark as logged in counts as a failure, and
        // nothing is saved.
        if (user == null || !user.isLogined()) {
            toast("登录失败");
            return;
        }
        // The user is stored before goOn finishes the activity.
        saveUserInfo(activity, user);
        goOn(user);
    }

    /** Back from BindPhoneActivity: a third-party account that bound its phone is signed in, and goes on. */
    public void onActivityResult(int requestCode) {
        // Continues only if the shared current user is logged in when the result arrives. Any
        // other request code is ignored.
        if (requestCode == BIND_PHONE && AppContext.getCurrentUser().isLogined()) {
            goOn(AppContext.getCurrentUser());
        }
    }

    /** After a login: the main screen, or the company authentication when the account has none. */
    private void goOn(UserInfo user) {
        if (user.isRegisterCompany()) {
            Intent intent = new Intent(activity, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK drops the whole back stack, so Back from the main
            // screen does not return to login.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        } else {
            AppContext.toRegisterCompany(activity);
        }
        // Runs in both branches, so the login screen never stays beneath the next screen.
        activity.finish();
    }

    /**
     * Keeps the signed-in user: in the one shared UserInfo and in the stored session; an agent of an
     * authenticated company gets the push alias and tags, and the card (erp/user/info/get) is held.
     */
    public static void saveUserInfo(Context context, UserInfo userInfo) {
        // The shared instance is updated in place with set, so code holding the current user sees
        // the new values without receiving a new object.
        UserInfo current = AppContext.getCurrentUser();
        current.set(userInfo);
        UserInfoStore.saveUserInfo(current);
        if (current.isRegisterCompany()) {
            // The alias is the user id as text; for example, 1024 becomes "1024".
            JPushUtil.setAlisAndTagsWhenLogin(context, String.valueOf(current.getUserId()));
            // Runs after this method returns. When data arrives it is put on the same shared user
            // and the session is stored a second time; a failure is only logged.
            ApiManager.getService().getERPCardInfo().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        if (result.getData() != null) {
                            current.setCardInfo(result.getData());
                            UserInfoStore.saveUserInfo(current);
                        }
                    }, e -> LogUtils.e(e.getMessage()));
        }
    }

    private String requestDevice() {
        // Reads the channel entry from the app's metadata and prefixes it with "Phone-".
        return "Phone-" + EBTGetAdviceInfo.getMetadata(activity, "TD_CHANNEL_ID");
    }

    /** The server's message for a refused request (an "error" object), else the given text. */
    private static String errorMessage(Throwable e, String fallback) {
        String msg = e.getMessage();
        // Only a message that starts with "{" is tried as JSON. Plain text, such as a timeout
        // message, goes straight to the fallback.
        if (msg != null && msg.startsWith("{")) {
            try {
                // Gson reports parse errors as RuntimeExceptions, which are caught below, so a
                // malformed body also gives the fallback.
                BaseDataResult.Error error = new Gson().fromJson(msg, BaseDataResult.Error.class);
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    return error.getMessage();
                }
            } catch (RuntimeException ignored) {
                // not the server's error object
            }
        }
        // Reached for a null message, non-JSON text, a body that cannot be parsed, or an error
        // object with an empty message.
        return fallback;
    }

    private void toast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
