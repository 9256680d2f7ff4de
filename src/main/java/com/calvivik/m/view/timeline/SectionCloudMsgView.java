/*
 * Timeline row for a cloud message. update reads an OpportunityDataResult, turns its caseObj JSON
 * into a CloudMessageEntity via Gson, and fills in the title, message and formatted creation time,
 * styled as read or unread. Clicking item_root switches the row to the read style and reports the
 * opportunity id to the item listener while the record is unread. It then records analytics and
 * opens the message's forward link in WebBaseActivity.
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

public class SectionCloudMsgView extends ItemView {
  @BindView(R.id.message_img) ImageView messageImg;
  @BindView(R.id.message_title) TextView messageTitle;
  @BindView(R.id.message_time) TextView messageTime;
  @BindView(R.id.message_content) TextView messageContent;
  @BindView(R.id.item_root) RelativeLayout itemRoot;
  private OpportunityDataResult opportunity;
  private OpportunityDataResult.CloudMessageEntity cloudMessage;


  /**
   * The shorter constructors chain here; the layout is inflated into this view before
   * ButterKnife.bind so the bound ids exist.
   */
  public SectionCloudMsgView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    inflate(context, R.layout.layout_message_item, this);
    ButterKnife.bind(this);
  }

  public SectionCloudMsgView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SectionCloudMsgView(Context context) {
    this(context, null);
  }

  /**
   * Exceptions from the cast, missing params or parsing are only logged, and fields assigned
   * before the failure stay set. The icon here does not depend on the parsed message, only on the
   * status.
   */
  @Override public void update(Object... params) {
    try {
      opportunity = (OpportunityDataResult) params[0];
      cloudMessage = new Gson().fromJson(opportunity.getCaseObj(), OpportunityDataResult.CloudMessageEntity.class);
      setReadStatus(opportunity.getStatus());
      messageTitle.setText(cloudMessage.getTitle());
      messageContent.setText(cloudMessage.getMessage());
      String dateTime = DateUtils2.formatTime(opportunity.getCreateTime());
      messageTime.setText(dateTime);
    } catch (Exception e) {
      LogUtils.printException(e);
    }
  }

  /**
   * The opportunity's own status stays unchanged, so each click repeats the listener call while it
   * still reads 0.
   */
  @OnClick(R.id.item_root)
  public void onClick(View view){
    if(view.getId() == R.id.item_root){
      // 1 = read, 0 = unread
      setReadStatus(1);
      if(opportunity != null &&
          opportunity.getStatus() == 0){
        mOnclickListner.onItemClick(view,opportunity.getId());
      }
      AnalyticsUtils.onEvent("bo_read");
      openDetailPage();

    }
  }
  /**
   * Opens nothing when no message was parsed or its forward link is empty. Otherwise the web page
   * gets an empty title, fragment type 2 and a visible toolbar.
   */
  public void openDetailPage(){
    if(cloudMessage != null  && !TextUtils.isEmpty(cloudMessage.getForward())){
      AnalyticsUtils.onEvent("bo_trace");
      Intent intent = new Intent(getContext(), WebBaseActivity.class);
      Bundle bundle = new Bundle();
      bundle.putString("web_type_title", "");
      bundle.putInt("web_type_fragment", 2);
      bundle.putBoolean("web_type_hide_toolbar",false);
      bundle.putString("web_type_link",cloudMessage.getForward());
      intent.putExtras(bundle);
      getContext().startActivity(intent);
    }
  }

  /**
   * Status 0 gives the unchecked cloud icon and dark text; any other value gives the checked icon
   * and grey text.
   */
  private void setReadStatus(int status){
    if(status == 0){
      messageImg.setBackgroundResource(R.drawable.message_cloud_unchecked);
      messageTitle.setTextColor(Color.parseColor("#333333"));
      messageContent.setTextColor(Color.parseColor("#333333"));
    }else{
      messageTitle.setTextColor(Color.parseColor("#BBBBBB"));
      messageImg.setBackgroundResource(R.drawable.message_cloud_checked);
      messageContent.setTextColor(Color.parseColor("#BBBBBB"));
    }
  }




}
