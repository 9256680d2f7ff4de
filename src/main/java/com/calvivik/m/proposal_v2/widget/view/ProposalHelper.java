/*
 * A tip bubble with a message, a pointing arrow and a delete icon, inflated from view_help. It
 * changes no state of its own after binding. setMessage keeps the text and shows it.
 * setDirectRightMargin moves the arrow. onDeleteListener only attaches the caller's listener, so
 * hiding the bubble is left to the caller, as ProposalHeader does.
 */
package com.calvivik.m.proposal_v2.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calvivik.m.R;
import com.calvivik.m.proposal_v2.widget.base.CompatLinearLayout;

public class ProposalHelper extends CompatLinearLayout {
	@BindView(R.id.helper_direct)
	ImageView mIvDirect;
	@BindView(R.id.helper_content)
	TextView  mTvContent;
	@BindView(R.id.helper_delete)
	ImageView mIvDelete;


	private String mContentText;


	public ProposalHelper(Context context) {
		super(context);
	}

	public ProposalHelper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int setContentView() {
		return R.layout.view_help;
	}

	@Override
	protected void onBindView() {
	}


	public void setMessage(String msg) {
		mContentText = msg;
		mTvContent.setText(mContentText);
	}

	public void setDirectRightMargin(int right) {
	    // The cast assumes the arrow's parent in view_help is a LinearLayout. The margin is in
	    // pixels.
	    LinearLayout.LayoutParams direct=(LinearLayout.LayoutParams)mIvDirect.getLayoutParams();
		direct.rightMargin=right;
		mIvDirect.setLayoutParams(direct);
	}
	
	public void onDeleteListener(View.OnClickListener listener){
		mIvDelete.setOnClickListener(listener);
	}
}
