/*
 * Runs the second step of account creation: it takes the user name and phone from the previous
 * screen, lets the user enter and confirm a password, and forwards all three to ActAccountCreate.
 * onCreate binds the views, registers the activity in AccountCreateService's shared list, wires
 * the listeners, then reads the extras and closes the screen if either value is empty. The next
 * button runs checkPassword, whose checks stop at the first failure and show a one-button dialog.
 */
package com.calvivik.m.account.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.R;
import com.calvivik.m.account.service.AccountCreateService;
import com.calvivik.m.utils.InputCheckUtil;
import com.calvivik.m.utils.UIHelper;
import com.calvivik.m.widget.BaseActivity;

public class ActAccountCreateSetPwd extends BaseActivity implements
		View.OnClickListener{
	@BindView(R.id.btn_cancel) Button btn_cancel;
	@BindView(R.id.btn_next) Button btn_next;
	@BindView(R.id.et_pwd) EditText et_pwd;
	@BindView(R.id.et_pwd_confirm) EditText et_pwd_confirm;
	@BindView(R.id.return_button) ImageView iv_return;
	@BindView(R.id.center_textview) TextView center_textview;

	String userName;
	String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_setpwd);
		// Must run before initViews, which dereferences the bound fields.
		ButterKnife.bind(this);
		// Registering here lets the cancel path close the whole creation flow through the
		// service's list.
		AccountCreateService.getInstance().addActivity(this);
		initViews();
		readIntentExtras();
	}

	public void readIntentExtras(){
		Bundle bundle = getIntent().getExtras();
		userName = bundle.getString("com.calvivik.app.account.USER_NAME");
		phone = bundle.getString("com.calvivik.app.account.PHONE");

		if(TextUtils.isEmpty(userName)){
			showToastMessage("账户不能为空。");
			finish();
		}else if(TextUtils.isEmpty(phone)){
			showToastMessage("手机号不能为空。");
			finish();
		}
	}

	public void initViews() {
		btn_cancel.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		iv_return.setOnClickListener(this);
		center_textview.setText(getString(R.string.create_account));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			String pwd = et_pwd.getText().toString();
			if(checkPassword(pwd)){
				// Reuses the incoming extras, so any other keys passed into this screen also reach
				// ActAccountCreate.
				Bundle extras = getIntent().getExtras();
				extras.putString("com.calvivik.app.account.USER_NAME", userName);
				extras.putString("com.calvivik.app.account.PHONE", phone);
				extras.putString("com.calvivik.app.account.PASSWORD", pwd);
				openActivityWithExtras(ActAccountCreate.class, extras);
			}
			break;

		case R.id.btn_cancel:
			// Drops the first registered activity from the list before finishing the rest, so that
			// entry is left out of finishActivities; this screen then finishes itself.
			AccountCreateService.getInstance().getActivities().remove(0);
			AccountCreateService.getInstance().finishActivities();
			finish();
			break;

		case R.id.return_button:
			finish();
			break;
		default:
			break;
		}
	}

	// 检查密码是否合格
	private boolean checkPassword(String pwd) {
		boolean result = false;
		if (TextUtils.isEmpty(pwd)) {
			UIHelper.showOneButtonDialog(context, "请输入密码。");
			return false;
		}

		if (!InputCheckUtil.isAlphanumeric(pwd)) {
			UIHelper.showOneButtonDialog(context, getStringResource(R.string.message_password_constraint));
			return false;
		}

		// Length counts characters, 8 to 12 inclusive: abc12345 (8) passes, while a 13-character
		// value shows the length message.
		if (pwd.length() < 8 || pwd.length() > 12) {
			UIHelper.showOneButtonDialog(context, getStringResource(R.string.message_password_length));
			return false;
		}

		// The confirm field is read only after the first password passes every other check, so its
		// errors are reported last.
		String pwdConfirm = et_pwd_confirm.getText().toString();
		if (TextUtils.isEmpty(pwdConfirm)) {
			UIHelper.showOneButtonDialog(context, getStringResource(R.string.message_empty_confirm_password));
			return false;
		}

		if (!pwd.equals(pwdConfirm)) {
			UIHelper.showOneButtonDialog(context, getStringResource(R.string.message_password_different));
			return false;
		}

		result = true;
		return result;
	}
}
