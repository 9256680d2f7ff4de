/*
 * Shows one period's performance figures on a card and opens a web page for that period when the
 * card is tapped. The constructor inflates the layout and binds the annotated views. bindData
 * stores the period data and title and fills the five counts. onClick later reads those same two
 * fields to build the launch Intent. The stored performance and title are the only state shared
 * between the two methods.
 */
package com.calvivik.m.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.R;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.data.rxModel.apibean.PerformanceAll;
import com.calvivik.m.utils.Analytics;
import com.calvivik.m.utils.LogUtils;

import java.text.NumberFormat;

public class PerformanceItemView extends BaseCardView {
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
    LinearLayout content;

    /**
     * Both are set by bindData and read by onClick; until bindData runs, performance is null and
     * taps do nothing.
     */
    private PerformanceAll.Performance performance;
    private String title;

    public PerformanceItemView(Context context) {
        this(context, null);
    }

    public PerformanceItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PerformanceItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.layout_4homepage_performance_item, this);
        // Binding must come after inflate, because the ids are looked up among the children that
        // inflate just added.
        ButterKnife.bind(this, this);
    }


    @Override
    public void bindData(Object... datas) {
        performance = (PerformanceAll.Performance) datas[0];
        title = (String) datas[1];
        if (performance != null) {
            FYCCount.setText(formatCount(performance.getFyc()));
            FYPCount.setText(formatCount(performance.getFyp()));
            // Concatenation with an empty string turns the int into its decimal text, so 5 is
            // shown as "5" with no grouping.
            newcatractCount.setText("" + performance.getNewcatractCount());
            checkInCount.setText("" + performance.getCheckInCount());
            issueCount.setText("" + performance.getIssueCount());
        }
    }

    /**
     * Floors the amount, truncates it to a long and formats it with the default locale's grouping.
     * In an English locale, 12345.67 becomes 12345 and then "12,345", and -2.5 floors to "-3". If
     * formatting throws, the result stays "0".
     */
    private String formatCount(double d) {
        String s = "0";
        try {
            s = NumberFormat.getNumberInstance().format((long) Math.floor(d));
        } catch (Exception e) {
            LogUtils.d(e);
        }
        return s;
    }


    @OnClick(R.id.content)
    public void onClick() {
        // The web page opens only when data is bound and the link is neither null nor empty.
        if (performance != null) {
            String link = performance.getNewcantractLink();
            if (!TextUtils.isEmpty(link)) {
                Analytics.onEvent("performance");
                Intent intent = new Intent(getContext(), WebBaseActivity.class);
                Bundle bundle = new Bundle();
                // These keys and values are passed to WebBaseActivity as they are; the title is
                // the one given to bindData.
                bundle.putString("web_type_title", title);
                bundle.putInt("web_type_fragment", 2);
                bundle.putBoolean("web_type_hide_toolbar", false);
                bundle.putString("web_type_link", link);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }
        }
    }
}
