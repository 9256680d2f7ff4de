/*
 * A clickable text span whose clickType selects the action, with target read as a customer uuid,
 * file path, proposal uuid or trace link. Types 1 and 3 open an existing customer's detail screen
 * at page 0 or 2. Type 2 opens a file in a viewer, type 4 opens a stored proposal, and type 5
 * marks the attached message read before opening a web page. After the action, an analytics event
 * records clickType, and any exception is logged and swallowed. The text is drawn without an
 * underline.
 */
package com.calvivik.m.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.calvivik.m.AppContext;
import com.calvivik.m.Message.ProposalMessageModel;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.customer.db.CustomerInteraction;
import com.calvivik.m.customer.db.CustomerInteractionDao;
import com.calvivik.m.customer.db.InteractionUtil;
import com.calvivik.m.customer.ui.ActivityCustomerAll;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.proposal.provider.ProposalProvider;
import com.calvivik.m.proposal.utils.ProposalUtils;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.List;

public class ClickSpan extends ClickableSpan {

	/**
	 * This field is optional and only openTrace uses it, to persist the message's read state.
	 */
	private ProposalMessageModel message;
	/**
	 * Values 1 to 5 select an action. Other values do nothing except send the analytics event.
	 */
	private int clickType;
	private String target;
	private Context context;

	public ClickSpan(Context context, int clickType, String target) {
		this.clickType = clickType;
		this.target = target;
		this.context = context;
	}

	/**
	 * 用于判断是否已读
	 * @param message
     */
	public void setMessage(ProposalMessageModel message) {
		this.message = message;
	}

	@Override
	public void onClick(View widget) {

		try {

			switch (clickType) {
			case 1:
				openCustomerDetail(0);
				break;
			case 2:
				openFile(target);
				break;
			case 3:
				openCustomerDetail(2);
				break;
			case 4:
				ProposalProvider mProposalProvider = new ProposalProvider(context);
				Proposal proposal = mProposalProvider
						.getProposalByUuid(target);
				if(null != proposal){
					ProposalUtils.openProposal(context, proposal);
				} else {
					UIHelper.showToastIfContext(context, (CharSequence) "该计划书已被删除");
				}
				break;

			case 5:
				//轨迹
				openTrace();
				break;
			}

			// This event is sent for any clickType that reaches here, but it is skipped when an
			// action throws.
			TCAgent.onEvent(context, "timeline_object_click", "" + clickType);

		} catch (Exception e) {
			Logger.logException("clickspan", e);
		}

	}

	/**
	 * The method does nothing when the path does not exist. The MIME type from MIMETypes picks
	 * which app can view the file.
	 */
	private void openFile(String path) {
		try {
			File file = new File(path);
			if (file.exists()) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), MIMETypes.getMimeType(file)); // 获得文件的MIME类型
				context.startActivity(intent);
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	/**
	 * type is passed on as VIEW_PAGER_INDEX. A uuid that is not found shows a toast instead of
	 * opening the screen.
	 */
	public void openCustomerDetail(int type) {

		// 查询目标Uuid
		CustomerData customerData = new CustomerData(context);
		if (customerData.checkCustomerExist(target)) {
			Intent mIntent = new Intent(context, ActivityCustomerAll.class);
			mIntent.putExtra("customer_detail", "customer_detail_edit");
			mIntent.putExtra("customerUuid", target);
			mIntent.putExtra("VIEW_PAGER_INDEX", type);
			context.startActivity(mIntent);
		} else {
			UIHelper.showToastIfContext(context, (CharSequence) "该客户已被删除");
		}

	}

	/**
	 * 将该事务置为已读
	 * 跳转到轨迹查看
     */
	public void openTrace() {
		// For an unread message, the method looks up the interaction whose Uuid equals the message
		// id as a string and whose Category matches the message. Only the first match is updated.
		// The web page opens whether or not a message is set or matched.
		if(null != message){
			if(!message.isRead()){
				InteractionUtil mInteractionUtil = InteractionUtil.getInstance(AppContext.getAppContext());
				List<CustomerInteraction> entities = mInteractionUtil.query(
						mInteractionUtil.getTopicItemDao().queryBuilder().where(
								CustomerInteractionDao.Properties.Uuid.eq(message.getID() + ""),
								CustomerInteractionDao.Properties.Category.eq(message.getCategory())).build());
				if (null != entities && entities.size() > 0) {
					// setRead runs before toJson so the JSON stored in the description carries the
					// read flag.
					message.setRead(true);
					CustomerInteraction entity = entities.get(0);
					// 标识置为已读
					entity.setDescription(message.toJson());
					mInteractionUtil.update(entity);
				}
			}
		}

		Intent mIntent = new Intent(context, WebBaseActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putString("web_type_title", "轨迹查看");
		mBundle.putInt("web_type_key", 10);
		// target is passed as the page link.
		mBundle.putString("web_type_link", target);
		mIntent.putExtras(mBundle);
		context.startActivity(mIntent);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// This removes the underline that the superclass applies, while keeping its other link
		// styling.
		ds.setUnderlineText(false);
	}

}
