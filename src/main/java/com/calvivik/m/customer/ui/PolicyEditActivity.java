/*
 * Runs a form screen that either creates a new policy or edits a passed-in one, covering company,
 * main risk, premium, two reference numbers, payment mode, effective date and a grid of image
 * attachments. On submit, checkRequiredFields either starts a background-blink loop on
 * blinkHandler, or fillPolicyFromForm copies the form into the PolicyBean and createPolicy or
 * updatePolicy sends it through PolicyApi. After the server accepts the policy, new attachments go
 * to OSS through OssTransferClient, and uploaded ones are registered with the server; in edit
 * mode, attachments marked deleted are removed in parallel. stepHandler joins these asynchronous
 * branches through messages 0 (one upload done), 1 (deletion done) and 2 (creation done), and
 * finishes the screen once the steps the mode needs have all arrived. The submitting flag blocks a
 * second submit until a failure, the end of the blink loop or completion clears it.
 */
package com.calvivik.m.customer.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.R;
import com.calvivik.m.customer.adapter.AttachmentAdapter2;
import com.calvivik.m.customer.constant.CustomerDictionary;
import com.calvivik.m.customer.entity.Attachment;
import com.calvivik.m.customer.entity.CompanyBean;
import com.calvivik.m.customer.entity.PolicyBean;
import com.calvivik.m.customer.entity.RiskBean;
import com.calvivik.m.customer.event.EventCustomerRefresh;
import com.calvivik.m.customer.event.OnAttachDeleteEvent;
import com.calvivik.m.customer.event.OnCropEvent;
import com.calvivik.m.customer.event.PolicyUpdateEvent;
import com.calvivik.m.customer.helper.AttachmentUtil;
import com.calvivik.m.customer.helper.PhotoPicker;
import com.calvivik.m.customer.net.remote.OssTransferClient;
import com.calvivik.m.customer.net.remote.PolicyApi;
import com.calvivik.m.customer.net.json.ErrorJson;
import com.calvivik.m.customer.net.json.PolicyAllJson;
import com.calvivik.m.customer.view.CustomerListDialog;
import com.calvivik.m.customer.view.MenuForPolicyEdit;
import com.calvivik.m.customer.view.NestedGridView;
import com.calvivik.m.utils.CameraUtils;
import com.calvivik.m.utils.UiUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PolicyEditActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
        CustomerListDialog.OnItemSelectListener {

    private TextView titleView;
    private ImageView backButton;
    private TextView completeButton;
    private NestedGridView picGallery;
    private MenuForPolicyEdit brandMenu;
    private MenuForPolicyEdit mainRiskMenu;
    private MenuForPolicyEdit totalCostMenu;// 保费
    private MenuForPolicyEdit riskNoMenu;// 投保单号
    private MenuForPolicyEdit policyNoMenu;// 保单号
    private MenuForPolicyEdit payModeMenu;// 缴费模式
    private MenuForPolicyEdit effectMenu;// 生效时间
    private List<MenuForPolicyEdit> inputMenus = new ArrayList<>();
    private List<MenuForPolicyEdit> requiredMenus = new ArrayList<>();
    /**
     * Filled by checkRequiredFields on each submit and read by highlightMenus, so only the fields
     * that failed the last check blink.
     */
    private List<MenuForPolicyEdit> invalidMenus = new ArrayList<>();// 无效编辑框

    /**
     * Both dialogs are created lazily on first use and kept, so later opens reuse the same
     * instance.
     */
    private DatePickerDialog datePicker;// reuse
    private CustomerListDialog selectDialog;// reuse

    private PhotoPicker resultHandler;
    private AttachmentAdapter2 galleryAdapter;

    /**
     * Read from the "Flag" extra; it selects the title, whether createPolicy or updatePolicy runs,
     * and which completion messages stepHandler waits for.
     */
    private int mode = 0;// 0为创建，1为编辑
    private PolicyBean policy;
    /**
     * Holds the same Attachment objects that are in the policy's list, added as their uploads
     * succeed, and sent to the server by createAttachments once every upload has reported.
     */
    private List<Attachment> pendingAttachments = new ArrayList<>();// 需要重新新建的
    /**
     * Set to the number of attachments handed to OSS and decremented by message 0 for each upload,
     * whether it succeeded or failed; it reaching zero triggers attachment creation.
     */
    private int pendingUploadCount;// 待上传附件总数
    /**
     * Set by message 2 and message 1 respectively; in edit mode both must be true before
     * onComplete runs, whichever arrives first.
     */
    private boolean createFinished;
    private boolean deleteFinished;
    private boolean submitting;// 是否提交中,,防止重复提交
    private String customerId;
    /**
     * Counts blink steps left. With 4 and 500 ms, submit posts message 1 at once: the tint is
     * applied at 0 ms, white at 500, tint at 1000 and white at 1500, and the message at 2000 ms
     * finds zero and shows the toast.
     */
    private int retryCount = 4;// 剩余闪烁次数
    private long blinkIntervalMs = 500;
    /**
     * Messages alternate between 1 (tint) and 0 (white), each one posting the other after
     * blinkIntervalMs until retryCount runs out.
     */
    private Handler blinkHandler = new Handler() {// 使未填项背景闪烁

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ending the loop restores the counter for the next failed submit and only now clears
            // submitting, so the complete button stays inert while fields are blinking.
            if (retryCount == 0) {// 闪烁结束,提示填写必填项
                UiUtils.showToastSafe(PolicyEditActivity.this, "请填写必填选项");
                retryCount = 4;
                submitting = false;
                return;
            }
            --retryCount;
            if (msg.what == 0) {
                highlightMenus(0);
                blinkHandler.sendEmptyMessageDelayed(1, blinkIntervalMs);
            } else if (msg.what == 1) {
                highlightMenus(1);
                blinkHandler.sendEmptyMessageDelayed(0, blinkIntervalMs);
            }
        }
    };

    /**
     * Created on the main thread, so messages sent from network and OSS callbacks are handled on
     * the UI thread, and the counters and flags below are only changed there.
     */
    private Handler stepHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 一个附件上传结束
                    --pendingUploadCount;
                    onAttachmentUploaded();
                    break;

                case 1:// 删除附件完成
                    deleteFinished = true;
                    tryFinishAfterDelete();
                    break;

                case 2:// 创建完成
                    createFinished = true;
                    tryFinishAfterCreate();
                    break;
            }
        }

        // 当附件上传完后,应立即创建,
        private void onAttachmentUploaded() {
            // Acts only on the last outstanding upload. If no upload succeeded, pendingAttachments
            // is empty, the server call is skipped and message 2 is sent directly so the flow
            // still completes.
            if (pendingUploadCount == 0) {
                if (pendingAttachments.size() > 0) {
                    LogUtils.i("->开始创建");
                    createAttachments(policy.getPolicyId(), pendingAttachments);
                } else {
                    stepHandler.sendEmptyMessage(2);
                }
            }
        }

        // In create mode there is no deletion branch, so creation alone completes; in edit mode
        // this waits for message 1 as well.
        private void tryFinishAfterCreate() {
            if (mode == 0) {
                onComplete();
            } else if (mode == 1) {
                if (deleteFinished) {
                    onComplete();
                }
            }
        }

        // Covers the case where the deletion result arrives after creation has already finished.
        private void tryFinishAfterDelete() {
            if (mode == 1 && createFinished) {
                onComplete();
            }
        }

        // Posts a PolicyUpdateEvent carrying the mode and policy id, plus a customer refresh
        // event, before closing the screen.
        private void onComplete() {
            if (mode == 0) {
                UiUtils.showToastSafe(PolicyEditActivity.this, "创建保单完成");
                EventBus.getDefault().post(new PolicyUpdateEvent(0, policy.getPolicyId()));// 通知
                EventBus.getDefault().post(new EventCustomerRefresh(customerId));// 通知

            } else if (mode == 1) {
                UiUtils.showToastSafe(PolicyEditActivity.this, "更新保单完成");
                EventBus.getDefault().post(new PolicyUpdateEvent(1, policy.getPolicyId()));// 通知
                EventBus.getDefault().post(new EventCustomerRefresh(customerId));// 通知

            }
            finish();
            submitting = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_policy_edit);
        initViews();
        init();
    }

    private View findView(int id) {
        return findViewById(id);
    }

    /**
     * Company, main risk, payment mode and effective date have their text entry disabled and open
     * pickers on click; premium, application number and policy number are typed in.
     */
    private void initViews() {
        titleView = (TextView) findView(R.id.policy_details_title);
        completeButton = (TextView) findView(R.id.policy_details_complete);
        backButton = (ImageView) findView(R.id.policy_details_back);
        picGallery = (NestedGridView) findView(R.id.policy_details_picGallery);
        brandMenu = (MenuForPolicyEdit) findView(R.id.policy_details_brand);
        brandMenu.setContentEnabled(false);
        requiredMenus.add(brandMenu);
        mainRiskMenu = (MenuForPolicyEdit) findView(R.id.policy_details_mainRisk);
        mainRiskMenu.setContentEnabled(false);
        requiredMenus.add(mainRiskMenu);

        totalCostMenu = (MenuForPolicyEdit) findView(R.id.policy_details_totalCost);
        // The premium accepts decimals with at most two fraction digits and shows the currency
        // unit after the value.
        totalCostMenu.setDecimalInputType();
        totalCostMenu.setUnit("元");
        totalCostMenu.setDecimalAllowInput(2);
        inputMenus.add(totalCostMenu);

        riskNoMenu = (MenuForPolicyEdit) findView(R.id.policy_details_riskNo);
        inputMenus.add(riskNoMenu);
        policyNoMenu = (MenuForPolicyEdit) findView(R.id.policy_details_policyNo);
        inputMenus.add(policyNoMenu);
        payModeMenu = (MenuForPolicyEdit) findView(R.id.policy_details_payMode);
        payModeMenu.setContentEnabled(false);
        requiredMenus.add(payModeMenu);
        effectMenu = (MenuForPolicyEdit) findView(R.id.policy_details_effect);
        effectMenu.setContentEnabled(false);
        backButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        brandMenu.setOnClickListener(this);
        mainRiskMenu.setOnClickListener(this);
        payModeMenu.setOnClickListener(this);
        effectMenu.setOnClickListener(this);
        picGallery.setOnItemClickListener(this);
    }

    private void updateTitle() {
        switch (mode) {
            case 0:
                titleView.setText("新建保单");
                break;
            case 1:
                titleView.setText("编辑保单");
                break;
        }
    }

    /**
     * "PolicyData" supplies the policy to edit; without it a fresh PolicyBean is built, and
     * customerId is only set on that path, from "CustomerId", together with today's date as
     * yyyy-MM-dd. With no extras at all, policy stays null and setData returns without filling
     * anything.
     */
    private void init() {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            if (data.containsKey("Flag")) {
                mode = data.getInt("Flag");
            }
            if (data.containsKey("PolicyData")) {
                policy = (PolicyBean) data.getSerializable("PolicyData");
            } else {// 没有数据,肯定就是创建
                policy = new PolicyBean();
                if (data.containsKey("CustomerId")) {
                    customerId = data.getString("CustomerId");
                    policy.setCustomerId(customerId);
                    policy.setEffectDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                }
            }
        }

        // 注册
        EventBus.getDefault().register(this);
        updateTitle();
        setData();
    }

    /**
     * For company and risk, the short name is shown when present, otherwise the full name; empty
     * strings leave the menu untouched.
     */
    private void setData() {
        if (policy == null) {
            return;
        }

        if (policy.getCompany() != null) {

            CompanyBean componCompanyBean = policy.getCompany();
            if (!TextUtils.isEmpty(componCompanyBean.getShortName())) {
                brandMenu.setContent(componCompanyBean.getShortName());
            } else {
                if (!TextUtils.isEmpty(componCompanyBean.getName())) {
                    brandMenu.setContent(componCompanyBean.getName());
                }
            }
        }

        if (policy.getRisk() != null) {
            RiskBean riskBean = policy.getRisk();
            if (!TextUtils.isEmpty(riskBean.getShortName())) {
                mainRiskMenu.setContent(riskBean.getShortName());
            } else {
                if (!TextUtils.isEmpty(riskBean.getName())) {
                    mainRiskMenu.setContent(riskBean.getName());
                }
            }
        }
       // A US-locale NumberFormat groups digits and keeps at most three fraction digits. The
       // commas are stripped so the text parses back with Double.parseDouble. For example,
       // 1234567.5 becomes "1,234,567.5", then "1234567.5".
       String TotalCost= NumberFormat.getInstance(Locale.US).format(policy.getPermium());

        TotalCost=TotalCost.replace(",","");

        totalCostMenu.setContent(TotalCost);

        if (!TextUtils.isEmpty(policy.getInsureNo())) {
            riskNoMenu.setContent(policy.getInsureNo());
        }
        if (!TextUtils.isEmpty(policy.getPolicyNo())) {
            policyNoMenu.setContent(policy.getPolicyNo());
        }
        if (!TextUtils.isEmpty(policy.getPayMode())) {
            payModeMenu.setContent(policy.getPayMode());
        }
        if (!TextUtils.isEmpty(policy.getEffectDate())) {
            effectMenu.setContent(policy.getEffectDate());
        }
        refreshGallery();
    }

    /**
     * Rebuilds the adapter from the filtered list each time instead of updating the existing one,
     * so every attachment change replaces the grid contents.
     */
    private void refreshGallery() {
        List<Attachment> data = getDisplayAttachments();
        galleryAdapter = new AttachmentAdapter2(this, data, true);
        picGallery.setAdapter(galleryAdapter);
    }

    /**
     * Attachment.option marks state: -1 is deleted and hidden from the grid, while 0 and 1 stay
     * visible. A null list yields null, and an empty list is returned as is.
     */
    private List<Attachment> getDisplayAttachments() {
        if (policy == null) {
            return null;
        }

        if (policy.getAttachments() == null) {
            return null;
        }

        if (policy.getAttachments().size() == 0) {
            return policy.getAttachments();
        }
        List<Attachment> data = new ArrayList<Attachment>();
        for (Attachment att : policy.getAttachments()) {
            if (att.option > -1) {// 不是已删除则显示
                data.add(att);
            }
        }
        return data;
    }

    /**
     * The request code is echoed back through onItemSelected so the caller can tell which field
     * the choice belongs to.
     */
    private void showSelectDialog(int requestCode, List<String> data) {
        if (selectDialog == null) {
            selectDialog = new CustomerListDialog(this);
        }

        selectDialog.show();
        selectDialog.setData(data);
        selectDialog.setRequestCode(requestCode);
        selectDialog.setItemSelectListener(this);
    }

    /**
     * Back closes without saving. The brand picker gets the current company id as "PID". The
     * main-risk picker opens only after a company is chosen, with the company id as "ID" and the
     * current risk id as "PID".
     */
    @Override
    public void onClick(View v) {
        String brandId = null, riskId = null;
        switch (v.getId()) {
            case R.id.policy_details_back:
                finish();
                break;
            case R.id.policy_details_complete:
                if (!submitting) {
                    submitting = true;
                    submit();
                }
                break;
            case R.id.policy_details_relation:
                break;
            case R.id.policy_details_brand:
                if (policy.getCompany() != null) {
                    brandId = policy.getCompany().getId();
                }
                startCheckActivity(0, null, brandId);
                break;
            case R.id.policy_details_mainRisk:
                if (policy != null && policy.getCompany() != null) {
                    brandId = policy.getCompany().getId();
                    if (policy.getRisk() != null) {
                        riskId = policy.getRisk().getId();
                    }
                    startCheckActivity(1, brandId, riskId);
                }
                break;
            case R.id.policy_details_payMode:
                showSelectDialog(0, CustomerDictionary.payPeriods);
                break;
            case R.id.policy_details_effect:
                showDatePicker();
                break;

        }
    }

    /**
     * Only request code 0, the payment-mode list, writes into a field; the policy itself picks the
     * value up later in fillPolicyFromForm.
     */
    @Override
    public void onItemSelected(int requestCode, int index, String data) {// 支付方式

        Toast.makeText(this,data,Toast.LENGTH_SHORT).show();

        if (requestCode == 0) {
            payModeMenu.setContent(data);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's last cell is the add tile. AttachmentUtil decides whether another
        // attachment fits, and the toast states a limit of five.
        if (galleryAdapter.isLastPosition(position)) {// 最后一个为添加，否则为预览
            if (policy != null) {
                if (!AttachmentUtil.canAddAttachment(policy.getAttachments())) {// 检查是否允许添加
                    UiUtils.showToastSafe(this, "最多允许添加5个附件");
                    return;
                }
            }
            openImagePicker();
        } else {
            previewAttachment(position);
        }
    }

    /**
     * The request code also becomes the "Page" extra, and the result comes back to
     * onActivityResult under the same code, 0 for company and 1 for risk.
     */
    private void startCheckActivity(int requestCode, String id, String pid) {
        Intent intent = new Intent(this, CheckCompanyOrRiskActivity.class);
        Bundle data = new Bundle();
        data.putInt("Page", requestCode);
        data.putString("PID", pid);
        if (id != null) {
            data.putString("ID", id);
        }
        intent.putExtras(data);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Passes the policy's whole attachment list with the tapped position, and "from" set to 1.
     */
    private void previewAttachment(int position) {
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        Bundle data = new Bundle();
        data.putSerializable("data", (Serializable) policy.getAttachments());
        data.putInt("position", position);
        data.putInt("from", 1);
        intent.putExtras(data);
        startActivity(intent);
    }

    /**
     * Allows a single image and uses request code 0xff, which onActivityResult handles as case
     * 255.
     */
    private void openImagePicker() {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(1)
                .restrictOrientation(-1)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(0xff);
    }

    // 当附件编辑完成后的回调
    @Subscribe
    public void onEvent(OnCropEvent event) {
        // 添加
        List<Attachment> data = AttachmentUtil.addAttachmentPath(policy.getAttachments(), event.path);
        // The list returned by AttachmentUtil.addAttachmentPath replaces the policy's list, then
        // the grid is rebuilt from it.
        policy.setAttachments(data);
        refreshGallery();
    }

    @Subscribe
    public void onEvent(OnAttachDeleteEvent event) {
        // 删除
        policy.setAttachments(event.data);
        // The event carries the complete replacement list, so it overwrites the policy's
        // attachments rather than removing one entry.
        refreshGallery();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results carrying extras are handled here; the PhotoPicker forwarding
        // below runs for every result.
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            switch (requestCode) {
                // Each selected URI is resolved to a file path and appended through
                // AttachmentUtil, then the grid is refreshed once after the loop.
                case 255: {
                    // 拍照或图片选择返回
                    List<Uri> mSelected = Matisse.obtainResult(data);
                    if (mSelected != null) {
                        for (Uri uri : mSelected) {
                            if (uri == null) {
                                continue;
                            }
                            String filePath = CameraUtils.getFilePath(this, uri);
                            // 添加
                            List<Attachment> pData = AttachmentUtil.addAttachmentPath(policy.getAttachments(), filePath);
                            policy.setAttachments(pData);
                        }

                        refreshGallery();
                    }
                    break;
                }
                case 1: {
                    RiskBean bean = (RiskBean) data.getExtras().getSerializable("DataForReturn");
                    if (bean != null) {
                        mainRiskMenu.setContent(bean.getShortName());
                        if (policy != null) {
                            policy.setRisk(bean);
                        }
                    }
                    break;
                }
                // A new company invalidates the chosen risk, since the risk picker is opened with
                // the company id, so both the menu text and policy.risk are cleared.
                case 0: {
                    CompanyBean newBean = (CompanyBean) data.getExtras().getSerializable("DataForReturn");
                    if (newBean != null) {
                        // 更换了品牌
                        brandMenu.setContent(newBean.getShortName());
                        mainRiskMenu.clearContent();
                        if (policy != null) {
                            policy.setCompany(newBean);
                            policy.setRisk(null);
                        }
                    }
                    break;
                }

            }
        }

        // Forwards every result, including cancelled ones, whenever a PhotoPicker has been set.
        if (resultHandler != null) {
            resultHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    // 返回true表示有未填写的必填项
    private boolean checkRequiredFields() {
        // Company, main risk and payment mode count as unfilled when empty or when still showing
        // their placeholder text; premium only needs to be non-empty, and the other fields are
        // optional.
        invalidMenus.clear();
        boolean hasInvalid = false;
        String content = brandMenu.getContent();
        if (TextUtils.isEmpty(content)) {
            invalidMenus.add(brandMenu);
            hasInvalid = true;
        } else if ("请选择保险公司".equals(brandMenu.getContent())) {
            invalidMenus.add(brandMenu);
            hasInvalid = true;
        }
        if (TextUtils.isEmpty(mainRiskMenu.getContent())) {
            invalidMenus.add(mainRiskMenu);
            hasInvalid = true;
        } else {
            if ("请选择主约".equals(mainRiskMenu.getContent())) {
                invalidMenus.add(mainRiskMenu);
                hasInvalid = true;
            }
        }
        if (TextUtils.isEmpty(totalCostMenu.getContent())) {
            invalidMenus.add(totalCostMenu);
            hasInvalid = true;
        }
        if (TextUtils.isEmpty(payModeMenu.getContent())) {
            invalidMenus.add(payModeMenu);
            hasInvalid = true;
        } else {
            if ("请选择".equals(payModeMenu.getContent())) {
                invalidMenus.add(payModeMenu);
                hasInvalid = true;
            }
        }
        return hasInvalid;
    }

    /**
     * On failure, submitting stays true until the blink loop ends. The premium bound is strict:
     * 100000000 passes and 100000000.01 is rejected with the nine-digit message, which also clears
     * submitting.
     */
    private void submit() {
        if (checkRequiredFields()) {
            blinkHandler.sendEmptyMessage(1);
            return;
        }else{
            double permium = 0;
            String premiumstr = totalCostMenu.getContent();
            if (premiumstr == null || premiumstr.length() == 0) {
                permium = 0.0;
            } else {
                permium = Double.parseDouble(premiumstr);
            }
            if(permium>100000000){
                UiUtils.showToastSafe(this,"保费整数位不能超过9位");
                submitting=false;
                return;
            }
            fillPolicyFromForm();
            saveToServer();
        }
    }

    /**
     * Copies the form text into the policy; payment mode and effective date come from the menu
     * text, so picker choices reach the policy even if only the menu was updated.
     */
    private void fillPolicyFromForm() {
        if(totalCostMenu.getContent().isEmpty()){
            policy.setPermium(0);

        }else {
            policy.setPermium(Double.parseDouble(totalCostMenu.getContent()));
        }
        policy.setPolicyNo(policyNoMenu.getContent());
        policy.setInsureNo(riskNoMenu.getContent());
        policy.setPayMode(payModeMenu.getContent());
        policy.setEffectDate(effectMenu.getContent());

        if (policy.getAttachments() == null) {
            // Later steps iterate the list without null checks, so an empty list is guaranteed
            // here.
            policy.setAttachments(new ArrayList<Attachment>());// 避免空异常
        }

    }

    private void saveToServer() {
        if (mode == 0) {// 新建
            createPolicy();
        } else if (mode == 1) {// 编辑
            updatePolicy();
        }
    }

    /**
     * option == 1 marks attachments added on this screen; returns null when the policy has no
     * attachments, otherwise a possibly empty list.
     */
    private List<Attachment> getNewAttachments() {
        if (policy == null) {
            return null;
        }
        if (policy.getAttachments() == null || policy.getAttachments().size() == 0) {
            return null;
        }
        List<Attachment> newer = new ArrayList<>();
        for (Attachment attachment : policy.getAttachments()) {
            if (attachment != null && attachment.option == 1) {// 新建的
                newer.add(attachment);
            }
        }
        return newer;
    }

    /**
     * Collects entries marked -1, which the grid hides but which are still in the policy's list
     * until the server removes them.
     */
    private List<Attachment> getDeletedAttachments() {
        if (policy == null) {
            return null;
        }
        if (policy.getAttachments() == null || policy.getAttachments().size() == 0) {
            return null;
        }
        List<Attachment> deleted = new ArrayList<>();
        for (Attachment attachment : policy.getAttachments()) {
            if (attachment != null && attachment.option == -1) {// 已删除的
                deleted.add(attachment);
            }
        }
        return deleted;
    }

    /**
     * Matches by local file path, so every attachment sharing the uploaded path is queued; paths
     * that match nothing add nothing.
     */
    private void addPendingAttachment(String path) {
        if (policy == null || TextUtils.isEmpty(path)) {
            return;
        }
        if (policy.getAttachments() == null || policy.getAttachments().size() <= 0) {
            return;
        }

        for (Attachment attachment : policy.getAttachments()) {
            if (attachment != null && attachment.getPath() != null && attachment.getPath().equals(path)) {
                pendingAttachments.add(attachment);
            }
        }
    }

    /**
     * A single UploadCallback instance serves all files in the batch, and each file's result posts
     * exactly one message 0.
     */
    private void uploadAttachments(String pid, List<Attachment> attachments) {
        OssTransferClient.init(getApplicationContext());
        UploadCallback ossCallBack = new UploadCallback();
        //此处仅上传附件并记录路径
        OssTransferClient.uploadAttachments(attachments, ossCallBack);
    }

    /**
     * Message 2 is sent on success, error and failure alike, so a failed registration still lets
     * the screen finish.
     */
    private void createAttachments(String pid, List<Attachment> attachments) {
        PolicyApi.getInstance(getApplicationContext()).addAttachments(pid, attachments, new PolicyApi.PolicyCallback() {

            @Override
            public void onSuccess(PolicyAllJson bean) {
                LogUtils.i("->创建保单附件成功...");
                stepHandler.sendEmptyMessage(2);// 无论成功的失败都应通知回调进行下一步
            }

            @Override
            public void onError(ErrorJson result) {
                LogUtils.i("->创建保单附件失败...");
                stepHandler.sendEmptyMessage(2);// 无论成功的失败都应通知回调进行下一步
            }

            @Override
            public void onFailure2(Throwable t) {
                LogUtils.i("->创建保单附件异常...");
                stepHandler.sendEmptyMessage(2);// 无论成功的失败都应通知回调进行下一步
            }
        });
    }

    /**
     * Likewise, message 1 is sent for every outcome, so edit mode never waits forever on the
     * deletion branch.
     */
    private void deleteAttachments(String pid, List<Attachment> attachments) {
        PolicyApi.getInstance(getApplicationContext()).removeAttachments(pid, attachments, new PolicyApi.PolicyCallback() {

            @Override
            public void onSuccess(PolicyAllJson bean) {
                LogUtils.i("->删除保单附件成功...");
                stepHandler.sendEmptyMessage(1);// 无论成功的失败都应通知回调进行下一步
            }

            @Override
            public void onError(ErrorJson result) {
                LogUtils.i("->删除保单附件失败...");
                stepHandler.sendEmptyMessage(1);// 无论成功的失败都应通知回调进行下一步
            }

            @Override
            public void onFailure2(Throwable t) {
                LogUtils.i("->删除保单附件异常...");
                stepHandler.sendEmptyMessage(1);// 无论成功的失败都应通知回调进行下一步
            }
        });
    }

    // 设置附件Url
    private void setAttachmentUrl(String url, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (policy.getAttachments() == null) {
            return;
        }

        List<Attachment> attachments = policy.getAttachments();
        int size = attachments.size();

        for (int index = 0; index < size; index++) {
            if (attachments.get(index) != null && path.equals(attachments.get(index).getPath())) {
                policy.getAttachments().get(index).setUrl(url);
            }
        }
    }

    /**
     * 创建保单
     */
    private void createPolicy() {
        // In create mode every attachment is new, so the whole list is uploaded. The callback
        // parameter shadows the field, which is why the activity's policy is reached through
        // PolicyEditActivity.this.
        PolicyApi.getInstance(getApplicationContext()).createPolicy(policy, new PolicyApi.PolicyCallback() {
            @Override
            public void onSuccess(PolicyAllJson policy) {
                LogUtils.i("->创建保单成功...");
                if (policy != null && !TextUtils.isEmpty(policy.policyId)) {
                    PolicyEditActivity.this.policy.setPolicyId(policy.policyId);// 设置保单id
                    List<Attachment> attachments = PolicyEditActivity.this.policy.getAttachments();
                    if (attachments != null && attachments.size() > 0) {
                        // The count must be set before uploads start, since each callback
                        // decrements it through stepHandler.
                        pendingUploadCount = attachments.size();
                        uploadAttachments(policy.policyId, attachments);
                    } else {
                        // With no attachments, message 2 alone completes creation.
                        stepHandler.sendEmptyMessage(2);
                    }
                }
            }

            @Override
            public void onError(ErrorJson result) {
                // Shows the server's message when one is returned; clearing submitting re-enables
                // the complete button.
                if (result != null) {
                    UiUtils.showToastSafe(PolicyEditActivity.this, result.message);
                }
                submitting = false;
            }

            @Override
            public void onFailure2(Throwable t) {
                UiUtils.showToastSafe(PolicyEditActivity.this, "创建保单失败");
                submitting = false;
            }
        });
    }

    /**
     * 更新保单
     */
    private void updatePolicy() {
        // Upload and deletion run in parallel after the update succeeds. With nothing to add or
        // delete, message 2 then message 1 are sent: the first sets createFinished but waits, and
        // the second finds both flags true and completes.
        PolicyApi.getInstance(getApplicationContext()).updatePolicy(policy, new PolicyApi.PolicyCallback() {
            @Override
            public void onSuccess(PolicyAllJson policy) {
                LogUtils.i("->更新保单成功...");
                if (policy != null && !TextUtils.isEmpty(policy.policyId)) {
                    List<Attachment> attachments = getNewAttachments();
                    if (attachments != null && attachments.size() > 0) {
                        pendingUploadCount = attachments.size();
                        uploadAttachments(policy.policyId, attachments);
                    } else {
                        stepHandler.sendEmptyMessage(2);
                    }
                    List<Attachment> deleted = getDeletedAttachments();
                    if (deleted != null && deleted.size() > 0) {
                        deleteAttachments(policy.policyId, deleted);
                    } else {
                        stepHandler.sendEmptyMessage(1);
                    }

                }
            }

            @Override
            public void onError(ErrorJson result) {
                if (result != null) {
                    // Edit failures show a generic network-failure string, not the server's
                    // message.
                    UiUtils.showToastSafe(PolicyEditActivity.this, getResources().getString(R.string.network_fail));
                }
                submitting = false;
            }

            @Override
            public void onFailure2(Throwable t) {
                UiUtils.showToastSafe(PolicyEditActivity.this, getResources().getString(R.string.network_fail));
                submitting = false;
            }
        });
    }


    /**
     * Type 0 restores white and type 1 applies the light tint, only on the fields collected by the
     * last check.
     */
    private void highlightMenus(int type) {
        for (MenuForPolicyEdit menu : invalidMenus) {
            if (type == 0) {
                menu.setBackgroundColor(Color.WHITE);
            } else if (type == 1) {
                menu.setBackgroundColor(Color.parseColor("#fffff4f4"));
            }
        }
    }

    /**
     * The dialog opens on today's date the first time and keeps the last picked date on later
     * opens.
     */
    private void showDatePicker() {
        if (datePicker == null) {
            datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // DatePicker months are zero-based, hence the +1; month and day are not
                    // zero-padded, so monthOfYear 2 and day 7 end the text with "-3-7".
                    String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                    effectMenu.setContent(date);
                    if (policy != null) {
                        policy.setEffectDate(date);
                    }
                }
            }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar
                    .getInstance().get(Calendar.DAY_OF_MONTH));
        }
        datePicker.show();
    }

    /**
     * On success, the matching attachment is queued for server registration and receives a signed
     * URL built from the bucket and object key.
     */
    private class UploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

        @Override
        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
            LogUtils.i("++++上传到阿里云成功++++");
            if (request != null) {
                addPendingAttachment(request.getUploadFilePath());
                String key = OssTransferClient.signUrl(request.getBucketName(), request.getObjectKey());
                LogUtils.i("上传附件Url = " + key);
                setAttachmentUrl(key, request.getUploadFilePath());
            }
            // Sent after the URL is stored, so by the time the count reaches zero every succeeded
            // attachment already carries its URL.
            stepHandler.sendEmptyMessage(0);// 无论成功的失败都应通知回调进行下一步
        }

        @Override
        public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
            LogUtils.i("++++上传阿里云服务器失败++++");
            // Failed uploads still count down so the remaining steps proceed; the failed file
            // never enters pendingAttachments and is not registered.
            stepHandler.sendEmptyMessage(0);// 无论成功的失败都应通知回调进行下一步

            if (clientExcepion != null) {
                clientExcepion.printStackTrace();
            }
            if (serviceException != null) {
                Log.e("ErrorCode", serviceException.getErrorCode());
                Log.e("RequestId", serviceException.getRequestId());
                Log.e("HostId", serviceException.getHostId());
                Log.e("RawMessage", serviceException.getRawMessage());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();// 取消注册
        EventBus.getDefault().unregister(this);

        // Dropping queued messages stops blink steps or completion handling from running after the
        // screen is gone.
        stepHandler.removeCallbacksAndMessages(null);
        blinkHandler.removeCallbacksAndMessages(null);
    }
}
