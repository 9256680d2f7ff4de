/*
 * A clickable text span with the same clickType dispatch and analytics event as ClickSpan. It
 * opens customer detail without checking that the customer exists, and it passes the proposal
 * lookup result on without a null check. When marking a message read, it matches interactions by a
 * fixed category of 6 instead of the message's own category. The text is drawn in gray without an
 * underline.
 */
package com.calvivik.m.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.proposal.provider.ProposalProvider;
import com.calvivik.m.proposal.utils.ProposalUtils;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.List;

public class ClickSpanWechatFeel extends ClickableSpan {
	
	/**
	 * This field is optional and only openTrace reads it.
	 */
	private ProposalMessageModel message;
	private int clickType;
	private String target;
	private Context context;

	public ClickSpanWechatFeel(Context context, int clickType, String target) {
		this.clickType = clickType;
		this.target = target;
		this.context = context;
	}
	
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
	
	public void setMessage(ProposalMessageModel message) {
		this.message = message;
	}

	@Override
	public void onClick(View widget) {

		try {

			// Values 1 to 5 select an action. Other values fall through to the analytics event
			// alone.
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
				ProposalProvider mProposalProvider = new ProposalProvider(
						context);
				Proposal proposal = mProposalProvider
						.getProposalByUuid(target);
				// The lookup result is passed on as returned, including null when no proposal has
				// this uuid.
				ProposalUtils.openProposal(context, proposal);
				break;

			case 5:
				//轨迹
				openTrace();
				break;
			}

			// This event is sent after any clickType, but it is skipped when an action throws.
			TCAgent.onEvent(context, "timeline_object_click", "" + clickType);

		} catch (Exception e) {
			Logger.logException("clickspan", e);
		}

	}
	
	/**
	 * The detail screen starts for any target, with type as VIEW_PAGER_INDEX.
	 */
	public void openCustomerDetail(int type) {
		Intent mIntent = new Intent(context, ActivityCustomerAll.class);
		mIntent.putExtra("customer_detail", "customer_detail_edit");
		mIntent.putExtra("customerUuid", target);
		mIntent.putExtra("VIEW_PAGER_INDEX", type);
		context.startActivity(mIntent);
	}

	/**
	 * 点击跳转时将已读置为true
     */
	public void openTrace(){
		// Only the first matching interaction is rewritten, with the message's JSON taken after
		// setRead(true). The trace page opens whether or not a match was found.
		if(null != message){
			if(!message.isRead()){
				InteractionUtil mInteractionUtil = InteractionUtil.getInstance(AppContext.getAppContext());
				//展示朋友圈的type=6
				List<CustomerInteraction> entities = mInteractionUtil.query(
						mInteractionUtil.getTopicItemDao().queryBuilder().where(
								CustomerInteractionDao.Properties.Uuid.eq(message.getID() + ""),
								CustomerInteractionDao.Properties.Category.eq(6)).build());
				if (null != entities && entities.size() > 0) {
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
		// 设置文本的颜色
		ds.setColor(Color.parseColor("#959595"));
		// 不显示下划线
		ds.setUnderlineText(false);

	}

}
