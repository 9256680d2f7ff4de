/*
 * Shows a bottom dialog that hosts a web page for choosing a proposal template and hands the
 * chosen configuration back through ModuleSelectListener. onCreate reads the ProposalBundle from
 * the arguments, onCreateView binds the views and starts loading the page, and onResume sizes the
 * window. When the page finishes without a main-frame error, the proposal's module config is
 * pushed into the page and the confirm button appears. Tapping it asks the page for its config,
 * which comes back through JsBridge.getConfigInfo and dismisses the dialog. The page can also call
 * JsBridge to fetch product JSON and benefit figures computed in Java.
 */
package com.calvivik.m.proposal;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.R;
import com.calvivik.m.config.ServerConfig;
import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.proposal.bean.ModuleConfig;
import com.calvivik.m.proposal.bean.ProposalBundle;
import com.calvivik.m.proposal.service.BenefitCalculator;
import com.calvivik.m.proposal.service.ModuleConfigLoader;
import com.calvivik.m.utils.DeviceUtil;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.utils.StringUtil;
import com.calvivik.m.utils.ToastUtil;
import com.calvivik.m.utils.android.JsonSerializer;
import com.calvivik.m.utils.android.JsonUtil;
import com.calvivik.m.widget.dialog.LoadingDialog;
import com.calvivik.m.widget.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DialogFragSetModule extends DialogFragment {
    @BindView(R.id.tv_module_sure)
    TextView tv_module_sure;
    @BindView(R.id.iv_cancel_custome_module)
    ImageView iv_cancel_custome_module;
    ModuleConfig moduleConfig = new ModuleConfig();
    /**
     * Set by the caller through setListener; it may stay null, in which case a selection only
     * dismisses the dialog.
     */
    ModuleSelectListener listener;
    @BindView(R.id.tv_custom_module)
    TextView tv_custom_module;
    ProposalBundle proposalHolder;
    Context mContext;
    ModuleConfigLoader moduleLoader;
    List<Integer> brandList;
    @BindView(R.id.wv_option)
    WebView wv_option;
    /**
     * Cleared by either onReceivedError overload and checked in onPageFinished to decide whether
     * the page gets populated.
     */
    boolean loadSucceeded = true;

    private long timeoutMillis = 5000;

    public void setListener(ModuleSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The bundle goes into the fragment arguments so onCreate can read it back, also after the
     * fragment is recreated.
     */
    public static DialogFragSetModule newInstance(ProposalBundle proposal) {
        DialogFragSetModule fragment = new DialogFragSetModule();
        Bundle args = new Bundle();
        args.putSerializable("PROPOSAL_OBJECT", proposal);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        moduleLoader = new ModuleConfigLoader(mContext);
        brandList = new ArrayList<>();
        if (getArguments() != null) {
            proposalHolder = (ProposalBundle) getArguments().getSerializable("PROPOSAL_OBJECT");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the dialog's title bar; this has to be requested before the dialog's content
        // view is set, which happens after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.proposal_set_module, container, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    public void initViews() {
        // Hidden until onPageFinished succeeds, so the page cannot be asked for its config before
        // it has received the proposal's parameters.
        tv_module_sure.setVisibility(View.GONE);

        setupWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
        int[] size = getScreenSize();
        // Full screen width and 60 percent of the height: a 1080 by 1920 pixel screen gives a 1080
        // by 1152 window anchored to the bottom.
        setDialogSize((int) (size[0] * 1.0), (int) (size[1] * 0.6));
    }

    private void setDialogSize(int width, int height) {
        Dialog dialog = getDialog();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = width;
        lp.height = height;
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(lp);
        // A null background removes the default window background, so only the layout's own
        // background shows.
        dialog.getWindow().setBackgroundDrawable(null);
    }

    private int[] getScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        return new int[]{width, height};
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.tv_module_sure, R.id.iv_cancel_custome_module})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel_custome_module:
                dismiss();
                break;
            case R.id.tv_module_sure:
                // Runs getConfigInfo() in the page; an answer arrives later only if the page calls
                // JsBridge.getConfigInfo, which then notifies the listener and dismisses.
                wv_option.loadUrl("javascript:getConfigInfo()");
                break;
            default:
                break;
        }
    }

    @SuppressLint("JavascriptInterface")
    private void setupWebView() {
        // Reset before each load so that an error from an earlier load does not block this one.
        loadSucceeded = true;
        final LoadingDialog loadingDialog = new LoadingDialog(mContext);
        loadingDialog.setCanceledOnTouchOutside(false);
        // Dismissed by onPageFinished or by either error callback, whichever comes first.
        loadingDialog.show();
        wv_option.setVisibility(View.VISIBLE);
        WebSettings webSetting = wv_option.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);// 缓存
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setAppCacheEnabled(true);
        wv_option.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        wv_option.setHorizontalScrollBarEnabled(false);
        wv_option.requestFocus();
        wv_option.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        // Registered before loadUrl so the page's scripts can reach the bridge under the name
        // Android from their first run.
        wv_option.addJavascriptInterface(new JsBridge(mContext), "Android");
        wv_option.loadUrl(ServerConfig.url("http://p.templates.example/HTML/device/template_online.html"));
        final Handler handler = new Handler();
        wv_option.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(final WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (webView.getProgress() < 100) {
                        }
                    }
                }, timeoutMillis);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingDialog.dismiss();
                if (loadSucceeded) {
                    applyProposalParams(view);
                    tv_module_sure.setVisibility(View.VISIBLE);
                }
            }

            // Always returns true, so the WebView never navigates on its own. A link is loaded
            // only when its host equals the current page's host; any other link, or any link while
            // no page URL is set, is dropped.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String current = view.getUrl();
                if (current != null && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(current).getHost())) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadSucceeded = false;
                loadingDialog.dismiss();
            }

            // Only main-frame failures count, so a failed image or script inside a page still lets
            // onPageFinished populate the page. It forwards to the older overload, which also
            // clears the flag and dismisses the loading dialog.
            @TargetApi(23)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                if (req.isForMainFrame()) {
                    onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
                    loadSucceeded = false;
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds the single argument for the page's setProposalParams: the proposal's module config
     * wrapped in single quotes, or two quotes when there is none, then passed through
     * StringUtil.escape. A config abc becomes 'abc' before escaping. Any exception, including a
     * missing proposalHolder, is caught and shown as a toast instead of reaching the WebView
     * callback.
     */
    private void applyProposalParams(WebView view) {
        try {
            StringBuffer sb = new StringBuffer();
            Proposal proposal = proposalHolder.getProposal();
            if (proposal != null && !TextUtils.isEmpty(proposal.getModuleConfigForShare())) {
                sb.append("'").append(proposal.getModuleConfigForShare()).append("'");
            } else {
                sb.append("''");
            }
            String str = StringUtil.escape(sb.toString());
            LogUtils.e(str);
            view.loadUrl("javascript:setProposalParams(" + str + ")");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(mContext, "抱歉，该产品正在维护中。");
        }
    }

    /**
     * Receives the template config and product id that the page reports through
     * JsBridge.getConfigInfo.
     */
    public interface ModuleSelectListener {
        void onConfigSelected(String config, String productId);
    }

    /**
     * Methods annotated with JavascriptInterface are callable from page script as
     * Android.methodName; the WebView invokes them on its own background thread, not the main
     * thread.
     */
    public class JsBridge {

        Context mContext;

        JsBridge(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public void isModelShow(boolean isShow) {
            // no-op: the confirm button is shown once the page has finished loading
        }

        @JavascriptInterface
        public void isResetSuccess(boolean isSuccess) {
            if (isSuccess) {
                ToastUtil.show(mContext, "模板重置成功", false);
            } else {
                ToastUtil.show(mContext, "模板重置失败", false);
            }
        }

        @JavascriptInterface
        public void getExceptionInfo(String exception) {
            if (!TextUtils.isEmpty(exception)) {
                new MessageDialog(mContext, exception).show();
            }
        }

        @JavascriptInterface
        public void showToast(String toast) {
            Toast.makeText(mContext, toast, Toast.LENGTH_LONG).show();
        }

        @JavascriptInterface
        public void getConfigInfo(String config, String productId) {
            // Both values must be non-empty; otherwise the dialog stays open and a toast prompts
            // the user.
            if (!(TextUtils.isEmpty(config) || TextUtils.isEmpty(productId))) {
                if (listener != null)
                    listener.onConfigSelected(config, productId);
                dismiss();
            } else {
                ToastUtil.show(mContext, "请设置模板选项！", false);
            }
        }

        @JavascriptInterface
        public String getProductJson(String productId) {
            // productId must be a decimal integer string, since Integer.parseInt throws otherwise.
            // The product's company and product ids are turned into JSON, encoded with the key
            // from DeviceUtil, escaped and returned to the page as a string.
            WikiProvider provider = new WikiProvider(mContext);
            ProductInfo product = provider.getProduct(Integer.parseInt(productId));
            String text = JsonUtil.buildProductJson(product.CompanyId + "", product.ProductId + "");
            JsonSerializer serializer = new JsonSerializer();
            text = serializer.encode(text, DeviceUtil.getKey());
            text = StringUtil.escape(text);
            com.calvivik.m.AppLog.log(text);
            return text;
        }

        @JavascriptInterface
        public String getProposalBenefit(String productId, String age, int sex, String proposerInfo) {
            // An empty productId returns an empty string; otherwise the calculator's string array
            // comes back as a JSON array, so results a and b become ["a","b"].
            String result = "";
            if (!TextUtils.isEmpty(productId)) {
                WikiProvider provider = new WikiProvider(mContext);
                String companyId = provider.getProduct(Integer.parseInt(productId)).CompanyId + "";
                BenefitCalculator benefitCalculator = new BenefitCalculator();
                String[] str = benefitCalculator.calculate(companyId, productId, age, sex, proposerInfo);
                JSONArray jsonArray = new JSONArray();
                for (String s : str) {
                    jsonArray.put(s);
                }
                com.calvivik.m.AppLog.log("-----------getProposalBenefit is " + jsonArray.toString());
                result = jsonArray.toString();
            }
            return result;
        }

    }
}
