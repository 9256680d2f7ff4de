/*
 * Timeline row for an alert message of the birthday or licence subtypes. update takes an
 * OpportunityDataResult, parses its caseObj JSON into an AlertMessageEntity with Gson, and shows
 * the title, message, formatted time and a read or unread style. A click on item_root restyles the
 * row as read, and tells the item listener the opportunity id if the record is still unread. It
 * then logs analytics and opens the alert's URL in WebBaseActivity, which depends on alertMessage
 * from an earlier successful update.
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

public class SectionAlertView extends ItemView {
  @BindView(R.id.message_img) ImageView messageImg;
  @BindView(R.id.message_title) TextView messageTitle;
  @BindView(R.id.message_time) TextView messageTime;
  @BindView(R.id.message_content) TextView messageContent;
  @BindView(R.id.item_root) RelativeLayout itemRoot;
  private OpportunityDataResult opportunity;
  private OpportunityDataResult.AlertMessageEntity alertMessage;
  /**
   * The other two constructors chain here; the layout is inflated into this view before
   * ButterKnife.bind, which needs the views to exist.
   */
  public SectionAlertView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(context, R.layout.layout_message_item, this);
    ButterKnife.bind(this);
  }

  public SectionAlertView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SectionAlertView(Context context) {
    this(context, null);
  }

  /**
   * alertMessage is assigned before setReadStatus because the icon depends on its subtype. Any
   * failure, such as a wrong params type or unparseable JSON, is only logged, and the row keeps
   * whatever fields were already set.
   */
  @Override public void update(Object... params) {
    try {
      opportunity = (OpportunityDataResult) params[0];
      alertMessage = new Gson().fromJson(opportunity.getCaseObj(),OpportunityDataResult.AlertMessageEntity.class);
      setReadStatus(opportunity.getStatus());
      messageTitle.setText(alertMessage.getTitle());
      messageContent.setText(alertMessage.getMessage());
      String dateTime = DateUtils2.formatTime(opportunity.getCreateTime());
      messageTime.setText(dateTime);
    } catch (Exception e) {
      LogUtils.printException(e);
    }
  }
  /**
   * The opportunity's own status is not changed here, so the listener fires on every click while
   * the record still reports 0. The read style is applied even when update never set opportunity.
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
   * Does nothing without a parsed message and a non-empty URL. Otherwise the page opens with the
   * toolbar shown, fragment type 2 and the birthday-alert title string.
   */
  public void openDetailPage(){
    if(alertMessage != null  && !TextUtils.isEmpty(alertMessage.getUrl())){
      AnalyticsUtils.onEvent("bo_trace");
      Intent intent = new Intent(getContext(), WebBaseActivity.class);
      Bundle bundle = new Bundle();
      bundle.putString("web_type_title", getResources().getString(R.string.str_alert_birthday));
      bundle.putInt("web_type_fragment", 2);
      bundle.putBoolean("web_type_hide_toolbar",false);
      bundle.putString("web_type_link",alertMessage.getUrl());
      intent.putExtras(bundle);
      getContext().startActivity(intent);
    }
  }

  // subtype 2 = birthday, 1 = licence
  private void setReadStatus(int status){
    // Without alertMessage from update no icon is set. Subtypes other than 1 and 2 set no icon, so the image keeps
    // its previous background. Status 0 shows dark text; any other value shows grey.
    int subType = alertMessage != null ? alertMessage.getSubtype() : 0;
    if(status == 0){
      if(subType == 2){
        messageImg.setBackgroundResource(R.drawable.message_birtyday_unchecked);
      }else if(subType == 1){
        messageImg.setBackgroundResource(R.drawable.message_licence_unchecked);
      }
      messageTitle.setTextColor(Color.parseColor("#333333"));
      messageContent.setTextColor(Color.parseColor("#333333"));
    }else{
      messageTitle.setTextColor(Color.parseColor("#BBBBBB"));
      messageContent.setTextColor(Color.parseColor("#BBBBBB"));
      if(subType == 2){
        messageImg.setBackgroundResource(R.drawable.message_birtyday_checked);
      }else if(subType == 1){
        messageImg.setBackgroundResource(R.drawable.message_licence_checked);
      }
    }
  }

}
