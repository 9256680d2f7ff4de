/*
 * Shows one response-to-proposal entry in a timeline. bindData casts the data to a
 * ProposalMessageModel and fills the time and date labels, the action text, the optional response
 * box, the time-span link and the unread dot. The model is kept in a field so onClick can act on
 * it later. A tap on the response box hands the response text to the listener inherited from
 * IView. A tap on the time span marks the stored interaction as read in the database and opens the
 * content URL in WebBaseActivity. setClickable must be called before bindData, because
 * setupContent reads the flag only while binding.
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
import com.calvivik.m.utils.TimeUtils;

import java.util.List;

public class SectionReMessageView extends IView implements View.OnClickListener {

    private TextView actContainer;

    private LinearLayout itemContainer;

    private TextView timeLabel;

    private TextView dateLabel;

    String[] customerStrings;

    private Customer customer;

    /**
     * Decides only whether links in the action text react to touches, and setupContent reads it at
     * bind time.
     */
    private boolean clickable = false;

    private ImageView actionMark;

    private LinearLayout contentContainer;
    private TextView contentDes;

    private TextView timeSpan;

    private ProposalMessageModel proposalModel;

    private ImageView readStatus;


    /**
     * Stores the flag without calling the View implementation, so the view's own clickable state
     * is left unchanged.
     */
    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public SectionReMessageView(Context context) {
        this(context, null);
    }

    public SectionReMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionReMessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout is inflated into this view itself, so each findViewById below searches its
        // children.
        this.inflate(context, R.layout.layout_action_item_message, this);

        actContainer = (TextView) findViewById(R.id.act_container);
        itemContainer = (LinearLayout) findViewById(R.id.item_container);
        timeLabel = (TextView) findViewById(R.id.time_label);
        dateLabel = (TextView) findViewById(R.id.date_label);
        customerStrings = context.getResources().getStringArray(R.array.customer_strings);
        actionMark = (ImageView) findViewById(R.id.action_mark);
        contentContainer = (LinearLayout) findViewById(R.id.content_container);

        timeSpan = (TextView) findViewById(R.id.time_span);
        contentDes = (TextView) findViewById(R.id.content_des);
        readStatus = (ImageView) findViewById(R.id.read_status);

        // The unread dot starts hidden, and bindData shows it for unread models.
        readStatus.setVisibility(View.GONE);
    }

    /**
     * 数据绑定
     */
    @Override
    public void bindData(Object data) {
        // Any failure, including a data object of another type, is caught and printed, so the view
        // stays bound only up to the step that failed.
        try {
            proposalModel = (ProposalMessageModel) data;

            actionMark.setImageResource(R.drawable.action_mark_response_proposal);

            Time tmNow = new Time(Time.getCurrentTimezone());
            tmNow.set(proposalModel.getUpdateTime());

            // Minutes are zero-padded but hours are not: 9 hours 5 minutes shows as 9:05, and 14
            // hours 30 minutes as 14:30.
            timeLabel.setText(tmNow.hour + ":" + ((tmNow.minute + "").length() < 2 ? "0" + tmNow.minute : tmNow.minute));
            // Time counts months from 0 and week days from 0 (Sunday), so the month is shifted by
            // one and weekDay indexes the name array; 0-based month 2, day 7 shows as 3-7 followed
            // by the day name.
            dateLabel.setText((tmNow.month + 1) + "-" + tmNow.monthDay + " " + ConfigData.WEEK_DAY_NAMES[tmNow.weekDay]);

            // The box is shown when the content is non-empty, but the text put in it is the
            // response message.
            if (!TextUtils.isEmpty(proposalModel.getContent())){
                contentContainer.setVisibility(View.VISIBLE);
                contentContainer.setClickable(true);
                contentContainer.setOnClickListener(this);
                contentDes.setText(proposalModel.getResponseMessage());
            }else {
                contentContainer.setVisibility(View.GONE);
            }

            setupContent(proposalModel);
            timeSpan.setText(TimeUtils.formatTimeSpan(proposalModel.getTimeSpan()));
            timeSpan.setOnClickListener(this);

            if (proposalModel.isRead()){
                readStatus.setVisibility(View.GONE);
            }else {
                readStatus.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupContent(ProposalMessageModel customerAction) {

        CustomerActionUtilWechatFeel.setActionText(getContext(), null, 8, customerAction, actContainer);

        if (clickable) {
            // LinkMovementMethod makes clickable spans in the text respond to taps, and setting
            // null turns that off again when a view is rebound.
            actContainer.setMovementMethod(new LinkMovementMethod());
        } else {
            actContainer.setMovementMethod(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content_container: {
                if (onClickListener != null){
                    if (proposalModel != null && !TextUtils.isEmpty(proposalModel.getContent())){
                        onClickListener.onContentClick(SectionReMessageView.this, proposalModel.getResponseMessage());
                    }
                }
                break;
            }

            case R.id.time_span: {
                // Without a content URL nothing happens, not even read marking.
                if (proposalModel != null && proposalModel.getContentURL() != null) {
                    if (!proposalModel.isRead()){
                        InteractionUtil interactionUtil = InteractionUtil.getInstance(AppContext.getInstance());
                        // The matching row is found by the model's ID as a string plus its
                        // category; only the first match is updated, and its description is
                        // replaced by the model's JSON so the stored copy carries the read flag.
                        List<CustomerInteraction> customerInteractionList = interactionUtil.query(interactionUtil.getTopicItemDao().queryBuilder().
                                where(CustomerInteractionDao.Properties.Uuid.eq(proposalModel.getID() + "")
                                        , CustomerInteractionDao.Properties.Category.eq(proposalModel.getCategory())).
                                build());

                        if (customerInteractionList != null && customerInteractionList.size() > 0){
                            // The unread dot is not changed here; it follows the model on the next
                            // bindData.
                            proposalModel.setRead(true);
                            CustomerInteraction item = customerInteractionList.get(0);
                            item.setDescription(proposalModel.toJson());
                            interactionUtil.update(item);
                        }
                    }

                    Intent intent = new Intent(getContext(), WebBaseActivity.class);
                    Bundle bundle = new Bundle();
                    // The title is fixed text, and it travels as a bundle extra together with type
                    // key 10 and the link.
                    bundle.putString("web_type_title", "轨迹查看");
                    bundle.putInt("web_type_key", 10);
                    bundle.putString("web_type_link",proposalModel.getContentURL());
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                }

                break;
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);


    }
}
