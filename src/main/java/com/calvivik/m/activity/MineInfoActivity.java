/*
 * Shows the current user's card details, with an expiry tip beside the end date. onCreate sets the
 * layout and binds the views; init then fills them from AppContext's current user, so the bind
 * must happen first.
 */
package com.calvivik.m.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.commons.helper.ToastUtils;
import com.calvivik.m.data.bean.CardInfo;
import com.calvivik.m.utils.DateUtils2;

public class MineInfoActivity extends BaseActivity {

    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_sex)
    TextView userSex;
    @BindView(R.id.user_company)
    TextView userCompany;
    @BindView(R.id.user_employee)
    TextView userEmployee;
    @BindView(R.id.user_phone)
    TextView userPhone;
    @BindView(R.id.user_license)
    TextView userLicense;
    @BindView(R.id.user_start)
    TextView userStart;
    @BindView(R.id.user_end)
    TextView userEnd;
    @BindView(R.id.tv_end_tips)
    TextView tvEndTips;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_info);
        ButterKnife.bind(this);
        setTitle("个人资料");
    }

    @Override
    protected void init() {
        super.init();

        initViews();
    }

    public void initViews() {
        // A null card leaves every field as laid out and only shows a toast.
        final CardInfo cardInfo = AppContext.getCurrentUser().getCardInfo();
        if (cardInfo != null) {
            userName.setText(cardInfo.getName());
            userCompany.setText(cardInfo.getCompanyName());
            userSex.setText(cardInfo.getSexValue());
            userEmployee.setText(cardInfo.getEmployeeNo());
            userPhone.setText(cardInfo.getPhone());
            String licenseNo = cardInfo.getLicenseNo();
            userLicense.setText(TextUtils.isEmpty(licenseNo) ? "-" : licenseNo);//没有执业证号时显示'-'
            userStart.setText(DateUtils2.formatDate("yyyy/MM/dd", cardInfo.getValStartDate()));
            userEnd.setText(DateUtils2.formatDate("yyyy/MM/dd", cardInfo.getValEndDate()));

            String endTip = getExpiryTip(cardInfo.getValEndDate());
            if (!TextUtils.isEmpty(endTip)) {
                tvEndTips.setVisibility(View.VISIBLE);
                tvEndTips.setText(endTip);
            } else {
                tvEndTips.setVisibility(View.GONE);
            }

        } else {
            ToastUtils.showToast(this, "个人资料为空");
        }
    }

    /**
     * Returns the tip for an end date in milliseconds: null for 0 or for 30 days or more ahead,
     * the expiring-soon text for 0 to 29 days, and the expired text below 0.
     */
    private String getExpiryTip(long valEndDate) {
        if (valEndDate == 0.0) {
            return null;
        }
        // Days are counted against server time and truncated toward zero. An end date 10 days 5
        // hours ahead gives 10. One 12 hours past gives 0, so it still reads as expiring rather
        // than expired; only 24 hours or more past gives -1.
        long days = (valEndDate - AppContext.getServerTimeMillis()) / 1000 / 60 / 60 / 24;
        if (days >= 0 && days < 30) {
            return "(即将过期)";
        } else if (days < 0) {
            return "(已过期)";
        } else {
            return null;
        }
    }

}
