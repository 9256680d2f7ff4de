/*
 * Shows the account settings screen with the bound phone number, the linked third-party login, and
 * rows for changing the password, cancelling authentication and logging out. onCreate inflates the
 * layout, binds views with Butterknife, builds the progress dialogs and sets the title.
 * onPostCreate then fills the account rows from AppContext's current user. When that user has no
 * phone stored, the number is requested from AccountService; on success it is written back to the
 * current user and saved through UserInfoStore before the row is refreshed. Row clicks open other
 * activities or a logout confirmation dialog, and onDestroy dismisses any dialog still held.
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

import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.commons.widgets.view.EBTDialog;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.account.AccountService;
import com.calvivik.m.customer.helper.ToastMessages;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.utils.android.UserInfoStore;
import com.calvivik.m.utils.android.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SettingActivity extends BaseActivity {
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

    @BindView(R.id.change_password_container)
    RelativeLayout change_password_container;

    @BindView(R.id.cancel_authentication_container)
    RelativeLayout cancel_authentication_container;

    /**
     * Shown while the phone number is fetched; it is created in initDialogs and nulled in
     * onDestroy, which is why the show and dismiss helpers check for null.
     */
    ProgressDialog bindProgressDialog;

    private ProgressDialog logoutProgressDialog;

    /**
     * Third-party account type read from the current user, matched case-insensitively against QQ,
     * Wechat and Weibo.
     */
    String bindType;
    /**
     * A null or empty value means no phone is bound; this decides both the row text and which
     * activity a phone row click opens.
     */
    String phoneNumber;
    private EBTDialog logoutDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safety_menu);
        // Must follow setContentView so the views exist, and must come before loadBindings touches
        // the bound fields.
        ButterKnife.bind(this);
        initDialogs();
        initView();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loading here, after onCreate has bound the views and built the dialogs, lets
        // fetchPhoneFromServer show bindProgressDialog.
        loadBindings();
    }

    /**
     * Third-party rows are updated from local data at once; the phone row is filled locally when
     * the number is known, otherwise only after a server reply.
     */
    private void loadBindings() {
        bindType = AppContext.getCurrentUser().getBindType();
        updateThirdPartyBindViews();

        phoneNumber = AppContext.getCurrentUser().getPhone();
        if (TextUtils.isEmpty(phoneNumber)) {
            fetchPhoneFromServer();
        }else {
            updatePhoneText();
        }
    }

    // Queries the bound phone number when it is not known locally
    private void fetchPhoneFromServer(){
        // Without a network the user gets a toast and updatePhoneText is never called, so the
        // phone row keeps the text from the layout.
        if (!NetworkUtils.isNetworkConnected(this)){
            ToastMessages.showToast("请连接网络后获取绑定手机号信息");
            return;
        }
        // A non-positive id gives no user to query, so nothing is requested and no dialog is
        // shown.
        if (AppContext.getCurrentUser().getUserId() <= 0){
            return;
        }
        showProgressDialog();
        AccountService.getInstance().getUserInfo("userId",String.valueOf(AppContext.getCurrentUser().getUserId()),createPhoneObserver());
    }

    /**
     * onNext and onError both end in onPhoneFetched, with an error passing null, so the progress
     * dialog is dismissed on either path.
     */
    private Observer createPhoneObserver(){
        return new Observer<BaseDataResult<UserInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseDataResult<UserInfo> userInfoBaseDataResult) {
                handleResult(userInfoBaseDataResult);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                onPhoneFetched(null);
            }

            @Override
            public void onComplete() {

            }

            public void handleResult(BaseDataResult<UserInfo> result){
                onPhoneFetched(result);
            }
        };
    }

    /**
     * Accepted only when the result, its data and the phone are all present and non-empty; for
     * example, data with phone "" falls to the error toast and phoneNumber stays empty. Setting
     * the number on the shared current user means a later loadBindings reads it locally.
     */
    private void onPhoneFetched(BaseDataResult<UserInfo> result){
        dismissBindProgressDialog();
        if (result != null && result.getData() != null && !TextUtils.isEmpty(result.getData().getPhone())){
            phoneNumber = result.getData().getPhone();
            AppContext.getCurrentUser().setPhone(phoneNumber);
            UserInfoStore.saveUserInfo(AppContext.getCurrentUser());
            updatePhoneText();
        }else {
            ToastMessages.showBindInfoError(result);
        }
    }

    public void initView() {
        setTitle("设置");
    }

    @OnClick(R.id.change_password_container)
    public void onChangePasswordClicked(){
        startActivity(new Intent(this,ChangePasswordActivity.class));
    }

    /**
     * With no phone, this opens BindPhoneActivity with MODE 0 and this class's canonical name as
     * FROM; otherwise it opens the instruction screen with the number under PHONE_NUMBER.
     */
    @OnClick(R.id.phone_container)
    public void onPhoneContainerClicked(){
        if (TextUtils.isEmpty(phoneNumber)){
            Intent bindPhoneIntent = new Intent(this,BindPhoneActivity.class);
            bindPhoneIntent.putExtra("MODE",0);
            bindPhoneIntent.putExtra("FROM",SettingActivity.class.getCanonicalName());
            startActivity(bindPhoneIntent);
        }else {
            Intent intent = new Intent(this,PhoneBindInstructionActivity.class);
            intent.putExtra("PHONE_NUMBER",phoneNumber);
            startActivity(intent);
        }
    }

    @OnClick(R.id.loginout_container)
    public void onLoginoutClicked(){
        // A new dialog is built on every click and stored in the field so the cancel button and
        // onDestroy can dismiss it.
        logoutDialog = new EBTDialog();
        logoutDialog.setMessage("确定要退出登录吗？");
        logoutDialog.setPositiveButton("退出",(view)-> onLogoutConfirmed(view));
        logoutDialog.setNegativeButton("取消",(view)->onLogoutCancelled(view));
        logoutDialog.show(getSupportFragmentManager(),getClass().getSimpleName());
    }

    /**
     * Hands the whole logout to AppContext, passing this activity.
     */
    private void onLogoutConfirmed(View view){
        AppContext.logout(this);
    }

    private void onLogoutCancelled(View view){
        logoutDialog.dismiss();
    }

    @OnClick(R.id.cancel_authentication_container)
    public void onCancelAuthClicked(){
        startActivity(new Intent(this,CancelAuthConfirmActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each dialog is dismissed and nulled only if present; logoutDialog stays null until the
        // logout row has been clicked.
        if (bindProgressDialog != null){
            bindProgressDialog.dismiss();
            bindProgressDialog = null;
        }

        if (logoutDialog != null){
            logoutDialog.dismiss();
            logoutDialog = null;
        }

        if (logoutProgressDialog != null){
            logoutProgressDialog.dismiss();
            logoutProgressDialog = null;
        }
    }

    /**
     * Only the linked provider's row stays visible, with its label set; empty or unrecognised
     * types hide all three rows. For example, bindType "wechat" matches Wechat ignoring case, sets
     * tv_wechat_bind and hides the QQ and Weibo rows.
     */
    private void updateThirdPartyBindViews(){
        if (TextUtils.isEmpty(bindType)) {
            wechat_container.setVisibility(View.GONE);
            qq_container.setVisibility(View.GONE);
            sina_weibo_container.setVisibility(View.GONE);
        }else if ("QQ".equalsIgnoreCase(bindType)){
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
        }else {
            wechat_container.setVisibility(View.GONE);
            qq_container.setVisibility(View.GONE);
            sina_weibo_container.setVisibility(View.GONE);
        }
    }

    /**
     * Falls back to the unbound label when phoneNumber is null or empty.
     */
    private void updatePhoneText(){
        if (TextUtils.isEmpty(phoneNumber)){
            tv_phone_bind.setText("未绑定");
        }else {
            tv_phone_bind.setText(phoneNumber);
        }
    }

    private void initDialogs(){
        // Both dialogs are indeterminate spinners in the LightDialog style; only their messages
        // differ.
        bindProgressDialog = new ProgressDialog(this,R.style.LightDialog);
        bindProgressDialog.setIndeterminate(true);
        bindProgressDialog.setMessage("正在查询绑定信息...");

        logoutProgressDialog = new ProgressDialog(this,R.style.LightDialog);
        logoutProgressDialog.setIndeterminate(true);
        logoutProgressDialog.setMessage(getResources().getString(R.string.login_outing));
    }

    private void showProgressDialog(){
        // The isShowing checks here and in dismissBindProgressDialog make repeated show or dismiss
        // calls do nothing extra.
        if (bindProgressDialog != null && !bindProgressDialog.isShowing()){
            bindProgressDialog.show();
        }
    }

    private void dismissBindProgressDialog(){
        if (bindProgressDialog != null && bindProgressDialog.isShowing()){
            bindProgressDialog.dismiss();
        }
    }

}
