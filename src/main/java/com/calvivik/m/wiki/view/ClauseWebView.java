/*
 * Loads a clause page from a file into this WebView and rewrites its HTML before display. The
 * rewriting can put a QR image after a divider, highlight each explained term, add the bridge
 * script, and point style and script links at local files. Page script calls back through the
 * "ebt" bridge: onShow opens a term popup, toHash jumps to an anchor, onZoom reports the page
 * width after a pinch, and getExplainItem reads an entry from the explain XML. setData must run
 * first, because it stores the XML path and the term list that these callbacks read. When this
 * view is used as a scale listener, onScaleBegin and onScaleEnd record the pinch direction that
 * onZoom checks later.
 */
package com.calvivik.m.wiki.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.R;
import com.calvivik.m.data.bean.clause.ExplainContent;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.data.middle.EBTFileOption;
import com.calvivik.m.data.middle.EBTGetAdviceInfo;
import com.calvivik.m.utils.PathConfig;
import com.calvivik.m.utils.UiUtils;
import com.calvivik.m.view.NestedWebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ClauseWebView extends NestedWebView implements ScaleGestureDetector.OnScaleGestureListener {
    private static final String TAG = "ClauseWebView";
    /**
     * Text view inside the term popup; created together with mPopupWindow on the first onShow.
     */
    private TextView mTextView;

    public PopupWindow getmPopupWindow() {
        return mPopupWindow;
    }

    /**
     * Built on the first onShow and reused for every later term.
     */
    private PopupWindow mPopupWindow;
    /**
     * Filled only on the first setData with isParseExplain true; later calls keep this list even
     * if extras[2] names another file.
     */
    private List<ExplainContent> mExplainList;
    private ZoomListener mListener;
    /** 缩放时的两指之间距离 */
    private float mTempSpan;
    /**
     * True when the last pinch ended with the fingers closer together than when it began.
     */
    private boolean mZoomOut;

    /**
     * Explain XML path taken from extras[2] in setData; getExplainItem reparses this file on each
     * call.
     */
    private String mClauseXMLPath;
    
    public ClauseWebView(Context context) {
        this(context, null);
    }

    public ClauseWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClauseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor preview, WebView settings are skipped and only the bare view is
        // built.
        if(isInEditMode())
            return;
        initSettings();
    }
    
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Start span, kept so onScaleEnd can compare against it.
        mTempSpan = detector.getCurrentSpan();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // Example: the span starts at 400 px and ends at 250 px, so 250 - 400 = -150 < 0 and
        // mZoomOut is true.
        mZoomOut = detector.getCurrentSpan() - mTempSpan < 0;
        // The page answers asynchronously by calling onZoom with its innerWidth.
        loadUrl("javascript:window.ebt.onZoom(window.innerWidth);");
    }
    /** 
     * 设置WebView加载的数据
     * @param extras 条款数据，[1]为文件路径，[2]为解释XML路径
     * @param isParseExplain 是否解析并标注解释词条
     */
    public void setData(String[] extras, boolean isParseExplain) {
        // extras needs at least three entries. The path is stored before the file is read, so it
        // stays set even when the read returns null.
        mClauseXMLPath = extras[2];

        EBTFileOption option = new EBTFileOption();
        String data = option.EBTReadFile(extras[1], EBTGetAdviceInfo.getUid());
        // A null read loads nothing, and the view keeps whatever it showed before.
        if(data == null)
            return;

        // Only the first divider gets the QR image after it, and only when a QR path is set.
        if (data.contains("<hr color=\"#000000\" />") && ProductBridgeObj.QR.length() > 0) {
            int index = data.indexOf("<hr color=\"#000000\" />");
            String start = data.substring(0, index);
            String end = data.substring(index + "<hr color=\"#000000\" />".length());
            data = start + "<hr color=\"#000000\" />" + 
                    "<img src='file://" + ProductBridgeObj.QR + "' style='float:right;width: 100px;height: 100px;'>" + 
                    end;
        }

        if (isParseExplain) {
            if (mExplainList == null) {
                mExplainList = ExplainContent.get(extras[2]);
            }
            for (ExplainContent ec : mExplainList) {
                // Each Name is replaced as plain text, so brackets and dots in a term are matched
                // as they are written.
                data = data.replace(ec.Name, "<b style='background:#ffff96;'><span class='explain'>" + ec.Name + "</span></b>");
            }
            // Every closing html tag gets the bridge script from wiki_clause_js placed before it.
            // This happens only when terms are highlighted.
            data = data.replaceAll("</html>", "<script type='text/javascript'>"
                + getResources().getString(R.string.wiki_clause_js) 
                + "</script> </html>");
        }

        // Exposes this object to page script as window.ebt, so the @JavascriptInterface methods
        // become callable. It is registered again on each setData.
        addJavascriptInterface(this, "ebt");
        
        // customize the meta viewport
        data = data.replaceAll(
                "<title>",
                "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,minimum-scale=1.0,maximum-scale=3.0,user-scalable=no,target-densitydpi=medium-dpi\"/><title>");
        // add autoexplain css and js
        if(!data.contains("autoexplain")) {
            // The links are added only when the page does not already mention autoexplain. The
            // following lines then point both added and existing links at files under
            // WIKIBRAND_PATH.
            data = data.replaceAll("</head>", "<link href=\"../css/autoexplain.css\" rel=\"stylesheet\" /><script src=\"../js/autoexplain.js\" type=\"text/javascript\"></script></head>");
        }
        // set theme
        data = data.replaceAll("../tiaokuan.css", "file://" + PathConfig.WIKIBRAND_PATH + "theme.css");
        // set path of autoexplain css and js
        data = data.replaceAll("../css/autoexplain.css", "file://" + PathConfig.WIKIBRAND_PATH + "autoexplain.css");
        data = data.replaceAll("../js/autoexplain.js", "file://" + PathConfig.WIKIBRAND_PATH + "autoexplain.js");

        loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(false);
        if(Build.VERSION.SDK_INT >= 19) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING); // 不会出现窄列的现象
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }        
    }
    
    /**
     * Called from page script on a worker thread; the popup is built and shown on the UI thread.
     * It expects mExplainList to be loaded, so setData must have run with isParseExplain true.
     */
    @JavascriptInterface
    public void onShow(String title, float top, float left,
            int width, int height, float textW, float textH) {
        post(new Runnable() {
            @Override
            public void run() {
                String description = null;
                // Linear search; the first entry whose Name equals the title gives the
                // description.
                for (ExplainContent e : mExplainList) {
                    if (title.equals(e.Name)) {
                        description = e.Description;
                        break;
                    }
                }
        
                Context context = getContext();
                if (mPopupWindow == null) {
                    View v = inflate(context, R.layout.wiki_window_description, null);
                    mTextView = (TextView) v.findViewById(R.id.wiki_description);
                    mPopupWindow = new PopupWindow(v, LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, true);
                    // A non-null background lets touches outside the popup dismiss it.
                    mPopupWindow.setBackgroundDrawable(new ColorDrawable());
                    mPopupWindow.setOutsideTouchable(true);
                }
        
                // Example: title "A" and description " text " give "A：text". The spans below cover
                // only index 0 to 1, the title.
                SpannableString s = new SpannableString(title + "："
                        + description.trim());
                s.setSpan(new UnderlineSpan(), 0, title.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The true argument makes 22 a dip size rather than pixels.
                s.setSpan(new AbsoluteSizeSpan((int) (22), true), 0, title.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                s.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                mTextView.setText(s);
        
                Log.i("EBT", "t:" + top + " l:" + left + " width:"
                        + textW + " height:" + textH);

                int[] loc = new int[2];
                // Converts the page coordinates reported by the script into a position for the
                // popup.
                getPopupLocation(loc, top, left, width, height, textH);
                mPopupWindow.showAtLocation(ClauseWebView.this, Gravity.NO_GRAVITY, loc[0], loc[1]);
            }
        });
    }
    
    @JavascriptInterface
    public void toHash(String hash) {
        // The hash is quoted as a JSON string and % is escaped, because loadUrl URL-decodes
        // javascript: URLs and would otherwise turn %xx sequences into other characters. The page
        // calls in on a worker thread, and the WebView takes loadUrl only on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                loadUrl("javascript:document.location.hash=" + toJsStringLiteral(hash));
            }
        });
    }
    
    /**
     * Quoting also escapes quotes and backslashes in the value, so it cannot end the string
     * literal early.
     */
    private static String toJsStringLiteral(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }
    
    /** 页面宽度回调：缩小手势后页面宽度与视图宽度一致时通知监听器 */
    @JavascriptInterface
    public void onZoom(int width) {
        // Converts the view width from pixels to dp so it can be compared with the page's
        // innerWidth. Example: 1080 px at density 3 gives 360, and a page reporting 360 fires
        // ZOOM_OUT after a zoom-out pinch.
        int paddingw = UiUtils.px2dip(getContext(), getWidth());
        Log.i(TAG, "realWidth:" + paddingw + " innerWidth:" + width);
        if(mZoomOut && width == paddingw && mListener != null) {
            // Runs on the bridge thread, not the UI thread, so the listener must post any UI work.
            mListener.onZoomChanged(ZoomListener.ZOOM_OUT);
        }
    }
    
    /**
     * @param location out {l, t}
     */
    private void getPopupLocation(int[] location, float top, float left, 
            int width, int height, float textH) {
        // Absolute values are used, so negative offsets from the script are treated as positive
        // distances.
        float l = Math.abs(left);
        float t = Math.abs(top);
        
        int[] mLocation = new int[2];
        getLocationOnScreen(mLocation);
        int x = mLocation[0];
        int y = mLocation[1];
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        
        // Scales page coordinates to view pixels. Example: t = 300 on a 600-high page in a 1200 px
        // view gives yy = 600.
        float yy = t * viewHeight / height;
        float xx = l * viewWidth / width;

        location[0] = (int) xx;
        // Places the popup above the term, one text height plus 10 dp up.
        location[1] = (int) (yy - textH - UiUtils.dip2px(getContext(), 10)); // right top
        // If the term lies left of the view's screen x, the popup shifts right to x + xx / 2.
        if (xx < x) {
            Log.i("ClauseWebView", "left...");
            // move to in right
            location[0] = (int) (x + xx / 2);
        } else if (x + viewWidth < xx + UiUtils.dip2px(getContext(), 510)) {
            Log.i("ClauseWebView", "right...");
            // move to in left
            location[0] = x + viewWidth - UiUtils.dip2px(getContext(), 500);
        }
        
        // Within 200 dp of the top there is no room above, so the popup goes below the term
        // instead.
        if(yy < UiUtils.dip2px(getContext(), 200)) {
            Log.i("ClauseWebView", "bottom...");
            // move down
            location[1] = (int) (y + yy + textH);
        }
        Log.i("ClauseWebView", "x:" + x
                + " y:" + y
                + " top:" + yy
                + " left:" + xx
                + " height:" + textH
                + " viewWidth:" + viewWidth
                + " getRight:" + getRight());
    }

    /**
     * A null listener stops zoom notifications.
     */
    public void setOnGestureListener(ZoomListener listener) {
        mListener = listener;
    }

    /**
     * Called by page script on the bridge thread, so file parsing stays off the UI thread.
     * parentId is only logged. The result is a JSON string for the first matching item, or null if
     * the file is missing, no item matches, or parsing fails.
     */
    @JavascriptInterface
    public String getExplainItem(String parentId, String id, String itemId) {
        LogUtils.e("brandId=" + parentId + ";categoryId=" + id + ";itemId=" + itemId);
        File f = new File(mClauseXMLPath);
        if(!f.exists()) 
            return null;
        
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        InputStream in = null;
        String result = null;
        try {
            DocumentBuilder db = dbf.newDocumentBuilder();
            in = new FileInputStream(mClauseXMLPath);
            Document doc = db.parse(in);
            Element root = doc.getDocumentElement();
            NodeList brands = root.getElementsByTagName("brand");
            // Only the first brand is searched. getElementsByTagName matches descendants at any
            // depth.
            if (brands.getLength() > 0) {
                Element brand = (Element) brands.item(0);
                NodeList categories = brand.getElementsByTagName("category");
                for (int i = 0; i < categories.getLength(); i++) {
                    Element category = (Element) categories.item(i);
                    if (category.getAttribute("id").equals(id)) {
                        NodeList items = category.getElementsByTagName("item");
                        for (int j = 0; j < items.getLength(); j++) {
                            Element item = (Element) items.item(j);
                            if (item.getAttribute("id").equals(itemId)) {
                                JSONObject json = new JSONObject();
                                try {
                                    // Newlines become <br/> so the explanation keeps its line
                                    // breaks in HTML.
                                    json.put("explain", item.getTextContent().replace("\n", "<br/>"));
                                    json.put("name", item.getAttribute("name"));
                                    json.put("value", item.getAttribute("value"));
                                    json.put("refName", item.getAttribute("refName"));
                                    json.put("refLink", item.getAttribute("refLink"));
                                    json.put("refImg", getImgUrl(item));
                                } catch (DOMException e) {
                                    Log.i(TAG, e.toString());
                                } catch (JSONException e) {
                                    Log.i(TAG, e.toString());
                                }
                                result = json.toString();
                                break;
                            }
                        }
                        // The search ends at the first category with a matching id, even if none
                        // of its items matched.
                        break;
                    }
                }
            }
            Log.i(TAG, "success parsed");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether parsing succeeded or threw.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
    /**
     * Returns the item's refImg address when a network is available, and a local placeholder file
     * otherwise. It returns "" if an exception is caught.
     */
    public String getImgUrl(Element item){
        String url = "";
        try {
            // 有网络时使用链接图片，否则使用本地占位图
            url = NetworkUtils.isNetworkAvailable(getContext()) ? 
                  item.getAttribute("refImg")
                : "file:///" + PathConfig.PORTRAIT_PATH + "/icon_none.png";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }
    /**
     * Callback for pinch results; ZOOM_OUT is the only code sent from this view.
     */
    public static interface ZoomListener {
        /** 缩小后恢复到视图宽度 */
        final int ZOOM_OUT = 0x01;
        void onZoomChanged(int code);
    }
}
