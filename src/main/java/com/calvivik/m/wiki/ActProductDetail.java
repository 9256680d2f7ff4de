/*
 * Shows one insurance product's details: it loads the product, optionally its rate table,
 * downloads its resources, then fills a summary card and a four-tab pager. Control passes in
 * strict order: initData picks a product id, loadProduct fetches the product, loadRate runs only
 * when the "RateTable" entry's valueType is "object", onProductReady records the tab titles, and
 * downloadProduct's handler builds productBridgeObj and calls initPagerViews. The later methods
 * read productInfo, rateHashMap and productBridgeObj, which these steps fill. Picking a frequent
 * insured person posts EOnCalculatorChange on EventBus, and this activity's own onEvent receives
 * it and refreshes the card, fetching rates again when a rate map exists.
 */
package com.calvivik.m.wiki;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivik.m.ApiManager;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.activity.BaseActivity;
import com.calvivik.m.dbversion.AvatarResolver;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.commons.helper.ToastUtils;
import com.calvivik.m.data.bean.CommonCustomer;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.data.entity.CompanyInfo;
import com.calvivik.m.data.entity.NewProductInfo;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.entity.ProductInfoBridge;
import com.calvivik.m.data.middle.InsuredPerson;
import com.calvivik.m.data.middle.PolicyNodeMeta;
import com.calvivik.m.data.middle.ProductDatainfo;
import com.calvivik.m.data.middle.datatype.EController;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.data.rxModel.apibean.ApiProduct;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.calvivik.m.utils.DateUtils2;
import com.calvivik.m.utils.NumberUtil;
import com.calvivik.m.utils.StringUtils;
import com.calvivik.m.utils.UiUtils;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.utils.android.ProductDownloader;
import com.calvivik.m.view.CircleImageView;
import com.calvivik.m.widget.SlidingTabLayout;
import com.calvivik.m.wiki.adapter.CommonCustomerAdapter;
import com.calvivik.m.wiki.event.EOnCalculatorChange;
import com.calvivik.m.wiki.event.ProductBridgeEvent;
import com.tendcloud.tenddata.TCAgent;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品介绍界面
 * <p>
 * 接收数据：
 * CompanyInfo, 公司信息
 * ProductInfo, 产品信息
 */
public class ActProductDetail extends BaseActivity {
    /**
     * Built in initData before the bundle null check, so toggleCommonCustomerPopup can use it even
     * when no product was passed in.
     */
    private WikiProvider wikiProvider;
    private Context mContext;
    private TextView cnameView;
    private TextView nameView;
    private TextView ageView;
    private TextView sexView;
    private TextView coverageView;
    private TextView premiumTitleView;
    private TextView premiumView;
    private TextView paymentPeriodView;
    private TextView protectView;
    private TextView categoryView;
    private View coverageAreaContent;
    private View coverageAreaHead;
    private FrameLayout caseContainer;
    private TextView commonCustomerButton;
    /**
     * Non-null while a popup opened by toggleCommonCustomerPopup is held; a tap while it is set
     * dismisses the popup and clears the field instead of building a new one.
     */
    ListPopupWindow commonCustomerPopup;

    private SlidingTabLayout mSlidingTabLayout;

    private ViewPager mViewPager;

    private ProductPagerAdapter pagerAdapter;
    private ProgressDialog progressDialog;
    /**
     * 产品简介
     */
    FrgProductDesc productDescFragment;
    /**
     * 费率表
     */
    FrgProductTable2 productTableFragment;
    /**
     * 投保规则
     */
    FrgProductRule productRuleFragment;
    /**
     * 保险条款
     */
    FrgProductClause productClauseFragment;
    /**
     * 费率表数值
     */
    private HashMap<String, Double> rateHashMap;

    /**
     * First taken from the intent, then replaced by the API conversion in loadProduct's
     * handleResult, so every later step works on the server copy.
     */
    private ProductInfo productInfo;
    private CompanyInfo companyInfo;
    /**
     * Stays null until the download handler's success branch, so isRateTableEnabled,
     * refreshInsuredInfo, openCalculator and the pager fragments can only run after that point.
     */
    private ProductBridgeObj productBridgeObj;
    /**
     * Read from the "data_from" extra with default 0; the value 100 makes initPagerViews inflate
     * the theme1 card layout.
     */
    private int dataFrom;
    private View toCalButton;

    /**
     * Filled once in onProductReady and passed to ProductPagerAdapter as the same list object, so
     * the pager's page count equals the number of entries in the product_detail_titles array.
     */
    List<String> tabTitles = new ArrayList<>();

    /**
     * EventBus registration comes after initData; the network results arrive later through
     * main-thread callbacks, so registration is in place before any EOnCalculatorChange can be
     * posted from this screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.wiki_product_detail);
        initView();
        initData();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    /**
     * Only the empty case container is bound here, because the card views exist only after
     * initPagerViews inflates a layout into it.
     */
    private void initView() {
        caseContainer = (FrameLayout) findViewById(R.id.case_container);
    }

    /**
     * Called with caseContainer after the inflated frame has been added, so each lookup searches
     * inside that frame; every card field stays null until this runs.
     */
    private void bindDetailViews(View layout) {
        cnameView = (TextView) layout.findViewById(R.id.cname);
        nameView = (TextView) layout.findViewById(R.id.name);
        ageView = (TextView) layout.findViewById(R.id.age);
        sexView = (TextView) layout.findViewById(R.id.sex);
        categoryView = (TextView) layout.findViewById(R.id.cate);
        coverageView = (TextView) layout.findViewById(R.id.coverage);
        coverageAreaContent = layout.findViewById(R.id.coverage_area_content);
        coverageAreaHead = layout.findViewById(R.id.coverage_area_head);
        premiumTitleView = (TextView) layout.findViewById(R.id.premium_title);
        premiumView = (TextView) layout.findViewById(R.id.premium);
        paymentPeriodView = (TextView) layout.findViewById(R.id.payment_period);
        protectView = (TextView) layout.findViewById(R.id.protect);
        toCalButton = layout.findViewById(R.id.to_cal);

        // 点击去测算，400毫秒内只响应一次
        com.jakewharton.rxbinding2.view.RxView.clicks(toCalButton)
                .throttleFirst(400L, TimeUnit.MILLISECONDS)
                .subscribe((io.reactivex.functions.Consumer<Object>) this::onCalcClick);
    }

    /**
     * The click value from the throttled stream is ignored; only the throttling matters.
     */
    private void onCalcClick(final Object object) {
        openCalculator();
    }

    /**
     * A product id is taken from the first source present: a ProductInfo under "ProductBridgeObj",
     * then a NewProductInfo under "newProductInfo", then an int "productId" above 0. If none is
     * found, no load starts and no progress dialog is shown.
     */
    private void initData() {
        wikiProvider = new WikiProvider(mContext);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
            return;
        productInfo = (ProductInfo) bundle.getSerializable("ProductBridgeObj");
        companyInfo = (CompanyInfo) bundle.getSerializable("currentCompany");
        dataFrom = bundle.getInt("data_from", 0);
        if (productInfo != null) {
            loadProduct(productInfo.ProductId);
        } else {
            NewProductInfo productInfo = (NewProductInfo) bundle.getSerializable("newProductInfo");
            if (productInfo != null) {
                loadProduct(productInfo.getProductId());
            } else {
                int productId = bundle.getInt("productId");
                if (productId > 0) {
                    loadProduct(productId);
                }
            }
        }
    }

    /**
     * Sends the open_product tracking event with the product id, product name, user id and user
     * name, copies the tab title array into tabTitles, sets the title when ShortName is present,
     * then hands off to the network check that starts the resource download.
     */
    private void onProductReady() {
        HashMap<String, String> eventMapData = new HashMap<>();
        eventMapData.put("product_id", String.valueOf(productInfo.Id));
        eventMapData.put("product_name", productInfo.Name);
        UserInfo userInfo = AppContext.getCurrentUser();
        eventMapData.put("agentId", String.valueOf(userInfo.getUserId()));
        eventMapData.put("account", userInfo.getUserName());
        TCAgent.onEvent(mContext, "open_product", "", eventMapData);
        String[] titles = mContext.getResources().getStringArray(R.array.product_detail_titles);
        for (int i = 0; i < titles.length; i++) {
            tabTitles.add(titles[i]);
        }
        if (productInfo.ShortName != null)
            setTitle(productInfo.ShortName);
        startDownloadIfOnline();
    }

    /**
     * 加载产品信息
     *
     * @param productId
     */
    private void loadProduct(final int productId) {
        // The dialog ignores back presses and outside taps, so its negative button is the only way
        // to leave while loading; downloadProduct later swaps that button's listener to also
        // cancel the download.
        progressDialog = new ProgressDialog(ActProductDetail.this);
        progressDialog.setTitle("请稍候");
        progressDialog.setMessage(getResources().getString(R.string.download_hint));
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(null);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActProductDetail.this.finish();
            }
        });
        progressDialog.show();

        // Only network types 1 and 2 start the API request; any other value shows the network
        // failure toast and closes the screen.
        switch (NetworkUtils.getNetworkType()) {
            case 1:
            case 2:
                ApiManager.getService().getProductFromAPI(productId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer() {

                            @Override
                            public void onSubscribe(io.reactivex.disposables.Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                // The raw Observer forces an unchecked cast; the result is assumed
                                // to be a BaseDataResult wrapping an ApiProduct.
                                handleResult((BaseDataResult<ApiProduct>) o);
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                ToastUtils.showToast(mContext, "产品打开失败，请重试!");
                                finish();
                            }

                            @Override
                            public void onComplete() {

                            }

                            // A null result or null data returns without any further step, so the
                            // dialog stays up until the user cancels. Otherwise the "RateTable"
                            // entry decides the path: valueType "object" leads to loadRate,
                            // anything else goes straight to onProductReady with rateHashMap still
                            // null.
                            public void handleResult(final BaseDataResult<ApiProduct> apiProductResult) {
                                if (apiProductResult == null || apiProductResult.getData() == null)
                                    return;

                                productInfo = ProductInfoBridge.getProductInfoFromApi(apiProductResult.getData());
                                List<ApiProduct.ProductObjBean> productobj = apiProductResult.getData().getProductObj();
                                // valueJsonStr starts empty. With no "RateTable" entry, the
                                // JSONObject constructor throws, the catch below closes the screen,
                                // and onProductReady is not reached.
                                String valueJsonStr = "";
                                for (int i = 0; i < productobj.size(); i++) {
                                    ApiProduct.ProductObjBean bean = productobj.get(i);
                                    if ("RateTable".equalsIgnoreCase(bean.getFieldName())) {
                                        valueJsonStr = bean.getValueJsonStr();
                                        break;
                                    }
                                }
                                try {
                                    JSONObject json = new JSONObject(valueJsonStr);
                                    String rateType = null;
                                    if (json.has("valueType")) {
                                        rateType = json.getString("valueType");
                                        productInfo.setRateType(rateType);
                                    }
                                    // In the "object" case the insured age and sex come from the
                                    // first "PIAge" and "PISex" entries, each read from its
                                    // "value" key. For example, entries with value 30 and value 1
                                    // lead to loadRate(30, 1, productId, 0).
                                    if (rateType != null && "object".equalsIgnoreCase(rateType)) {
                                        for (int i = 0; i < productobj.size(); i++) {
                                            ApiProduct.ProductObjBean bean = productobj.get(i);
                                            if ("PIAge".equalsIgnoreCase(bean.getFieldName())) {
                                                valueJsonStr = bean.getValueJsonStr();
                                                break;
                                            }
                                        }
                                        JSONObject json2 = new JSONObject(valueJsonStr);
                                        int age = json2.getInt("value");
                                        for (int i = 0; i < productobj.size(); i++) {
                                            ApiProduct.ProductObjBean bean = productobj.get(i);
                                            if ("PISex".equalsIgnoreCase(bean.getFieldName())) {
                                                valueJsonStr = bean.getValueJsonStr();
                                                break;
                                            }
                                        }
                                        JSONObject json3 = new JSONObject(valueJsonStr);
                                        int sex = json3.getInt("value");
                                        loadRate(age, sex, apiProductResult.getData().getProductId(), 0);
                                    } else {
                                        onProductReady();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtils.showToast(mContext, "产品打开失败，请重试!");
                                    finish();
                                }
                            }
                        });
                break;
            default:
                UiUtils.showToastSafe(mContext, mContext.getString(R.string.network_fail));
                finish();
                break;
        }
    }

    /**
     * whichFragement chooses what happens after the rates arrive: 0 continues the first load
     * through onProductReady, and 1 only redraws the insured card. On error, mode 0 closes the
     * screen and mode 1 just shows a toast, so a failed refresh keeps the current page. Age and
     * sex are sent as strings, so 30 becomes "30".
     */
    private void loadRate(int age, int sex, int productId, final int whichFragement) {//whichFragement:0首次加载产品，
        // 1刷新被保人信息
        ApiManager.getService().getRate(productId, "" + age, "" + sex).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseDataResult<HashMap<String, Double>>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (whichFragement == 0) {
                            ToastUtils.showToast(mContext, "产品打开失败，请重试!");
                            finish();
                        } else {
                            UiUtils.showToastSafe(mContext, mContext.getString(R.string.network_fail));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResult(final BaseDataResult<HashMap<String, Double>> retFromApi) {
                        // The map is stored before the null check, so a reply with no data also
                        // clears any earlier rate map, and the flow stops there.
                        rateHashMap = retFromApi.getData();
                        if (rateHashMap == null)
                            return;
                        if (whichFragement == 0) {
                            onProductReady();
                        } else {
                            refreshInsuredInfo();
                        }
                    }
                });
    }

    /**
     * The Handler is built on the current thread's looper; this method is reached from main-thread
     * callbacks, so the messages are handled on the UI thread.
     */
    private void downloadProduct() {
        if (progressDialog != null) {
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ProductDownloader.cancel(productInfo.Id, productInfo.CompanyId);
                    finish();
                }
            });
        }
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Message 26 carries ProductVersion and ResourceVersion in its bundle; a
                    // missing key falls back to the current value. Each number is written to both
                    // the remote and the local version fields, so both report the same version
                    // afterwards.
                    case 26:
                        Bundle bundle = msg.getData();
                        int ps = bundle.getInt("ProductVersion", productInfo.ProductVersion);
                        int rs = bundle.getInt("ResourceVersion", productInfo.ResourceVersion);
                        // 更新本地版本信息
                        productInfo.ProductVersion = ps;
                        productInfo.LocalProductVersion = ps;
                        productInfo.ResourceVersion = rs;
                        productInfo.LocalResourceVersion = rs;
                        ProductDownloader.removeDownloadProductThread(productInfo.ProductId);
                        try {
                            // rateHashMap may be null here when the product's rate valueType was
                            // not "object". Any exception while building the bridge object or the
                            // pager shows the network failure toast and closes the screen.
                            productBridgeObj = new ProductBridgeObj(productInfo, rateHashMap);
                            initPagerViews();
                        } catch (Exception e) {
                            e.printStackTrace();
                            UiUtils.showToastSafe(mContext, mContext.getString(R.string.network_fail));
                            finish();
                        }

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        break;
                    // Message 27 carries an "error" string, which is shown before the screen
                    // closes.
                    case 27:
                        // 下载产品资源失败
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Bundle bundle2 = msg.getData();
                        String error = bundle2.getString("error");
                        UiUtils.showToastSafe(mContext, error);
                        finish();
                        break;
                }
                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
            }
        });
        // The company info is attached to the product data before the download starts, so the
        // downloader receives both.
        ProductDatainfo productDatainfo = productInfo.getInfo();
        productDatainfo.compInfo = this.productInfo.getCompanyInfo().getInfo();
        ProductDownloader.downloadProduct(productDatainfo, handler);
    }

    /**
     * Uses the same network type check as loadProduct, with 1 and 2 as the only accepted values.
     */
    private void startDownloadIfOnline() {
        switch (NetworkUtils.getNetworkType()) {
            case 1:
            case 2:
                downloadProduct();
                break;
            default:
                UiUtils.showToastSafe(mContext, mContext.getString(R.string.network_fail));
                finish();
                break;
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Runs only from the download success branch. It inflates the card, binds and fills it, then
     * builds the pager; bindDetailViews must run before refreshInsuredInfo because the refresh
     * writes into the bound views.
     */
    private void initPagerViews() {
        View frame;
        if (dataFrom == 100) {
            frame = LayoutInflater.from(mContext).inflate(R.layout.wiki_product_detail_case_theme1, null);
        } else {
            frame = LayoutInflater.from(mContext).inflate(R.layout.wiki_product_detail_case, null);
        }
        caseContainer.addView(frame);
        bindDetailViews(caseContainer);
        refreshInsuredInfo();
        // 滑动标签
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.wiki_corp_vp_tab);

        // 实例化ViewPager，适配器
        mViewPager = (ViewPager) findViewById(R.id.wiki_corp_vp);
        // The adapter gets the tabTitles list filled earlier in onProductReady; had that step not
        // run, the pager would have no pages.
        pagerAdapter = new ProductPagerAdapter(getSupportFragmentManager(), this, tabTitles);
        mViewPager.setAdapter(pagerAdapter);
        // 缓存相邻的4个页面
        mViewPager.setOffscreenPageLimit(4);

        // 处理tab
        //让Tab标签栏平分整个宽度
        mSlidingTabLayout.setDistributeEvenly(true);
        //设置Tab Indicator的颜色
        mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.wiki_slidingtable_indicator_color));
        //设置Tab标签栏的背景颜色
        mSlidingTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
        //将ViewPager与Tab标签栏关联
        mSlidingTabLayout.setViewPager(mViewPager);

        // 监听页面切换
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // position indexes tabTitles, which matches the adapter pages because both come
                // from the same list.
                TCAgent.onEvent(mContext, "product_detail_tab", tabTitles.get(position)); // 产品详情各个 tab 的名称
                // position：0 即条款简介界面 1 费率表界面 2保险条款界面 3投保规则界面
                switch (position) {
                    case 1://费率表
                        // On the rate table tab a disabled table shows the insurance object's
                        // instruction text as a toast, yet the fragment is still refreshed with
                        // the current bridge object.
                        if (!isRateTableEnabled()) {
                            Toast.makeText(mContext, productBridgeObj.getInsuranceObj().getNodeInstruct(), Toast.LENGTH_SHORT).show();
                        }
                        if (productTableFragment != null)
                            productTableFragment.refresh(productBridgeObj);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Requires productBridgeObj and its insurance object to be non-null; it returns the object's
     * rate table flag unchanged.
     */
    public boolean isRateTableEnabled() {
        if (productBridgeObj.getInsuranceObj().getRateTblEnabled()) {
            return true;
        } else {
            return false;
        }

    }

    // 打开测算试算界面
    private void openCalculator() {
        // The sticky ProductBridgeEvent is posted before startActivity, so ActWikiCalc can still
        // receive the bridge object when it registers with EventBus after it starts. The person
        // and favorite JSON also travel as intent extras.
        Intent intent = new Intent();
        intent.setClass(this, ActWikiCalc.class);
        intent.putExtra("person", productBridgeObj.getPerson());
        intent.putExtra("optionString", productBridgeObj.getFavoriteJson());
        intent.putExtra("mProductInfo", productInfo);
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new ProductBridgeEvent(productBridgeObj));
        startActivity(intent);

        // Track
        UserInfo userInfo = AppContext.getCurrentUser();
        Map<String, String> data = new HashMap<>();
        data.put("product_name", productInfo.Name);
        data.put("agentId", String.valueOf(userInfo.getUserId()));
        data.put("account", userInfo.getUserName());
        TCAgent.onEvent(mContext, "open_calculator", "", data);
    }

    /**
     * 初始化界面信息
     */
    private void refreshInsuredInfo() {
        // Every step sits inside one catch-all, so a null view, bad sex string or missing node
        // just prints the stack trace and leaves the rest of the card as it was. Sex is a string:
        // "1" gives the default name 先生, any other value gives 女士.
        try {
            CircleImageView avatarView = (CircleImageView) findViewById(R.id.avatar);
            commonCustomerButton = (TextView) findViewById(R.id.customr_common);
            commonCustomerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleCommonCustomerPopup();
                }
            });
            avatarView.setImageResource(AvatarResolver.getAvatarResource(Integer.parseInt(productBridgeObj.getPerson().sex), productBridgeObj.getPerson().age));
            String defaultName = "1".equals(productBridgeObj.getPerson().sex) ? "先生" : "女士";
            nameView.setText(productBridgeObj.getPerson().name != null ? productBridgeObj.getPerson().name : defaultName);

            ageView.setText(productBridgeObj.getPerson().age + "岁");
            sexView.setText(productInfo.getAccSexStr(Integer.valueOf(productBridgeObj.getPerson().sex)));
            categoryView.setText(productInfo.getCareerCategoryCn(productBridgeObj.getPerson().profession) + "类职业");
            cnameView.setText(productInfo.ShortName);

            // Coverage at or below 0 shows 不可保 and hides both coverage rows. For example, 0 gives
            // 不可保, while 100000 gives NumberUtil's plain text for that number.
            String coverage;
            if (productBridgeObj.getCoverage() <= 0)
                coverage = "不可保";
            else
                coverage = NumberUtil.getPlainDoubleStr(productBridgeObj.getCoverage());
            if (productBridgeObj.getInsuranceObj() != null) {
                // For an isFenshu product the coverage text is taken from the selected name of the
                // controller in the node returned by getUseAnotherFieldNameValue, replacing the
                // number.
                if (productBridgeObj.getInsuranceObj().isFenshu()) {
                    PolicyNodeMeta findCoverage = productBridgeObj.getInsuranceObj().getUseAnotherFieldNameValue();
                    if (findCoverage != null) {
                        EController eController = (EController) findCoverage.getEBTValue();
                        coverage = eController.getSelectedName();
                    }
                }
            }
            coverageView.setText(coverage);

            if ("不可保".equals(coverage)) {
                coverageAreaContent.setVisibility(View.GONE);
                coverageAreaHead.setVisibility(View.GONE);
            } else {
                coverageAreaContent.setVisibility(View.VISIBLE);
                coverageAreaHead.setVisibility(View.VISIBLE);
            }
            //自定义基本保费
            String replacePremiunName = productBridgeObj.getInsuranceObj().getPremiumReplaceName();
            // With a replacement premium name, the title changes and the premium is printed as a
            // number even when it is 0 or below; only the default path turns a premium at or below
            // 0 into 不可保.
            if (!StringUtils.isEmpty(replacePremiunName)) {
                premiumTitleView.setText(replacePremiunName);
                premiumView.setText(NumberUtil.getPlainDoubleStr(productBridgeObj.getPremium()));
            } else {
                String premium;
                if (productBridgeObj.getPremium() <= 0)
                    premium = "不可保";
                else
                    premium = NumberUtil.getPlainDoubleStr(productBridgeObj.getPremium());
                premiumView.setText(premium);
            }
            List<PolicyNodeMeta> controllerNodeProtectedPeriod = productBridgeObj.getInsuranceObj().getControllerNode();
            // Both periods are read from the same controller node list; each shows the display
            // item at its controller's selected index, and a missing node leaves that view
            // unchanged.
            PolicyNodeMeta metaProtectedPeriod = getNodeByFieldName("CoveragePeriod", controllerNodeProtectedPeriod);
            if (metaProtectedPeriod != null) {
                EController eController = (EController) metaProtectedPeriod.getEBTValue();
                protectView.setText(eController.getItemDisPlay()[eController.getSelectedIndex()]);
            }

            PolicyNodeMeta metaPaymentPeriod = getNodeByFieldName("PaymentPeriod", controllerNodeProtectedPeriod);
            if (metaPaymentPeriod != null) {
                EController eController = (EController) metaPaymentPeriod.getEBTValue();
                paymentPeriodView.setText(eController.getItemDisPlay()[eController.getSelectedIndex()]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first non-null node whose field name matches, ignoring case, or null when
     * nothing matches or the name is empty. The list must not be null, because size() is called on
     * it.
     */
    public static PolicyNodeMeta getNodeByFieldName(String fieldName, List<PolicyNodeMeta> list) {
        if (StringUtils.isEmpty(fieldName)) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            PolicyNodeMeta meta = list.get(i);
            if (meta != null && fieldName.equalsIgnoreCase(meta.getFieldName())) {
                return meta;
            }
        }
        return null;
    }

    /**
     * An empty customer list shows a toast and returns before the open-popup check, so the popup
     * is neither opened nor closed in that case. The provider is called with the argument 5.
     */
    private void toggleCommonCustomerPopup() {
        final List<CommonCustomer> customers = wikiProvider.getCommonCustomerList(5);
        if (customers == null || customers.size() <= 0) {
            UiUtils.showToastSafe(mContext, "无常用被保人数据");
            return;
        }
        if (commonCustomerPopup != null) {
            commonCustomerPopup.dismiss();
            commonCustomerPopup = null;
            return;
        }
        commonCustomerPopup = new ListPopupWindow(mContext);
        CommonCustomerAdapter adapter = new CommonCustomerAdapter(mContext, customers);
        commonCustomerPopup.setAdapter(adapter);
        commonCustomerPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        commonCustomerPopup.setWidth(UiUtils.dip2px(mContext, 180));
        commonCustomerPopup.setAnchorView(commonCustomerButton);
        commonCustomerPopup.setModal(true);
        commonCustomerPopup.setListSelector(new ColorDrawable(getResources().getColor(R.color.divider_color)));
        commonCustomerPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                commonCustomerPopup.dismiss();
                CommonCustomer customer = customers.get(position);
                InsuredPerson person = new InsuredPerson();
                person.age = customer.age;
                person.sex = "" + customer.sex;
                person.profession = customer.pro;

                // 对比被保人信息和产品信息有无冲突
                int minAgeDay = ProposalUtils.getMinAgeDay(productInfo);
                if (minAgeDay > 0 && person.age == 0)
                    person.birthday = DateUtils2.addDays(DateUtils2.birthdayFromAge(person.age), -minAgeDay);
                String matchTip = ProposalUtils.fitMeetWith(person, productInfo);
                // A non-empty tip from fitMeetWith means the customer does not fit the product;
                // the toast is shown and the bridge person stays unchanged.
                if (matchTip != null && matchTip.length() > 0) {
                    UiUtils.showToastSafe(mContext, matchTip);
                    return;
                }

                // Only age, sex and profession are copied into the existing person; its name and
                // birthday stay as they were.
                InsuredPerson p = productBridgeObj.getPerson();
                p.age = customer.age;
                p.sex = "" + customer.sex;
                p.profession = customer.pro;
                productBridgeObj.setPerson(p);

                EOnCalculatorChange e = new EOnCalculatorChange();
                e.enabled = true;
                e.product = productBridgeObj;
                // The event is posted to the default bus, which also delivers it to this
                // activity's onEvent, where the card refresh happens.
                org.greenrobot.eventbus.EventBus.getDefault().post(e);
            }
        });
        commonCustomerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                commonCustomerButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down_small, 0);
            }
        });
        commonCustomerPopup.show();
        commonCustomerButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_up_small, 0);
    }

    /**
     * Adopts the event's bridge object. With no rate map the card is redrawn at once; otherwise
     * rates are fetched again for the new age and sex in mode 1, and the card is redrawn only when
     * that request returns data.
     */
    @Subscribe
    public void onEvent(EOnCalculatorChange event) {//常用被保人修改的时候执行
        if (event != null && event.enabled) {
            productBridgeObj = event.product;
            if (rateHashMap == null)
                refreshInsuredInfo();
            else
                loadRate(productBridgeObj.getPerson().age, Integer.parseInt(productBridgeObj.getPerson().sex), productInfo
                        .Id, 1);
        }
    }


    /**
     * Every exit path, including the error paths, goes through here, so each one plays the
     * slide-out animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * Unregistering here matches the registration in onCreate; the progress dialog is dismissed
     * because it can still be showing when the screen closes during loading.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 适配器
     *
     */
    public class ProductPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * This is the activity's tabTitles list itself, so the titles and page count follow
         * whatever onProductReady wrote into it.
         */
        private List<String> list;

        public ProductPagerAdapter(FragmentManager fm, Context context, List<String> listTitle) {
            super(fm);
            list = listTitle;
        }

        /**
         * Each call creates a new fragment and stores it in the matching activity field, so when
         * the adapter recreates a page the field points to the newest instance. Indexes 0 to 3 map
         * to description, rate table, clause and rule; any other index gets another description
         * page.
         */
        @Override
        public Fragment getItem(int arg0) {
            switch (arg0) {
                case 0:
                    productDescFragment = FrgProductDesc.newInstance(productBridgeObj, false);
                    return productDescFragment;
                case 1:
                    productTableFragment = FrgProductTable2.newInstance(isRateTableEnabled());
                    return productTableFragment;
                case 2:
                    productClauseFragment = FrgProductClause.newInstance(productBridgeObj.getClauseRelatedPath());
                    return productClauseFragment;
                case 3:
                    productRuleFragment = FrgProductRule.newInstance(productBridgeObj);
                    return productRuleFragment;
                default:
                    productDescFragment = FrgProductDesc.newInstance(productBridgeObj, false);
                    return productDescFragment;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position);
        }

        /**
         * The page count is the title count, so the titles array sets how many of the four
         * fragment types appear.
         */
        @Override
        public int getCount() {
            return list.size();
        }
    }

}
