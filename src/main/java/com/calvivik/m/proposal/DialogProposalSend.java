/*
 * Collects a phone number or email and pushes a whole stored proposal to that contact through a
 * SOAP request, then writes the reply back onto the stored proposal. The caller constructs the
 * dialog, calls loadProposal to read the proposal and fill the header, sets a result listener, and
 * shows it. A valid send starts a worker thread that builds the request JSON from the proposal and
 * the two fields, then posts a Message to handler. handler dismisses the progress dialog and hands
 * the Message to handleSendResult. On Result 1 the proposal is updated, the listener gets the
 * contact and the dialog closes; otherwise an alert is shown.
 */
package com.calvivik.m.proposal;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.app.widget.AlertDialogConfirmWithOneButton;
import com.calvivik.m.AppLog;
import com.calvivik.m.R;
import com.calvivik.m.data.bean.EnumSex;
import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.proposal.provider.ProposalProvider;
import com.calvivik.m.proposal.provider.ProposalPushServiceImp;
import com.calvivik.DataValidation;
import com.calvivik.m.utils.UIHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogProposalSend extends Dialog implements View.OnClickListener {
    String agentName;
    Customer customer;
    TextView customerNameView;
    TextView suffixView;
    Button closeButton;
    LinearLayout sendLayout;
    private TextView titleView;
    private EditText phoneEdit;
    private EditText emailEdit;
    private ProgressDialog progressDialog;
    private SendResultListener resultListener;
    /**
     * With no Looper argument this handler belongs to the thread that builds the dialog, so
     * handleSendResult runs there even though the request ran on a worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgress();
            handleSendResult(msg);
        }
    };
    Proposal proposal;
    String proposalId;
    final Context context;

    public void setResultListener(SendResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public interface SendResultListener {
        void onSendSuccess(String phoneOrEmail);
        void onSendFailed(String error);
    }

    public DialogProposalSend(Context context) {
        super(context, R.style.dialog);

        this.context = context;
        setContentView(R.layout.demo_pro_cloud_send);
        bindViews();
        bindClickListeners();
    }

    /**
     * Must be called before the dialog is shown, because fillProposalInfo and the send path
     * dereference proposal and customer. The proposal is looked up by its uuid through
     * ProposalProvider.
     */
    public void loadProposal(String proposalId, Customer customer, String agentName) {
        this.proposalId = proposalId;
        ProposalProvider provider = new ProposalProvider(context);
        this.proposal = provider.getProposalByUuid(this.proposalId);
        this.customer = customer;
        this.agentName = agentName;
        fillProposalInfo();
    }

    private void bindViews() {
        customerNameView = (TextView) findViewById(R.id.tv_customer_name);
        suffixView = (TextView) findViewById(R.id.tv_suffix);
        closeButton = (Button) findViewById(R.id.btnCloseSend);
        sendLayout = (LinearLayout) findViewById(R.id.ll_sendProposal);
        titleView = (TextView) findViewById(R.id.tv_demo_pro_title);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        emailEdit = (EditText) findViewById(R.id.et_email);
    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(this);
        sendLayout.setOnClickListener(this);
    }

    /**
     * A repeat tap caught by UIHelper.isDoubleClick is ignored. The customer object is left
     * unchanged here; the contact fields are read again on the worker thread when the request is
     * built.
     */
    public void onSendClicked() {
        if (UIHelper.isDoubleClick()) {
            return;
        }

        String validationError = validateInput();

        if (TextUtils.isEmpty(validationError)) {
            sendInBackground(customer.getName(), agentName);
        } else {
            UIHelper.showToastIfContext(context, validationError);
        }
    }

    private void sendInBackground(final String customerName, final String agentName) {
        showProgress("提示", this.context.getString(R.string.pro_send_alert));

        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                try {
                    // The email and phone are read from the fields at send time and go into the
                    // request JSON together with the whole proposal and the customer and agent
                    // names.
                    ProposalPushServiceImp proposalPushServiceImp = new ProposalPushServiceImp(context);

                    String email = getTrimmedText(emailEdit);
                    String phone = getTrimmedText(phoneEdit);

                    String requestJson = proposalPushServiceImp.buildProposalJson(
                            proposal,
                            customerName,
                            email,
                            phone,
                            agentName
                    );

                    AppLog.log("ProposalSend", requestJson);

                    // Any call that returns without throwing is marked what 1, including an empty
                    // response, which then fails JSON parsing in handleSendResult and shows the
                    // failure alert. Only an exception gives what 0, and obj is then left unset.
                    String response = proposalPushServiceImp.sendSoapRequest(requestJson, "CASClient", "YOUR_CLIENT_SECRET");
                    message.what = 1;
                    message.obj = response;

                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = 0;
                }
                handler.sendMessage(message);
            }
        }).start();
    }

    private void handleSendResult(Message msg) {
        int what = msg.what;
        // errorJson is created empty and nothing is added to it, so the failure branch below
        // always falls back to the pro_send_failed text.
        JSONObject errorJson = new JSONObject();
        if (what == 1) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(msg.obj.toString());
                int result = jsonObject.optInt("Result", 0);
                // On Result 1 the reply JSON is written back to the stored proposal keyed by its
                // uuid. This happens before the toast, listener call and dismiss, so the stored
                // proposal is updated even if a later step throws.
                if (result == 1) {
                    ProposalPushServiceImp proposalPushServiceImp = new ProposalPushServiceImp(context);
                    proposalPushServiceImp.updateProposalFromJson(jsonObject, proposal.getPUuid(), 4);

                    UIHelper.showToastIfContext(context, context.getString(R.string.pro_share_ok));

                    // The listener receives the phone when one was entered, otherwise the email;
                    // at least one was non-empty when validation passed.
                    String phone = getTrimmedText(phoneEdit);
                    String email = getTrimmedText(emailEdit);

                    if (!TextUtils.isEmpty(phone)) {
                        resultListener.onSendSuccess(phone);
                    } else if (!TextUtils.isEmpty(email)) {
                        resultListener.onSendSuccess(email);
                    }

                    dismiss();
                } else {
                    String errorInfo = jsonObject.optString("ErrorInfo", context.getString(R.string.pro_send_failed));
                    new AlertDialogConfirmWithOneButton(context, errorInfo).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();

                new AlertDialogConfirmWithOneButton(context, context.getString(R.string.pro_send_failed)).show();
            }
        } else {
            AlertDialogConfirmWithOneButton alert = new AlertDialogConfirmWithOneButton(
                    context,
                    errorJson.optString("ErrorInfo", context.getString(R.string.pro_send_failed))
            );
            alert.show();
        }
    }

    private String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Reads both fields itself and returns null when they are acceptable. Otherwise it returns the
     * first failing check: both empty, then phone format, then email format. An empty field skips
     * its format check, so phone "" with a valid email passes.
     */
    private String validateInput() {
        String phone = getTrimmedText(phoneEdit);
        String email = getTrimmedText(emailEdit);

        if (phone.isEmpty() && email.isEmpty()) {
            return "请输入手机号码或邮箱";
        }
        if (!phone.isEmpty() && !DataValidation.isPhoneNumber(phone)) {
            return "手机号码格式不正确";
        }
        if (!email.isEmpty() && !DataValidation.isEmail(email)) {
            return "邮箱格式不正确";
        }
        return null;
    }

    private void fillProposalInfo() {
        titleView.setText(proposal.getPName());
        customerNameView.setText(customer.getName());
        // Compares against the FEMALE ordinal; any other sex value gets the 先生 suffix.
        String suffix = customer.getSex() == EnumSex.FEMALE.ordinal() ? "女士" : "先生";
        suffixView.setText(suffix);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCloseSend:
                dismiss();
                break;

            case R.id.ll_sendProposal:
                onSendClicked();
                break;

            default:
                break;
        }
    }

    /**
     * 显示加载提示框
     */
    public void showProgress(String title, String prompt) {
        showProgress(title,prompt,true);
    }

    /**
     * Cancels any previous progress dialog so only one is tracked. The dialog ignores the back
     * key, so the optional negative button is the user's way to close it; closing it does not stop
     * the request thread.
     */
    public void showProgress(String title, String prompt, boolean btnCancel) {
        dismissProgress();

        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(prompt);
        progressDialog.setCancelable(false);

        if (btnCancel) {
            progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                }
            });
        }

        progressDialog.show();
    }

    /**
     * Cancels only when a dialog exists and is showing; otherwise it does nothing.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }
}
