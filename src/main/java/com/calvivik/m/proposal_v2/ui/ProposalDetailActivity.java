/*
 * Shows a proposal's web preview or detail page in a WebView, with a toolbar, a voice-note label
 * and a send bar. onActivityCreate reads a Serializable ArgProposalDetail from the Intent and
 * validates it, closing the screen if it is invalid. Otherwise it builds the bars, the WebView and
 * the audio state, in that order. Page scripts reach back through a JavaScript bridge named
 * "EbtJsBridge", whose methods delegate to the presenter or close the screen. Load errors swap in
 * a network or server error container. The presenter opens the share dialog through openShare, and
 * outcomes, including those the Tencent SDK delivers through onActivityResult, go to one shared
 * listener.
 */
package com.calvivik.m.proposal_v2.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.calvivik.m.R;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.commons.buscomponent.thirtylogin.model.ShareListener;
import com.calvivik.m.customer.helper.PhoneDialer;
import com.calvivik.m.proposal_v2.base.Constant;
import com.calvivik.m.proposal_v2.bean.ArgProposalDetail;
import com.calvivik.m.proposal_v2.bean.ShareBody;
import com.calvivik.m.proposal_v2.dao.file.DiskUtils;
import com.calvivik.m.proposal_v2.helper.NativeAPI;
import com.calvivik.m.proposal_v2.helper.ThemeHelper;
import com.calvivik.m.proposal_v2.helper.WebViewCallback;
import com.calvivik.m.proposal_v2.helper.WebViewSetter;
import com.calvivik.m.proposal_v2.mvp.base.MVPCompatActivity;
import com.calvivik.m.proposal_v2.mvp.contract.ProposalDetailContract;
import com.calvivik.m.proposal_v2.mvp.presenter.ProposalDetailPresenter;
import com.calvivik.m.proposal_v2.utils.DataUtils;
import com.calvivik.m.proposal_v2.utils.RxUtils;
import com.calvivik.m.proposal_v2.utils.ViewUtils;
import com.calvivik.m.share.ShareEvent;
import com.calvivik.m.share.ShareDialog;
import com.calvivik.m.utils.FileDownloader;
import com.calvivik.m.utils.UIHelper;
import com.calvivik.m.utils.UiUtils;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProposalDetailActivity extends MVPCompatActivity<ProposalDetailPresenter> implements ProposalDetailContract.View {

    /**
     * Key under which the caller must put the Serializable ArgProposalDetail in the Intent extras;
     * initArguments reads it back with the same key.
     */
    public static final String ArgProposalDetail = "ArgProposalDetail";
    /**
     * Error containers looked up in initWebView; their visibility also decides whether
     * onPageFinished may hide the toolbar.
     */
    protected View netError;
    protected View serverError;
    /**
     * True only between onStart and onStop; openShare checks it so the share dialog is not built
     * while the screen is stopped.
     */
    boolean isFront;
    @BindView(R.id.toolbar)
    Toolbar mTopBar;
    @BindView(R.id.icon_back)
    ImageButton icon_back;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.proposal_detail_bottom)
    LinearLayout mBottomBar;
    @BindView(R.id.proposal_detail_voice)
    RelativeLayout mVoiceView;
    @BindView(R.id.proposal_detail_voice_text)
    TextView mVoiceText;
    @BindView(R.id.proposal_detail_send)
    Button mSendProposalView;
    @BindView(R.id.proposal_detail_webView)
    WebView mWebView;
    @BindView(R.id.loading)
    ProgressBar mProgressBar;
    /**
     * Stays null when the Intent has no extras; checkPreviewUrl then finishes the activity before
     * anything reads it.
     */
    private ArgProposalDetail mArgument;
    /**
     * Created on first use and cached, so switching between the audio and no-audio states does not
     * reload the drawable.
     */
    private Drawable drawableLeft;
    private Drawable drawableLeftGreen;
    private WebViewCallback mWebCallback;
    private WebViewSetter mWebSetter;
    /**
     * Success posts ShareEvent(0) and an error posts ShareEvent(1); a cancel only shows a toast
     * and posts no event.
     */
    private ShareListener mShareListener = new ShareListener() {
        @Override
        public void onShareComplete(String platform) {
            showToast("分享成功");
            EventBus.getDefault().post(new ShareEvent(0));
        }

        @Override
        public void onShareError(String platform, String msg) {
            LogUtils.e("分享失败, " + msg);
            showToast("分享失败");
            EventBus.getDefault().post(new ShareEvent(1));
        }

        @Override
        public void onShareCancel(String platform) {
            showToast("取消分享");
        }
    };

    @Override
    protected ProposalDetailPresenter createPresenter() {
        return new ProposalDetailPresenter(getApplicationContext(), this);
    }

    @Override
    protected int setContentResource() {
        return R.layout.activity_proposal_detail;
    }

    @Override
    protected void onActivityCreate() {
        // Arguments must be read before checkPreviewUrl, and every init step below dereferences
        // mArgument, so this order cannot change.
        initArguments();
        checkPreviewUrl();
        // 参数无效时页面已关闭，不再初始化
        if (isFinishing()) return;
        initBarView();
        initWebView();
        initAudioResource();
    }

    @Override
    protected void onActivityDestroy() {
        // mWebSetter is null when the activity finished early in onActivityCreate, hence the check
        // before releasing the WebView.
        if (mWebSetter != null) {
            mWebSetter.destroyWebView();
        }
        if (mWebView != null) {
            mWebView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听到返回按钮且能够返回的时候webview返回
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back can arrive before initWebView ran (early finish); if the setter reports it
            // handled the press, the event is consumed here instead of closing the screen.
            if (mWebSetter == null) return super.onKeyDown(keyCode, event);
            if (mWebSetter.performOnBackPress()) return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initBarView() {
        tvTitle.setText(mArgument == null ? "" : checkNull(mArgument.proposalName));
        // Posted proposals open in detail mode with no bottom bar; unposted ones get the send and
        // voice bar.
        if (mArgument.isProposalPosted) {
            initViewByDetailMode();
        } else {
            initViewByPreviewMode();
        }

        // The send button and the page's ebtShare bridge call both end in performSendProposal.
        RxUtils.click(mSendProposalView, v -> mPresenter.performSendProposal());
        RxUtils.click(mVoiceView, v -> mPresenter.performVoice());
        RxUtils.click(icon_back, v -> finish());
    }

    /**
     * Only a posted proposal whose checkShare() is true gets isShowShareBtn=1;
     * posted-but-not-shareable and unposted proposals both get isShowShareBtn=0, then the result
     * goes through processUrl.
     */
    private String generateWebViewUrl() {
        String url = mArgument.previewUrl;

        if (mArgument.isProposalPosted) {
            if (mArgument.checkShare()) {
                url = DataUtils.addUrlParam(url, "isShowShareBtn=1");
            } else {
                url = DataUtils.addUrlParam(url, "isShowShareBtn=0");
            }
        } else {
            url = DataUtils.addUrlParam(url, "isShowShareBtn=0");
        }
        url = ViewUtils.processUrl(url);
        LogUtils.i("->预览页面Url = " + url);
        return url;
    }

    @Override
    public void initWebView() {
        netError = findViewById(R.id.no_net_container);
        serverError = findViewById(R.id.net_slow_container);

        showProgress("正在加载页面");
        // Both retry buttons hide both error containers and reload the page that failed.
        netError.findViewById(R.id.load_refresh_net).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFailView();
                mWebView.reload();
            }
        });
        serverError.findViewById(R.id.load_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFailView();
                mWebView.reload();
            }
        });
        // The settings chain ends with loadUrl, so the page starts loading with all these settings
        // already applied.
        mWebSetter = new WebViewSetter()
                .with(mWebView)
                .supportJavaScript()
                .allowFileAccess()
                .encodingTextByUTF8()
                .javaScriptCanOpenWindow()
                .loadImagesAuto()
                .showNetworkImage()
                .supportMixContentMode()
                .wrapViewPort()
                .enableDomStorage()
                .loadUrl(generateWebViewUrl());

        // Registers the inner bridge object under "EbtJsBridge", the name page scripts must use to
        // call ebtShare, ebtBack or openWebview.
        mWebCallback = new WebViewCallback()
                .with(mWebView)
                .addNativeInterface(new ProposalDetailNativeAPI(this), "EbtJsBridge");

        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; any lower value re-shows it if hidden and updates it,
                // so a reload shows progress again.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (mProgressBar.getVisibility() == View.GONE)
                        mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
                if (newProgress >= 100) {
                    cancelProgress();
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {

            /**
             * 计划书所在站点的 http/https 链接在当前WebView中打开，其他站点的交给浏览器，tel: 链接交给拨号处理
             *
             * @param view
             * @param request
             * @return
             */
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Both the link and previewUrl pass through processUrl before their hosts are
                // compared case-insensitively. For example, a link on the preview's host stays in
                // this WebView, while a link to any other host goes to the external browser. Both
                // cases return true because the load is handled here.
                if (url != null && (url.startsWith("http") || url.startsWith("https"))) {
                    String target = ViewUtils.processUrl(url);
                    String host = Uri.parse(target).getHost();
                    if (host != null && host.equalsIgnoreCase(Uri.parse(ViewUtils.processUrl(mArgument.previewUrl)).getHost())) {
                        view.loadUrl(target);// 本站链接在原webview打开
                    } else {
                        UIHelper.openBrowser(ProposalDetailActivity.this, target);// 外链接交给浏览器, 不在带原生接口的webview中打开
                    }
                    return true;
                } else if (url.startsWith("tel:")) {
                    // tel: links are dialed natively and reported as handled, so the WebView never
                    // tries to load them.
                    PhoneDialer.dialUri(ProposalDetailActivity.this, Uri.parse(url));
                    return true;
                } else {
                    // Any other scheme falls back to the default WebViewClient behaviour.
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }

            /**
             * 接收Https请求 证书错误交由系统默认处理
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            /**
             * 6.0以上捕捉异常
             * @param view
             * @param request
             * @param error
             */
            @Override
            @TargetApi(23)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) showFail(error.getErrorCode()); //仅在加载主页面出错时处理
            }

            /**
             * 6.0以下捕捉异常
             * @param view
             * @param errorCode
             * @param description
             * @param failingUrl 加载失败资源path
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On API 23 and above the framework's default newer onReceivedError, called above
                // through super, also invokes this legacy overload. Returning here stops showFail
                // from running twice for one error.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    return;
                } else {
                    showFail(errorCode);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The toolbar is hidden only when previewUrl contains "header=true" and no error
                // container is showing. For example, a header=true page that loaded fine hides the
                // toolbar, while the same page behind an error view keeps it visible.
                if (mArgument.previewUrl.contains("header=true") && netError.getVisibility() != View.VISIBLE && serverError.getVisibility() != View.VISIBLE) {
                    mTopBar.setVisibility(View.GONE);
                } else {
                    mTopBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void hideFailView() {
        netError.setVisibility(View.GONE);
        serverError.setVisibility(View.GONE);
    }

    /**
     * When the WebView has history, only the progress bar is hidden and no error view appears.
     * Otherwise the WebViewClient codes map to a type: -2 (host lookup) and -6 (connect) give 1,
     * the network view with a toast; -7 (IO) and -8 (timeout) give 2, the server view; anything
     * else gives 0.
     */
    protected void showFail(int errorCode) {
        LogUtils.e("errorCode = " + errorCode);
        mProgressBar.setVisibility(View.GONE);
        if (mWebView.canGoBack()) return;
        int type = 0;
        switch (errorCode) {
            //网络错误
            case -2:
                type = 1;
            case -6:
                type = 1;
                break;
            //网络超时
            case -7:
            case -8:
                type = 2;
                break;
            default:
                type = 0;
                break;
        }
        showFailView(type);
    }

    private void showFailView(int type) {
        // Types 1 and 2 stop loading and blank the page before showing their container; type 0
        // leaves the current views as they are.
        if (type == 1) {
            mWebView.stopLoading();
            mWebView.clearView();
            Toast.makeText(ProposalDetailActivity.this, getResources().getString(R.string.network_fail), Toast.LENGTH_SHORT).show();
            netError.setVisibility(View.VISIBLE);
            serverError.setVisibility(View.GONE);
        } else if (type == 2) {
            mWebView.stopLoading();
            mWebView.clearView();
            netError.setVisibility(View.GONE);
            serverError.setVisibility(View.VISIBLE);
        }
        // While an error container is showing, the toolbar is forced visible, undoing any
        // header=true hiding from onPageFinished.
        if (netError.getVisibility() == View.VISIBLE || serverError.getVisibility() == View.VISIBLE) {//网络错误或服务器错误
            if (mTopBar.getVisibility() != View.VISIBLE)
                mTopBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initAudioResource() {
        setNoAudio();
        // Any earlier recording at Constant.outputTap is deleted first. Only existing proposals
        // then ask the presenter for their recording; new ones stay in the no-audio state.
        DiskUtils.deleteFile(Constant.outputTap);
        if (!mArgument.isNewProposal) {
            mPresenter.getProposalTap(mArgument.proposalId);
        }
    }

    @Override
    public void setBottomBarShown(boolean shown) {
        mBottomBar.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initViewByDetailMode() {
        setBottomBarShown(false);
    }

    @Override
    public void initViewByPreviewMode() {
        setBottomBarShown(true);
    }

    @Override
    public void initArguments() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mArgument = (ArgProposalDetail) bundle.getSerializable(ArgProposalDetail);
        }
    }

    @Override
    public void setNoAudio() {
        mVoiceText.setText("语音");
        mVoiceText.setTextColor(ThemeHelper.getColor(this, R.color.PrimaryContentColor));
        if (drawableLeft == null) {
            drawableLeft = ThemeHelper.getDrawable(this, R.drawable.ic_voice_gray);
            // setCompoundDrawables draws the drawable with the bounds it already has, so fixed
            // bounds of 30 by 45 are set once when the drawable is created.
            drawableLeft.setBounds(0, 0, 30, 45);
        }
        mVoiceText.setCompoundDrawables(drawableLeft, null, null, null);
    }

    @Override
    public void setAudio(long duration) {
        // The duration is appended as given followed by a double quote; for example, 12 gives
        // 语音12".
        mVoiceText.setText("语音" + (duration) + "\"");
        mVoiceText.setTextColor(ThemeHelper.getColor(this, R.color.PrimaryThemeColor));
        if (drawableLeftGreen == null) {
            drawableLeftGreen = ThemeHelper.getDrawable(this, R.drawable.ic_voice_green);
            drawableLeftGreen.setBounds(0, 0, 30, 45);
        }
        mVoiceText.setCompoundDrawables(drawableLeftGreen, null, null, null);
    }

    @Override
    public ArgProposalDetail getArgument() {
        return mArgument;
    }

    @Override
    public void checkPreviewUrl() {
        // A missing argument and a missing proposalId or previewUrl both toast and finish;
        // onActivityCreate then sees isFinishing and skips the rest of its setup.
        if (mArgument == null) {
            showToast("您要预览的计划书不存在");
            this.finish();
            return;
        }
        if (TextUtils.isEmpty(mArgument.proposalId) || TextUtils.isEmpty(mArgument.previewUrl)) {
            showToast("您要预览的计划书不存在");
            this.finish();
            return;
        }
    }

    @Override
    public void setEmptyView(boolean isEmpty) {

    }

    @Override
    public void showProgress(String msg) {
    }

    @Override
    public void cancelProgress() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        isFront = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isFront = false;
    }

    @Override
    public void openShare(ShareBody body) {
        // Calls that arrive while the screen is stopped are dropped, not queued for later.
        if (!isFront) return;

        // The list handed to setPlatforms holds the single entry COPY_LINK.
        List<String> disableChannelList = new ArrayList<>();
        disableChannelList.add("COPY_LINK");
        new ShareDialog.Builder(this)
                .setTitle(body.title)
                .setContent(body.content)
                .setTargetUrl(body.shareUrl)
                .setWechatUrl(body.shareUrlWeXin)
                .setPlatforms(disableChannelList)
                .setImageUrl(body.shareImagePath) // 分享缩略图url
                .setListener(mShareListener) // 分享平台的回调
                .setBeforeShareCallback(() -> mPresenter.sendProposal()) // 发送附件时的接口调用
                .build()
                .show();
    }

    @Override
    public void showToast(String msg) {
        // Uses the application context, so the toast does not depend on this activity still being
        // alive.
        UiUtils.showToastSafe(getApplicationContext(), msg);
    }

    @Override
    public FragmentManager getFrgManager() {
        return getSupportFragmentManager();
    }

    public class ProposalDetailNativeAPI extends NativeAPI {

        public ProposalDetailNativeAPI(Context ctx) {
            super(ctx);
        }

        @JavascriptInterface
        public void ebtShare() {
            mPresenter.performSendProposal();
        }

        @JavascriptInterface
        public void ebtBack() {
            finish();
        }

        @JavascriptInterface
        public void openWebview(String url, String proposalName) {
            // Ignores null, empty and the literal "undefined" (case-insensitive), since a page
            // script can pass any of these for a missing value.
            if (url == null || url.equalsIgnoreCase("") || url.equalsIgnoreCase("undefined"))
                return;
            // Despite its name, the call downloads the URL as a PDF named after the proposal
            // instead of opening another WebView.
            FileDownloader loader = new FileDownloader(ProposalDetailActivity.this, null);
            loader.downLoadPdf(url, proposalName);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the Tencent SDK so that shares finished in the QQ app reach the same
        // mShareListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, mShareListener);
    }
}
