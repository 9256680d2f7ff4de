/*
 * First step of account creation: reads a user name, checks it locally, then asks a remote service
 * whether it is taken before moving on to the phone step. onClick sends the next button to
 * checkUserName, which stops with a dialog at the first failed rule or else starts
 * CheckUserNameTask. The task calls AccountUACService off the UI thread, and its handleResult
 * either warns or calls gotoSetPhone, which passes the name on in an extra.
 */
package com.calvivik.m.account.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.R;
import com.calvivik.m.account.service.AccountCreateService;
import com.calvivik.m.account.service.AccountUACService;
import com.calvivik.m.utils.InputCheckUtil;
import com.calvivik.m.utils.StringUtils;
import com.calvivik.m.utils.UIHelper;
import com.calvivik.m.widget.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account creation step: checks that the chosen user name is valid and not yet taken.
 */
public class ActAccountCreateName extends BaseActivity implements
        View.OnClickListener {

    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.et_userName)
    EditText et_userName;

    @BindView(R.id.return_button)
    ImageView return_button;
    @BindView(R.id.center_textview)
    TextView center_textview;
    @BindView(R.id.tips_label)
    TextView tips_label;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so the @BindView fields find their views;
        // initViews then relies on those fields being non-null.
        setContentView(R.layout.account_name);
        ButterKnife.bind(this);
        // Registers with the shared AccountCreateService list, which the cancel branch of onClick
        // trims and finishes as a group.
        AccountCreateService.getInstance().addActivity(this);
        initViews();
    }

    public void initViews() {
        btn_next.setOnClickListener(this);
        return_button.setOnClickListener(this);
        center_textview.setText(getString(R.string.create_account));

        tips_label.setText(createLoginTipSpan());
        // Without a LinkMovementMethod the ClickableSpan from createLoginTipSpan would not receive
        // taps.
        tips_label.setMovementMethod(new LinkMovementMethod());
    }

    public SpannableString createLoginTipSpan() {
        // The span below covers indices length - 2 to length, so for a ten-character tip it spans
        // 8 to 10; a text shorter than two characters would give a negative start, which setSpan
        // rejects.
        String tipText = getString(R.string.login_tip_label);
        SpannableString loginTips = new SpannableString(tipText);
        // the last two characters act as a link back to the login screen
        loginTips.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Tapping the link only finishes this activity, returning to the one beneath it.
                finish();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.common_bg_bar));
                ds.setUnderlineText(true);
            }
        }, tipText.length() - 2, tipText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return loginTips;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next: {
                checkUserName();
                break;
            }
            case R.id.btn_cancel:
                // Drops the first registered activity from the shared list, finishes the rest,
                // then finishes this one.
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


    private void checkUserName() {
        // Rules are checked in order and the first failure shows a one-button dialog and returns,
        // so only one message appears at a time.
        final String userName = et_userName.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            UIHelper.showOneButtonDialog(context, "请输入账号。");
            return;
        }
        // Length must be 4 to 20 inclusive: a 3-character name and a 21-character name are
        // rejected, "abcd" passes.
        if (userName.length() < 4 || userName.length() > 20) {
            UIHelper.showOneButtonDialog(context,
                    getResources().getString(R.string.create_account_login_name));
            return;
        }
        if(!InputCheckUtil.isAlphanumericAlt(userName)){
            UIHelper.showOneButtonDialog(context, "用户名必须是4~20位字母或数字。");
            return;
        }


        // The server check runs in an AsyncTask so the network call stays off the UI thread; the
        // name arrives as params[0].
        CheckUserNameTask checkUserNameTask = new CheckUserNameTask();
        checkUserNameTask.execute(userName);
    }

    private void gotoSetPhone() {
        Bundle parms = new Bundle();
        // The phone step reads the name back under this same extra key.
        parms.putString("com.calvivik.app.account.USER_NAME", et_userName.getText().toString());
        openActivityWithExtras(ActAccountCreateSetPhone.class, parms);
    }

    class CheckUserNameTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return checkUserNameExists(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress("创建账户", "正在检测账户是否存在，请稍后...");
        }

        /**
         * Any exception from the service is printed and swallowed, leaving null, which
         * handleResult treats like an empty reply.
         */
        protected String checkUserNameExists(String... params) {
            String result = null;
            try {
                AccountUACService srv = new AccountUACService();
                result = srv.validateUserName(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);
            // Runs on the UI thread; the progress dialog from onPreExecute is closed before any
            // outcome dialog appears.
            dismissProgressDialog();
            if (StringUtils.isEmptyCharSequence(result)) {
                UIHelper.showOneButtonDialog(context, getResources().getString(R.string.alert_network_failed));
            } else {
                JSONObject obj;
                try {
                    obj = new JSONObject(result);
                    // getInt throws JSONException when IsExit is missing or not numeric, which
                    // leads to the network-failure dialog below. IsExit 1 means the name is taken,
                    // 0 moves on to the phone step, and any other value does nothing.
                    int isExit = obj.getInt("IsExit");
                    if (isExit == 1) {
                        UIHelper.showOneButtonDialog(context, "您提交的用户名已被注册，请重新输入！");
                    } else if (isExit == 0) {
                        gotoSetPhone();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    UIHelper.showOneButtonDialog(context, getResources().getString(R.string.alert_network_failed));
                }
            }
        }
    }
}
