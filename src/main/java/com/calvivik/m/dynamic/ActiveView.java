/*
 * Home-page card showing this month's activity: a title prefixed by the current month number, plus
 * a phone-call count and a sent-proposal count. The constructor inflates the layout and binds the
 * four child views. setData then fills them from a DynamicsCountData passed as its first argument,
 * showing zero for both counts when that argument is null.
 */
package com.calvivik.m.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.data.rxModel.apibean.DynamicsCountData;

import java.util.Calendar;

public class ActiveView extends BaseCardView {

    //phone count
    private TextView phoneCountView;
    //proposal count
    private TextView proposalCountView;
    //h-title
    private TextView titleView;
    private LinearLayout contentLayout;

    public ActiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActiveView(Context context) {
        this(context, null);
    }

    public ActiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.layout_4homepage_active, this);

        bindViews();
    }

    private void bindViews() {

        contentLayout = (LinearLayout) findViewById(R.id.content);
        phoneCountView = (TextView) findViewById(R.id.phone_count);
        proposalCountView = (TextView) findViewById(R.id.proposal_count);
        titleView = (TextView) findViewById(R.id.active_title);
    }

    public void setData(Object... args) {

        // args needs at least one element, and it must be a DynamicsCountData or null; otherwise
        // the index access or the cast throws.
        DynamicsCountData data = (DynamicsCountData) args[0];


        int phoneCount = 0;
        int sendProposalCount = 0;

        if (data != null) {
            phoneCount = data.getPhoneTalkCount();
            sendProposalCount = data.getSendProposalCount();
        }

        // Calendar.MONTH counts from zero, so adding one gives the usual month number; for
        // example, March yields 3.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        titleView.setText(month + getResources().getString(R.string.month_active_title));
        phoneCountView.setText(phoneCount + "");
        proposalCountView.setText(sendProposalCount + "");
    }
}
