/*
 * Shows one message in a layout holding a header (icon, category, title, time) and a WebView with
 * JavaScript enabled. setMessage fills the header from the message's type and category, then picks
 * how to show the body. For any open type other than "1", it loads a bundled HTML page and exposes
 * a bridge object. When the page calls showMessageJson, the bridge posts to the UI thread, which
 * passes the title and content as JSON into the page's show function. For open type "1", it loads
 * the content URL in the WebView and shows a button that opens the same URL in an external
 * browser.
 */
package com.calvivik.m.dynamic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.data.bean.EBTMessage;
import com.calvivik.m.utils.TimeUtils;
import com.calvivik.m.utils.UIHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailView extends FrameLayout {

    private OnViewFlipBackListener flipBackListener;

    private Button openButton;
    private WebView webView;
    private ImageView iconView;
    private TextView timeView;
    private TextView categoryView;
    private TextView titleView;
    private LinearLayout titleLayout;
    private EBTMessage message;
    private Context context;
    /**
     * Created on the thread that constructs the view. It moves bridge calls, which WebView
     * delivers on a background thread, back onto that thread.
     */
    private Handler handler = new Handler();
    /**
     * Only "1" selects the external-URL path. Any other value, including null or empty, uses the
     * bundled page.
     */
    private final String openTypeInApp = "0";
    private final String openTypeBrowser = "1";

    public MessageDetailView(Context context) {
        this(context, null);
    }

    public MessageDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Toasts and browser launches use the application context, while inflation below uses the
        // context that was passed in.
        this.context = context.getApplicationContext();

        inflate(context, R.layout.desktop_message_item_detail_view, this);
        openButton = (Button) findViewById(R.id.btn_openWithBrowser);
        timeView = (TextView) findViewById(R.id.desktop_message_detail_time);
        titleView = (TextView) findViewById(R.id.desktop_message_detail_title_2);
        categoryView = (TextView) findViewById(R.id.desktop_message_detail_category_name);
        iconView = (ImageView) findViewById(R.id.desktop_message_detail_icon);
        webView = (WebView) findViewById(R.id.desktop_message_detail_view);
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        webView.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Every link is loaded inside this WebView, and returning true stops the
                        // default handling.
                        view.loadUrl(url);
                        return true;
                    }

                }
        );
    }

    /**
     * msg must not be null, because updateViews reads its type before any null check.
     */
    public void setMessage(EBTMessage msg) {
        this.message = msg;
        updateViews();
        setListener();
    }

    @SuppressLint("JavascriptInterface")
    private void updateViews() {

        // A null type is written back as 1 into the caller's message object. Type 2 hides the
        // whole title row without setting category text. Types other than 1, 2, 3 and 5 leave the
        // category text as it was.
        if (this.message.getType() == null) {
            this.message.setType(1);
            categoryView.setText(getResources().getString(R.string.msg_type_mycorp));
        } else if (this.message.getType() == 2) {
            titleLayout.setVisibility(View.GONE);
        } else if (this.message.getType() == 3) {
            categoryView.setText(getResources().getString(R.string.msg_type_proposal));
        } else if (this.message.getType() == 5) {
            categoryView.setText(getResources().getString(R.string.msg_type_sys));
        } else if (this.message.getType() == 1) {
            categoryView.setText(getResources().getString(R.string.msg_type_mycorp));
        }
        this.titleView.setText(message.getTitle());
        this.timeView.setText(TimeUtils.formatDate(message.getCreateTime()));

        // Defaulted to 0 so it can be unboxed into the int parameter below. The type is already
        // non-null at this point because of the step above.
        if (message.getCategoryId() == null) {
            message.setCategoryId(0);
        }
        this.iconView.setBackgroundResource(getReadedIconRes(this.message.getType(), this.message.getCategoryId()));

        if (message == null || TextUtils.isEmpty(message.getOpenType()) || !message.getOpenType().equals(
                openTypeBrowser) ) {
            openButton.setVisibility(View.GONE);
            // The page reaches the bridge under the name "partner4java". A new bridge object is
            // added each time this path runs.
            webView.addJavascriptInterface(new Partner4javaJavaScript(), "partner4java");
            webView.loadUrl("file:///android_asset/message.html");
        } else {
            if (TextUtils.isEmpty(message.getContentUrl())) {
                UIHelper.showToast(context, getResources().getString(R.string.msg_loading_failed));
                openButton.setVisibility(View.GONE);
            } else {
                openButton.setVisibility(View.VISIBLE);
                if (message.getContentUrl().contains("http://") || message.getContentUrl().contains("https://"))
                    webView.loadUrl(message.getContentUrl());
                else
                    webView.loadUrl("http://" + message.getContentUrl());
            }
        }
    }

    private void setListener() {
        openButton.setOnClickListener(openButtonListener);
    }

    /**
     * Returns null if building the JSON throws, in which case the page's show is called with null.
     */
    private String buildJson(EBTMessage message) {
        String json = null;
        try {
            JSONObject jsonDetail = new JSONObject();

            jsonDetail.put("title", message.getTitle());
            jsonDetail.put("content", message.getCotent());

            json = jsonDetail.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private OnClickListener openButtonListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the open button's id is handled, so other views given this listener do nothing.
            switch (v.getId()) {
                case R.id.btn_openWithBrowser:
                    openInBrowser();
                    break;
            }
        }
    };

    private void openInBrowser() {
        // Repeats the open-type check, so a click does nothing for messages on the bundled-page
        // path.
        if (message != null && !TextUtils.isEmpty(message.getOpenType()) && message.getOpenType().equals(
                openTypeBrowser)) {
            if (TextUtils.isEmpty(message.getContentUrl())) {
                UIHelper.showToast(context, getResources().getString(R.string.msg_loading_failed));
            } else {
                String url = message.getContentUrl().contains("http://") || message.getContentUrl().contains("https://") ? message.getContentUrl() : "http://" + message.getContentUrl();
                UIHelper.openBrowser(context, url);
            }
        }
    }

    /**
     * 已读
     */
    private int getReadedIconRes(int type, int categoryId) {
        int iconRes;
        // Type 2 picks an icon by categoryId 1 to 5, and any other category gets the recommend
        // icon. Type 1 and every other type share the company icon.
        switch (type) {
            case 1:
                iconRes = R.drawable.message_event_company_icon;
                break;
            case 2:
                if (categoryId == 2) {
                    iconRes = R.drawable.desktop_message_product_readed;
                } else if (categoryId == 4) {
                    iconRes = R.drawable.desktop_messge_user_readed;
                } else if (categoryId == 3) {
                    iconRes = R.drawable.desktop_messge_recommend_readed;
                } else if (categoryId == 1) {
                    iconRes = R.drawable.desktop_message_blog_readed;
                } else if (categoryId == 5) {
                    iconRes = R.drawable.desktop_messge_consult_readed;
                } else {
                    iconRes = R.drawable.desktop_messge_recommend_readed;
                }
                break;
            default:
                iconRes = R.drawable.message_event_company_icon;
                break;
        }
        return iconRes;
    }

    public void setFlipBackListener(
            OnViewFlipBackListener flipBackListener) {
        this.flipBackListener = flipBackListener;
    }

    public interface OnViewFlipBackListener {
        public void onViewFlipBack();
    }


    final class Partner4javaJavaScript {

        @JavascriptInterface
        public void showMessageJson() {

            // Posted to the handler because loadUrl must run on the view's own thread, while the
            // bridge is called from a WebView thread.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    String url = buildJson(message);
                    // The JSON text is a valid JavaScript object literal, so it is passed straight
                    // in as the argument to the page's show function.
                    webView.loadUrl("javascript:show(" + url + ")");
                }

            });
        }

        /**
         * Private, yet the enclosing view can still create it, because Java gives an outer class
         * access to its inner class's private members.
         */
        private Partner4javaJavaScript() {
            super();
        }
    }
}
