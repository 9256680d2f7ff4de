/*
 * Shows a proposal message as a timeline row: update time and date, a fixed response icon,
 * optional content text and an unread marker. Tapping the content opens the message's content URL
 * in WebBaseActivity. Before that, an unread message is marked read in the model, and its stored
 * CustomerInteraction copy is rewritten as JSON. The marker itself changes only when bindData runs
 * again.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.AppContext;
import com.calvivik.m.Message.ProposalMessageModel;
import com.calvivik.m.R;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.customer.db.CustomerInteraction;
import com.calvivik.m.customer.db.CustomerInteractionDao;
import com.calvivik.m.customer.db.InteractionUtil;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.ConfigData;
import com.calvivik.m.utils.CustomerActionUtilWechatFeel;

import java.util.List;

public class SectionProposalView extends IView implements View.OnClickListener {
    private ProposalMessageModel message;
    private LinearLayout itemContainer;
    private TextView timeLabel;
    private TextView dateLabel;
    private TextView actContainer;
    private Customer customer;
    private ImageView actionMark;
    private boolean clickable = false;
    String[] strings;
    private LinearLayout contentContainer;
    private TextView contentView;
    private ImageView readStatus;

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public SectionProposalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_action_item_proposal, this);
        this.actContainer = (TextView) findViewById(R.id.act_container);
        this.itemContainer = (LinearLayout) findViewById(R.id.item_container);
        this.timeLabel = (TextView) findViewById(R.id.time_label);
        this.dateLabel = (TextView) findViewById(R.id.date_label);
        this.strings = context.getResources().getStringArray(R.array.customer_strings);
        this.actionMark = (ImageView) findViewById(R.id.action_mark);
        this.contentContainer = (LinearLayout) findViewById(R.id.content_container);
        this.contentView = (TextView) findViewById(R.id.content_des);
        this.readStatus = (ImageView) findViewById(R.id.read_status);
        // Hidden until bindData knows whether the message is read.
        readStatus.setVisibility(GONE);
    }

    public SectionProposalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionProposalView(Context context) {
        this(context, null);
    }

    @Override
    public void bindData(Object data) {
        try {
            message = (ProposalMessageModel) data;
            // Every proposal row uses the response icon, whatever the message holds.
            actionMark.setImageResource(R.drawable.action_mark_response_proposal);
            Time t = new Time(Time.getCurrentTimezone());
            t.set(message.getUpdateTime().longValue());
            // Minutes are padded to two digits and hours are not: 9 h 5 min gives 9:05.
            timeLabel.setText(t.hour + ":" + ((t.minute + "").length() < 2 ? ("0" + t.minute) : t.minute));
            String s = t.month + 1 + "-" + t.monthDay + " " + ConfigData.WEEK_DAY_NAMES[t.weekDay];
            dateLabel.setText(s);
            // The content area is shown and made clickable only for non-empty content.
            if (!TextUtils.isEmpty(message.getContent())) {
                contentContainer.setVisibility(View.VISIBLE);
                contentContainer.setOnClickListener(this);
                contentView.setText(message.getContent());
            } else {
                contentContainer.setVisibility(View.GONE);
            }
            renderAction(message);
            // Unread messages show the read-status marker.
            if (message.isRead()) {
                readStatus.setVisibility(GONE);
            } else {
                readStatus.setVisibility(VISIBLE);
            }
        } catch (Exception ex) {
            // Binding errors, such as a null update time, are only printed.
            ex.printStackTrace();
        }
    }

    /**
     * The text comes from the message passed with category 6 and no interaction. Afterwards
     * LinkMovementMethod is set when clickable, so link spans take taps; otherwise it is cleared.
     */
    private void renderAction(ProposalMessageModel action) {
        CustomerActionUtilWechatFeel.setActionText(getContext(), null, 6, action, actContainer);
        if (clickable) {
            actContainer.setMovementMethod(new LinkMovementMethod());
        } else {
            actContainer.setMovementMethod(null);
        }
    }


    @Override
    public void onClick(View v) {
        // Does nothing without a content URL, so both the web page and the read update need one.
        if (message != null && message.getContentURL() != null) {
            // mark the stored message as read
            if (!message.isRead()) {
                InteractionUtil mInteractionUtil = InteractionUtil.getInstance(AppContext.getInstance());
                // Finds stored records whose uuid is the message ID as text and whose category is
                // 6; only the first match is updated.
                List<CustomerInteraction> msgDB = mInteractionUtil.query(mInteractionUtil.getTopicItemDao().queryBuilder()
                        .where(CustomerInteractionDao.Properties.Uuid.eq(message.getID() + ""), CustomerInteractionDao.Properties.Category.eq(Integer.valueOf(6))).build());
                if (msgDB != null && msgDB.size() > 0) {
                    // The read flag is set on the model only when a stored record exists; the
                    // whole model is then saved as that record's description.
                    message.setRead(true);
                    CustomerInteraction msg = msgDB.get(0);
                    msg.setDescription(message.toJson());
                    mInteractionUtil.update(msg);
                }
            }
            // Extras for WebBaseActivity: a fixed title, the key value 10 and the content URL as
            // the link.
            Intent i = new Intent(getContext(), WebBaseActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putString("web_type_title", "轨迹查看");
            mBundle.putInt("web_type_key", 10);
            mBundle.putString("web_type_link", message.getContentURL());
            i.putExtras(mBundle);
            getContext().startActivity(i);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int specModeHeight = View.MeasureSpec.getMode(widthMeasureSpec);
        int specModeSize = View.MeasureSpec.getSize(widthMeasureSpec);
    }
}
