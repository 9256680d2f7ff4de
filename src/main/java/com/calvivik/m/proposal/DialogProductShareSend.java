/*
 * Collects a phone number or email for a customer and sends a product-share notice for the first
 * design of a stored proposal. The caller constructs the dialog, which binds its views, then calls
 * loadProposal to read the proposal and fill the header, and sets a result listener before the
 * user taps send. A valid send shows a progress dialog and runs the request on a new thread. That
 * thread posts a Message to handler, which closes the progress dialog and passes the Message to
 * handleSendResult. A reply with Result 1 reports the contact to the listener and closes the
 * dialog; any other outcome shows an alert.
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
import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.data.bean.ProposalDesign;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.proposal.provider.ProposalProvider;
import com.calvivik.DataValidation;
import com.calvivik.m.utils.UIHelper;
import com.calvivik.m.wiki.service.ProductShareService;
import com.calvivik.m.wiki.service.ProductShareServiceImp;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogProductShareSend extends Dialog implements View.OnClickListener {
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
     * Created without a Looper argument, so it is tied to the thread that constructs the dialog.
     * handleMessage therefore runs there and can touch views after the worker thread finishes.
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

    public DialogProductShareSend(Context context) {
        super(context, R.style.dialog);

        this.context = context;
        setContentView(R.layout.demo_pro_cloud_send);
        bindViews();
        bindClickListeners();
    }

    /**
     * Must run before the dialog is used, since fillProposalInfo, onSendClicked and the worker
     * thread all read proposal, customer and agentName. The customer is kept by reference, so the
     * writes in onSendClicked land on the caller's object.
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
     * A tap that UIHelper.isDoubleClick treats as a repeat is dropped, so one press cannot start
     * two requests. When validation passes, the entered phone and email are written onto customer
     * before the request starts, and they stay there whether or not the send succeeds. Otherwise
     * the error text is shown as a toast and nothing is sent.
     */
    public void onSendClicked() {
        if (UIHelper.isDoubleClick()) {
            return;
        }

        String phone = getTrimmedText(phoneEdit);
        String email = getTrimmedText(emailEdit);
        String validationError = validateInput(phone, email);

        if (TextUtils.isEmpty(validationError)) {
            customer.setCellPhone(phone);
            customer.setEmail(email);
            sendInBackground(phone, email, customer.getName(), agentName);
        } else {
            UIHelper.showToastIfContext(context, validationError);
        }
    }

    private void sendInBackground(final String phone, final String email, final String customerName, final String agentName) {
        showProgress("提示", this.context.getString(R.string.pro_send_alert));

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Obtained from handler so that sendMessage at the end delivers it to
                // handleMessage. A what of 1 carries the raw response in obj; a what of 0 carries
                // a failure text.
                Message message = handler.obtainMessage();
                try {
                    ProductShareService productShareService = new ProductShareServiceImp(context);
                    // An empty design list makes get(0) throw here, and the catch turns that into
                    // a what 0 result like any other exception.
                    String productId = "" + ((ProposalDesign) proposal.getProposalDesigns().get(0)).getProductId();

                    String params = productShareService.buildNoticePayload(
                            customerName,
                            productId,
                            phone,
                            email,
                            agentName
                    );

                    AppLog.log("NoticeProductParams", params);

                    String response = productShareService.sendRequest(params);
                    // An empty or null response counts as a failure, so handleSendResult only
                    // parses non-empty text.
                    if (TextUtils.isEmpty(response)) {
                        message.what = 0;
                        message.obj = "服务器响应失败";
                    } else {
                        message.what = 1;
                        message.obj = response;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = 0;
                    message.obj = "程序异常";
                }
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * For what 1 the text is parsed as JSON, and Result must equal 1, with a missing Result read
     * as 0. For example, {"Result":0,"ErrorInfo":"x"} shows an alert reading x, and text that is
     * not JSON shows the generic failure alert.
     */
    private void handleSendResult(Message msg) {
        if (msg.what == 1) {
            try {
                JSONObject root = new JSONObject();
                root = new JSONObject(msg.obj.toString());

                int resultCode = root.optInt("Result", 0);
                if (resultCode == 1) {
                    int index = root.optInt("Index");
                    String productLink = root.optString("ProductLink");

                    // The fields are read again at result time, so the listener gets the phone if
                    // one is present, otherwise the email; validateInput ensured at least one was
                    // non-empty when the send started.
                    String phone = getTrimmedText(phoneEdit);
                    String email = getTrimmedText(emailEdit);

                    if (!TextUtils.isEmpty(phone)) {
                        resultListener.onSendSuccess(phone);
                    } else if (!TextUtils.isEmpty(email)) {
                        resultListener.onSendSuccess(email);
                    }

                    UIHelper.showToastIfContext(getContext(), "发送通知成功");
                    dismiss();
                } else {
                    String errorInfo = root.optString("ErrorInfo", "发送通知失败");
                    new AlertDialogConfirmWithOneButton(context, errorInfo).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();

                new AlertDialogConfirmWithOneButton(context, "发送通知失败").show();
            }
        } else {
            // For what 0, obj holds the failure text set on the worker thread.
            String errorInfo = (String) msg.obj;
            new AlertDialogConfirmWithOneButton(context, errorInfo).show();
        }
    }

    private String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Returns null when the input is acceptable, otherwise the first problem found, checked in
     * this order: both fields empty, bad phone, bad email. A field is format-checked only when it
     * is non-empty, so a blank phone with a valid email passes.
     */
    private String validateInput(String phone, String email) {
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
        // A sex of 0 gives the 女士 suffix, and any other value gives 先生.
        String suffix = customer.getSex() ==  0 ? "女士" : "先生";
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
     * Any earlier progress dialog is cancelled first, so progressDialog refers to at most one
     * shown dialog. setCancelable(false) blocks the back key, leaving the optional negative button
     * as the user's only way out. Closing it leaves the worker thread running, and its result is
     * still handled when it arrives.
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
     * Cancels only a dialog that is showing, so it does nothing when none was created or it is
     * already closed.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }
}
