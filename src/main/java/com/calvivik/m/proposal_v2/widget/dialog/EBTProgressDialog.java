package com.calvivik.m.proposal_v2.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.calvivik.m.R;
import com.calvivik.m.widget.EBTProgress;

/**
 * Loading dialog whose view is inflated from dialog_ebt_progress, with its progress widget looked
 * up by the loading id; bindView makes it cancelable.
 */
public class EBTProgressDialog extends DialogBase {

	EBTProgress progressBar;

	public EBTProgressDialog(Context context) {
		super(context);
	}

	@Override
	protected View createView() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_ebt_progress, null);
		progressBar = (EBTProgress) view.findViewById(R.id.loading);

		return view;
	}

	/**
	 * The body is empty, so the message is accepted but never displayed.
	 */
	@Deprecated
	public void setMessage(String msg) {
	}

	@Override
	protected void bindView() {
        this.setCancelable(true);
	}

}
