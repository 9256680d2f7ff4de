/*
 * Shows a bottom dialog that hosts a web premium calculator page and returns the options the user
 * picked there. getInstance stores an ArgProductOption in the arguments Bundle. init reads that
 * argument first, because createWebUrl needs it to build the page's query string. The page is then
 * loaded into a JavaScript-enabled WebView with a native bridge. A progress view stays up until
 * the page finishes, and load failures swap in a network or server error panel with a retry
 * button. On confirm, the page's getCalculatorData() result is parsed into an InsuranceCalculator
 * and handed to the single registered OnProductSetListener.
 */
package com.calvivik.m.proposal_v2.widget.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Rect;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.calvivik.m.R;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.customer.helper.DisplayUtils;
import com.calvivik.m.config.ServerConfig;
import com.calvivik.m.proposal_v2.base.Constant;
import com.calvivik.m.proposal_v2.bean.ArgProductOption;
import com.calvivik.m.proposal_v2.bean.InsuranceCalculator;
import com.calvivik.m.proposal_v2.helper.WebViewCallback;
import com.calvivik.m.proposal_v2.helper.WebViewSetter;
import com.calvivik.m.proposal_v2.interfaces.OnJavaScriptCallback;
import com.calvivik.m.proposal_v2.ui.ProposalNativeAPI;
import com.calvivik.m.proposal_v2.utils.DataUtils;
import com.calvivik.m.proposal_v2.utils.ViewUtils;
import com.calvivik.m.proposal_v2.widget.view.MaxWebView;
import com.calvivik.m.widget.EBTProgress;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品计算器内嵌网页
 */

public class EBTBottomWebDialog extends EBTBottomDialogBase implements ViewTreeObserver.OnGlobalLayoutListener{
    /**
     * JavaScript expression run in the page when the user confirms; its string result is handed to
     * the OnJavaScriptCallback and parsed by parseCalculator.
     */
    public static final String JSGetProductOptions = "getCalculatorData()";
    /**
     * Web view inside the inflated body; the retry buttons and the error callbacks reload or
     * inspect it.
     */
    private MaxWebView mWebView;

    private OnProductSetListener mOnProductSetListener;
    private WebViewSetter mWebSetter;
    private WebViewCallback mWebCallback;
    private ArgProductOption mArg;

    private EBTProgress progress;
    protected View netError;
    protected View serverError;

    /**
     * Factory that passes the argument under key "Arg", so that initArgument can read it back when
     * init runs.
     */
    public static EBTBottomWebDialog getInstance(ArgProductOption arg){
        EBTBottomWebDialog dialog = new EBTBottomWebDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Arg",arg);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void init() {
        // Must come before initWebView, because createWebUrl reads mArg and falls back to the bare
        // calculator URL while it is null.
        initArgument();
        initWebView();
        if(mArg != null){
            setTitle(mArg.productName);
        }
        initBottomButtons();
        // The flag starts false and nothing here sets it, so the keyboard layout listener is
        // registered only if that changes.
        if(STATRT_DIALOG_RESET_WHEN_SOFT_CHANGE){
            addKeyBoardChangedListener();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // removeOnGlobalLayoutListener exists only from API 16 (JELLY_BEAN), hence the version
        // check; it pairs with the registration in addKeyBoardChangedListener.
        if(mRooterView!=null && Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN){
            mRooterView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    private void addKeyBoardChangedListener(){
        if(mRooterView == null) return;
        // Registration is posted to the root view's queue rather than done inline, so it happens
        // after the current layout pass has been dispatched.
        mRooterView.post(new Runnable() {
            @Override
            public void run() {
                mRooterView.getViewTreeObserver().addOnGlobalLayoutListener(EBTBottomWebDialog.this);
            }
        });
    }

    private void initArgument(){
        Bundle mArgBundle = getArguments();
        if(mArgBundle != null){
            mArg = (ArgProductOption) mArgBundle.getSerializable("Arg");
        }
    }

    public EBTBottomWebDialog() {
    }


    private void initBottomButtons(){
        final EBTBottomWebDialog dialog = this;
        // Cancel just hides the progress view and closes the dialog; the listener is not called.
        setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancelProgress();
                dialog.dismiss();
            }
        });

        setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the expression to the WebView helper with a callback; when the page
                // answers, the string is parsed and the listener receives the result, which is
                // null if parsing fails.
                mWebCallback.addJsInterface(JSGetProductOptions, new OnJavaScriptCallback() {
                    @Override
                    public void onCallResponse(String result) {
                        if(mOnProductSetListener != null){
                            mOnProductSetListener.onProductSet(parseCalculator(result));
                        }
                    }
                });
                // The dialog is dismissed right after the call is handed off, without waiting for
                // the page's answer.
                dialog.cancelProgress();
                dialog.dismiss();
            }
        });
    }

    /**
     * Expects {"options":[{"fieldName":..,"displayName":..,"value":..}, ...]}. For example, a
     * single option {"fieldName":"a","displayName":"A","value":"1"} leads to one
     * calculator.init("a","A","1") call. An empty string, an empty array, a missing "options" key,
     * a non-object element or a missing field all yield null, because getJSONArray, getJSONObject
     * and getString throw JSONException and the catch falls through to return null.
     */
    private InsuranceCalculator parseCalculator(String json){
        if(TextUtils.isEmpty(json)){
            return null;
        }else {
            InsuranceCalculator calculator = new InsuranceCalculator();
            try {
                JSONObject object = new JSONObject(json);
                JSONArray array = object.getJSONArray("options");
                if (array == null || array.length() == 0) {
                    return null;
                }
                for(int i= 0; i<array.length(); i++){
                    JSONObject obj = array.getJSONObject(i);
                    if(obj != null) {
                        calculator.init(obj.getString("fieldName"),obj.getString("displayName"),obj.getString("value"));
                    }
                }
                return calculator;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Appends the query directly to the configured base URL with no separator of its own. The
     * result is base + "proId=..&age=..&sex=..&profession=..&birthday=..&" + optional
     * "isExempt=true&" + "options=<encoded options JSON>". Every value except the fixed isExempt
     * flag goes through DataUtils.encodeParamValue.
     */
    private String createWebUrl(){
        if(mArg == null){
            return ServerConfig.url(Constant.PROPOSAL_CALCULATOR_WEB_URL);
        }
        try{
            StringBuffer buffer = new StringBuffer(ServerConfig.url(Constant.PROPOSAL_CALCULATOR_WEB_URL));

            buffer.append("proId=");
            buffer.append(DataUtils.encodeParamValue("" + mArg.productId));
            buffer.append("&");

            buffer.append("age=");
            buffer.append(DataUtils.encodeParamValue(mArg.age));
            buffer.append("&");

            buffer.append("sex=");
            buffer.append(DataUtils.encodeParamValue(mArg.sex));
            buffer.append("&");

            buffer.append("profession=");
            buffer.append(DataUtils.encodeParamValue(mArg.profession));
            buffer.append("&");

            buffer.append("birthday=");
            buffer.append(DataUtils.encodeParamValue(mArg.birthday));
            buffer.append("&");

            if(mArg.isExemptRisk){
                buffer.append("isExempt=true");
                buffer.append("&");
            }

            buffer.append("options=");
            buffer.append(DataUtils.encodeParamValue(mArg.createOptionsJson()));

            // URLDecoder.decode declares UnsupportedEncodingException, which is one reason for the
            // try. If that exception is thrown, the method returns the bare base URL with no
            // parameters.
            LogUtils.i("->编辑计划书产品Cal-Url: "+ URLDecoder.decode(buffer.toString(),"UTF-8"));
            LogUtils.i("->>>>Cal-Url: "+buffer.toString());
            return buffer.toString();
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        return ServerConfig.url(Constant.PROPOSAL_CALCULATOR_WEB_URL);
    }

    private void printLog(String msg){
    }

    @SuppressLint("WrongViewCast")
    private void initWebView(){
        // The layout is inflated without a parent; addDialogBody later hands it to the base dialog
        // as the body view.
        View webView = LayoutInflater.from(getContext()).inflate(R.layout.webview_bottom_calculator,null);

        progress = (EBTProgress) webView.findViewById(R.id.loading_progress);
        // progress must be looked up before this call, and it only becomes visible if the fragment
        // is already added.
        showProgress();

        mWebView = (MaxWebView) webView.findViewById(R.id.web_view);
        netError = webView.findViewById(R.id.no_net_container);
        serverError = webView.findViewById(R.id.net_slow_container);
        // Both retry buttons hide the two error panels and reload the current page.
        netError.findViewById(R.id.load_refresh_net).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideFailView();
                mWebView.reload();
            }
        });
        serverError.findViewById(R.id.load_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideFailView();
                mWebView.reload();
            }
        });


        // The builder chain configures the WebView and starts loading the calculator URL as its
        // last step.
        mWebSetter = new WebViewSetter().with(mWebView)
                .supportJavaScript()
                .wrapViewPort()
                .encodingTextByUTF8()
                .showNetworkImage()
                .allowFileAccess()
                .javaScriptCanOpenWindow()
                .loadImagesAuto()
                .enableDomStorage()
                .loadUrl(createWebUrl());
        mWebView.setWebViewClient(new WebViewClient(){
            @TargetApi(21)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Any URL starting with "http" is processed by ViewUtils.processUrl and loaded in
                // this same WebView. Other schemes are left to the default handling.
                if(url != null && (url.startsWith("http") || url.startsWith("https"))){
                    view.loadUrl(ViewUtils.processUrl(url));
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // 证书无效时不继续加载
            }

            //Android 6.0 以上
            @TargetApi(23)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // On API 23 and later this overload shows the fail view only for main-frame
                // failures. A failed sub-resource still stops and clears the page, but no error
                // panel appears.
                super.onReceivedError(view, request, error);
                view.stopLoading();
                view.clearView();
                if(request.isForMainFrame()){
                    showFail(error.getErrorCode());
                }
            }

            //Android 6.0 以下
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.stopLoading();
                view.clearView();
                // On API 23 and later the request-based overload above reports the failure, so
                // this one only shows the fail view on older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                } else {
                    showFail(errorCode);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The progress view hides whenever any page finishes, including after a reload
                // from the error panels.
                cancelProgress();
            }
        });

        mWebCallback = new WebViewCallback().with(mWebView).addNativeInterface(new ProposalNativeAPI(getContext()),
                "EbtJsBridge");
        addDialogBody(webView);
    }


    private void hideFailView() {
        netError.setVisibility(View.GONE);
        serverError.setVisibility(View.GONE);
    }

    /**
     * Does nothing once the WebView has history to go back to, so the error panels only cover the
     * first page. The code is mapped to a panel type: for example, ERROR_TIMEOUT gives 2, the
     * server panel. ERROR_HOST_LOOKUP or ERROR_CONNECT give 1, the network panel. Any other code
     * gives 0, which leaves both panels as they are.
     */
    protected void showFail(int errorCode) {
        LogUtils.e("errorCode = " + errorCode);
        if (mWebView.canGoBack()) {
            return;
        }

        int errorType = 0;
        switch (errorCode) {
            case WebViewClient.ERROR_HOST_LOOKUP:
            case WebViewClient.ERROR_CONNECT:
                errorType = 1;
                break;
            case WebViewClient.ERROR_IO:
            case WebViewClient.ERROR_TIMEOUT:
                errorType = 2;
                break;
            default:
                break;
        }
        showFailView(errorType);
    }

    private void showFailView(int errorType) {
        if (errorType == 1) { //网络连接失败
            // The toast needs an attached fragment for its context and resources, but the panel
            // switch below runs either way.
            if (isAdded()) {
                Toast.makeText(getContext(), getResources().getString(R.string.network_fail), Toast.LENGTH_SHORT).show();
            }
            netError.setVisibility(View.VISIBLE);
            serverError.setVisibility(View.GONE);
        } else if (errorType == 2) { //服务器出错
            netError.setVisibility(View.GONE);
            serverError.setVisibility(View.VISIBLE);
        }
    }




    /**
     * Receives the parsed calculator after confirm; the value may be null when the page's data
     * could not be parsed.
     */
    public interface OnProductSetListener{
        void onProductSet(InsuranceCalculator calculator);
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void addProductSetListener(OnProductSetListener listener){
        mOnProductSetListener = listener;
    }



    /**
     * Minimum gap between the screen height and the visible frame's bottom that counts as the
     * keyboard being open, compared in the same units as those two values.
     */
    final int SOFT_INPUT_MIN_HEIGHT = 200;

    private Rect r = new Rect();
    private int screenHeight;
    private int softInputHeight;
    private boolean isSoftInputOpen;
    private boolean STATRT_DIALOG_RESET_WHEN_SOFT_CHANGE = false;
    @Override
    public void onGlobalLayout() {
        if(mRooterView == null) return;
        // The screen height is fetched once and cached; zero means it has not been read yet.
        if (screenHeight == 0) {
            screenHeight = DisplayUtils.getScreenHeight(getContext());
        }
        //获取窗口可见区域
        mRooterView.getWindowVisibleDisplayFrame(r);
        //计算出键盘的高度
        int heightDifference = screenHeight - r.bottom;
        // Only transitions change state. For example, with screenHeight 1920 and r.bottom 1200 the
        // gap is 720, which is at least 200, so the keyboard counts as open. With r.bottom 1850
        // the gap is 70, so it counts as closed. Repeated layouts in the same state return early.
        if(heightDifference < SOFT_INPUT_MIN_HEIGHT){
            //关闭隐藏软键盘
            if(!isSoftInputOpen) return;
            //update状态
            isSoftInputOpen = false;
        } else {
            //打开软键盘
            if(isSoftInputOpen) return;
            //update状态
            isSoftInputOpen = true;
            //显示软键盘后记录键盘高度
            if(softInputHeight == 0){
                // Only the first open is recorded; in the example above this stores 720 and keeps
                // it.
                softInputHeight = screenHeight - r.bottom;
            }
        }
    }

    public void showProgress(){
        // Does nothing before the fragment is added, so the call in initWebView only shows
        // progress if init runs while the fragment is attached.
        if(isAdded()) {
            showProgressDialog();
        }
    }

    private void showProgressDialog(){
        progress.setVisibility(View.VISIBLE);
    }

    public void cancelProgress(){
        // Shares the isAdded guard, so hiding is skipped once the fragment has been removed.
        if(isAdded()){
            progress.setVisibility(View.GONE);
        }
    }
}
