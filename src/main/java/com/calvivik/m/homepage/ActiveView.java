/*
 * A home-page card showing this month's activity counts. It inflates its layout and looks up the
 * title and two count TextViews once. update() then refills them from a DynamicsCountData, and the
 * title joins the current month from DateUtils3 with a string resource.
 */
package com.calvivik.m.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.data.rxModel.apibean.DynamicsCountData;
import com.calvivik.m.utils.DateUtils3;

public class ActiveView extends BaseFrameLayout {

    private TextView activeTitleText;
    private LinearLayout contentLayout;
    private TextView phoneCountText;
    private TextView proposalCountText;


    public ActiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActiveView(Context context) {
        this(context, null);
    }

    public ActiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.layout_4homepage_active, this);
        initView();
    }

    private void initView() {
        contentLayout = (LinearLayout) findViewById(R.id.content);
        phoneCountText = (TextView) findViewById(R.id.phone_count);
        proposalCountText = (TextView) findViewById(R.id.proposal_count);
        activeTitleText = (TextView) findViewById(R.id.active_title);

    }

    /**
     * params[0] must be present and must be a DynamicsCountData, or the cast fails. A null value
     * shows both counts as "0个", and the title is rewritten on every call.
     */
    public void update(Object... params) {
        int phoneCount, proposalCount;


        DynamicsCountData data = (DynamicsCountData) params[0];
        if (data != null) {
            phoneCount = data.getPhoneTalkCount();
            proposalCount = data.getSendProposalCount();
        } else {
            phoneCount = 0;
            proposalCount = 0;
        }
        activeTitleText.setText(DateUtils3.getCurrentMonth() + getResources().getString(R.string.month_active_title));

        phoneCountText.setText(phoneCount + "个");
        proposalCountText.setText(proposalCount + "个");
    }

}
