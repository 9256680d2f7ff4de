/*
 * A header row for a proposal module with a title, a right-hand import-customer action, a delete
 * icon and a one-time help tip whose display shifts the header container down. The attribute
 * constructor calls setTitle and hideRight or showRight, which use the bound fields directly, so
 * the views must already be bound when they run. Tapping the delete icon posts a
 * DeleteMoreInsuredEvent on the default EventBus. The tip is gated by the "ApplicantTip"
 * preference, which is cleared as soon as the tip is shown.
 */
package com.calvivik.m.proposal_v2.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calvivik.m.R;
import com.calvivik.m.ResStyles;
import com.calvivik.m.commons.log.ActivityLauncher;
import com.calvivik.m.proposal_v2.event.DeleteMoreInsuredEvent;
import com.calvivik.m.proposal_v2.helper.ThemeHelper;
import com.calvivik.m.proposal_v2.interfaces.OnRxClickListener;
import com.calvivik.m.proposal_v2.utils.RxUtils;
import com.calvivik.m.proposal_v2.utils.SharePrefrenceUtils;
import com.calvivik.m.proposal_v2.widget.base.CompatLinearLayout;

import org.greenrobot.eventbus.EventBus;

public class ProposalHeader extends CompatLinearLayout {
	@BindView(R.id.module_header_title)
	TextView headerTitle;
	@BindView(R.id.module_header_import_customer)
	TextView headerImportCustomer;
	@BindView(R.id.module_header_helper)
	ProposalHelper proposalHelper;
	@BindView(R.id.bottom)
	RelativeLayout mHeaderContainer;
	@BindView(R.id.delete_more_insured)
	ImageView delete_more_insured;
	/**
	 * Kept apart from the view so that a showDelete call made before binding still takes effect
	 * when onBindView runs updateDeleteViewState.
	 */
	private boolean showDelete = false;
	
	public ProposalHeader(Context context) {
		super(context);
	}

	public ProposalHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Index 0 is the title. Index 1 is a hide flag that defaults to true, so the right-hand
		// action stays hidden unless the attribute turns it off.
		TypedArray ta = context.obtainStyledAttributes(attrs, ResStyles.Styleable.proposalModuleHeader);
		setTitle(ta.getString(0));
		boolean hideRight = ta.getBoolean(1, true);
		if (hideRight) {
			hideRight();
		} else {
			showRight();
		}
	}
	
	public void showDelete(boolean show){
		showDelete = show;
		updateDeleteViewState();
	}
	
	private void updateDeleteViewState(){
		// The icon can still be null when showDelete is called before binding; the stored flag is
		// applied later from onBindView.
		if(delete_more_insured!=null){
			if(showDelete){
				delete_more_insured.setVisibility(View.VISIBLE);
			}else{
				delete_more_insured.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void onBindView() {
		delete_more_insured.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The event carries the icon view itself, not the header.
				EventBus.getDefault().post(new DeleteMoreInsuredEvent(delete_more_insured));
			}
		});
		// Applies any showDelete value that was set before the views existed.
		updateDeleteViewState();
	}
	
	public void setTitle(String title) {
		headerTitle.setText(title);
	}
	
	public void setTitle(int resId) {
		setTitle(getString(resId));
	}
	
	public void hideRight() {
		headerImportCustomer.setVisibility(View.GONE);
	}
	
	public void showRight() {
		headerImportCustomer.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Changes visibility only: true shows the import action and false sets it to GONE, the same as
	 * showRight and hideRight.
	 */
	public void setImportEnabled(boolean visible){
		headerImportCustomer.setVisibility(visible?VISIBLE:GONE);
	}
	
	/**
	 * false does nothing. true shows the tip only while the "ApplicantTip" preference is still
	 * true, and the preference reads as true when it has never been written.
	 */
	public void setHelperView(boolean openHelper){
		if(openHelper){
			if(SharePrefrenceUtils.getDefault().getBoolean("ApplicantTip",true)){
				double density = ActivityLauncher.getDensity(getContext());
				proposalHelper.setVisibility(VISIBLE);
				// For density 3.0 this gives 170*3/3 = 170 px; for density 2.0 it gives 113.33,
				// truncated to 113.
				proposalHelper.setDirectRightMargin((int)(170.0 * density / 3.0));
				proposalHelper.setMessage(ThemeHelper.getString(getViewContext(),R.string.applicant_tip));

				FrameLayout.LayoutParams params=(FrameLayout.LayoutParams)mHeaderContainer.getLayoutParams();
				// For density 3.0: 166-(45+0) = 121. For density 2.0: 166-(67.5+30) = 68.5,
				// truncated to 68. The cast requires the container's parent to be a FrameLayout.
				params.topMargin=(int)(166.0-(135.0/density+(3.0-density)*30.0));
				mHeaderContainer.setLayoutParams(params);

				// Closing the tip undoes the margin in the same way as hideHelperView and also
				// writes the preference.
				proposalHelper.onDeleteListener(v -> {
                    SharePrefrenceUtils.getDefault().putBoolean("ApplicantTip",false);
                    proposalHelper.setVisibility(View.GONE);
                    FrameLayout.LayoutParams params1=(FrameLayout.LayoutParams)mHeaderContainer.getLayoutParams();
                    params1.topMargin=0;
                    mHeaderContainer.setLayoutParams(params1);
                });
				// The flag is cleared as soon as the tip is shown, not when it is closed, so the
				// tip shows once even if it is never dismissed.
				SharePrefrenceUtils.getDefault().putBoolean("ApplicantTip",false);

			}else{
				proposalHelper.setVisibility(GONE);
			}
		}
	}
	
	/**
	 * Hides the tip and resets the margin without touching the preference.
	 */
	public void hideHelperView(){
		proposalHelper.setVisibility(GONE);
		FrameLayout.LayoutParams params1=(FrameLayout.LayoutParams)mHeaderContainer.getLayoutParams();
		params1.topMargin=0;
		mHeaderContainer.setLayoutParams(params1);
	}
	
	public void addImportCustomerListener(OnRxClickListener listener) {
		RxUtils.click(headerImportCustomer, listener);
	}
	
	@Override
	protected int setContentView() {
		return R.layout.proposal_v2_header;
	}
}
