/*
 * Shows one timeline entry for a proposal being read, with its time, an optional date header,
 * template text and a trace duration. The adapter calls bindItem, which keeps the
 * CustomerDynamicJson in a field. The two click handlers read that same field later, so a tap
 * before any bind does nothing. Tapping the trace duration opens a web page for the trace URL.
 * Tapping anywhere else on the row opens a preview of the proposal.
 */
package com.calvivik.m.view.timeline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.R;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.customer.net.json.CustomerDynamicJson;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.calvivik.m.utils.DateUtils3;
import com.calvivik.m.utils.DynamicTextUtils;
import com.calvivik.m.utils.PathConfig;

public class ProposalReadItemView extends ItemView implements View.OnClickListener,TimelineItem{

    private TextView timeView;
    private TextView dateView;
    private TextView contentView,timeSpanView;

    public ProposalReadItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.view_interaction_item_proposal_read,this);

        timeView = (TextView)findViewById(R.id.tv_time);
        dateView = (TextView)findViewById(R.id.tv_date);
        contentView = (TextView)findViewById(R.id.tv_content);
        timeSpanView = (TextView)findViewById(R.id.tv_time_span);

        // The duration gets its own listener so a tap on it is routed to openTrace instead of the
        // row's preview.
        timeSpanView.setOnClickListener(this);
        this.setOnClickListener(this);

    }

    public ProposalReadItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProposalReadItemView(Context context) {
        this(context, null);
    }

    /**
     * Left empty; all rendering goes through bindItem.
     */
    @Override
    public void update(Object... param) {

    }

    @Override
    public void onClick(View v) {
        // The row itself and the duration view share this listener, so the view id decides which
        // action runs.
        if(v.getId() != R.id.tv_time_span){
            previewProposal();
        }else {
            openTrace();
        }
    }

    private CustomerDynamicJson dynamicJson;

    /**
     * Each step returns silently if the bound item, its nested object or a non-empty traceUrl is
     * missing. The URL and display options go to WebBaseActivity as Bundle extras, with a fixed
     * title and the toolbar shown.
     */
    private void openTrace() {
        if (dynamicJson == null) return;
        if (dynamicJson.objectFromActiveJson == null) return;
        if (TextUtils.isEmpty(dynamicJson.objectFromActiveJson.traceUrl) || dynamicJson.objectFromActiveJson.traceUrl == null)
            return;
        Intent intent = new Intent(getContext(), WebBaseActivity.class);
        Bundle bd = new Bundle();
        bd.putString("web_type_title", "轨迹回放");
        bd.putInt("web_type_fragment", 2);
        bd.putBoolean("web_type_hide_toolbar", false);
        bd.putString("web_type_link", dynamicJson.objectFromActiveJson.traceUrl);
        intent.putExtras(bd);
        getContext().startActivity(intent);
    }

    private void previewProposal() {
        if (dynamicJson == null) return;
        if (dynamicJson.objectFromActiveJson == null) return;
        // A proposal needs a non-empty id and a non-null URL to open. The name may still be null
        // when passed on.
        if(dynamicJson.objectFromActiveJson.proposalId == null || TextUtils.isEmpty(dynamicJson.objectFromActiveJson.proposalId))
            return;
        if(dynamicJson.objectFromActiveJson.proposalUrl == null)
            return;
        ProposalUtils.previewProposalWithPostFlag(getContext(), dynamicJson.objectFromActiveJson.proposalId,dynamicJson.objectFromActiveJson.proposalName,dynamicJson.objectFromActiveJson.proposalUrl );
    }


    @Override
    public void bindItem(Object item) {

        // Items that are not CustomerDynamicJson are ignored, and the fields from the previous
        // bind stay on screen.
        if(item instanceof CustomerDynamicJson) {
            dynamicJson = (CustomerDynamicJson) item;
            try {

                Time t = new Time(Time.getCurrentTimezone());
                t.set(DateUtils3.toMillis(dynamicJson.activeTime));
                // Only the minute is zero-padded and the hour is not, so hour 9 and minute 5 give
                // "9:05".
                timeView.setText(t.hour + ":" + (("" + t.minute).length() < 2 ? "0" + t.minute : t.minute));
                if(dynamicJson.showDate != null &&  dynamicJson.showDate)
                    dateView.setText((t.month + 1) + "-" + t.monthDay + " " + PathConfig.WEEKDAY_NAMES[t.weekDay]);
                else
                    dateView.setText("");
                if(dynamicJson.objectFromActiveJson != null
                        && dynamicJson.objectFromActiveJson.traceTime != null){
                    timeSpanView.setText(DateUtils3.formatTimeSpan(dynamicJson.objectFromActiveJson.traceTime));
                }

                // activeType picks the text template that DynamicTextUtils renders.
                renderContent(dynamicJson, dynamicJson.activeType);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void renderContent(CustomerDynamicJson dynamic, int templateId){
        // LinkMovementMethod lets link spans in the rendered text respond to taps.
        contentView.setMovementMethod(new LinkMovementMethod());
        DynamicTextUtils.setDynamicText(getContext(), dynamic, templateId, contentView);
    }
}
