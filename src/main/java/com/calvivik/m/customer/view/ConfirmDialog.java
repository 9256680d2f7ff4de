/*
 * A confirmation dialog that shows a message with cancel and submit buttons, using the
 * dialog_confirm layout. The chained setters only store values, and show() copies them into the
 * views found in init after calling the base show. A button with no listener of its own falls back
 * to onClick, which dismisses the dialog.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calvivik.m.R;

public class ConfirmDialog extends AnimatedDialog implements View.OnClickListener {

	// UI
	private TextView messageView;
	private Button cancelButton;
	private Button submitButton;

	// param
	private String message;
	private String cancelText;
	private String submitText;
	private View.OnClickListener cancelListener;
	private View.OnClickListener submitListener;
	
	public ConfirmDialog(Context context) {
		super(context);
	}

	@Override
	public void init() {
		messageView = (TextView) findView(R.id.confirm_message);
		cancelButton = (Button) findView(R.id.confirm_cancle);
		submitButton = (Button) findView(R.id.confirm_submit);
	}
		
	public ConfirmDialog setMessage(String message) {
		this.message = message;
		return this;
	}
	
	public ConfirmDialog setSubmitButton(String text, View.OnClickListener listener){
		this.submitText = text;
		this.submitListener = listener;
		return this;
	}

	/**
	 * This runs on every show, so setter calls made between shows take effect the next time the
	 * dialog is shown. A null button text keeps the layout's own label.
	 */
	private void setData(){
		messageView.setText(message);
		if (cancelText != null){
			cancelButton.setText(cancelText);
		}
		if (submitText != null){
			submitButton.setText(submitText);
		}
		if (cancelListener != null){
			cancelButton.setOnClickListener(cancelListener);
		}else {
			// Default action: onClick dismisses the dialog.
			cancelButton.setOnClickListener(this);
		}
		if (submitListener != null){
			submitButton.setOnClickListener(submitListener);
		}else {
			submitButton.setOnClickListener(this);
		}
	}

	@Override
	public void show() {
		super.show();
		setData();
	}
	
	@Override
	public void onClick(View v) {
		dismiss();
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_confirm;
	}
}
