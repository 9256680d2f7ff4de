/*
 * A home-page card for the current month's new-contract performance. update() fills the title and
 * five figures from PerformanceAll's count object: FYP and FYC are formatted as money, and the
 * other three as plain integers. It also keeps the data for later taps. Tapping the card opens a
 * web page on the new-contract link, but only when data is loaded and the network is up; otherwise
 * it shows a network-failure toast. Butter Knife binds the fields and the click right after the
 * layout is inflated.
 */
package com.calvivik.m.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.R;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.helper.ToastUtils;
import com.calvivik.m.data.rxModel.apibean.PerformanceAll;
import com.calvivik.m.utils.AnalyticsUtils;
import com.calvivik.m.utils.DateUtils3;
import com.calvivik.m.utils.MoneyUtils;

public class PerformanceView extends BaseFrameLayout {

    @BindView(R.id.performance_title)
    TextView performanceTitle;
    @BindView(R.id.FYP_count)
    TextView FYPCount;
    @BindView(R.id.FYC_count)
    TextView FYCCount;
    @BindView(R.id.newcatractCount)
    TextView newcatractCount;
    @BindView(R.id.checkInCount)
    TextView checkInCount;
    @BindView(R.id.issueCount)
    TextView issueCount;
    @BindView(R.id.content)
    RelativeLayout mContent;

    private PerformanceAll performanceData;


    public PerformanceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PerformanceView(Context context) {
        this(context, null);
    }

    public PerformanceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.layout_4homepage_performance, this);
        // The view is both the binding target and the source in which the ids are looked up.
        ButterKnife.bind(this, this);

    }

    /**
     * The title is set before the try block, so it refreshes even when the data fails. Any failure
     * is logged, and fields set before it keep their new values. For example, a null params[0]
     * stores null, throws at getCount and leaves the figures unchanged, and a later tap then shows
     * the toast.
     */
    public void update(Object... params) {

        performanceTitle.setText(DateUtils3.getCurrentMonth() + "月受理新契约");
        try {
            performanceData = (PerformanceAll) params[0];
            // FYP and FYC go through MoneyUtils. The three counts are shown as raw integers.
            FYPCount.setText(MoneyUtils.formatMoney(performanceData.getCount().getFyp()));
            FYCCount.setText(MoneyUtils.formatMoney(performanceData.getCount().getFyc()));
            newcatractCount.setText(performanceData.getCount().getNewContractCount() + "");
            checkInCount.setText(performanceData.getCount().getCheckInCount() + "");

            issueCount.setText(performanceData.getCount().getIssueCount() + "");


        } catch (Exception e) {
            LogUtils.d(e);
        }
    }

    @OnClick(R.id.content)
    public void onContentClick() {
        // Missing data and a missing network both produce the same network_fail toast.
        if (performanceData == null) {
            ToastUtils.show(getContext(), R.string.network_fail);
        } else if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtils.show(getContext(), R.string.network_fail);
        } else {
            try {
                // An empty or null link does nothing. A null count object throws here, and the
                // exception is caught and logged.
                if (TextUtils.isEmpty(performanceData.getCount().getNewContractLink())) {
                } else {
                    AnalyticsUtils.onEventWithAgentId("dashboard_v270");
                    Intent intent = new Intent(getContext(), WebBaseActivity.class);
                    Bundle bundle = new Bundle();
                    // WebBaseActivity reads these keys: the title, a hidden toolbar, the link and
                    // web fragment type 2.
                    bundle.putString("web_type_title", "新契约");
                    bundle.putBoolean("web_type_hide_toolbar", true);
                    bundle.putString("web_type_link", performanceData.getCount().getNewContractLink());
                    bundle.putInt("web_type_fragment", 2);
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                }
            } catch (Exception e) {
                LogUtils.d(e);
            }
        }
    }
}
