/*
 * Hosts a WebView that loads the link passed in the fragment arguments and handles its navigation,
 * load failures, back presses, image uploads and fullscreen video. onCreate reads the arguments
 * and registers for EventBus. onCreateView configures the WebView, its two clients and two
 * JavaScript interfaces, plus throttled retry buttons. onViewCreated then starts the first load.
 * MyWebViewClient diverts payment, dialer and wrapped URLs and maps main-frame errors to a network
 * or server fail view. VideoWebChromeClient drives the progress bar, the camera or gallery chooser
 * and fullscreen video. The jsBridge parameter map set by pages steers back presses and the
 * chooser, and is cleared early in each page load.
 */
package com.calvivik.m.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.provider.DocumentFile;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.activity.MainActivity;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.commons.buscomponent.permission.PermissionRequester;
import com.calvivik.m.commons.log.ActivityLauncher;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.customer.helper.PhoneDialer;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.data.event.EPageOperate;
import com.calvivik.m.event.WaitDialogEvent;
import com.calvivik.m.policy.ActChoosePolicy;
import com.calvivik.m.proposal_v2.utils.ViewUtils;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;
import com.calvivik.m.utils.FileUriUtils;
import com.calvivik.m.utils.UiUtils;
import com.calvivik.m.utils.jsbridge.JsSdkBridge;
import com.calvivik.m.utils.jsbridge.WebJsBridge;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Every path through onBackPressed returns true except when the WebView is already gone, so the
 * fragment claims back presses while its page is alive.
 */
public class WebBaseFragment extends Fragment implements WebBaseActivity.BackPressHandler {


    // 页面类型, 用来做相应的逻辑处理
    protected int webType;
    /**
     * Read from the "web_type_link" argument; getLinkUrl finishes the activity when it is empty.
     */
    protected String link;
    protected WebView mWebView;
    protected WebSettings webSettings;
    /**
     * Created at field initialisation so it exists before onCreateView attaches it.
     */
    protected VideoWebChromeClient videoWebChromeClient = new VideoWebChromeClient();
    protected View netError;
    protected View serverError;
    protected ProgressBar mProgressBar;
    protected UserInfo userInfo;

    /**
     * Created in initJsBridge; its getParams() map is read by onBackPressed and onShowFileChooser
     * and cleared by onProgressChanged.
     */
    private WebJsBridge jsBridge = null;
    private JsSdkBridge jsSdkBridge = null;
    /**
     * Pending file-chooser answers: single Uri for pre-Lollipop, Uri array for Lollipop and later;
     * each is answered once in onActivityResult and then set to null.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private FrameLayout fullVideoContainer;
    /**
     * Set in onShowFileChooser for the camera's EXTRA_OUTPUT; the path carries a "file:" prefix so
     * onActivityResult can Uri.parse it directly.
     */
    private File cameraImageFile = null;
    private String cameraImagePath;
    /**
     * When true, a back press that finishes the activity also starts MainActivity.
     */
    private boolean topBackToMain = false;
    /**
     * Created lazily by getEBTProgressDialog and dropped by cancelProgress.
     */
    private EBTProgressDialog mProgressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // getArguments() must be non-null here; the link and topBackToMain keys are optional.
        super.onCreate(savedInstanceState);
        userInfo = AppContext.getUserInfo();
        setHasOptionsMenu(true);
        // Paired with unregister in onDestroy; receives WaitDialogEvent and EPageOperate.
        EventBus.getDefault().register(this);

        Bundle args = getArguments();
        // getInt yields 0 when the key is absent.
        webType = args.getInt("web_type_fragment");
        if (args.containsKey("web_type_link"))
            link = args.getString("web_type_link");
        if (args.containsKey("topBackToMain"))
            topBackToMain = args.getBoolean("topBackToMain");
    }

    /**
     * The WebView was set GONE by showFailView, so the reload starts first and the view becomes
     * visible again 500 ms later; the action bar shown for the error is hidden again.
     */
    private void reloadFromNetError(Object o) {
        mWebView.reload();
        setActionBarVisible(false);
        hideFailView();
        if (mWebView.getVisibility() == View.GONE) {
            mWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWebView.setVisibility(View.VISIBLE);
                }
            }, 500);
        }
    }

    /**
     * Same steps as reloadFromNetError, wired to the server-error retry button.
     */
    private void reloadFromServerError(Object o) {
        mWebView.reload();
        setActionBarVisible(false);
        hideFailView();
        if (mWebView.getVisibility() == View.GONE) {
            mWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWebView.setVisibility(View.VISIBLE);
                }
            }, 500);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_web_base, container, false);

        netError = view.findViewById(R.id.no_net_container);
        serverError = view.findViewById(R.id.net_slow_container);
        mWebView = view.findViewById(R.id.webview);
        mProgressBar = view.findViewById(R.id.loading);
        fullVideoContainer = view.findViewById(R.id.full_video);

        webSettings = mWebView.getSettings();
        webSettings.setSupportZoom(false);
        // File access stays on and JavaScript plus DOM storage are required by the pages the
        // bridges talk to.
        webSettings.setAllowFileAccess(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page content is enabled only when the app is built with the
            // debuggable flag.
            WebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An https page cannot pull in http subresources under this mode.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Fixes text at 100% so the system font-size setting does not rescale page text.
        webSettings.setTextZoom(100);
        mWebView.setWebChromeClient(videoWebChromeClient);
        mWebView.setWebViewClient(new MyWebViewClient());
        // Interfaces are attached before loadInitialUrl runs in onViewCreated, so the first page
        // already sees them.
        initJsBridge();

        // throttleFirst passes only the first click in each 500 ms window, so a double tap
        // triggers a single reload.
        RxView.clicks(netError.findViewById(R.id.load_refresh_net))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        reloadFromNetError(o);
                    }
                });

        RxView.clicks(serverError.findViewById(R.id.load_refresh))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        reloadFromServerError(o);
                    }
                });

        return view;
    }

    /**
     * Registers jsBridge as the page global EbtJsBridge and jsSdkBridge as __EBAO_JSSDK; protected
     * so subclasses can swap the bridges.
     */
    protected void initJsBridge() {
        //javascript bridge的初始化
        jsBridge = new WebJsBridge(getContext(), mWebView);
        //jssdk bridge的初始化
        jsSdkBridge = new JsSdkBridge(getContext(), mWebView);
        mWebView.addJavascriptInterface(jsBridge, "EbtJsBridge");
        mWebView.addJavascriptInterface(jsSdkBridge, "__EBAO_JSSDK");//指定javascript 中push到java端的方法持有对象
        //注册event bus
        jsBridge.registerEventBus();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so mWebView and the progress bar already exist.
        loadInitialUrl();
    }

    /**
     * The load is posted 100 ms later; the null check covers onDestroy clearing mWebView before
     * the runnable runs. The progress bar shows at once and is hidden by onPageFinished, progress
     * 100 or showFail.
     */
    protected void loadInitialUrl() {
        final String url = getLinkUrl();
        mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null) {
                    mWebView.loadUrl(url);
                }
            }
        }, 100);
        mProgressBar.setVisibility(View.VISIBLE);
    }


    private void hideFailView() {
        netError.setVisibility(View.GONE);
        serverError.setVisibility(View.GONE);
    }

    /**
     * Code 1 shows the no-network view with a toast, code 2 the server view, and any other code
     * shows neither. In every case loading stops and the WebView is hidden. The action bar is
     * shown only when a fail view is visible, so code 0 leaves it unchanged. Example:
     * showFail(ERROR_TIMEOUT) passes 2, so the server view shows and the action bar appears.
     */
    private void showFailView(int errorCode) {
        if (errorCode == 1) {
            Toast.makeText(getActivity(), getResources().getString(R.string.network_fail), Toast.LENGTH_SHORT).show();
            netError.setVisibility(View.VISIBLE);
            serverError.setVisibility(View.GONE);
        } else if (errorCode == 2) {
            netError.setVisibility(View.GONE);
            serverError.setVisibility(View.VISIBLE);
        }
        mWebView.stopLoading();
        mWebView.clearView();
        mWebView.setVisibility(View.GONE);
        if (netError.getVisibility() == View.VISIBLE || serverError.getVisibility() == View.VISIBLE) {
            setActionBarVisible(true);
        }
    }

    /**
     * Acts only when hosted by WebBaseActivity that has a support action bar, and toggles it only
     * when its state differs from the request.
     */
    private void setActionBarVisible(boolean isVisible) {
        if (getActivity() instanceof WebBaseActivity) {
            ActionBar actionBar = ((WebBaseActivity) getActivity()).getSupportActionBar();
            if (actionBar == null) {
                return;
            }
            if (isVisible) {
                if (!actionBar.isShowing()) {
                    actionBar.show();
                }
            } else {
                if (actionBar.isShowing()) {
                    actionBar.hide();
                }
            }
        }
    }

    /**
     * loadingfinished and redirect track whether a new navigation began before the previous page
     * finished, so the progress bar hides only after the final page of a redirect chain.
     */
    class MyWebViewClient extends WebViewClient {

        protected boolean loadingfinished = true;
        protected boolean redirect = false;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loadingfinished = false;
            super.onPageStarted(view, url, favicon);
            Log.w("WebBaseFragment", "--onPageStarted");
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.w("WebBaseFragment", "--shouldOverrideUrlLoading--old");
            if (url == null) {
                return false;
            }

            // A navigation that starts before the current page finished is treated as a redirect.
            if (!loadingfinished) {
                redirect = true;
            }

            loadingfinished = false;

            if (url.contains("wx.tenpay.com")) {

                return configWeiXinPay(url);

            } else if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (url.startsWith("tel:")) {
                PhoneDialer.dialUri(getActivity(), Uri.parse(url));
                return true;
            } else if (url.contains("wifi") && url.contains("url=")) {
                // processUrl unwraps only an http or https target; any other URL loads as given.
                final String target = ViewUtils.processUrl(url);
                // An unchanged URL loads in place; otherwise the current navigation is cancelled
                // and the unwrapped target loads 100 ms later.
                if (target.equals(url)) {
                    return false;
                }

                mWebView.postDelayed(() -> {
                    try {
                        mWebView.loadUrl(target);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, 100);

                return true;

            }

            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.w("WebBaseFragment", "--shouldOverrideUrlLoading--new");
            return super.shouldOverrideUrlLoading(view, request);
        }

        /**
         * Alternates interception: the first tenpay URL is rewritten and sets this flag once the
         * stub page loads. The next tenpay URL is then let through and the flag is cleared.
         */
        boolean consumeTenPay = false;

        private boolean configWeiXinPay(String url) {
            if (consumeTenPay) {
                consumeTenPay = false;
                return false;
            }
            try {
                final String newUrl = URLDecoder.decode(processUrl(url), "UTF-8");//H5跳转地址
                final String prop = URLDecoder.decode("http://wx.merchant.example/", "UTF-8");//跳转前提条件
                // Posted so the stub load happens after this callback has returned true for the
                // original URL.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // JSONObject.quote turns newUrl into a quoted, escaped JavaScript string
                        // literal before it is placed in the script.
                        String strHtml = "<script>\n" +
                                "    window.location.href=" + JSONObject.quote(newUrl) + ";\n" +
                                "    </script>";
                        // The stub page gets prop as its base URL, so the script's redirect to
                        // newUrl starts from that origin rather than from about:blank.
                        mWebView.loadDataWithBaseURL(prop, strHtml, "text/html", "UTF-8", null);
                        consumeTenPay = true;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // True even after an exception, so the original tenpay URL is never loaded by this
            // call.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!redirect) {
                loadingfinished = true;
            }

            if (loadingfinished && !redirect) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                redirect = false;
            }

        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            LogUtils.e("onReceivedError");
            // Only main-frame failures swap in the fail view; failed images or scripts leave the
            // page as is.
            if (request.isForMainFrame()) {
                // 在这里显示自定义错误页
                showFail(error.getErrorCode());
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // 23及以上由带WebResourceRequest的onReceivedError处理
            if (Build.VERSION.SDK_INT < 23) {
                showFail(errorCode);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }
    }

    /**
     * Maps WebViewClient error codes, which both error callbacks supply: ERROR_HOST_LOOKUP or
     * ERROR_CONNECT gives the no-network view (1), and ERROR_TIMEOUT or ERROR_IO gives the server
     * view (2). Any other code (0) just hides the WebView.
     */
    protected void showFail(int errorCode) {
        LogUtils.e("errorCode = " + errorCode);

        mProgressBar.setVisibility(View.GONE);

        switch (errorCode) {
            case WebViewClient.ERROR_HOST_LOOKUP:
            case WebViewClient.ERROR_CONNECT:
                showFailView(1);
                break;
            case WebViewClient.ERROR_TIMEOUT:
            case WebViewClient.ERROR_IO:
                showFailView(2);
                break;
            default:
                showFailView(0);
                break;
        }
    }

    /**
     * Protected so subclasses can build the URL differently; on a null or empty link it toasts,
     * finishes the host activity and returns null.
     */
    protected String getLinkUrl() {
        if (TextUtils.isEmpty(link)) {
            Toast.makeText(getActivity(), "缺少相关参数，打开链接失败", Toast.LENGTH_SHORT).show();
            getActivity().finish();
            return null;
        }
        return link;
    }


    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public boolean onBackPressed() {
        if (mWebView == null) {
            return false;
        }

        if (jsBridge != null) {
            final String pUrl = (String) jsBridge.getParams().get("titleUrl");
            final String methodName = (String) jsBridge.getParams().get("methodName");

            // Case-insensitive comparison: once the titleUrl page is showing, the next back press
            // falls through to methodName or onAndroidReturn.
            if (mWebView != null && pUrl != null && !mWebView.getUrl().equalsIgnoreCase(pUrl)) {
                mWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(pUrl);
                    }
                }, 100);
                return true;
            } else if (mWebView != null && methodName != null && methodName.length() > 0) {
                LogUtils.e("执行自定义方法:" + methodName);
                mWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The function named by the page is called with no arguments through a
                        // javascript: URL.
                        mWebView.loadUrl("javascript:" + methodName + "()");
                    }
                }, 100);
                return true;
            }
        }

        if (jsSdkBridge != null) {
            // The expression yields false when onAndroidReturn is undefined. evaluateJavascript
            // reports results as JSON text, so a JavaScript false arrives as "false". Example: an
            // onAndroidReturn that returns true reports "true", and nothing further happens.
            mWebView.evaluateJavascript("javascript:((typeof onAndroidReturn != 'undefined'&& onAndroidReturn instanceof Function)?onAndroidReturn():false)"
                , new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        LogUtils.e(value);
                        if (value.equalsIgnoreCase("false")) {
                            if (mWebView != null && mWebView.canGoBack()) {
                                mWebView.goBack();
                            } else {
                                getActivity().finish();
                                if (topBackToMain) {
                                    // Started after finish() when the fragment was opened with
                                    // topBackToMain.
                                    ActivityLauncher.start(getActivity(), MainActivity.class);
                                }
                            }
                        }
                    }
                });
        }
        return true;
    }

    /**
     * Returns the value of the first url= parameter, cut at the next & and URL-decoded. Example:
     * "...?url=a%2Fb&x=1" gives "a/b". If decoding reports an unsupported encoding, the raw cut
     * value is returned.
     */
    private String processUrl(String url) {
        int firstIndex = url.indexOf("url=");

        //取url=之后的参数值

        String s = url.substring(firstIndex + 4);
        int endIndex = s.length();

        if (s.contains("&")) {
            endIndex = s.indexOf("&");
        }
        s = s.substring(0, endIndex);
        try {
            s = URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        return s;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button finishes the activity; the item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Uri[] results = null;


            if (resultCode == Activity.RESULT_OK && requestCode == 9999) {
                if (null == uploadMessageAboveL) {
                    return;
                }
                // With EXTRA_OUTPUT the camera writes the file itself and returns no data Uri,
                // which marks the camera branch.
                if (intent == null || intent.getData() == null) {
                    // If there is not data, then we may have taken a photo
                    if (cameraImagePath != null) {
                        // Threshold is 2 * 1024 * 1024 = 2,097,152 bytes; larger files are scaled
                        // down by resizeImage before upload.
                        if (cameraImageFile.length() > 2 * 1024 * 1024) {
                            results = new Uri[]{resizeImage(Uri.parse(cameraImagePath))};
                        } else {
                            results = new Uri[]{Uri.parse(cameraImagePath)};
                        }
                    }
                } else {
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        // The picked image's own size decides; the camera file plays no part here.
                        if (DocumentFile.fromSingleUri(getActivity(), intent.getData()).length() > 2 * 1024 * 1024) {
                            results = new Uri[]{resizeImage(Uri.parse(dataString))};
                        } else {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
            }
            uploadMessageAboveL.onReceiveValue(results);
            uploadMessageAboveL = null;
        } else {
            // On older platforms the single-Uri callback receives the picked Uri after
            // resizeImage, whatever its size.
            if (requestCode == 9999) {
                if (null == uploadMessage) {
                    return;
                }

                Uri result = null;


                if (intent != null && resultCode == Activity.RESULT_OK) {
                    result = intent.getData();
                }
                result = resizeImage(result);
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;

            }
        }
    }

    /**
     * Scales to a fixed width of 200 px, keeping the aspect ratio. Example: 4000x3000 gives scale
     * 0.05 and height 150. The source is drawn centred on (100, 75) at offset (-1900, -1425), and
     * scaling about that point maps it onto 0..200 by 0..150.
     */
    private Uri resizeImage(Uri uri) {

        ContentResolver contentResolver = getActivity().getContentResolver();
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(contentResolver.openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            return uri; // not a picture, or not readable: handed on as picked
        }

        int width = 200;
        // 按比例计算缩放后的图片大小，宽度固定为200
        float scale = width / (float) bitmap.getWidth();
        int height = (int) (bitmap.getHeight() * scale);

        Bitmap mbBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        float px = width / 2f;
        float py = height / 2f;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale, px, py);
        Canvas canvas = new Canvas(mbBitmap);
        canvas.setMatrix(matrix);
        // FILTER_BITMAP_FLAG smooths the downscale instead of picking nearest pixels.
        canvas.drawBitmap(bitmap, px - bitmap.getWidth() / 2, py - bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        File folder = Environment.getExternalStorageDirectory();

        File foldFile = new File(folder.getAbsolutePath());
        // Fixed name at the external storage root, so each resize overwrites the previous result.
        File resizedFile = new File(foldFile, "ImageResized.png");
        try {
            FileOutputStream fOut = null;
            fOut = new FileOutputStream(resizedFile);
            // PNG is lossless, so Bitmap.compress ignores the quality value 80 for this format.
            mbBitmap.compress(Bitmap.CompressFormat.PNG, 80, fOut);
            fOut.close();// 关闭输出流释放资源

        } catch (Exception e) {
            e.printStackTrace();
        }
        return FileUriUtils.getUriFromFile(resizedFile);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }

        // Pairs with onCreate's register and initJsBridge's registerEventBus.
        EventBus.getDefault().unregister(this);
        if (jsBridge != null) {
            jsBridge.unregisterEventBus();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNetChanged(WaitDialogEvent event) {
        if (event.show) {
            showProgressDialog();
        } else {
            cancelProgress();
        }
    }

    /**
     * Reuses the current dialog if one exists; the isShowing check stops a second show on repeated
     * events.
     */
    private void showProgressDialog() {
        mProgressDialog = getEBTProgressDialog();
        mProgressDialog.setCanceledOnTouchOutside(false);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }


    private EBTProgressDialog getEBTProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new EBTProgressDialog(getContext());
        }

        return mProgressDialog;
    }

    /**
     * The field is cleared even when the dialog was not showing, so the next show builds a fresh
     * dialog.
     */
    public void cancelProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    /**
     * Default EventBus delivery runs on the posting thread, so reloadOnPolicyChange posts to the
     * WebView to reload on its thread. Only events whose from equals ActChoosePolicy's class name,
     * ignoring case, trigger it.
     */
    @Subscribe
    public void onEvent(EPageOperate operate) {
        if (operate != null && !TextUtils.isEmpty(operate.from)) {
            if (operate.from.equalsIgnoreCase(ActChoosePolicy.class.getName())) {
                reloadOnPolicyChange();
            }
        }
    }

    public void reloadOnPolicyChange() {
        if (mWebView != null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.reload();
                }
            });
        }
    }


    /**
     * customView holds the player view given to onShowCustomView until onHideCustomView removes
     * it.
     */
    class VideoWebChromeClient extends android.webkit.WebChromeClient {
        private View customView = null;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.w("WebBaseFragment", "--onProgressChanged:" + newProgress);
            // At 100 the bar hides. At 10 or below the bridge parameters are cleared, so titleUrl,
            // methodName and openCamera from the previous page do not carry over. The bar updates
            // only while it is visible.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                if (newProgress <= 10 && jsBridge != null) {
                    jsBridge.getParams().clear();
                }
                if (mProgressBar.getVisibility() == View.VISIBLE) {
                    mProgressBar.setProgress(newProgress);
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            new PermissionRequester((Activity) getContext())
                    .request(Manifest.permission.CAMERA)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) {
                            if (granted) {
                                if (uploadMessageAboveL != null) {
                                    uploadMessageAboveL.onReceiveValue(null);
                                }
                                uploadMessageAboveL = filePathCallback;

                                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // Ensure that there's a camera activity to handle the intent
                                if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                    // Create the File where the photo should go
                                    // 创建存储图片的文件
                                    try {
                                        // createTempFile adds random digits after this prefix and
                                        // the ".png" suffix, so names within the same second do
                                        // not clash.
                                        String imageFileName = "img_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
                                        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                                        if (!storageDir.exists()) {
                                            storageDir.mkdirs();
                                        }
                                        cameraImageFile = File.createTempFile(imageFileName, ".png", storageDir);
                                        takePictureIntent.putExtra("PhotoPath", cameraImagePath);

                                    } catch (IOException e) {
                                        // Error occurred while creating the File
                                        e.printStackTrace();
                                    }
                                    // Continue only if the File was successfully created
                                    if (cameraImageFile != null) {
                                        // The "file:" prefix lets Uri.parse in onActivityResult
                                        // yield a file Uri; the camera gets a Uri from
                                        // FileUriUtils instead.
                                        cameraImagePath = "file:" + cameraImageFile.getAbsolutePath();
                                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                                FileUriUtils.getUriFromFile(cameraImageFile));
                                    } else {
                                        takePictureIntent = null;
                                    }
                                } else {
                                    takePictureIntent = null;
                                }

                                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                                contentSelectionIntent.setType("image/*");

                                Intent[] intentArray;
                                if (takePictureIntent != null) {
                                    intentArray = new Intent[]{takePictureIntent};
                                } else {
                                    intentArray = new Intent[0];
                                }

                                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    // Read permission for granted Uris is added on Nougat and
                                    // later.
                                    chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }
                                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

                                // Without a camera app or its file, the page gets the chooser instead.
                                if (jsBridge.getParams().containsKey("openCamera") && takePictureIntent != null) {
                                    startActivityForResult(takePictureIntent, 9999);
                                } else {
                                    startActivityForResult(chooserIntent, 9999);
                                }
                            } else {
                                UiUtils.showToastSafe(getContext(), "请在设置中为" + getContext().getResources().getString(R.string.app_name) + "开启相机权限");
                            }
                        }
                    });
            return true;
        }

        @Override
        public void onHideCustomView() {
            if (customView == null)
                return;

            fullVideoContainer.removeView(customView);
            fullVideoContainer.setVisibility(View.GONE);

            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // 退出全屏
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        @Override
        public void onShowCustomView(View view, final CustomViewCallback callback) {
            customView = view;
            fullVideoContainer.setVisibility(View.VISIBLE);
            fullVideoContainer.addView(customView);
            fullVideoContainer.bringToFront();

            // 设置全屏, 横屏
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }
}
