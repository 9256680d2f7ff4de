/*
 * Confirmation screen shown before authentication is cancelled. It fills in the user's name,
 * company, employee number and phone from the app-wide CardInfo, loads the avatar with Glide, and
 * opens CancelAuthenticationActivity when the cancel button is tapped; initViews writes to the
 * bound fields, so it can only work after ButterKnife.bind has run.
 */
package com.calvivik.m.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.commons.helper.ToastUtils;
import com.calvivik.m.data.bean.CardInfo;
import com.calvivik.m.view.CircleImageView;

/**
 * 取消认证确认页
 */
public class CancelAuthConfirmActivity extends BaseActivity {

    @BindView(R.id.user_avatar)
    CircleImageView userAvatar;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_employee)
    TextView userEmployee;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.employee_container)
    LinearLayout employeeContainer;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.action_cancel)
    Button actionCancel;
    @BindView(R.id.user_company)
    TextView userCompany;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_auth_confirm);
        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout and every required lookup would throw before it.
        ButterKnife.bind(this);
        setTitle("取消认证");
    }

    @Override
    protected void init() {
        super.init();
        initViews();
    }

    /**
     * CardInfo is read once here. If it is null, a toast is shown and the four text fields keep
     * their layout defaults, but desc is still set below.
     */
    public void initViews() {
        CardInfo cardInfo = AppContext.getInstance().getCardInfo();
        if (cardInfo != null) {
            userName.setText(cardInfo.getName());
            userCompany.setText(cardInfo.getCompanyName());
            userEmployee.setText(cardInfo.getEmployeeNo());
            tvPhone.setText(cardInfo.getPhone());
            // empty_photo is shown while the image loads, and dontAnimate skips Glide's transition
            // into the circular view.
            Glide.with(this)
                    .load(AppContext.getInstance().getCardInfo().getImgUrl())
                    .placeholder(R.drawable.empty_photo).dontAnimate()
                    .into(userAvatar);
        } else {
            ToastUtils.show(this, "个人资料为空");
        }
        // The notice is built from the app_name resource, so it follows whatever name that string
        // holds.
        desc.setText("取消认证后," + getResources().getString(R.string.app_name) + "将退出登录");
    }

    /**
     * This only opens the verification screen. Nothing is cancelled here, and this screen stays
     * below it in the back stack.
     */
    @OnClick(R.id.action_cancel)
    public void onViewClicked() {
        startActivity(new Intent(this, CancelAuthenticationActivity.class));
    }
}
