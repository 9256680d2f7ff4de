/*
 * Shows one timeline entry for a proposal being sent, with its time, an optional date header and
 * template text. bindItem stores the CustomerDynamicJson and fills the views. A tap anywhere on
 * the row uses that stored item to open a preview of the proposal, so a tap before the first bind
 * does nothing.
 */
package com.calvivik.m.view.timeline;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.R;
import com.calvivik.m.customer.net.json.CustomerDynamicJson;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.calvivik.m.utils.DateUtils3;
import com.calvivik.m.utils.DynamicTextUtils;
import com.calvivik.m.utils.PathConfig;

public class ProposalSendItemView extends ItemView implements View.OnClickListener,TimelineItem {

    private TextView timeView;
    private TextView dateView;
    private TextView contentView;

    public ProposalSendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.view_interaction_item_proposal_send,this);
        timeView = (TextView)findViewById(R.id.tv_time);
        dateView = (TextView)findViewById(R.id.tv_date);
        contentView = (TextView)findViewById(R.id.tv_content);

        this.setOnClickListener(this);
    }

    public ProposalSendItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProposalSendItemView(Context context) {
        this(context, null);
    }

    /**
     * Left empty; all rendering goes through bindItem.
     */
    @Override
    public void update(Object... param) {

    }

    private CustomerDynamicJson dynamicJson;

    /**
     * Returns without action unless the bound item has a nested object with a non-empty proposalId
     * and a non-null proposalUrl. proposalName is passed on as it is, even if null.
     */
    private void previewProposal() {
        if (dynamicJson == null) return;
        if (dynamicJson.objectFromActiveJson == null) return;
        if(dynamicJson.objectFromActiveJson.proposalId == null || TextUtils.isEmpty(dynamicJson.objectFromActiveJson.proposalId))
            return;
        if(dynamicJson.objectFromActiveJson.proposalUrl == null)
            return;
        ProposalUtils.previewProposalWithPostFlag(getContext(), dynamicJson.objectFromActiveJson.proposalId,dynamicJson.objectFromActiveJson.proposalName,dynamicJson.objectFromActiveJson.proposalUrl );
    }

    @Override
    public void onClick(View v) {
        // The only registered listener is the row itself, so every tap means a preview.
        previewProposal();
    }

    @Override
    public void bindItem(Object item) {

        if(item instanceof CustomerDynamicJson) {
            dynamicJson = (CustomerDynamicJson) item;
            try {

                Time t = new Time(Time.getCurrentTimezone());
                t.set(DateUtils3.toMillis(dynamicJson.activeTime));
                // The minute is zero-padded to two digits and the hour is not, so hour 14 and
                // minute 3 give "14:03".
                timeView.setText(t.hour + ":" + (("" + t.minute).length() < 2 ? "0" + t.minute : t.minute));
                if(dynamicJson.showDate != null &&  dynamicJson.showDate)
                    dateView.setText((t.month + 1) + "-" + t.monthDay + " " + PathConfig.WEEKDAY_NAMES[t.weekDay]);
                else
                    dateView.setText("");

                renderContent(dynamicJson, dynamicJson.activeType);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void renderContent(CustomerDynamicJson dynamic, int templateId){
        // Makes link spans in the template text clickable.
        contentView.setMovementMethod(new LinkMovementMethod());
        DynamicTextUtils.setDynamicText(getContext(), dynamic, templateId, contentView);
    }
}
