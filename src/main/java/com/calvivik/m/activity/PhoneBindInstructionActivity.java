/*
 * Shows which phone number is bound, taken from the PHONE_NUMBER extra, and opens
 * BindPhoneActivity from its button. The activity stays registered on the EventBus from onCreate
 * to onDestroy and closes itself when a LoginEvent reports a logout.
 */
package com.calvivik.m.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.R;
import com.calvivik.m.event.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneBindInstructionActivity extends BaseActivity {

    @BindView(R.id.button)
    Button button;
    @BindView(R.id.tv_phone)
    TextView tv_phone;


    /**
     * Created in onCreate, then dismissed and released in onDestroy.
     */
    private ProgressDialog progressDialog;

    private String phoneNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_bind_instruction);
        ButterKnife.bind(this);

        //初始化对话框
        initProgressDialog();

        initView();

        // Registered last, after the views exist. It must stay paired with the unregister in
        // onDestroy, or the bus keeps delivering events to a destroyed activity.
        EventBus.getDefault().register(this);

    }


    private void initProgressDialog(){
        progressDialog = new ProgressDialog(this, R.style.LightDialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("更换手机号查询...");
    }



    public void initView() {
        setTitle("手机号绑定");

        phoneNumber =getIntent().getStringExtra("PHONE_NUMBER");

        // A null or empty extra means no number is bound, so the text and button offer binding
        // instead of changing.
        if(TextUtils.isEmpty(phoneNumber)){
            tv_phone.setText("您尚未绑定手机号");
            button.setText("绑定手机号");
        }else{
            tv_phone.setText("绑定的手机号是: "+phoneNumber);
            button.setText("更换手机号");
        }
    }


    @OnClick(R.id.button)
    public void onChangePhoneBindNumberClicked() {
        Intent intent=new Intent(this, BindPhoneActivity.class);
        intent.putExtra("MODE", 1);
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        EventBus.getDefault().unregister(this);
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        if (event == null) {
            return;
        }

        // Only a logout closes this screen; a login event leaves it open.
        if (!event.loggedIn) {
            finish();
            return;
        }
    }
}
