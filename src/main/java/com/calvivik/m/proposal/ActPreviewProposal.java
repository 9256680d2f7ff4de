/*
 * Shows a proposal's web page in a WebView and lets the user share it with a chosen customer or
 * open its voice and text messages. onCreate binds the views, configures the WebView, loads the
 * proposal named by the ProposalUuid extra and then opens the ProposalLink URL. Sharing runs in
 * steps: a customer picker, a background thread that uploads unsynced tapes and calls
 * ProposalShareUtil, messageHandler back on the main thread parsing the JSON reply, and a share
 * dialog whose listener saves the proposal, records a customer interaction and posts refresh
 * events. The proposal and customer fields are the state those steps share.
 */
package com.calvivik.m.proposal;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.customer.db.CustomerInteraction;
import com.calvivik.m.customer.db.InteractionUtil;
import com.calvivik.m.customer.util.RecordManager;
import com.calvivik.m.customer.model2.BeanCustomerTapeWrapper;
import com.calvivik.m.customer.ui.DialogCustomerChoose;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.data.bean.BeanCustomerTape;
import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.data.bean.ProposalApplicant;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.data.entity.EntityCustomerNote;
import com.calvivik.m.commons.buscomponent.thirtylogin.model.ShareListener;
import com.calvivik.m.proposal.bean.EventRefreshProposalList;
import com.calvivik.m.proposal.dao.ProposalDao2;
import com.calvivik.m.proposal.utils.ProposalUtils;
import com.calvivik.m.proposal.utils.ProposalShareUtil;
import com.calvivik.m.share.ShareUtils;
import com.calvivik.m.share.ShareDialog;
import com.calvivik.m.sync.SyncAction;
import com.calvivik.m.sync.SyncType;
import com.calvivik.m.sync.SyncUtilDialog;
import com.calvivik.m.utils.DateUtil;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.utils.PathConstants;
import com.calvivik.m.utils.ToastUtil;
import com.calvivik.m.widget.BaseActivity;
import com.calvivik.m.widget.dialog.MessageDialog;
import com.tencent.tauth.Tencent;
import com.tendcloud.tenddata.TCAgent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组合计划书阅读视图
 */
public class ActPreviewProposal extends BaseActivity implements DialogFragAddVoice.OnNoteSavedListener {
    @BindView(R.id.wv_option)
    WebView wv_option;
    @BindView(R.id.iv_cancel_pro)
    ImageView iv_cancel_pro;
    @BindView(R.id.btnShare)
    RelativeLayout btnShare;
    @BindView(R.id.btnVoice)
    TextView btnVoice;
    @BindView(R.id.tv_proposal_title)
    TextView tv_proposal_title;
    @BindView(R.id.webLoadProgress)
    ProgressBar webLoadProgress;
    @BindView(R.id.fab_share)
    FloatingActionButton fab_share;
    @BindView(R.id.ll_msg_share)
    LinearLayout ll_msg_share;

    /**
     * Set by the customer picker in share and read again when a share completes, so
     * onShareComplete depends on a customer having been picked first.
     */
    Customer customer;
    /**
     * Loaded in initData, changed in place by the share flow, and on a repeat share turned into a
     * new record with a new id and uuid.
     */
    Proposal proposal;
    String proposalLink;
    String proposalUuid;
    private ProgressDialog progressDialog;
    /**
     * Kept in a field so onActivityResult can hand the Tencent SDK the same listener the share
     * dialog uses.
     */
    private ShareListener mShareListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_product);
        LogUtils.i("------------------> Proposal <-------------------");
        // Binding must come before initWebView and initData, which both use the bound views.
        ButterKnife.bind(this);
        initWebView();
        initData();
    }

    @Override
    public void initData() {
        // The share bar stays hidden until onProgressChanged reports the page at 100.
        ll_msg_share.setVisibility(View.GONE);
        super.initData();
        proposalLink = getIntent().getStringExtra("ProposalLink");
        proposalUuid = getIntent().getStringExtra("ProposalUuid");
        ProposalDao2 proposalDao = new ProposalDao2(getContext());
        proposal = proposalDao.getByUuid(proposalUuid);
        // With no record for the uuid the screen closes without loading the page or the message
        // count.
        if (proposal == null) {
            ToastUtil.show(getContext(), "未获取到计划书信息");
            finish();
        } else {
            tv_proposal_title.setText(proposal.getPName());
            wv_option.loadUrl(proposalLink);
            loadVoiceCount();
        }
    }

    private void initWebView() {
        WebSettings webSettings = wv_option.getSettings();
        // JavaScript runs, and its alert and confirm calls are handled by the chrome client below;
        // with no cache, app cache or DOM storage, each load fetches the page from the network.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(false);
        wv_option.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        wv_option.setHorizontalScrollbarOverlay(false);
        wv_option.setHorizontalScrollBarEnabled(false);
        wv_option.requestFocus();
        wv_option.setWebChromeClient(new WebChromeClient() {

            // Returning true tells the WebView the alert is handled here; the dialog is only shown
            // while the activity is alive, and because isDestroyed exists only from API 17, older
            // devices check isFinishing alone.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                if (!isFinishing()) {
                    if (Build.VERSION.SDK_INT < 17 || !isDestroyed()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActPreviewProposal.this);
                        builder.setTitle("提示");
                        builder.setMessage(message);
                        builder.setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                });
                        // Not cancelable, so the page's script stays paused until OK calls
                        // confirm.
                        builder.setCancelable(false);
                        builder.create();
                        builder.show();
                    }
                }
                return true;
            }

            // Each button resolves the JsResult, and with cancel disabled the user must pick one,
            // so the script's confirm call gets true or false.
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ActPreviewProposal.this);
                builder.setTitle("确认");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                builder.setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        });
                builder.setCancelable(false);
                builder.create();
                builder.show();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress);
                // At 100 the bar hides and the share bar appears; any lower value shows the bar
                // again if a new load starts after a finished one.
                if (newProgress == 100) {
                    webLoadProgress.setVisibility(View.GONE);
                    ll_msg_share.setVisibility(View.VISIBLE);
                } else {
                    if (webLoadProgress.getVisibility() == View.GONE) {
                        webLoadProgress.setVisibility(View.VISIBLE);
                    }
                    webLoadProgress.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                ActPreviewProposal.this.setTitle(title);
                super.onReceivedTitle(view, title);
            }
        });

        wv_option.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            // Links open inside this WebView rather than an external browser; returning true marks
            // the URL as handled after loadUrl has been called.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Both share buttons lead to the same flow; the voice button also logs an analytics event,
     * adding the user's id and name when a user is logged in.
     */
    @OnClick({R.id.iv_cancel_pro, R.id.btnVoice, R.id.btnShare, R.id.fab_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel_pro:
                goBackOrFinish();
                break;
            case R.id.btnVoice:
                showVoiceDialog();
                UserInfo userInfo = AppContext.getUserInfo();
                Map<String, String> umengParams = new HashMap<String, String>();
                if (userInfo != null) {
                    umengParams.put("agentId",  String.valueOf(userInfo.getUserId()));
                    umengParams.put("account", userInfo.getUserName());
                }
                TCAgent.onEvent(mContext, "leave_voice_msg", "组合计划", umengParams);
                break;
            case R.id.btnShare:
                share();
                break;
            case R.id.fab_share:
                share();
                break;
            default:
                break;
        }
    }

    /**
     * The close icon walks back through the page history first and leaves the screen only when
     * there is none.
     */
    private void goBackOrFinish() {
        if (wv_option.canGoBack()) {
            wv_option.goBack();
        } else {
            finish();
        }
    }


    /**
     * Logs the share event, then opens the customer picker; nothing more happens until a customer
     * is picked, and cancelling the picker ends the flow.
     */
    public void share() {
        UserInfo userInfo = AppContext.getUserInfo();
        Map<String, String> umengParams = new HashMap<String, String>();
        if (userInfo != null) {
            umengParams.put("agentId",  String.valueOf(userInfo.getUserId()));
            umengParams.put("account", userInfo.getUserName());
        }
        TCAgent.onEvent(mContext, "proposal_share", "组合计划", umengParams);
        DialogCustomerChoose.CustomerPickListener mCustomerChooseListener = new DialogCustomerChoose.CustomerPickListener() {
            @Override
            public void onPick(Customer customer) {
                // The picked customer is written to the proposal in memory only; it reaches
                // storage when handleShareResult or onShareComplete saves the proposal.
                ActPreviewProposal.this.customer = customer;
                ActPreviewProposal.this.proposal.setCustomerUuId(customer.getCustomerUuid());
                ActPreviewProposal.this.proposal.setCustomerName(customer.getName());
                generateProposalLink(customer);
            }

            @Override
            public void onCancel() {

            }
        };
        DialogCustomerChoose dialog = DialogCustomerChoose.newInstance(getString(R.string.pro_choose_customer), mCustomerChooseListener);
        dialog.show(getSupportFragmentManager(), "DialogCustomerChoose");
    }

    /**
     * Network and storage work runs off the main thread; results come back only through
     * messageHandler, which closes the progress dialog.
     */
    private void generateProposalLink(final Customer customer) {
        showProgressDialog("提示", mContext.getString(R.string.pro_get_proposalLink));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The message is obtained up front but sent only from the catch block; on success
                // any reply has to come from ProposalShareUtil, which is given the handler.
                Message msg = messageHandler.obtainMessage();
                try {
                    // Tapes that are not yet synced, found through the note stored under the
                    // proposal's uuid, are handed to the upload before the share request; when
                    // there are none, the upload is skipped.
                    List<BeanCustomerTapeWrapper> wrapperList = ActPreviewProposal.this.collectUnsyncedTapes(proposal.getPUuid());
                    if (wrapperList != null && wrapperList.size() > 0) {
                        uploadAttachments(wrapperList, proposal.getPUuid());
                    }
                    ProposalShareUtil.shareProposal(mContext, customer, proposal, true, messageHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On an exception a failure Message is sent, so the handler dismisses the
                    // progress dialog and shows the error.
                    msg.what = 0; //失败
                    messageHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Stamps every tape of the proposal's first note with the proposal's server id, which
     * collectUnsyncedTapes later reads to skip them; any later notes are ignored.
     */
    private void updateNotesServerId(String proposalUuid) {
        ArrayList<BeanCustomerTape> unsyncedTapes = new ArrayList<>();
        List<EntityCustomerNote> entityCustomerNotes = new CustomerData(mContext).getListOfNoteByCustomerUuid(proposalUuid);
        if (entityCustomerNotes != null && entityCustomerNotes.size() > 0) {
            EntityCustomerNote note = entityCustomerNotes.get(0);
            String notesUuid = note.uuid;
            RecordManager tapeManager = RecordManager.getInstance().setAppContext((AppContext) getApplicationContext());
            List<BeanCustomerTape> tapeList = tapeManager.queryTapes(notesUuid);
            int size = tapeList.size();
            for (int i = 0; i < size; i++) {
                BeanCustomerTape tape = tapeList.get(i);
                tape.setServerId(proposal.getServerProposalID());
            }
            tapeManager.updateTapes(tapeList);
        }
    }

    /**
     * Uploads the wrapped tapes as one attachment batch tagged with the proposal's server id; only
     * a successful sync stamps the tapes, so after a failed upload they are picked up again on the
     * next share.
     */
    private void uploadAttachments(final List<BeanCustomerTapeWrapper> wrapperList, final String proposalUuid) {
        SyncAction.SyncListener syncListener = new SyncAction.SyncListener() {
            @Override
            public void ifSyncSucceed(boolean successful, String message) {
                LogUtils.d("updateFileToAliyun succed is " + successful);
                if (successful) {
                    updateNotesServerId(proposalUuid);
                }
            }
        };
        SyncUtilDialog.synchronize(mContext, null, null,
                SyncType.Attachment_SyncUploadMultiply, syncListener,
                new Object[]{wrapperList, proposal.getServerProposalID()});
    }

    /**
     * Example: a note with three tapes, one of which already has a server id, yields two wrappers;
     * with no note for the uuid the result is an empty list, never null.
     */
    private ArrayList<BeanCustomerTapeWrapper> collectUnsyncedTapes(final String proposalUuid) {
        ArrayList<BeanCustomerTapeWrapper> allWrappers = new ArrayList<>();
        List<EntityCustomerNote> entityCustomerNotes = new CustomerData(mContext).getListOfNoteByCustomerUuid(proposalUuid);
        if (entityCustomerNotes != null && entityCustomerNotes.size() > 0) {
            EntityCustomerNote note = entityCustomerNotes.get(0);
            String notesUuid = note.uuid;
            RecordManager tapeManager = RecordManager.getInstance().setAppContext((AppContext) getApplicationContext());
            List<BeanCustomerTape> tapeList = tapeManager.queryTapes(notesUuid);
            ArrayList<BeanCustomerTape> syncedTapes = new ArrayList<>();
            int size = tapeList.size();
            for (int i = 0; i < size; i++) {
                BeanCustomerTape tape = tapeList.get(i);
                if (!TextUtils.isEmpty(tape.getServerId())) {
                    syncedTapes.add(tape);
                }
            }
            // Removal happens after the loop instead of inside it, so the index walk over a size
            // read in advance stays valid.
            tapeList.removeAll(syncedTapes);
            allWrappers.addAll(wrapTapes(tapeList));
        }
        return allWrappers;
    }

    private List<BeanCustomerTapeWrapper> wrapTapes(List<BeanCustomerTape> unsyncedTapes) {
        List<BeanCustomerTapeWrapper> wrapperList = new ArrayList<>();
        for (BeanCustomerTape tape : unsyncedTapes) {
            // Each tape is wrapped in the ORIGINAL state for the upload.
            wrapperList.add(new BeanCustomerTapeWrapper(tape, BeanCustomerTapeWrapper.State.ORIGINAL));
        }
        return wrapperList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes activity results to the Tencent SDK with the current share listener, so a share
        // sent through its app reports back through mShareListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, mShareListener);
    }

    /**
     * Builds the share listener and shows the share dialog; an exception while building or showing
     * it is only printed, and then no dialog appears.
     */
    public void showShareDialog(final String title, final String desc, final String shareUrl, String weixinUrl, String filePath) {
        try {
            mShareListener = new ShareListener() {
                @Override
                public void onShareCancel(String shareMedia) {
                    String promptMsg = ShareUtils.getPlatformName(shareMedia, ActPreviewProposal.this.mContext);
                    Toast.makeText(mContext,
                            promptMsg + mContext.getString(R.string.share_canceled), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onShareError(String shareMedia, String errorMessage) {
                    if (!TextUtils.isEmpty(errorMessage)) {
                        Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                    } else {
                        String promptMsg = ShareUtils.getPlatformName(shareMedia, ActPreviewProposal.this.mContext);
                        Toast.makeText(mContext,
                                promptMsg + mContext.getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onShareComplete(String shareMedia) {
                    // Example: state 3 is saved as 4 in place; state 4 means the proposal was
                    // already shared, so a copy with a new uuid, new designs and a new id is
                    // inserted and the original row stays; 6 and above are left unchanged.
                    int state = proposal.getPState();
                    if (state < 6) {
                        ProposalDao2 proposalDao = new ProposalDao2(mContext);
                        //3新建，4正常，由于此处没有创建，所以默认直接为4
                        proposal.setPState(4);
                        if (state == 4) {
                            //生成新的UUID
                            String newPUUID = java.util.UUID.randomUUID().toString();
                            // Designs are copied under the new uuid before setPUuid switches the
                            // proposal over, so they belong to the new record.
                            proposal.copyProposalDesigns(newPUUID);
                            // The new id is the largest id plus 1, so gaps left by deleted rows
                            // cannot make it equal an existing id.
                            long maxId = proposalDao.getMaxId();
                            Long totalId = new Long(maxId + 1);
                            proposal.setId(totalId);//生成新的ID，避免与原计划书重复
                            proposal.setPUuid(newPUUID);
                            proposal.setPState(4);//生成新的计划书
                            proposal.setUpdateDate(new Date());
                            proposalDao.insert(proposal);// 生成计划书
                        } else {
                            proposalDao.update(proposal);//新建计划书的修改并且分享的直接修改即可。
                        }
                    }

                    //生成交往记录
                    InteractionUtil mInteractionUtil = InteractionUtil.getInstance(mContext);
                    // The interaction uses the picked customer and the proposal's current uuid,
                    // which after a copy is the new one.
                    CustomerInteraction interact = new CustomerInteraction();
                    interact.setCategory(5);
                    interact.setCustomerUuid(customer.getCustomerUuid());
                    interact.setDescription(proposal.getPName());
                    interact.setUpdateTime(new Date().getTime());
                    interact.setUuid(proposal.getPUuid());
                    interact.setUserIdentity(AppContext.getUserInfo().getUserId() + "");
                    mInteractionUtil.insert(interact);

                    // The list refresh event and an empty Customer object are posted so
                    // subscribers to those types reload their data.
                    EventBus.getDefault().post(new EventRefreshProposalList());//刷新计划书状态
                    EventBus.getDefault().post(new Customer());
                    String promptMsg = ShareUtils.getPlatformName(shareMedia, ActPreviewProposal.this.mContext);
                    Toast.makeText(mContext,
                            promptMsg + mContext.getString(R.string.share_completed), Toast.LENGTH_SHORT).show();

                    UserInfo userInfo = AppContext.getUserInfo();
                    Map<String, String> umengParams = new HashMap<String, String>();
                    if (userInfo != null) {
                        umengParams.put("agentId",  String.valueOf(userInfo.getUserId()));
                        umengParams.put("account", userInfo.getUserName());
                    }
                    TCAgent.onEvent(mContext, "proposal_weixin_success", "组合计划", umengParams);
                }
            };
            ShareDialog.Builder sdb = new ShareDialog.Builder(mContext);
            sdb.setTitle(title)
                    .setContent(desc)
                    .setTargetUrl(shareUrl)
                    .setWechatUrl(weixinUrl)
                    .setImageUrl(filePath)
                    .setListener(mShareListener)
                    .build()
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * even for messages sent from the share thread; every message first closes the progress
     * dialog.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            handleShareResult(msg);
        }
    };

    /**
     * what 1 carries the server's JSON reply as msg.obj; any other what skips parsing, so
     * resultJSON is still empty and the error dialog shows the default text.
     */
    private void handleShareResult(Message msg) {
        int what = msg.what;
        JSONObject resultJSON = new JSONObject();
        if (what == 1) {
            try {
                resultJSON = new JSONObject(msg.obj.toString());
                int result = resultJSON.optInt("Result", 0);
                // Result 1 with a non-empty ProposalLink is the only path to the share dialog;
                // Result 1 with an empty link shows a toast, and any other Result shows ErrorInfo
                // or the default text.
                if (result == 1) {
                    String proposalLink = resultJSON.optString("ProposalLink");
                    String proposalWeiXinLink = resultJSON.optString("ProposalWeiXinLink");
                    if (TextUtils.isEmpty(proposalLink)) {
                        ToastUtil.show(getContext(), "获取分享内容失败");
                    } else {
                        int pushAccounter = resultJSON.optInt("PushAccounter");
                        String pushDateTime = resultJSON.optString("PushDateTime");
                        proposal.setPushCount(pushAccounter);
                        proposal.setPushProposalLink(proposalLink);
                        proposal.setPushWeiXinUrl(proposalWeiXinLink);
                        // States below 4 become 3, while 4 and above keep theirs, so
                        // onShareComplete can still tell a repeat share by state 4.
                        if (proposal.getPState() < 4) {
                            proposal.setPState(3);
                        }
                        // A missing PushDateTime falls back to the current time.
                        if (TextUtils.isEmpty(pushDateTime)) {
                            proposal.setUpdateDate(new Date());
                        } else {
                            proposal.setUpdateDate(DateUtil.parseDate(pushDateTime));
                        }
                        new ProposalDao2(mContext).update(proposal);

                        // The first applicant's name, or null when there is none, goes into the
                        // share text.
                        List<ProposalApplicant> applicants = proposal.getProposalApplicant();
                        String name = null;
                        if (applicants != null && applicants.size() > 0 && applicants.get(0) != null) {
                            name = applicants.get(0).getName();
                        }
                        String description = ProposalUtils.buildShareMessage(mContext, name);
                        String filePath = PathConstants.IMAGE_DIR + File.separator + "proposal.png";
                        showShareDialog(proposal.getPName(), description, proposalLink, proposalWeiXinLink, filePath);
                    }
                } else {
                    String errorInfo = resultJSON.optString("ErrorInfo", "获取分享内容失败");
                    new MessageDialog(mContext, errorInfo).show();
                }
            } catch (JSONException e) {
                // A reply that is not valid JSON ends in the same default error dialog.
                e.printStackTrace();
                new MessageDialog(mContext, "获取分享内容失败").show();
            }
        } else {
            String errorInfo = resultJSON.optString("ErrorInfo", "获取分享内容失败");
            new MessageDialog(mContext, errorInfo).show();
        }
    }

    /**
     * Any dialog already showing is closed first, so progressDialog holds at most one; back cannot
     * close it, only the cancel button, which dismisses the dialog without stopping the background
     * work.
     */
    @Override
    public void showProgressDialog(String title, String message) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
        progressDialog.show();
    }

    /**
     * cancel is only called on a visible dialog, so calling this again, or before any dialog
     * exists, does nothing.
     */
    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * Notes are looked up by the proposal's uuid and only the first is used; state above 3 opens
     * it read-only, otherwise an existing note opens for editing and a missing one for adding.
     * Example: state 4 with no note shows a no-messages toast instead of a dialog.
     */
    public void showVoiceDialog() {
        //用计划书的UUID查询留言附件组
        List<EntityCustomerNote> entityCustomerNotes = new CustomerData(mContext).getListOfNoteByCustomerUuid(proposalUuid);
        if (entityCustomerNotes != null && entityCustomerNotes.size() > 0) {
            EntityCustomerNote note = entityCustomerNotes.get(0);
            String notesUuid = note.uuid;
            String mode = proposal.getPState() > 3 ? "mode_show" : "mode_edit";
            DialogFragAddVoice dialog = DialogFragAddVoice.newInstance(proposalUuid, notesUuid, mode);
            dialog.setSaveListener(this);
            dialog.show(getSupportFragmentManager(), "DialogFragAddVoice");
        } else {
            if (proposal.getPState() > 3) {
                ToastUtil.show(mContext, "暂无留言");
            } else {
                DialogFragAddVoice dialog = DialogFragAddVoice.newInstance(proposalUuid, null, "mode_add");
                dialog.setSaveListener(this);
                dialog.show(getSupportFragmentManager(), "DialogFragAddVoice");
            }
        }
    }

    /**
     * loadVoiceCount calls this too, so the label is built the same way at start and after the
     * dialog saves.
     */
    @Override
    public void onNoteSaved(int count) {
        btnVoice.setText(getStr(R.string.pro_leave_msg) + "(" + count + "条)");
    }

    /**
     * The count is one for a non-empty text description, re-read by the note's uuid, plus one per
     * tape of the first note. Example: text and two tapes give 3; no note gives 0, and the label
     * still shows it.
     */
    private void loadVoiceCount() {
        int count = 0;
        CustomerData customerData = new CustomerData(mContext);
        List<EntityCustomerNote> entityCustomerNotes = customerData.getListOfNoteByCustomerUuid(proposalUuid);
        if (entityCustomerNotes != null && entityCustomerNotes.size() > 0) {
            String notesUuid = entityCustomerNotes.get(0).uuid;
            EntityCustomerNote customerNote = customerData.getNoteByUuid(notesUuid);
            if (customerNote != null && !TextUtils.isEmpty(customerNote.description)) {
                count++;
            }
            RecordManager tapeManager = RecordManager.getInstance().setAppContext((AppContext) getApplicationContext());
            List<BeanCustomerTape> tapeList = tapeManager.queryTapes(notesUuid);
            count += tapeList.size();
        }
        onNoteSaved(count);
    }

    /**
     * Back steps through the page history as the close icon does; only when there is no history
     * does the usual back handling run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_option.canGoBack()) {
            wv_option.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }
}
