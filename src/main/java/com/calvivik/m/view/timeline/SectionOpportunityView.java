/*
 * Shows one opportunity message, where a named person viewed a proposal, and marks it read or
 * unread. update receives an OpportunityDataResult, parses its case object with Gson into a
 * ProposalMessageEntity, and fills title, content, time and read colours. A click on the item root
 * greys the row and reports an unread item through the inherited listener. It also logs analytics
 * and opens the proposal's trace page in WebBaseActivity when a trace URL exists. The fields
 * opportunityData and proposalMessage are shared between update and the click path.
 */
package com.calvivik.m.view.timeline;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.R;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.data.rxModel.apibean.OpportunityDataResult;
import com.calvivik.m.utils.AnalyticsUtils;
import com.calvivik.m.utils.DateUtils2;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.google.gson.Gson;

public class SectionOpportunityView extends ItemView {

    /**
     * Stays null until update succeeds. The click path checks for null before using it.
     */
    private OpportunityDataResult opportunityData;
    /**
     * Parsed from opportunityData's case object and used both for the texts and for the trace URL.
     */
    private OpportunityDataResult.ProposalMessageEntity proposalMessage;
    @BindView(R.id.message_img)
    ImageView messageImg;
    @BindView(R.id.message_title)
    TextView messageTitle;
    @BindView(R.id.message_time)
    TextView messageTime;
    @BindView(R.id.message_content)
    TextView messageContent;
    @BindView(R.id.item_root)
    RelativeLayout itemRoot;

    public SectionOpportunityView(Context context) {
        this(context, null);
    }

    public SectionOpportunityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionOpportunityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_message_item, this);
        // Binding must come after inflate, because the lookups search the views just added to this
        // layout.
        ButterKnife.bind(this);
    }

    @Override
    public void update(Object... params) {
        try {
            // Only params[0] is read. An empty array or another type throws and is caught below.
            opportunityData = (OpportunityDataResult) params[0];
            proposalMessage = new Gson().fromJson(opportunityData.getCaseObj(), OpportunityDataResult.ProposalMessageEntity.class);
            setReadStatus(opportunityData.getStatus());
            // setReadStatus runs before the texts are set, so a parsing failure above leaves
            // colours and texts from any earlier bind.
            messageTitle.setText(proposalMessage.getFromerName());
            messageContent.setText(" 查看了《" + proposalMessage.getProposalName() + "》");
            messageTime.setText(DateUtils2.formatTime(opportunityData.getCreateTime()));

        } catch (Exception e) {
            // Failures are only logged, and views set before the failure keep their new values.
            LogUtils.d(e);
        }
    }

    @OnClick(R.id.item_root)
    public void onClick(View view) {
        if (view.getId() == R.id.item_root) {
            // The row turns grey at once, but opportunityData's own status is not changed here.
            setReadStatus(1);
            // The listener fires only while the stored status is 0. Since that status is not
            // updated here, every click on an unread item fires it again until update binds new
            // data.
            if (opportunityData != null && opportunityData.getStatus() == 0)
                mOnclickListner.onItemClick(view, opportunityData.getId());
            AnalyticsUtils.onEvent("bo_read");
            openTrace();
        }
    }

    /**
     * 打开客户轨迹页面
     */
    public void openTrace() {
        // With no parsed message or an empty trace URL, the click only marks the row as read and
        // sends the read event.
        if (proposalMessage != null && !TextUtils.isEmpty(proposalMessage.getTraceUrl())) {
            AnalyticsUtils.onEvent("bo_trace");
            Intent intent = new Intent(getContext(), WebBaseActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("web_type_title", getResources().getString(R.string.trace_check));
            // The bundle keys and values are passed to WebBaseActivity, which reads them to set
            // title, toolbar and link.
            bundle.putInt("web_type_fragment", 2);
            bundle.putBoolean("web_type_hide_toolbar", false);
            bundle.putString("web_type_link", proposalMessage.getTraceUrl());
            intent.putExtras(bundle);
            getContext().startActivity(intent);
        }
    }

    private void setReadStatus(int status) {
        // Only 0 counts as unread, with the unchecked icon and dark text. Any other value, for
        // example 1 after a click, gives the checked icon and grey text.
        if (status == 0) {
            messageImg.setBackgroundResource(R.drawable.message_proposal_unchecked);
            messageTitle.setTextColor(Color.parseColor("#333333"));
            messageContent.setTextColor(Color.parseColor("#333333"));
        } else {
            messageTitle.setTextColor(Color.parseColor("#BBBBBB"));
            messageImg.setBackgroundResource(R.drawable.message_proposal_checked);
            messageContent.setTextColor(Color.parseColor("#BBBBBB"));
        }
    }
}
