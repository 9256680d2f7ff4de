package com.calvivik.m.proposal_v2.helper;

import android.annotation.TargetApi;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvivik.m.proposal_v2.utils.ViewUtils;

/**
 * desc   : Web view setting
 */
public class WebViewSetter {

    /**
     * Each method except destroyWebView assumes with() was called with a non-null WebView;
     * otherwise it throws NullPointerException.
     */
    private WebView mWebView;

    public WebViewSetter with(WebView webView) {
        mWebView = webView;
        return this;
    }

    /**
     * support javascript
     *
     * @return
     */
    public WebViewSetter supportJavaScript() {
        mWebView.getSettings().setJavaScriptEnabled(true);//set javaScript runnable
        return this;
    }

    /**
     * zoom web view content with view port
     *
     * @return
     */
    public WebViewSetter wrapViewPort() {
        mWebView.getSettings().setUseWideViewPort(true);//set a support for viewpoint html label
        mWebView.getSettings().setLoadWithOverviewMode(true);//zoom out content to fit the screen width
        return this;
    }

    /**
     * support zoom
     *
     * @return
     */
    public WebViewSetter supportZoom() {
        mWebView.getSettings().setBuiltInZoomControls(true);//set support zoom
        mWebView.getSettings().setSupportZoom(true);//zoom to see content properly
        return this;
    }

    /**
     * set default text encoding
     *
     * @param encode
     * @return
     */
    public WebViewSetter encodingText(String encode) {
        mWebView.getSettings().setDefaultTextEncodingName(encode);
        return this;
    }

    /**
     * use UTF-8 as default text encoding
     *
     * @return
     */
    public WebViewSetter encodingTextByUTF8() {
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        return this;
    }

    /**
     * can support hardware accelerated or none
     *
     * @param hardwareAccelerated
     * @return
     */
    public WebViewSetter supportHardwareAccelerated(boolean hardwareAccelerated) {
        if (hardwareAccelerated) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        return this;
    }

    /**
     * show images in network
     *
     * @return
     */
    public WebViewSetter showNetworkImage() {
        mWebView.getSettings().setBlockNetworkImage(false);//decide if show image
        return this;
    }

    /**
     * disable cache, database and app cache
     *
     * @return
     */
    public WebViewSetter noCache() {
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//此处是指不支持缓存内容，实时刷新
        mWebView.getSettings().setDatabaseEnabled(false);
        // This turns off the app cache; calling cacheAppData afterwards turns it back on, so call
        // order decides the result.
        mWebView.getSettings().setAppCacheEnabled(false);
        return this;
    }

    /**
     * allow file access from system
     *
     * @return
     */
    public WebViewSetter allowFileAccess() {
        mWebView.getSettings().setAllowFileAccess(true);//来指定WebView是否需要访问文件系统
        return this;
    }

    /**
     * javaScript can open any window to display
     *
     * @return
     */
    public WebViewSetter javaScriptCanOpenWindow() {
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        return this;
    }

    /**
     * load images automatically
     *
     * @return
     */
    public WebViewSetter loadImagesAuto() {
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        return this;
    }

    /**
     * enable your app dom storage
     * Note : if you don't do this, the storage system of HTML5 can not be used
     *
     * @return
     */
    public WebViewSetter enableDomStorage() {
        mWebView.getSettings().setDomStorageEnabled(true);
        return this;
    }

    /**
     * enable app cache
     *
     * @return
     */
    public WebViewSetter cacheAppData(String cachePath) {
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setAppCachePath(cachePath);
        return this;
    }

    /**
     * support mix contend mode
     * Note : API LEVEL >= 21
     *
     * @return
     */
    public WebViewSetter supportMixContentMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // MIXED_CONTENT_ALWAYS_ALLOW lets an HTTPS page load HTTP resources. Below API 21
            // nothing is set here.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        return this;
    }

    /**
     * go back in web view history if possible
     *
     * @return
     */
    public boolean performOnBackPress() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            return false;
        }
    }

    public WebViewSetter loadUrl(final String url) {
        if (url != null) {
            // The load is posted 150 ms later, so settings applied right after this call are still
            // in place before the page loads. A null url is ignored.
            mWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        mWebView.loadUrl(url);
                    }
                }
            }, 150);
        }
        return this;
    }

    public WebViewSetter setDefaultWebViewClient() {
        mWebView.setWebViewClient(new WebViewClient() {

            // This override is only called on API 21 and above.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                String url = uri.toString();
                // The "https" check is redundant because "https" also starts with "http". Matching
                // URLs are rewritten by processUrl and loaded in this WebView.
                if (url != null && (url.startsWith("http") || url.startsWith("https"))) {
                    view.loadUrl(ViewUtils.processUrl(url));
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            /**
             * https证书出错时取消加载页面
             *
             * @param view
             * @param handler
             * @param error
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops loading the page on any certificate error, with no prompt.
                handler.cancel();
            }
        });
        return this;
    }

    public WebViewSetter setDefaultWebChormeClient() {
        mWebView.setWebChromeClient(new WebChromeClient());
        return this;
    }

    /**
     * 释放WebView网络进程
     */
    public void destroyWebView() {
        if (mWebView != null) {
            // This removes every child of the parent, not just this WebView.
            ViewGroup viewGroup = (ViewGroup) mWebView.getParent();
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
            mWebView.stopLoading();
            // Disabling JavaScript before destroy stops scripts from running during teardown.
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearFormData();
            mWebView.clearCache(true);
            mWebView.removeAllViews(); // remove approach the problem memory leaks
            mWebView.destroy(); // note : must be through the destroy (),covered remove other problems
            // After this the setter is unusable until with() is called again.
            mWebView = null;
        }
    }

}
