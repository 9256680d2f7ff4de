/*
 * Static helpers for views, drawables and web pages. The drawable builders delegate to ViewHelper
 * and read the corner radius and gray color from ThemeHelper. setEBTWebView configures a WebView
 * and installs a client that sends every http or https link through processUrl before loading it
 * in the same WebView. The remaining methods inflate, measure and locate views, open
 * WebBaseActivity, read the screen density and parse color strings with a fallback.
 */
package com.calvivik.m.proposal_v2.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.commons.log.ActivityLauncher;
import com.calvivik.m.proposal_v2.bean.ViewLocation;
import com.calvivik.m.proposal_v2.bean.ViewSize;
import com.calvivik.m.proposal_v2.helper.ThemeHelper;
import com.calvivik.m.proposal_v2.helper.ViewHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ViewUtils {

    /**
     * Builds a press selector whose normal state is a white rounded shape and whose pressed state
     * uses the theme gray, both with the theme's corner radius.
     */
    public static StateListDrawable createWhiteToGrayCorneredPressSelector(Context context) {
        return ViewHelper.generatePressSelector(
                ViewHelper.genetateCornerGradientDrawable(ThemeHelper.getBackgroundCornerRadius(context), Color.WHITE),
                ViewHelper.genetateCornerGradientDrawable(ThemeHelper.getBackgroundCornerRadius(context), ThemeHelper.getGrayBackgroundColor(context))
        );
    }

    /**
     * Builds the same pair as createWhiteToGrayCorneredPressSelector: white when idle and theme
     * gray when pressed.
     */
    public static StateListDrawable createGrayToDarkCorneredPressSelector(Context context) {
        return ViewHelper.generatePressSelector(
                ViewHelper.genetateCornerGradientDrawable(ThemeHelper.getBackgroundCornerRadius(context), Color.WHITE),
                ViewHelper.genetateCornerGradientDrawable(ThemeHelper.getBackgroundCornerRadius(context), ThemeHelper.getGrayBackgroundColor(context))
        );
    }

    /**
     * The caller picks both colors, but the radius still comes from the theme and is read once for
     * each state drawable.
     */
    public static StateListDrawable createCorneredPressSelector(Context context, int normalColor, int pressColor) {
        return ViewHelper.generatePressSelector(
                ViewHelper.genetateCornerGradientDrawable(ThemeHelper.getBackgroundCornerRadius(context), normalColor),
                ViewHelper.genetateCornerGradientDrawable(ThemeHelper.getBackgroundCornerRadius(context), pressColor)
        );
    }

    public static GradientDrawable createCornerDrawable(Context context, int color) {
        return ViewHelper.genetateCornerGradientDrawable(ThemeHelper.getBackgroundCornerRadius(context), color);
    }

    /**
     * Unlike the other builders, the radius comes from the caller rather than the theme.
     */
    public static GradientDrawable createCorneredStrokedDrawable(float corner, int strokeColor, int fillColor) {
        return ViewHelper.genetateCornerStrokedGradientDrawable(corner, strokeColor, fillColor);
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        // A null view or drawable is ignored, so callers need not check either one first.
        if (view == null || drawable == null) {
            return;
        }
        // setBackground exists only from API 16, so older devices use the deprecated setter
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public static View inflate(Context context, int resId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null root means the layout's root LayoutParams are not applied and the view is not
        // attached, so the caller must add it to a parent.
        return inflater.inflate(resId, null);
    }

    public void showWebViewChromeDialog(Activity context, String title, String message, String okBtnContext, final String canceBtnContext, final JsResult result) {
        // Nothing is shown unless ActivityLauncher reports the activity as available.
        if (ActivityLauncher.isActivityAvailable(context)) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            // A null label leaves out that button. This listener settles the pending JavaScript
            // dialog with confirm, while the negative listener cancels it.
            if (okBtnContext != null) {
                builder.setPositiveButton(okBtnContext, (dialog, which) -> {
                    if (result != null) {
                        result.confirm();
                    }
                });
            }

            if (canceBtnContext != null) {
                builder.setNegativeButton(canceBtnContext, (dialog, which) -> {
                    if (result != null) {
                        result.cancel();
                    }
                });
            }
            // Back press and outside touches cannot close the dialog, so only a button can dismiss
            // it.
            builder.setCancelable(false);
            builder.create();
            builder.show();
        }
    }

    public static ViewSize measureView(View view) {
        if (view == null)
            return null;
        // UNSPECIFIED specs with size 0 let the view report its natural size with no parent limit.
        // For example, a TextView measures to the full width of its text, and this works before
        // any layout pass.
        view.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        return new ViewSize(w, h);
    }

    public static ViewLocation locateView(View view) {
        if (view == null)
            return null;

        int[] location = new int[2];
        // Fills the array with the view's top-left corner as [x, y] in screen coordinates.
        view.getLocationOnScreen(location);
        return new ViewLocation(location[0], location[1]);
    }

    public static void setEBTWebView(final WebView webView) {
        // Zoom and the horizontal scroll bar are turned off, and scroll bars overlay the content.
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);

        webView.requestFocus();
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Nothing is cached or stored locally: there is no cache, database or DOM storage, so each
        // load fetches fresh content. JavaScript stays enabled.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDatabaseEnabled(false);
        webView.getSettings().setDomStorageEnabled(false);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        webView.getSettings().setJavaScriptEnabled(true); // 支持js
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.getSettings().setLoadsImagesAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote content debugging is turned on only when the app's ApplicationInfo carries
            // FLAG_DEBUGGABLE.
            boolean debuggable = (webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            WebView.setWebContentsDebuggingEnabled(debuggable);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http subresources, as the platform
            // decides.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // A value of 100 keeps page text at its own size whatever the system font scale is.
        webView.getSettings().setTextZoom(100);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every http or https link is taken over: it is rewritten through processUrl and
                // loaded in this WebView after 100 ms. Returning true stops WebView from loading
                // the original, and any other scheme gets default handling.
                if(url != null && (url.startsWith("http") || url.startsWith("https"))) {
                    webView.postDelayed(() -> webView.loadUrl(processUrl(url)), 100);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
            {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error aborts the load, so a page with an SSL error is never
                // shown.
                handler.cancel();
            }

        });
    }

    /**
     * Unwraps a "url=" parameter when the URL also contains "wifi". For example
     * "...wifi...?url=http%3A%2F%2Fa%2Fb&x=1" returns "http://a/b". Only the first "url=" is used,
     * and it runs up to the first "&". If decoding is unsupported, the undecoded value is kept. A
     * target that is not an http or https address is not unwrapped. url must not be null.
     */
    public static String processUrl(String url) {
        if (url.contains("wifi") && url.contains("url=")) {
            // The 4 is the length of "url=", so ind points at the first character of the value.
            int ind = url.indexOf("url=") + 4;
            String subString = url.substring(ind);

            int len = subString.length();
            if (subString.contains("&")) len = subString.indexOf("&");
            String subString2 = subString.substring(0, len);
            String target = subString2;
            try {
                target = URLDecoder.decode(subString2, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
            String scheme = Uri.parse(target).getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                url = target;
            }
        }
        return url;
    }

    public static void toWeb(Context context, String title, String link) {
        // These are key/value extras for WebBaseActivity.
        Bundle bundle = new Bundle();
        bundle.putString("web_type_title", title);
        bundle.putInt("web_type_fragment", 1);
        bundle.putBoolean("web_type_hide_toolbar", false);
        // A Bundle keeps one value per key, so this put replaces the earlier 1 and the activity
        // receives 5.
        bundle.putInt("web_type_fragment", 5);
        bundle.putString("web_type_link", link);

        Intent intent = new Intent(context, WebBaseActivity.class);
        intent.putExtras(bundle);
        // The intent has no FLAG_ACTIVITY_NEW_TASK, so callers should pass an Activity context.
        context.startActivity(intent);
    }

    public static float screenDensity(Context context) {
        // The density is dpi/160; for example, a 320 dpi screen gives 2.0.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return metrics.density;
    }

    /**
     * Returns defValue for null, empty or any text Color.parseColor rejects. For example,
     * "#FF0000" gives opaque red, while "abc" falls back to defValue.
     */
    public static int parseColor(String colorValue, int defValue) {
        int result;
        if (!TextUtils.isEmpty(colorValue)) {
            try {
                result = Color.parseColor(colorValue);
            } catch (Exception e) {
                result = defValue;
            }
        } else {
            result = defValue;
        }
        return result;
    }

}
