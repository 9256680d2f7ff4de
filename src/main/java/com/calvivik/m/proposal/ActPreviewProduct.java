/*
 * Shows a product web page for a stored proposal, lets the user leave voice notes on it, and
 * shares it with a chosen customer. onCreate binds the views and sets up the WebView, then
 * initData loads the proposal named by the intent and starts the page load. Load progress reveals
 * the share bar when the page finishes. Sharing runs from the customer picker to a background
 * thread that calls ProposalShareUtil with the activity's handler. The handler passes the reply to
 * handleShareResult, which saves the returned links, uploads pending tapes and opens the share
 * sheet. The sheet's listener updates the proposal state, records a customer interaction and posts
 * refresh events. The proposal, currentCustomer, progressDialog and mShareListener fields are
 * shared by these steps.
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
import android.support.v7.widget.Toolbar;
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
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品预览页面：浏览产品链接，为计划书留言并分享给客户
 */
public class ActPreviewProduct extends BaseActivity implements DialogFragAddVoice.OnNoteSavedListener {
    /**
     * Share bar. initData hides it, and the WebView's progress callback shows it once a load
     * reaches 100.
     */
    @BindView(R.id.ll_msg_share)
    LinearLayout ll_msg_share;
    @BindView(R.id.iv_cancel_pro)
    ImageView iv_cancel_pro;
    /**
     * 产品页面webView
     */
    @BindView(R.id.wv_option)
    WebView wv_option;
    /**
     * 快速分享布局
     */
    @BindView(R.id.btnShare)
    RelativeLayout btnShare;
    @BindView(R.id.btnVoice)
    TextView btnVoice;
    @BindView(R.id.tv_proposal_title)
    TextView tv_proposal_title;
    @BindView(R.id.webLoadProgress)
    ProgressBar webLoadProgress;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.fab_share)
    FloatingActionButton fab_share;


    private ProgressDialog progressDialog;
    /**
     * Loaded by initData from the "ProposalUuid" extra; the click, share and voice paths all
     * dereference it, so it must be non-null once the page is visible.
     */
    Proposal proposal;
    /**
     * Set by the customer picker in showShareDialog and read by onShareComplete, so a share must
     * start from the picker before the sheet's callbacks can use it.
     */
    Customer currentCustomer;


    /**
     * The same listener goes to the ShareDialog and to Tencent.onActivityResultData, so results
     * returned through the QQ SDK reach the same completion, error and cancel handlers. It is
     * replaced each time showShareSheet runs.
     */
    ShareListener mShareListener;

    /**
     * Order matters: views must be bound before the toolbar and WebView are configured, and the
     * WebView must be set up before initData starts a page load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_product);
        ButterKnife.bind(this);
        setupToolbar();
        setupWebView();
        initData();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
    }


    /**
     * 加载计划书
     */
    @Override
    public void initData() {
        // The bar is hidden before any load starts, so it only appears after onProgressChanged
        // reports 100 for this page.
        ll_msg_share.setVisibility(View.GONE);
        super.initData();
        // ProductLink is the URL to show, Index is an optional server proposal id, and
        // ProposalUuid selects the local proposal.
        String productLink = getIntent().getStringExtra("ProductLink");
        String index = getIntent().getStringExtra("Index");
        String pUuid = getIntent().getStringExtra("ProposalUuid");
        ProposalDao2 proposalDao = new ProposalDao2(getContext());
        proposal = proposalDao.getProposalByUuid(pUuid);
        // With no proposal for the uuid, the activity shows a toast and finishes without loading
        // anything, since every later path dereferences proposal.
        if (proposal == null) {
            ToastUtil.show(getContext(), "\u672a\u83b7\u53d6\u5230\u8ba1\u5212\u4e66\u4fe1\u606f");
            this.finish();
        } else {
            tv_proposal_title.setText(proposal.getPName());
            // A non-empty Index is set on the proposal in memory only; handleShareResult's
            // updateProposal writes it to the database later. It also decides whether
            // shareProposal uploads tapes before the share request.
            if (!TextUtils.isEmpty(index)) {
                proposal.setServerProposalID(index);
            }
            LogUtils.i("---\u8ba1\u5212\u4e66\u6d4f\u89c8\uff1a " + productLink);
            wv_option.loadUrl(productLink);

            // refreshVoiceCount reads proposal.getPUuid, so it must stay inside the branch where
            // the proposal was found.
            refreshVoiceCount();
        }
    }

    /**
     * 设置WebView
     */
    private void setupWebView() {
        WebSettings webSetting = wv_option.getSettings();
        //下面两行是缩放按钮的设置
        wv_option.getSettings().setSupportZoom(false);
        wv_option.getSettings().setBuiltInZoomControls(false);

        wv_option.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY); // 滚动条风格，滚动条覆盖在网页上
        wv_option.setHorizontalScrollBarEnabled(false);// 水平不显示
        wv_option.requestFocus();

        webSetting.setJavaScriptEnabled(true);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Caching, DOM storage and the web database are all turned off, so each load fetches fresh
        // content. The cache paths are still set, but the app cache stays disabled.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setDomStorageEnabled(false);
        webSetting.setDatabaseEnabled(false);
        String cacheDirPath = this.getFilesDir().getAbsolutePath() + "/webcache";
        LogUtils.i("BaseActivity", "cacheDirPath=" + cacheDirPath);
        webSetting.setDatabasePath(cacheDirPath); // 设置数据库缓存路径
        webSetting.setAppCachePath(cacheDirPath); // 设置缓存路径
        webSetting.setAppCacheEnabled(false); // 不使用缓存

        wv_option.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // isDestroyed exists only from API 17, so on older devices only isFinishing is
                // checked. The dialog is skipped while the activity is going away, but the alert
                // is still reported as handled.
                if (!isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActPreviewProduct.this);
                    builder.setTitle("\u63d0\u793a");
                    builder.setMessage(message);
                    builder.setPositiveButton(android.R.string.ok,
                            new AlertDialog.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            });
                    // The dialog cannot be cancelled, so the page's alert is released only through
                    // the OK button, which calls confirm.
                    builder.setCancelable(false);
                    builder.create();
                    builder.show();
                }
                return true;
            }

            // OK maps to confirm and Cancel to cancel. Because the dialog cannot be cancelled,
            // exactly one of the two answers the page's confirm. Returning true tells the WebView
            // that the app shows the dialog itself.
            public boolean onJsConfirm(WebView view, String url,
                                       String message, final JsResult result) {
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(ActPreviewProduct.this);
                localBuilder.setTitle("\u786e\u8ba4");
                localBuilder.setMessage(message);
                localBuilder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                localBuilder.setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        });
                localBuilder.setCancelable(false);
                localBuilder.create();
                localBuilder.show();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the progress bar is hidden and the share bar shown. Below 100 the bar
                // reappears if it was hidden, for example after the reload in onPause, and is set
                // to the new value. Once shown, the share bar stays visible through later loads.
                getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress);
                if (newProgress == 100) {
                    webLoadProgress.setVisibility(View.GONE);
                    ll_msg_share.setVisibility(View.VISIBLE);
                } else {
                    if (webLoadProgress.getVisibility() == View.GONE)
                        webLoadProgress.setVisibility(View.VISIBLE);
                    webLoadProgress.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The activity title follows each page title the WebView reports.
                setTitle(title);
                super.onReceivedTitle(view, title);
            }
        });
        wv_option.setWebViewClient(new WebViewClient() {
                                       @Override
                                       public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                           // Every link is loaded inside this same WebView instead
                                           // of being handed to another app. Returning true marks
                                           // the navigation as handled here.
                                           view.loadUrl(url);
                                           return true;
                                       }

                                       @Override
                                       public void onPageFinished(WebView view, String url) {
                                       }
                                   }

        );

    }


    @Override
    protected void onPause() {
        /**
         * 强制重新加载页面
         */
        wv_option.reload();
        super.onPause();
    }


    /**
     * 点击事件
     */
    @OnClick({R.id.iv_cancel_pro, R.id.btnVoice, R.id.btnShare, R.id.fab_share})
    public void onClick(View view) {
        // btnShare and fab_share both open the same share flow.
        switch (view.getId()) {
            case R.id.iv_cancel_pro:
                goBackOrFinish();
                break;
            case R.id.btnVoice:
                showVoiceDialog();
                // The analytics event is sent either way; agent id and account are added only when
                // a user is logged in, otherwise the map is empty.
                UserInfo userInfo = AppContext.getUserInfo();
                Map<String, String> mapData = new HashMap<>();
                if (userInfo != null) {
                    mapData.put("agentId", String.valueOf(userInfo.getUserId()));
                    mapData.put("account", userInfo.getUserName());
                }
                TCAgent.onEvent(mContext, "leave_voice_msg", "\u5355\u54c1", mapData);
                break;
            case R.id.btnShare://分享计划书
                showShareDialog();
                break;
            case R.id.fab_share://分享计划书
                showShareDialog();
                break;
        }
    }

    /**
     * Steps back through the WebView's history first and closes the activity only when there is no
     * earlier page, the same rule onKeyDown applies to the back key.
     */
    private void goBackOrFinish() {
        if (wv_option.canGoBack()) {
            wv_option.goBack();
        } else
            ActPreviewProduct.this.finish();
    }


    /**
     * Logs the share event, then opens the customer picker. Picking a customer stores it in
     * currentCustomer, copies its uuid and name into the in-memory proposal, and starts
     * shareProposal. Cancelling the picker does nothing.
     */
    public void showShareDialog() {
        UserInfo userInfo = AppContext.getUserInfo();
        Map<String, String> mapData = new HashMap<>();
        if (userInfo != null) {
            mapData.put("agentId", String.valueOf(userInfo.getUserId()));
            mapData.put("account", userInfo.getUserName());
        }
        TCAgent.onEvent(mContext, "proposal_share", "\u5355\u54c1", mapData);
        DialogCustomerChoose.newInstance(getString(R.string.pro_choose_customer),
                new DialogCustomerChoose.CustomerPickListener() {
                    @Override
                    public void onPick(Customer customer) {
                        currentCustomer = customer;
                        proposal.setCustomerUuId(currentCustomer.getCustomerUuid());
                        proposal.setCustomerName(currentCustomer.getName());
                        shareProposal(customer);
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show(getSupportFragmentManager(), "DialogCustomerChoose");
    }


    /**
     * Returns the tapes not yet synced from the first note stored under the proposal uuid, each
     * wrapped in the ORIGINAL state. A tape counts as synced when its server id is non-empty. For
     * example, three tapes where one has a server id give a list of two. With no note the list is
     * empty, never null.
     */
    private ArrayList<BeanCustomerTapeWrapper> loadNoteTapes(String proposalUuid) {
        ArrayList<BeanCustomerTapeWrapper> noteTapeList = new ArrayList<>();
        CustomerData customerData = new CustomerData(mContext);
        List<EntityCustomerNote> notes = customerData.getListOfNoteByCustomerUuid(proposalUuid);
        if (notes != null && notes.size() > 0) {
            String kNoteUuid = notes.get(0).uuid;
            List<BeanCustomerTape> kTapes = RecordManager.getInstance().setAppContext((AppContext) getApplicationContext()).queryTapes(kNoteUuid);
            List<BeanCustomerTape> ktapesSynced = new ArrayList<BeanCustomerTape>();
            // Synced tapes are collected in a separate list and removed afterwards, because
            // removing while indexing through kTapes would skip the element after each removal.
            for (int i = 0; i < kTapes.size(); i++) {
                BeanCustomerTape tape = kTapes.get(i);
                if (!TextUtils.isEmpty(tape.getServerId())) {
                    ktapesSynced.add(tape);
                }
            }
            kTapes.removeAll(ktapesSynced);
            noteTapeList.addAll(wrapTapes(kTapes));
        }

        return noteTapeList;
    }


    /**
     * Wraps each tape in ORIGINAL state and keeps the input order.
     */
    private List<BeanCustomerTapeWrapper> wrapTapes(List<BeanCustomerTape> tapes) {
        List<BeanCustomerTapeWrapper> beanTapes = new ArrayList<BeanCustomerTapeWrapper>();
        for (BeanCustomerTape tape : tapes) {
            BeanCustomerTapeWrapper tapeWrapper = new BeanCustomerTapeWrapper(tape,
                    BeanCustomerTapeWrapper.State.ORIGINAL);
            beanTapes.add(tapeWrapper);
        }
        return beanTapes;
    }


    /**
     * Shows a progress dialog on the UI thread, then runs the database reads and the share request
     * on a new thread. Any exception is reported to the handler as a what 0 message whose obj is
     * an error text, which handleShareResult shows in a MessageDialog.
     */
    private void shareProposal(final Customer customer) {
        showProgress("\u4ea7\u54c1\u5206\u4eab", "\u6b63\u5728\u751f\u6210\u4ea7\u54c1\u5206\u4eab\u5185\u5bb9\uff0c\u8bf7\u7a0d\u5019...");
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The message obtained here is used only by the failure path; ProposalShareUtil
                // receives the handler itself for its own reply.
                Message msg = handler.obtainMessage();
                try {
                    List<BeanCustomerTapeWrapper> tapes = loadNoteTapes(proposal.getPUuid());
                    // Pending voice tapes are sent before the share request when the proposal
                    // already has a server id, so the shared link can include them; otherwise
                    // they are sent once the share result assigns one.
                    if (tapes != null && tapes.size() > 0 && !TextUtils.isEmpty(proposal.getServerProposalID())) {
                        uploadAttachments(tapes, proposal.getPUuid());
                    }

                    // handleShareResult expects the reply as a what 1 message with JSON text in
                    // obj. Any other what is treated as a String error message.
                    ProposalShareUtil.shareProposal(mContext, customer, proposal, false, handler);
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = 0;
                    msg.obj = "\u7a0b\u5e8f\u5f02\u5e38";
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Writes the proposal's server id into every tape of the first note for the proposal uuid and
     * saves them. Because loadNoteTapes skips tapes with a server id, later shares do not upload
     * these tapes again.
     */
    private void markTapesSynced(String proposalUuid) {
        List<BeanCustomerTapeWrapper> noteTapeList = new ArrayList<BeanCustomerTapeWrapper>();
        CustomerData customerData = new CustomerData(mContext);
        List<EntityCustomerNote> notes = customerData.getListOfNoteByCustomerUuid(proposalUuid);
        if (notes != null && notes.size() > 0) {
            String kNoteUuid = notes.get(0).uuid;
            RecordManager tapeManager = RecordManager.getInstance().setAppContext((AppContext) getApplicationContext());
            List<BeanCustomerTape> kTapes = tapeManager.queryTapes(kNoteUuid);
            for (int i = 0; i < kTapes.size(); i++) {
                BeanCustomerTape tape = kTapes.get(i);
                tape.setServerId(proposal.getServerProposalID());
            }
            tapeManager.updateTapes(kTapes);
        }
    }


    private void uploadAttachments(final List<BeanCustomerTapeWrapper> noteTapeList, final String proposalUuid) {

        SyncAction.SyncListener syncListener = new SyncAction.SyncListener() {
            @Override
            public void ifSyncSucceed(boolean succed, String message) {
                LogUtils.d("updateFileToAliyun succed is " + succed);
                // Tapes are marked only when the sync reports success, so a failed upload leaves
                // them pending for the next share.
                if (succed) {
                    markTapesSynced(proposalUuid);
                }
            }
        };

        // The sync receives the wrapped tapes and the proposal's current server id, so a server id
        // must already be set when this runs. Both callers run it off the main thread.
        Object[] parameters = new Object[]{noteTapeList, proposal.getServerProposalID()};
        SyncUtilDialog.synchronize(mContext, null, null, SyncType.Attachment_SyncUploadMultiply,
                syncListener, parameters);

    }


    /**
     * Built with the no-argument Handler constructor while the activity is created, so it is tied
     * to the main thread's Looper and handleMessage runs on the UI thread even when the message is
     * sent from the share thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The progress dialog is closed first, so it disappears on success and on failure
            // alike.
            dismissProgress();
            // 接口请求完成之后的方法
            handleShareResult(msg);
        }
    };


    /**
     * 获取到接口回传的结果之后的相关操作
     */
    private void handleShareResult(Message msg) {
        // A what 1 message carries JSON text. A Result of 1 means success; Index, ProductLink and
        // ProductWeiXinLink are read from it.
        if (msg.what == 1) {
            try {
                JSONObject jsonOption = new JSONObject();
                JSONObject jsonResult = new JSONObject(msg.obj.toString());
                int result = jsonResult.optInt("Result", 0);
                if (result == 1) {
                    String serverProposalID = jsonResult.optString("Index");
                    String proUrl = jsonResult.optString("ProductLink");
                    String weiXinUrl = jsonResult.optString("ProductWeiXinLink");

                    // With no product link, a toast is shown and nothing is saved or shared.
                    if (TextUtils.isEmpty(proUrl)) {
                        ToastUtil.show(getContext(), "\u83b7\u53d6\u4ea7\u54c1\u5206\u4eab\u5185\u5bb9\u5931\u8d25");
                    } else {
                        if (!TextUtils.isEmpty(serverProposalID)) {
                            // The old server id is read before it is overwritten. If there was
                            // none, shareProposal skipped the upload, so it happens here with the
                            // new id. For example, a proposal opened without Index gets Index
                            // "123" back: hadServerId is false, and its pending tapes upload
                            // against "123".
                            boolean hadServerId = !TextUtils.isEmpty(proposal.getServerProposalID());
                            proposal.setServerProposalID(serverProposalID);
                            if (!hadServerId) {
                                final String pUuid = proposal.getPUuid();
                                final List<BeanCustomerTapeWrapper> tapes = loadNoteTapes(pUuid);
                                if (tapes.size() > 0) {
                                    // The upload blocks, so it runs off the main thread.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            uploadAttachments(tapes, pUuid);
                                        }
                                    }).start();
                                }
                            }
                        }
                        // States below 4 become 3, while 4 and above are kept. For example, 0
                        // becomes 3, 3 stays 3 and 6 stays 6.
                        if (proposal.getPState() < 4) {
                            proposal.setPState(3);
                        }

                        proposal.setPushProposalLink(proUrl);
                        proposal.setPushWeiXinUrl(weiXinUrl);
                        proposal.setUpdateDate(new Date());
                        // Saves the server id, both links and the update date before the sheet
                        // opens, so they persist even if the user cancels the share.
                        new ProposalDao2(mContext).updateProposal(proposal);

                        // The share text uses the first applicant's name when one exists;
                        // otherwise buildShareMessage receives null.
                        String customerName = null;
                        List<ProposalApplicant> applicants = proposal.getProposalApplicant();
                        if (applicants != null && applicants.size() > 0 && applicants.get(0) != null) {
                            customerName = applicants.get(0).getName();
                        }
                        String content = ProposalUtils.buildShareMessage(mContext, customerName);
                        String imagePath = PathConstants.IMAGE_PATH + File.separator + "proposal.png";
                        showShareSheet(proposal.getPName(), content, proUrl, weiXinUrl, imagePath);
                    }
                } else {
                    // When ErrorInfo is missing, the fixed default message is shown instead.
                    String errorMessage = jsonResult.optString("ErrorInfo", "\u83b7\u53d6\u4ea7\u54c1\u5206\u4eab\u5185\u5bb9\u5931\u8d25");
                    MessageDialog messageDialog = new MessageDialog(mContext, errorMessage);
                    messageDialog.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MessageDialog messageDialog = new MessageDialog(mContext, "\u83b7\u53d6\u4ea7\u54c1\u5206\u4eab\u5185\u5bb9\u5931\u8d25");
                messageDialog.show();
            }
        } else {
            // The cast assumes every message other than what 1 carries a String, as the failure
            // path in shareProposal sends.
            String errorMessage = (String) msg.obj;
            MessageDialog messageDialog = new MessageDialog(mContext, errorMessage);
            messageDialog.show();
        }
    }


    /***************************分享相关开始**********************************/
    /**
     * 分享回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands activity results to the Tencent SDK together with the current share listener, so
        // shares that return through this activity reach onShareComplete, onShareError or
        // onShareCancel.
        Tencent.onActivityResultData(requestCode, resultCode, data, mShareListener);

    }


    /**
     * Builds a new listener for this share and opens the share dialog with the title, text, link,
     * WeChat link and image path. Any exception while building either is printed and the sheet is
     * not shown.
     */
    public void showShareSheet(final String strTitle, final String strDirection, final String strUrl, final String weiXinUrl, final String strBitmapPath) {
        try {
            mShareListener = new ShareListener() {

                @Override
                public void onShareComplete(String channel) {
                    // A proposal in state 6 keeps its state and row. One already in state 4 is
                    // copied: its designs move to a new uuid, it gets id max+1, and it is inserted
                    // as a new row, so the in-memory proposal now refers to the copy. Any other
                    // state becomes 4 and is updated in place. For example, the first share from
                    // state 3 updates to 4, and sharing again inserts a copy.
                    int proState = proposal.getPState();
                    if (proState != 6) {
                        ProposalDao2 proposalDao = new ProposalDao2(mContext);
                        proposal.setPState(4);
                        if (proState == 4) {
                            String rProposalUuid = UUID.randomUUID().toString();
                            Long rProposalcId = proposalDao.getMaxId() + 1;
                            // The designs are copied with the new uuid before setPUuid replaces
                            // the old one on the proposal.
                            proposal.copyProposalDesigns(rProposalUuid);
                            proposal.setId(rProposalcId);
                            proposal.setPUuid(rProposalUuid);
                            proposal.setPState(4);
                            proposal.setUpdateDate(new Date());
                            proposalDao.insertProposal(proposal);
                        } else {
                            proposalDao.updateProposal(proposal);
                        }
                    }

                    InteractionUtil interactionUtil = InteractionUtil.getInstance(mContext);
                    CustomerInteraction interaction = new CustomerInteraction();
                    interaction.setCategory(5);
                    interaction.setCustomerUuid(currentCustomer.getCustomerUuid());
                    interaction.setDescription(proposal.getPName());
                    interaction.setUpdateTime(new Date().getTime());
                    // The interaction is keyed by the proposal's current uuid, which is the copy's
                    // uuid when a duplicate was just inserted.
                    interaction.setUuid(proposal.getPUuid());
                    interaction.setUserIdentity("" + AppContext.getUserInfo().getUserId());
                    interactionUtil.insert(interaction);

                    // One event asks proposal lists to refresh; a new, empty Customer is posted as
                    // an event to subscribers of that type.
                    EventBus.getDefault().post(new EventRefreshProposalList());
                    EventBus.getDefault().post(new Customer());

                    Toast.makeText(mContext, ShareUtils.getPlatformName(channel, mContext) + mContext.getString(R.string.share_completed), Toast.LENGTH_SHORT).show();

                    UserInfo userInfo = AppContext.getUserInfo();
                    Map<String, String> mapData = new HashMap<>();
                    if (userInfo != null) {
                        mapData.put("agentId", String.valueOf(userInfo.getUserId()));
                        mapData.put("account", userInfo.getUserName());
                    }
                    TCAgent.onEvent(mContext, "proposal_weixin_success", "\u5355\u54c1", mapData);
                }

                @Override
                public void onShareError(String channel, String message) {
                    // The message from the share channel is shown when present; otherwise the
                    // platform name is joined with the generic failure text.
                    if (!TextUtils.isEmpty(message)) {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, ShareUtils.getPlatformName(channel, mContext) + mContext.getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onShareCancel(String channel) {
                    Toast.makeText(mContext, ShareUtils.getPlatformName(channel, mContext) + mContext.getString(R.string.share_canceled), Toast.LENGTH_SHORT).show();
                }

            };
            ShareDialog.Builder shareDialogBuilder = new ShareDialog.Builder(mContext);
            shareDialogBuilder.setTitle(strTitle).setContent(strDirection).setTargetUrl(strUrl).setWechatUrl(weiXinUrl).setImageUrl(strBitmapPath).setListener(mShareListener).build().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***************************分享相关结束**********************************/

    @Override
    public void showProgress(String title, String message) {
        // Closes any dialog still showing first, so at most one progress dialog exists at a time.
        // Back cannot cancel it, but its Cancel button dismisses it. The background work keeps
        // running, and the handler still handles its result.
        dismissProgress();
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE,
                "\u53d6\u6d88", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
        progressDialog.show();
    }

    @Override
    public void dismissProgress() {
        // cancel is called only on a dialog that is showing, so calling this with no dialog, or
        // after the Cancel button, does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * Chooses the voice dialog mode from the proposal state and whether a note exists under its
     * uuid. With a note, states above 3 open it read-only (mode_show) and lower states open it for
     * editing. With no note, states above 3 only show a toast, and lower states open mode_add with
     * a null note uuid. For example, state 4 with a note opens mode_show, and state 2 without one
     * opens mode_add.
     */
    public void showVoiceDialog() {
        CustomerData customerData = new CustomerData(mContext);
        List<EntityCustomerNote> notes = customerData.getListOfNoteByCustomerUuid(proposal.getPUuid());
        String noteUuid = null;
        if (notes != null && notes.size() > 0) {
            noteUuid = notes.get(0).uuid;
            String mode = proposal.getPState() > 3 ? "mode_show" : "mode_edit";
            DialogFragAddVoice dialog = DialogFragAddVoice.newInstance(proposal.getPUuid(), noteUuid, mode);
            dialog.setSaveListener(this);
            dialog.show(getSupportFragmentManager(), "DialogFragAddVoice");
        } else {
            if (proposal.getPState() > 3) {
                ToastUtil.show(mContext, "\u6682\u65e0\u7559\u8a00");
            } else {
                DialogFragAddVoice dialog = DialogFragAddVoice.newInstance(proposal.getPUuid(), null, "mode_add");
                dialog.setSaveListener(this);
                dialog.show(getSupportFragmentManager(), "DialogFragAddVoice");
            }

        }
    }

    @Override
    public void onNoteSaved(int tapeCount) {
        // Also called by refreshVoiceCount, so the label shows the same count whether it comes
        // from the dialog or from the database.
        btnVoice.setText(getStr(R.string.pro_leave_msg) + "(" + tapeCount + "\u6761)");
    }

    /**
     * Counts one for a non-empty text description on the first note, plus one for each of that
     * note's tapes, synced or not. For example, a description and two tapes give 3. Without a note
     * the count is 0, which still updates the label.
     */
    private void refreshVoiceCount() {
        int tapeCount = 0;
        CustomerData customerData = new CustomerData(mContext);
        List<EntityCustomerNote> notes = customerData.getListOfNoteByCustomerUuid(proposal.getPUuid());
        if (notes != null && notes.size() > 0) {
            String noteUuid = notes.get(0).uuid;
            // The note is fetched again by its uuid to read its description field.
            EntityCustomerNote note = customerData.getNoteByUuid(noteUuid);
            if (note != null && !TextUtils.isEmpty(note.description)) {
                tapeCount++;
            }
            List<BeanCustomerTape> tapes = RecordManager.getInstance().setAppContext((AppContext) getApplicationContext()).queryTapes(noteUuid);
            tapeCount += tapes.size();
        }

        onNoteSaved(tapeCount);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through the WebView's history. Only when the WebView has
        // no earlier page does the default handling run and leave the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_option.canGoBack()) {
            wv_option.goBack();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }
}
