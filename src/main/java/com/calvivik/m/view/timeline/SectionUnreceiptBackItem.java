/*
 * Timeline card for a policy that shows the applicant, brand, main risk and, when known, the
 * effective date, and reacts to taps. bind takes a PolicyEntity as its first argument and fills
 * the labels. onClick, wired by the generated binder, opens the policy detail web screen from the
 * card or the applicant name, or dials the applicant's phone. The stored policy is state shared
 * between bind and onClick, so bind must run before any tap.
 */
package com.calvivik.m.view.timeline;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.R;
import com.calvivik.m.customer.ui.PolicyDetailWebActivity;
import com.calvivik.m.data.rxModel.apibean.PolicyEntity;
import com.calvivik.m.sync.PrefKit;
import com.calvivik.m.utils.Analytics;
import com.calvivik.m.utils.LogUtils;
import com.calvivik.m.utils.ToastUtils;

public class SectionUnreceiptBackItem extends TimelineItem {

    @BindView(R.id.applicant_name)
    TextView applicantName;
    @BindView(R.id.call_phone)
    ImageButton callPhone;
    @BindView(R.id.brand_name)
    TextView brandName;
    @BindView(R.id.main_risk)
    TextView mainRisk;
    @BindView(R.id.effective_date)
    TextView effectiveDate;
    @BindView(R.id.content)
    LinearLayout content;
    /**
     * Set by bind and read by every click branch.
     */
    private PolicyEntity policy;

    public SectionUnreceiptBackItem(Context context) {
        this(context, null);
    }

    public SectionUnreceiptBackItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionUnreceiptBackItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_unreceiptback_item, this);
        setBackgroundResource(R.drawable.bg_item_mession);
        // Binding follows inflation, so the layout's children already exist.
        ButterKnife.bind(this);
    }

    @Override
    public void bind(final Object... args) {
        // Any failure, such as a missing or wrongly typed first argument, is only logged; labels
        // not reached yet keep their old text.
        try {
            policy = (PolicyEntity) args[0];
            this.applicantName.setText("投保人：" + policy.getApplicantName());
            brandName.setText("品牌：" + policy.getBrandName());
            mainRisk.setText("主约：" + policy.getMainRiskName());
            // Concatenation turns a null date into the text "null", which the check below treats
            // as no date and hides the label.
            String effectDate = policy.getEffectiveDate() + "";
            if (TextUtils.isEmpty(effectDate) || effectDate.equals("null")) {
                effectiveDate.setVisibility(GONE);
            } else {
                effectiveDate.setVisibility(VISIBLE);
                effectiveDate.setText("生效日期：" + policy.getEffectiveDate());
            }
        } catch (Exception e) {
            LogUtils.d(e);
        }
    }


    @OnClick({R.id.content, R.id.applicant_name, R.id.call_phone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.content:
                // Same page as the applicant-name tap, but this branch also logs an analytics
                // event.
                openPolicyDetail(String.valueOf(policy.getPolicyId()));
                Analytics.onEvent("task_policy");
                break;
            case R.id.applicant_name:
                openPolicyDetail(String.valueOf(policy.getPolicyId()));
                break;
            case R.id.call_phone:
                Analytics.onEvent("task_dial");
                // Only the dial branch checks for an unbound policy; with none, only the event is
                // logged.
                if (policy != null) {
                    if (!TextUtils.isEmpty(policy.getApplicantPhone())) {
                        //我们要在打电话的时候,将customerId 暂存起来
                        PrefKit.writeString(getContext(), "calling_flag", policy.getCustomerId());
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        // ACTION_CALL dials at once rather than opening the dialer, and it needs
                        // the CALL_PHONE permission.
                        intent.setData(Uri.parse("tel:" + policy.getApplicantPhone()));
                        getContext().startActivity(intent);
                    } else {
                        ToastUtils.show(getContext(), "phone num is null");
                    }
                }
                break;
        }
    }

    private void openPolicyDetail(String policyId) {
        // The bundle tells PolicyDetailWebActivity the title, fragment type, toolbar visibility
        // and page link, with the policy id appended to the link path. A Bundle keeps the last
        // value per key, so web_type_fragment ends as 5.
        Bundle bundle = new Bundle();
        bundle.putString("web_type_title", "保单详情");
        bundle.putInt("web_type_fragment", 1);
        bundle.putBoolean("web_type_hide_toolbar", false);
        bundle.putInt("web_type_fragment", 5);
        bundle.putString("web_type_link", "http://p.insurer.example/policy/" + policyId);
        Intent intent = new Intent(getContext(), PolicyDetailWebActivity.class);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }
}
