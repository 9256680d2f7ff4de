/*
 * Sends a four-digit check code to the user's phone or email, then lets them enter it and continue
 * to ActResetPwd with the user id and name. onCreate binds the views and reads the extras. When a
 * user name and contact are present, it generates checkCode and starts SendCheckCodeTask. That
 * task starts a 60-second countdown on the resend button, calls CASService off the main thread,
 * and shows either a masked destination or a failure alert. The code is kept only in checkCode and
 * compared locally when next is pressed; each resend replaces it, so only the latest code matches.
 */
package com.calvivik.m.account.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.R;
import com.calvivik.m.account.service.CASService;
import com.calvivik.m.utils.StringUtils;
import com.calvivik.m.utils.UIHelper;
import com.calvivik.m.widget.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ActForgetPwdInputCheckCode extends BaseActivity implements View.OnClickListener{
	@BindView(R.id.tv_title) TextView tv_title;
	@BindView(R.id.tv_alert) TextView tv_alert;
	@BindView(R.id.et_check_code)EditText et_check_code;
	@BindView(R.id.btn_cancel) Button btn_cancel;
	@BindView(R.id.btn_next) Button btn_next;
	@BindView(R.id.btn_send_code) Button btn_send_code;

	private String userName;
	private String userId;
	private String contactInfo;
	/**
	 * Taken from the IS_PHONE extra; it selects send mode 1 for phone or 0 for email, and the
	 * wording and masking of the sent message.
	 */
	private boolean sentToPhone;
	private String checkCode;
	/**
	 * Created on the first send and reused; starting it again on a resend restarts the countdown
	 * from 60 seconds.
	 */
	private TimeCount timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd_getcheckcode);
		ButterKnife.bind(this);
		initViews();
		loadExtrasAndSend();
	}

	public void initViews(){
        tv_title.setText(getStringResource(R.string.find_pwd));
        btn_next.setText(getStringResource(R.string.next_step));

        btn_next.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
	}

	public void loadExtrasAndSend(){
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			userName = extras.getString("com.calvivik.app.account.USER_NAME");
			userId = extras.getString("com.calvivik.app.account.USER_ID");
			contactInfo = extras.getString("com.calvivik.assist.account.CONTACT_INFO");
			sentToPhone = extras.getBoolean("com.calvivik.assist.account.IS_PHONE");

			// With an empty user name nothing is sent and the screen stays open with no message.
			if(!StringUtils.isEmptyCharSequence(userName)){
				if(StringUtils.isEmptyCharSequence(contactInfo)){
					showToastMessage("请选择验证方式。");
					finish();
				} else {//如果有电话号码或者邮箱，那么首先执行发送验证码操作
					if(sentToPhone){//发送验证码到电话号码
						// The code is generated here, before the request, so this screen can
						// compare against it without the server returning it.
						checkCode = StringUtils.randomDigits(4);
						new SendCheckCodeTask().execute(userId, "1", checkCode, contactInfo);//参数顺序:用户id, 发送方式, 验证码, 发送目标
					} else {//发送验证码到邮箱
						checkCode = StringUtils.randomDigits(4);
						new SendCheckCodeTask().execute(userId, "0", checkCode, contactInfo);
					}
				}
			}
		} else {
			showToastMessage("未获取到数据。");
			finish();
		}
	}

	@Override
	public void onClick(View v) {

		switch(v.getId()){
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_next://验证码匹配后，进入重置密码界面
			if(checkCodeMatches()){
				UIHelper.hideKeyboard(this);
				Bundle bundle = new Bundle();
				bundle.putString("com.calvivik.app.account.USER_ID", userId);
				bundle.putString("com.calvivik.app.account.USER_NAME", userName);
				// Only the id and name are passed on; this screen finishes, so going back from the
				// reset screen does not return here.
				openActivityWithExtras(ActResetPwd.class, bundle);
				finish();
			}
			break;
		}
	}

	private boolean checkCodeMatches(){
		boolean result = false;  
		String inputCode = et_check_code.getText().toString();
		if(StringUtils.isEmptyCharSequence(inputCode)){
			tv_alert.setText("请输入验证码。");
			tv_alert.setTextColor(getContext().getResources().getColor(R.color.red));
		} else if(!checkCode.equals(inputCode)){
			tv_alert.setText("验证码错误。");
			tv_alert.setTextColor(getContext().getResources().getColor(R.color.red));

		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 重新发送验证码：重新生成一个验证码并发送到手机或邮箱
	 */
	@OnClick(R.id.btn_send_code)
	public void sendCode(View view) {
		// Unlike the first send, this does not check the user name; an empty contact shows a red
		// alert, and through showAlert that also resets the button and cancels the countdown.
		if(sentToPhone){//发送验证码到电话号码
			if(!StringUtils.isEmptyCharSequence(contactInfo)){
				checkCode = StringUtils.randomDigits(4);
				new SendCheckCodeTask().execute(userId, "1", checkCode, contactInfo);//参数顺序:用户id, 发送方式, 验证码, 发送目标
				return;
			} else {
				showAlert("未获取到绑定手机号。", false);
			}
		} else {//发送验证码到邮箱
			if(!StringUtils.isEmptyCharSequence(contactInfo)){
				checkCode = StringUtils.randomDigits(4);
				new SendCheckCodeTask().execute(userId, "0", checkCode, contactInfo);
				return;
			} else {
				showAlert("未获取到绑定邮箱。", false);
			}
		}
	}

	private void showSentMessage(){
		if(!StringUtils.isEmptyCharSequence(contactInfo)){
			StringBuffer sb = new StringBuffer("验证码已经发送到您");
			if(sentToPhone){
				// An 11-character phone keeps its first three and last four characters, so
				// 13812345678 becomes 138****5678; any other length is shown in full.
				if(contactInfo.length() == 11){
					sb.append(contactInfo.substring(0, 3)).append("****").append(contactInfo.substring(7));
				} else {
					sb.append(contactInfo);
				}
				sb.append("的手机上");
			} else {
				int index = contactInfo.indexOf("@");
				// 用户名太短时无法遮盖中间部分，直接显示
				if(index < 3){
					sb.append(contactInfo);
				} else {
					String replaceStr = contactInfo.substring(1, index - 1);
					sb.append(contactInfo.replace(replaceStr, "****"));
				}
				sb.append("的邮箱里");
			}

			showAlert(sb.toString(), true);
		}
	}

	/**
	 * Green marks success and leaves the countdown running; red marks failure, cancels the
	 * countdown, and makes the resend button clickable again with the regain label.
	 */
	private void showAlert(String message, boolean isGreen){
		tv_alert.setText(message);
		if(isGreen){
			tv_alert.setTextColor(getContext().getResources().getColor(R.color.green));
		} else {
			tv_alert.setTextColor(getContext().getResources().getColor(R.color.red));
			btn_send_code.setText(getStringResource(R.string.regain));
			if (timer != null) {
				timer.cancel();
			}
			btn_send_code.setClickable(true);
		}
	}

	/**
	 * Runs one send. onPreExecute on the main thread shows the waiting text and starts the
	 * countdown, doInBackground calls the service, and onPostExecute reads the reply back on the
	 * main thread.
	 */
	class SendCheckCodeTask extends AsyncTask<String, String, String>{
		@Override
		protected void onPreExecute() {
			tv_alert.setText(getStringResource(R.string.waiting_send));
			
			if (timer == null) {
				timer = new TimeCount(60000, 1000);
			}
			timer.start();
		}

		@Override
		protected String doInBackground(String... params) {
			return requestCode(params);		
		}

		protected String requestCode(String...params){
			String response = "";
			try{
				CASService service = new CASService();
				response = service.sendMessage(params[0], params[1], params[2], params[3]);
			}catch(Exception e){
				e.printStackTrace();
				// A failed call yields null, while a normal call yields whatever sendMessage
				// returns.
				return null;
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			handleResponse(result);
		}

		protected void handleResponse(String response){
			// An empty reply leaves the waiting text and the running countdown unchanged, with no
			// alert.
			if(StringUtils.isEmptyCharSequence(response)){
				return;
			}
			try{
				JSONObject obj = new JSONObject(response);
				if(obj == null || obj.length() == 0){
					showAlert("发送失败。", false);
				} else {
					// Only a Result of 1 counts as sent; a missing Result reads as 0 through
					// optInt and is treated as a failure.
					int result = obj.optInt("Result");
					if(result == 1){
						showSentMessage();
					} else {
						showAlert("发送失败。", false);
					}
				}
			} catch (JSONException e) {
				// Unparseable JSON is only logged, so the screen keeps showing the waiting text.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Drives the resend button during the wait: each tick disables it and shows the whole seconds
	 * left, and onFinish re-enables it.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_send_code.setClickable(true);
			btn_send_code.setText(getStringResource(R.string.regain));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division drops the remainder, so 45300 ms left shows 45.
			StringBuffer sb = new StringBuffer()
					.append(millisUntilFinished / 1000).append(getStringResource(R.string.waiting_regain));
			btn_send_code.setText(sb.toString());
			// Set on every tick, so the button stays unclickable until onFinish or a red alert
			// makes it clickable again.
			btn_send_code.setClickable(false);
		}
	}
}
