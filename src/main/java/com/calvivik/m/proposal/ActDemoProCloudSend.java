/*
 * Shows a centred send panel for one proposal: it reads the PROPOSAL_UUID extra, loads the
 * proposal, and fills the title with its name and the addressee line with the first applicant's
 * name and a title chosen by sex. Tapping the send row validates the phone and email fields, then
 * a background thread gathers each insurant's products, builds and sends a SOAP request, and posts
 * the outcome to a main-thread handler. A response whose JSON carries Result 1 updates the stored
 * proposal and ends the activity with RESULT_OK; any other outcome shows a one-button alert and
 * keeps the panel open.
 */
package com.calvivik.m.proposal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.app.widget.AlertDialogConfirmWithOneButton;
import com.calvivik.m.AppLog;
import com.calvivik.m.R;
import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.data.bean.ProposalApplicant;
import com.calvivik.m.data.bean.ProposalDesign;
import com.calvivik.m.data.bean.ProposalInsurant;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.proposal.provider.ProposalProvider;
import com.calvivik.m.proposal.provider.ProposalPushServiceImp;
import com.calvivik.DataValidation;
import com.calvivik.m.utils.StateManager;
import com.calvivik.m.utils.UIHelper;
import com.calvivik.m.widget.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮件和手机发送页面
 */
public class ActDemoProCloudSend extends BaseFragmentActivity {
    @BindView(R.id.tv_customer_name)
    TextView tv_customer_name;
    @BindView(R.id.tv_suffix)
    TextView tv_suffix;
    @BindView(R.id.btnCloseSend) Button btnCloseSend;
    @BindView(R.id.ll_sendProposal) LinearLayout ll_sendProposal;

    private EditText phoneEdit;
    private EditText emailEdit;
    private TextView titleView;

    private Customer customer;
    String proposalUuid;
    Proposal proposal;

    private final int successCode = 1;
    private final int failureCode = 0;
    private final int resultOkCode = 1;
    private final int resultCancelCode = 0;
    /**
     * 是否已发送
     */
    boolean sent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Of these two calls the later one applies, so a touch outside the window does not close
        // the panel.
        setFinishOnTouchOutside(true);
        setContentView(R.layout.demo_pro_cloud_send);
        setFinishOnTouchOutside(false);
        ButterKnife.bind(this);
        setupWindow();
        // loadProposal must run before showProposalInfo, which reads the proposal it sets, and
        // both need the views bound just above.
        bindViews();
        loadProposal();
        showProposalInfo();
    }

    public void bindViews(){
        // UI
        titleView = (TextView) findViewById(R.id.tv_demo_pro_title);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        emailEdit = (EditText) findViewById(R.id.et_email);
    }

    /**
     * 加载计划书
     */
    private void loadProposal() {
        readProposalUuid();
        ProposalProvider provider = new ProposalProvider(context);
        proposal = provider.getProposalByUuid(proposalUuid);
    }

    /**
     * 填充回显计划书信息
     */
    private void showProposalInfo() {
        // The first applicant is taken as the policy holder; a missing proposal or an empty
        // applicant list is treated as no applicant.
        ProposalApplicant applicant = (proposal == null || proposal.getProposalApplicant().isEmpty())
                ? null : (ProposalApplicant) proposal.getProposalApplicant().get(0);
        // Without an applicant there is no name to address, so the panel reports it and finishes
        // instead of filling the views.
        if (applicant == null) {
            UIHelper.showToast(context, "未获取到投保人");
            finish();
        }else{
            titleView.setText(proposal.getPName());
            tv_customer_name.setText(applicant.getName());
            String suffix;
            // Any sex value other than 0 gets 先生.
            if(applicant.getSex() == 0){ // 如果是女性
                suffix = "女士";
            }else{
                suffix = "先生";
            }
            tv_suffix.setText(suffix);
        }
    }

    /**
     * Stretches the window to full width, lets its height follow the content and centres it, so
     * the activity appears as a panel.
     */
    private void setupWindow(){
        getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT ;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT ;
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Expects the starting Intent to carry extras with a PROPOSAL_UUID string, which loadProposal
     * passes to getProposalByUuid.
     */
    private void readProposalUuid() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        proposalUuid = bundle.getString("PROPOSAL_UUID");
    }
    @OnClick(R.id.btnCloseSend)
    public void closeWindow(View v) {
        // RESULT_OK is set only when sent is true; otherwise the activity's default result goes
        // back to the caller.
        if(sent){
            setResult(RESULT_OK);
        }
        finish();
    }
    @OnClick(R.id.ll_sendProposal)
    public void btnSendProposal(View view) {
        // isFastClick filters rapid repeated taps, and validateInput returns null on success,
        // which TextUtils.isEmpty treats as empty.
        if (!UIHelper.isFastClick()){
            String message = validateInput();
            if (TextUtils.isEmpty(message)) {
                sendProposal();
            }else{
                showToastMessage(message);
            }
        }

    }

    /**
     * 发送计划书
     */
    private void sendProposal() {
        // The progress dialog shown here is dismissed by the handler for success and failure
        // alike, because the worker sends a message on every path.
        showProgress("提示", getString(R.string.pro_send_alert));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Obtained from this activity's handler, so sendMessage delivers it to
                // handleMessage on the main thread where UI calls are allowed.
                Message message = handler.obtainMessage();
                try {
                    WikiProvider wikiProvider = new WikiProvider(context);
                    ProposalProvider provider = new ProposalProvider(context);
                    ProposalApplicant applicant = (ProposalApplicant) proposal.getProposalApplicant().get(0);
                    // LinkedHashMap keeps insurants in proposal order; two insurants with two and
                    // one designs give entries holding 2 and then 1 ProductInfo, each carrying its
                    // design's option JSON.
                    LinkedHashMap<ProposalInsurant, List<ProductInfo>> map = new LinkedHashMap<>();
                    List<ProposalInsurant> insurants = proposal.getProposalInsurants();
                    int count = insurants.size();
                    ProductInfo product;
                    for (int i = 0; i < count; i++) {
                        ProposalInsurant insurant = insurants.get(i);
                        // 每个被保人对应自己的产品列表
                        List<ProductInfo> products = new ArrayList<>();
                        List<ProposalDesign> designs = provider.listDesignsByProposalAndInsurant(proposal.getPUuid(), insurant.getInsurantUuid());
                        int k = designs.size();
                        for (int z = 0; z < k; z++) {
                            ProposalDesign design = designs.get(z);
                            product = wikiProvider.getProduct(design.getProductId());
                            product.insProductOptionsJson = design.getJsonProductOptions();
                            products.add(product);
                        }
                        map.put(insurant, products);
                    }
                    ProposalPushServiceImp serviceImp = new ProposalPushServiceImp(context);
                    String soapRequest = serviceImp.buildSoapRequest(applicant, proposal, map, getTrimmedText(emailEdit), getTrimmedText(phoneEdit));
                    AppLog.log("ProposalSend", soapRequest);
                    String xml = serviceImp
                            .sendSoapRequest(soapRequest, "CASClient", "YOUR_CLIENT_KEY");

                    message.what = successCode;
                    message.obj = xml;
                } catch (Exception e) {
                    // Any exception in the lookups, request building or sending becomes
                    // failureCode with no obj, and the failure branch of handleSendResult does not
                    // read obj.
                    e.printStackTrace();
                    // 这里有一个异常
                    message.what = failureCode;
                }
                handler.sendMessage(message);
            }
        }).start();
    }
    /**
     * Created with the activity instance on the main thread, so it uses the main looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            handleSendResult(msg);
        }
    };

    /**
     * 处理发送结果
     * @param msg what为successCode时obj为响应字符串
     */
    private void handleSendResult(Message msg) {
        // Nothing is put into this object, so the failure branch below falls back to the
        // pro_send_failed text.
        JSONObject jsonObject = new JSONObject();
        if (msg.what == successCode) {
            try {
                // The response string is parsed as a JSON object; a parse error ends in the
                // generic failure alert.
                JSONObject xmlJson = new JSONObject(msg.obj.toString());
                // A missing Result counts as 0, so only an explicit 1 is treated as success.
                int result = xmlJson.optInt("Result", 0);

                if (result == 1) {
                    // 发送成功,更新计划书状态
                    ProposalPushServiceImp serviceImp = new ProposalPushServiceImp(context);
                    // The stored proposal is updated from the response before the result is set
                    // and the activity finishes.
                    serviceImp.updateProposalFromJson(xmlJson, proposal.getPUuid(), 4);

                    UIHelper.showToast(context, context.getString(R.string.pro_send_ok));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // The response's ErrorInfo is shown when present, otherwise the generic
                    // failure text.
                    String errorInfo = xmlJson.optString("ErrorInfo", getString(R.string.pro_send_failed));
                    new AlertDialogConfirmWithOneButton(context, errorInfo).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                new AlertDialogConfirmWithOneButton(context, getString(R.string.pro_send_failed)).show();
            }
        } else {
            String errorInfo = jsonObject.optString("ErrorInfo", getString(R.string.pro_send_failed));
            new AlertDialogConfirmWithOneButton(context, errorInfo).show();
        }
    }

    /**
     * 保存联系人信息,邮件和手机
     * @param phone
     * @param email
     */
    private void saveContactInfo(String phone, String email) {
        StateManager.getInstance(context).putStringAsync("customer_cloud_send_phone_" + customer.getUuid(), phone);
        StateManager.getInstance(context).getStringOrDefault("customer_cloud_send_email_" + customer.getUuid(), email);
    }

    /**
     * 验证输入
     * @return 错误提示，输入无误时为null
     */
    private String validateInput() {
        // Checks run in order and the first failure wins: both fields empty is rejected, and each
        // non-empty field must pass its format check, so an invalid phone is reported even when
        // the email is also invalid.
        String phone = getTrimmedText(phoneEdit);
        String email = getTrimmedText(emailEdit);

        if (phone.isEmpty() && email.isEmpty()) {
            return "请输入手机号码或邮箱";
        } else if (!phone.isEmpty() && !DataValidation.isPhoneNumber(phone)) {
            return "手机号码格式不正确";
        } else if (!email.isEmpty() && !DataValidation.isEmail(email)) {
            return "邮箱格式不正确";
        }
        return null;
    }
}
