/*
 * Shows the signed-in user's account and security menu: the bound phone, third-party login rows
 * filtered by the user's bind type, and a change-password entry. onCreate binds views, prepares
 * the dialog and registers for EventBus. onPostCreate then fills the rows from AppContext's
 * current user. When that user has no phone, loadPhone requests the user's info and
 * handlePhoneResult saves any phone returned. A LoginEvent reporting logout closes the screen.
 */
package com.calvivik.m.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.account.AccountService;
import com.calvivik.m.commons.helper.ToastUtils;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.event.LoginEvent;
import com.calvivik.m.utils.android.UserInfoStore;
import com.calvivik.m.utils.android.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountSafetyMenuActivity extends BaseActivity {

    @BindView(R.id.change_password_container)
    RelativeLayout change_password_container;
    @BindView(R.id.tv_phone_bind)
    TextView tv_phone_bind;
    @BindView(R.id.tv_wechat_bind)
    TextView tv_wechat_bind;
    @BindView(R.id.tv_qq_bind)
    TextView tv_qq_bind;
    @BindView(R.id.tv_sinaweibo_bind)
    TextView tv_sinaweibo_bind;
    @BindView(R.id.phone_container)
    RelativeLayout phone_container;
    @BindView(R.id.wechat_container)
    RelativeLayout wechat_container;
    @BindView(R.id.qq_container)
    RelativeLayout qq_container;
    @BindView(R.id.sina_weibo_container)
    RelativeLayout sina_weibo_container;
    /**
     * Created in initProgressDialog and set to null in onDestroy; showProgress and hideProgress
     * check for null, so later calls do nothing.
     */
    ProgressDialog progressDialog;
    String bindType;
    /**
     * Phone shown in tv_phone_bind; empty means no phone is known, which makes the phone row open
     * the binding screen instead of the instruction screen.
     */
    String phoneNumber;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safety_menu);
        ButterKnife.bind(this);
        initProgressDialog();
        setupTitle();

        EventBus.getDefault().register(this);

    }


    /**
     * Filling the rows here runs after onCreate has bound the views that updateThirdPartyBindings
     * and updatePhoneDisplay write to.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        loadBindInfo();

    }

    private void loadBindInfo() {
        bindType = AppContext.getCurrentUser().getBindType();
        updateThirdPartyBindings();

        phoneNumber = AppContext.getCurrentUser().getPhone();
        // With no stored phone the request may not run at all (offline or no user id), and then
        // tv_phone_bind keeps its layout text, since updatePhoneDisplay is not called.
        if (TextUtils.isEmpty(phoneNumber)){
            loadPhone();
        } else {
            updatePhoneDisplay();
        }
    }


    private void loadPhone() {
        boolean isConnected = NetworkUtils.isNetworkConnected(this);
        if (!isConnected) {
            ToastUtils.showToast("请连接网络后获取绑定手机号信息");
            return;
        }

        // A user id of 0 or less skips the request silently, with no toast and no dialog.
        if (AppContext.getCurrentUser().getUserId() > 0) {
            showProgress();
            // Both outcomes, success (onNext) and failure (onError), go through handlePhoneResult, so the
            // progress dialog is always hidden once the request ends.
            AccountService.getInstance().getUserInfo("userId", String.valueOf(AppContext.getCurrentUser().getUserId()), new Observer<BaseDataResult<UserInfo>>() {

                public void handleUserInfo(BaseDataResult<UserInfo> userInfoBaseDataResult) {
                    handlePhoneResult(userInfoBaseDataResult);
                }

                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable e) {
                    // Passing null sends handlePhoneResult down its error branch.
                    e.printStackTrace();
                    handlePhoneResult(null);
                }

                @Override
                public void onNext(BaseDataResult<UserInfo> userInfoBaseDataResult) {
                    handleUserInfo(userInfoBaseDataResult);
                }
            });
        }
    }

    /**
     * Hides the dialog first, so it closes on success and on failure alike. Success needs a
     * non-null result and data and a non-empty phone. The phone is then kept here, written to the
     * current user and persisted through UserInfoStore, so the next visit skips the request. A
     * reply without a phone counts as a failure and only shows a toast.
     */
    private void handlePhoneResult(BaseDataResult<UserInfo> result) {
        hideProgress();

        if (result != null && result.getData() != null && !TextUtils.isEmpty(result.getData().getPhone())) {
            phoneNumber = result.getData().getPhone();

            AppContext.getCurrentUser().setPhone(phoneNumber);
            UserInfoStore.saveUserInfo(AppContext.getCurrentUser());

            updatePhoneDisplay();


        } else {
            ToastUtils.toastResultError(result);
        }
    }


    public void setupTitle(){

        setTitle("账号与安全");

    }

    @OnClick(R.id.change_password_container)
    public void onChangePasswordClicked(){

        Intent intent = new Intent(this,ChangePasswordActivity.class);

        startActivity(intent);
    }


    @OnClick(R.id.phone_container)
    public void onPhoneContainerClicked(){

        // For example, with phoneNumber empty the user goes to BindPhoneActivity with MODE 0 and
        // FROM set to this class's canonical name; with a phone, PhoneBindInstructionActivity
        // receives it as PHONE_NUMBER.
        if (TextUtils.isEmpty(phoneNumber)) {
            Intent intent = new Intent(this, BindPhoneActivity.class);
            intent.putExtra("MODE", 0);
            intent.putExtra("FROM", AccountSafetyMenuActivity.class.getCanonicalName());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, PhoneBindInstructionActivity.class);
            intent.putExtra("PHONE_NUMBER", phoneNumber);
            startActivity(intent);
        }

    }

    @Override
    protected void onDestroy() {

        // The dialog is dismissed so it does not stay attached after the activity ends, and
        // unregistering matches the register call in onCreate.
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        EventBus.getDefault().unregister(this);

    }

    /**
     * An empty bindType hides all three third-party rows. Matching ignores case, so "wechat"
     * selects the WeChat branch: that row is marked bound and the other two are hidden. A
     * non-empty value that matches none of the three changes nothing, leaving the rows as the
     * layout defines them.
     */
    private void updateThirdPartyBindings() {
        if (TextUtils.isEmpty(bindType)) {
            wechat_container.setVisibility(View.GONE);
            qq_container.setVisibility(View.GONE);
            sina_weibo_container.setVisibility(View.GONE);

        } else{
            if("QQ".equalsIgnoreCase(bindType)){

                tv_qq_bind.setText("已绑定");

                wechat_container.setVisibility(View.GONE);
                sina_weibo_container.setVisibility(View.GONE);


            }else if ("Wechat".equalsIgnoreCase(bindType)){

                tv_wechat_bind.setText("已绑定");

                qq_container.setVisibility(View.GONE);
                sina_weibo_container.setVisibility(View.GONE);


            }else if ("Weibo".equalsIgnoreCase(bindType)){
                tv_sinaweibo_bind.setText("已绑定");

                wechat_container.setVisibility(View.GONE);
                qq_container.setVisibility(View.GONE);


            }
        }

    }

    private void updatePhoneDisplay() {

        if (TextUtils.isEmpty(phoneNumber)) {

            tv_phone_bind.setText("未绑定");
        } else {
            tv_phone_bind.setText(phoneNumber);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        // Only a logout event closes the screen; delivery is on the main thread, so finish runs
        // there.
        if (event != null && !event.loggedIn) {
            finish();
        }
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this, R.style.LightDialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("正在查询绑定信息...");

    }

    private void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();


        }
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();

        }
    }


}
