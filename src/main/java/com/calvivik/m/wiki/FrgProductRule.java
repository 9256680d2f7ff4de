/*
 * Shows a product's rules as a table, plus an optional web page of policy terms. onCreateViewLazy
 * inflates the layout and binds views, then initData reads the bridge object from the arguments.
 * It builds the rule rows on an IO thread and renders them on the main thread, then sets up the
 * WebView and loads a policy page keyed by product id. When a page finishes, an injected script
 * hands the body HTML back through JsBridge, which shows the policy area only for a usable body.
 */
package com.calvivik.m.wiki;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.config.ServerConfig;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.middle.InsuranceObj;
import com.calvivik.m.data.middle.PolicyNodeMeta;
import com.calvivik.m.data.middle.datatype.EController;
import com.calvivik.m.fragment.LazyFragment;
import com.calvivik.m.utils.StringUtils;
import com.calvivik.m.wiki.age.AgeUnit;
import com.calvivik.m.wiki.age.AgeValue;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 产品微百科之规则
 */
public class FrgProductRule extends LazyFragment {
    private ProductBridgeObj bridgeObj;
    private ProductInfo productInfo;
    private InsuranceObj insuranceObj;

    private Context mContext;
    private View rootView;
    private TableLayout container;
    private View areaRule;
    private WebView webRule;


    /**
     * Stores the bridge object under key "data", which initData reads back, so the fragment needs
     * to be created here for getArguments to hold it.
     */
    public static FrgProductRule newInstance(ProductBridgeObj bridgeObj) {
        FrgProductRule frgProductRule = new FrgProductRule();

        Bundle bundle = new Bundle();
        bundle.putSerializable("data", bridgeObj);
        frgProductRule.setArguments(bundle);
        return frgProductRule;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {

        // 设置布局文件
        rootView = inflater.inflate(R.layout.wiki_frg_product_rule, null);
        mContext = inflater.getContext();
        // Must run before initData, because loadRules, configWebSettings and loadPolicyPage use
        // container and webRule.
        bindViews(rootView);

        initData();
        initListener();
        setContentView(rootView);
        onDataSyncPost();
    }

    private void bindViews(View view) {
        container = (TableLayout) view.findViewById(R.id.container);

        areaRule = view.findViewById(R.id.area_rule);
        webRule = (WebView) view.findViewById(R.id.web_rule);
        // The policy area stays hidden until JsBridge reports a non-empty page without the error
        // marker.
        areaRule.setVisibility(View.GONE);
    }

    private void initData() {
        bridgeObj = (ProductBridgeObj) getArguments().getSerializable("data");
        insuranceObj = bridgeObj.getInsuranceObj();
        productInfo = bridgeObj.getmProduct();

        loadRules();
        configWebSettings();
        loadPolicyPage();
    }

    private void initListener() {

    }


    private void loadRules() {
        // The emitted empty string is only a trigger that buildRules ignores. The mapping runs on
        // the IO scheduler and rendering runs on the main thread. An error goes to printError and
        // no rows are drawn.
        Observable.just("")
                .map(s -> buildRules(s))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rules -> renderRows(rules), e -> printError(e));
    }

    /**
     * 构建规则
     */
    private List buildRules(String s) {
        // Indices 0, 1 and 3 through 10 are read, so the array needs at least 11 entries; entry 2
        // is never shown.
        String[] keys = mContext.getResources().getStringArray(R.array.wiki_rule_key);
        List<RuleItem> rules = new ArrayList<RuleItem>();
        if (keys != null) {
            rules.add(new RuleItem(keys[0], productInfo.Name));
            rules.add(new RuleItem(keys[1], productInfo.CategoryName));
            // Only the value 1 gives the dividend label; any other value gives the non-dividend
            // one.
            rules.add(new RuleItem(keys[3], productInfo.Fenhongxingzhi == 1 ? "分红型" : "非分红型"));
            rules.add(new RuleItem(keys[4], productInfo.getContractPropertyStr(productInfo.ContractProperty)));
            rules.add(new RuleItem(keys[5], productInfo.getCompositionPropertyStr(productInfo.CompositionProperty)));
            rules.add(new RuleItem(keys[6], getControllerValue("CoveragePeriod")));
            rules.add(new RuleItem(keys[7], getControllerValue("PaymentPeriod")));
            rules.add(new RuleItem(keys[8], productInfo.getAccSexStr2(productInfo.AccSex)));
            rules.add(new RuleItem(keys[9], productInfo.getCareerCategoryCn(productInfo.AccOccupation) + "类以内可"));

            // Each bound becomes its number plus a unit suffix, so a minimum of 0 years and a
            // maximum of 60 years read "0岁-60岁".
            AgeValue minAge = AgeValue.parseAge(productInfo.MinAge);
            String minStr = minAge.getAge() + "" + getAgeUnitText(minAge);
            AgeValue maxAge = AgeValue.parseAge(productInfo.MaxAge);
            String maxStr = maxAge.getAge() + "" + getAgeUnitText(maxAge);
            rules.add(new RuleItem(keys[10], minStr + "-" + maxStr));

        }
        return rules;
    }

    /**
     * 渲染出行
     */
    private void renderRows(List rules) {
        // Clearing first keeps a repeated render from stacking duplicate rows.
        container.removeAllViews();
        for (int i = 0; i < rules.size(); i++) {
            TableRow row = (TableRow) LayoutInflater.from(mContext).inflate(R.layout.wiki_frg_product_rule_row, null, true);
            TextView keyTxt = (TextView) row.findViewById(R.id.txt_key);
            TextView valTxt = (TextView) row.findViewById(R.id.txt_value);

            keyTxt.setText(((RuleItem) rules.get(i)).key);
            valTxt.setText(((RuleItem) rules.get(i)).value);

            // Only the last row gets the bottom-corner backgrounds, so the table's lower edge is
            // rounded.
            if (i == rules.size() - 1) {
                keyTxt.setBackgroundResource(R.drawable.shape_white_stroke_cornor_lb);
                valTxt.setBackgroundResource(R.drawable.shape_with_stroke_cornor_rb);
            } else {
                keyTxt.setBackgroundResource(R.drawable.shape_white_with_stroke);
                valTxt.setBackgroundResource(R.drawable.shape_white_with_stroke);
            }

            container.addView(row, i);
        }
    }

    private static void printError(Throwable e) {
        e.printStackTrace();
    }

    /**
     * Holds one label/value pair produced by buildRules and read by renderRows.
     */
    class RuleItem {

        public RuleItem(String key, String value) {
            this.key = key;
            this.value = value;
        }

        /**
         * 键
         */
        public String key;
        /**
         * 值
         */
        public String value;
    }


    /**
     * Maps year, month and day to their Chinese suffixes; any other unit gives an empty suffix.
     */
    private String getAgeUnitText(AgeValue ageValue) {

        AgeUnit ageUnit = ageValue.getUnit();
        String res = "";
        switch (ageUnit) {
            case year:
                res = "岁";
                break;
            case month:
                res = "月";
                break;
            case day:
                res = "天";
                break;
        }
        return res;
    }

    /**
     * Scans every controller node whose field name matches ignoring case, so if several match, the
     * last one wins; with no match the result is an empty string.
     */
    private String getControllerValue(String name) {
        String str = "";
        List<PolicyNodeMeta> controllerNode = insuranceObj.getControllerNode();
        for (int i = 0; i < controllerNode.size(); i++) {
            PolicyNodeMeta nodeMeta = controllerNode.get(i);
            if (nodeMeta.getFieldName().equalsIgnoreCase(name)) {
                EController eController = (EController) nodeMeta.getEBTValue();
                // Arrays.toString wraps the items in brackets, which the substring strips:
                // {"10年","20年"} becomes "[10年, 20年]" and then "10年, 20年". An empty array gives
                // "[]", whose length of 2 keeps the brackets.
                str = Arrays.toString(eController.getItemDisPlay());
                if (str != null && str.length() > 2)
                    str = str.substring(1, str.length() - 1);
            }
        }
        return str;
    }


    private void configWebSettings() {
        WebSettings webSettings = webRule.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDisplayZoomControls(false);//不显示webview缩放按钮
        // JavaScript has to be on for the script injected in onPageFinished to reach local_obj.
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//webView默认使用缓存
        webSettings.setDomStorageEnabled(true);
    }

    @SuppressLint("JavascriptInterface")
    private void loadPolicyPage() {
        // Without a product or a network connection nothing is loaded, and the area stays hidden.
        if (productInfo != null && NetworkUtils.isNetworkConnected(mContext)) {

            StringBuilder sb = new StringBuilder();
            // For a product with Id 42 the path is ".../Doc/42/policy.html", which
            // ServerConfig.url receives before loading.
            sb.append("http://resources.example/Doc/");
            sb.append(productInfo.Id).append("/").append("policy.html");

            // The name "local_obj" must match the one used by the script in onPageFinished.
            webRule.addJavascriptInterface(new JsBridge(), "local_obj");
            webRule.setWebViewClient(new RuleWebViewClient());
            webRule.loadUrl(ServerConfig.url(sb.toString()));
        } else {
            areaRule.setVisibility(View.GONE);
        }
    }

    final class JsBridge {
        @JavascriptInterface
        public void showSource(String html) {
            // WebView calls JavascriptInterface methods off the UI thread, so each branch posts
            // the visibility change to the view.
            if (StringUtils.isEmpty(html)) {
                areaRule.post(new Runnable() {
                    @Override
                    public void run() {
                        areaRule.setVisibility(View.GONE);
                    }
                });
            } else if (html.contains("<Code>NoSuchKey</Code>")) {
                areaRule.post(new Runnable() {
                    @Override
                    public void run() {
                        areaRule.setVisibility(View.GONE);
                    }
                });
            } else {
                areaRule.post(new Runnable() {
                    @Override
                    public void run() {
                        areaRule.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }


    final class RuleWebViewClient extends WebViewClient {

        /**
         * Returning true after loading the URL here keeps every navigation inside this WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // After each page load this reads the body's innerHTML and passes it to showSource;
            // the '' concatenation turns the result into a string.
            view.loadUrl("javascript:window.local_obj.showSource(''+" +
                    "document.getElementsByTagName('body')[0].innerHTML+'');");
            super.onPageFinished(view, url);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Replacing the failed page with an empty document makes the next onPageFinished
            // report an empty body, so JsBridge hides the area.
            view.loadData("", "text/html", "UTF-8");
        }

    }


}
