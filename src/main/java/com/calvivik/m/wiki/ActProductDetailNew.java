/*
 * Shows one insurance product's details. onCreate binds the views and reads the product id from
 * the launching intent. loadProduct fetches the product from the API and swaps it into
 * productInfo, then bindProduct records the visit, starts the product package download and queries
 * the follow state. When the download handler succeeds it builds bridgeObj, which setupViewPager,
 * bindCaseInfo, the tab fragments, the calculator and the proposal flow all read. Picking a common
 * customer edits bridgeObj's insured person and posts an EOnCalculatorChange. This activity's own
 * onEvent receives that event, replaces bridgeObj and redraws the case header.
 */
package com.calvivik.m.wiki;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.dbversion.AvatarResolver;
import com.calvivik.m.data.bean.CommonCustomer;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.data.entity.CompanyInfo;
import com.calvivik.m.data.entity.NewProductInfo;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.entity.ProductInfoBridge;
import com.calvivik.m.data.entity.Response4IsFollow;
import com.calvivik.m.data.middle.InsuredPerson;
import com.calvivik.m.data.middle.PolicyNodeMeta;
import com.calvivik.m.data.middle.datatype.EController;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.data.rxModel.APIsFactory;
import com.calvivik.m.data.rxModel.RxUtil;
import com.calvivik.m.data.rxModel.apibean.ApiProduct;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.proposal.bean.EventChooseMasterProduct;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.calvivik.m.utils.Logger;
import com.calvivik.m.utils.android.ProductDownloader;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.data.middle.ProductDatainfo;
import com.calvivik.m.utils.DateUtil;
import com.calvivik.m.utils.NumberFormatUtil;
import com.calvivik.m.commons.helper.ToastUtils;
import com.calvivik.m.utils.ToastUtil;
import com.calvivik.m.utils.StringUtil;
import com.calvivik.m.view.CircleImageView;
import com.calvivik.m.widget.SlidingTabLayout;
import com.calvivik.m.widget.TitleHeaderBar;
import com.calvivik.m.wiki.adapter.CommonCustomerAdapter;
import com.calvivik.m.wiki.event.EOnCalculatorChange;
import com.calvivik.m.wiki.event.EUpdateProducts;
import com.jakewharton.rxbinding.view.RxView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import rx.functions.Action1;
import io.reactivex.schedulers.Schedulers;

/**
 * 产品详情
 */
public class ActProductDetailNew extends FragmentActivity {

    private TitleHeaderBar titleHeaderBar;
    /**
     * Custom right view placed in the title bar; bindClicks makes its taps open the calculator.
     */
    private View rightHeadView;

    /**
     * Header block with the insured person's summary; setupViewPager makes it visible if the
     * layout left it INVISIBLE.
     */
    private View caseContainer;
    private TextView customerView;
    private TextView cnameText;   //标题
    private TextView nameText;   //被保人姓名
    private TextView ageText;   //被保人年龄
    private TextView sexText;   //被保人性别
    private TextView cateText;   //被保人职业
    private TextView coverageText;   //保额
    private TextView premiumText;   //保费
    private TextView paymentPeriodText;   //交费期限
    private TextView protectText;   //保障期限

    private LinearLayout mBottomBar;
    private View compareView;
    /**
     * Its displayed text doubles as the follow state: onFollowClick compares the label against the
     * follow and cancel-follow strings to decide which request to send.
     */
    private TextView favText;
    private View proposalWrap;

    private Context mContext;

    /**
     * First read from the intent extras, then replaced by the product converted from the API
     * response in loadProduct before bindProduct runs.
     */
    private ProductInfo productInfo;
    /**
     * Assigned only in the download handler's success branch and in onEvent, so it stays null
     * until the product package has been downloaded.
     */
    private ProductBridgeObj bridgeObj;
    private WikiProvider dataProvider;
    private CompanyInfo companyInfo;

    /**
     * Starts empty and is replaced in bindProduct from a string-array resource; the pager's page
     * count and tab titles both come from this list.
     */
    List<String> productTitles = new ArrayList<String>();

    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;

    /**
     * Read from the "data_from" extra (default 0); a value of 100 keeps the follow button hidden
     * in refreshFollowState.
     */
    private int dataFrom;

    /**
     * Created and shown in loadProduct; dismissed by the download handler on either outcome, or in
     * onDestroy.
     */
    private ProgressDialog progressDialog;

    private ProductPagerAdapter pagerAdapter;

    /**
     * Assigned by ProductPagerAdapter.getItem each time a page is created, so each field holds the
     * latest instance the adapter returned.
     */
    FrgProductDesc descFragment;
    FrgProductClause clauseFragment;
    FrgProductRule ruleFragment;
    FrgProductTable2 tableFragment;

    /**
     * Views are found before initData and bindClicks because both use them; EventBus registration
     * lets onEvent receive EOnCalculatorChange posted by the customer popup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.wiki_product_detail_new);

        titleHeaderBar = (TitleHeaderBar) findViewById(R.id.lib_common_bar);
        // Inflated without a parent; the title bar takes ownership through setCustomizedRightView.
        rightHeadView = LayoutInflater.from(mContext).inflate(R.layout.wiki_product_detail_head_r, null);
        titleHeaderBar.setCustomizedRightView(rightHeadView);

        mBottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
        compareView = findViewById(R.id.compare);
        favText = (TextView) findViewById(R.id.fav_txt);

        proposalWrap = findViewById(R.id.proposal_wrap);

        bindViews();
        initData();
        bindClicks();

        EventBus.getDefault().register(this);
    }

    private void bindViews() {
        caseContainer = findViewById(R.id.case_container);
        cnameText = (TextView) findViewById(R.id.cname);
        nameText = (TextView) findViewById(R.id.name);
        ageText = (TextView) findViewById(R.id.age);
        sexText = (TextView) findViewById(R.id.sex);
        cateText = (TextView) findViewById(R.id.cate);
        coverageText = (TextView) findViewById(R.id.coverage);
        premiumText = (TextView) findViewById(R.id.premium);
        paymentPeriodText = (TextView) findViewById(R.id.payment_period);
        protectText = (TextView) findViewById(R.id.protect);
    }

    /**
     * Chooses the product id in priority order: a ProductInfo under "ProductBridgeObj", then a
     * NewProductInfo under "newProductInfo", then an int "productId" greater than 0. If none
     * applies, for example productId 0 or no extras at all, nothing is loaded and no dialog
     * appears.
     */
    private void initData() {

        dataProvider = new WikiProvider(mContext);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // The "ProductBridgeObj" key is cast to ProductInfo, not ProductBridgeObj.
            productInfo = (ProductInfo) bundle.getSerializable("ProductBridgeObj");
            companyInfo = (CompanyInfo) bundle.getSerializable("currentCompany");
            dataFrom = bundle.getInt("data_from", 0);
            if (productInfo != null) {
                loadProduct(productInfo.ProductId);
            } else {
                NewProductInfo productInfo4Intent = (NewProductInfo) bundle.getSerializable("newProductInfo");
                if (productInfo4Intent != null) {
                    loadProduct(productInfo4Intent.getProductId());
                } else {
                    int productId = bundle.getInt("productId");
                    if (productId > 0) {
                        loadProduct(productId);
                    }
                }
            }

        }

    }

    /**
     * Runs on the main thread after loadProduct succeeds, with productInfo already replaced by the
     * API product. It records the browse locally, sends the open_product analytics event, then
     * starts the download and the follow check.
     */
    private void bindProduct() {
        dataProvider.insertProductBrowse(productInfo);
        Map<String, String> map = new HashMap<>();
        map.put("product_id", String.valueOf(productInfo.Id));
        map.put("product_name", productInfo.Name);
        UserInfo userInfo = AppContext.getUserInfo();
        map.put("agentId", String.valueOf(userInfo.getUserId()));
        map.put("account", userInfo.getUserName());
        TCAgent.onEvent(mContext, "open_product", "", map);

        // These titles become the pager's tabs; the order must match the position switch in
        // ProductPagerAdapter.getItem.
        productTitles = Arrays.asList(mContext.getResources().getStringArray(R.array.product_detail_titles));

        // The title shows at most the first 8 characters of ShortName, so a 10-character short
        // name keeps its first 8. A null ShortName leaves the title unchanged.
        if (productInfo.ShortName != null) {
            String subProductName = productInfo.ShortName;
            if (productInfo.ShortName.length() > 8)
                subProductName = productInfo.ShortName.substring(0, 8);
            titleHeaderBar.setTitle(subProductName);
        }

        // The download and the follow query are separate async requests; neither waits on the
        // other.
        checkNetworkAndDownload();
        refreshFollowState();
        //如果是具体产品才显示投保按钮
        mBottomBar.findViewById(R.id.proposal_wrap).setVisibility(productInfo.ContractProperty == 0 ? View.GONE : View.VISIBLE);
        titleHeaderBar.setLeftTitle(productInfo.companyShortName);
    }

    /**
     * Shows a blocking dialog, then requests the product. Network types 1 and 2 send the request;
     * any other type toasts and closes the screen. The dialog's only exit is the cancel button,
     * which finishes the activity.
     */
    private void loadProduct(int productId) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("请稍候");
        progressDialog.setMessage(getResources().getString(R.string.download_hint));
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // Back-press cancel is already disabled by setCancelable(false), so the negative button is
        // the only way out of the dialog.
        progressDialog.setOnCancelListener(null);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        progressDialog.show();

        // Only types 1 and 2 reach the API; every other value falls to the default branch.
        int networkType = NetworkUtils.getNetworkType();
        switch (networkType) {
            case 1:
            case 2:
                // The request runs on the IO scheduler and delivers its result on the main thread,
                // so bindProduct may touch views directly.
                APIsFactory.getInstance().getEbtAPI().getProductFromAPI(productId)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseDataResult<ApiProduct>>() {
                            @Override
                            public void accept(BaseDataResult<ApiProduct> apiProductBaseDataResult) {
                                // The product is rebuilt from the API payload only when both the
                                // wrapper and its data are present.
                                if (apiProductBaseDataResult != null && apiProductBaseDataResult.getData() != null) {
                                    productInfo = ProductInfoBridge.getProductInfoFromApi(apiProductBaseDataResult.getData());
                                    bindProduct();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // Any request failure shows a toast and closes the screen.
                                throwable.printStackTrace();
                                ToastUtils.show(mContext, "产品打开失败，请重试!");
                                finish();
                            }
                        });
                break;
            default:
                ToastUtil.show(mContext, "请检查网络!");
                finish();
                break;

        }
    }

    /**
     * Wires the four bottom and header actions through RxView. throttleFirst passes the first tap
     * and drops further taps inside the window: 400 ms for most actions and 1000 ms for follow, so
     * a double tap cannot send two follow requests.
     */
    private void bindClicks() {

        //工具
        RxView.clicks(rightHeadView).throttleFirst(400, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onCalculatorClick(aVoid);
            }
        });

        //对比
        RxView.clicks(compareView).throttleFirst(400, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onCompareClick(aVoid);
            }
        });

        //关注
        RxView.clicks(favText).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onFollowClick(aVoid);
            }
        });

        //方案规划
        RxView.clicks(proposalWrap).throttleFirst(400, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onProposalClick(aVoid);
            }
        });

        // The left title area works as a back button via finish, which also applies the slide
        // animation.
        titleHeaderBar.getLeftViewContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    final void onCalculatorClick(Void v) {
        openCalculator();
    }

    /**
     * Only logs and toasts a "coming soon" notice; no comparison is opened.
     */
    final void onCompareClick(Void v) {
        Logger.error("即将开放");
        Toast.makeText(mContext, "即将开放", Toast.LENGTH_SHORT).show();
    }

    /**
     * Dispatches on the current label: the follow string sends a follow request, the cancel-follow
     * string sends a cancel. Any other text, such as the label before refreshFollowState sets it,
     * does nothing.
     */
    final void onFollowClick(Void v) {
        if (favText.getText().toString().trim().equals(getString(R.string.wiki_follow))) {
            followProduct3();
        } else if (favText.getText().toString().trim().equals(getString(R.string.wiki_cancel_follow))) {
            cancelFollowProduct3();
        }
    }

    /**
     * Starts the proposal screen with request code 101, then posts bridgeObj as a sticky event.
     * Being sticky, it still reaches a subscriber that registers after the post, such as the
     * screen just started.
     */
    final void onProposalClick(Void v) {
        com.calvivik.m.proposal.utils.ProposalUtils.startAddProposal(this, 101);
        EventBus.getDefault().postSticky(new EventChooseMasterProduct(bridgeObj));
        TCAgent.onEvent(mContext, "proposal_from_wiki", productInfo.Name);
    }

    /**
     * Downloads the product package and reacts to its result through a Handler on the calling
     * thread. It first swaps the dialog's cancel button so that cancelling also stops the
     * download, keyed by product Id and CompanyId.
     */
    private void downloadProductPackage() {

        if (progressDialog != null) {
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ProductDownloader.cancel(productInfo.Id, productInfo.CompanyId);
                    finish();
                }
            });
        }

        // Created on the main thread here, so the callback's view updates run on the main thread.
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                switch (msg.what) {
                    // Versions missing from the message default to the product's current values.
                    // Both the remote and the local version fields are set to the same number,
                    // marking the local copy as current.
                    case 26:
                        Bundle data = msg.getData();
                        int productVersion = data.getInt("ProductVersion",
                                productInfo.ProductVersion);
                        int resourceVersion = data.getInt("ResourceVersion",
                                productInfo.ResourceVersion);
                        productInfo.ProductVersion = productVersion;
                        productInfo.LocalProductVersion = productVersion;
                        productInfo.ResourceVersion = resourceVersion;
                        productInfo.LocalResourceVersion = resourceVersion;

                        // 在内存变量中的当前下载状态改为完成，以供如果出现“加载中”时能重新加载
                        ProductDownloader.removeDownloadProductThread(productInfo.ProductId);

                        // A failure while parsing the package into ProductBridgeObj or building
                        // the pager shows a toast and closes the screen.
                        try {
                            bridgeObj = new ProductBridgeObj(productInfo);
                            setupViewPager();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(mContext, "产品解析失败,请检查网络");
                            finish();
                        }
                        // The dialog is dismissed after both outcomes of the try block.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        break;
                    // Failure path: the message carries an "error" string, which is toasted before
                    // the screen closes.
                    case 27:
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        String error = msg.getData().getString("error");
                        ToastUtil.show(mContext, error);
                        finish();
                        break;
                }

                // Returning false passes the message on to Handler.handleMessage, which does
                // nothing for a plain Handler.
                return false;
            }

        });

        // The download request is the product's info record with the company's info attached.
        ProductDatainfo downloadInfo = productInfo.getInfo();
        downloadInfo.compInfo = productInfo.getCompanyInfo().getInfo();

        ProductDownloader.downloadProduct(downloadInfo, handler);

    }

    /**
     * Same network gate as loadProduct: types 1 and 2 proceed to the download, any other type
     * toasts and finishes.
     */
    private void checkNetworkAndDownload() {
        int networkType = NetworkUtils.getNetworkType();
        switch (networkType) {
            case 1:
            case 2:
                downloadProductPackage();
                break;
            default:
                ToastUtil.show(mContext, "请检查网络!");
                finish();
                break;

        }
    }

    /**
     * Called after each successful download. It fills the case header first, then attaches a new
     * ProductPagerAdapter built from productTitles to the pager and links the tab strip to it.
     */
    private void setupViewPager() {
        if (caseContainer.getVisibility() == View.INVISIBLE) {
            caseContainer.setVisibility(View.VISIBLE);
        }

        bindCaseInfo();

        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.wiki_corp_vp_tab);
        mViewPager = (ViewPager) findViewById(R.id.wiki_corp_vp);

        pagerAdapter = new ProductPagerAdapter(getSupportFragmentManager(), this, productTitles);
        mViewPager.setAdapter(pagerAdapter);
        // Keeps up to four pages on each side of the current one alive, so swiping does not
        // destroy and recreate the tab fragments.
        mViewPager.setOffscreenPageLimit(4);

        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.wiki_slidingtable_indicator_color));
        mSlidingTabLayout.setBackgroundColor(getResources().getColor(R.color.white));

        mSlidingTabLayout.setViewPager(mViewPager);
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Every tab switch sends an analytics event with that tab's title.
                TCAgent.onEvent(mContext, "product_detail_tab", productTitles.get(i));
                switch (i) {
                    case 1:
                        // Page 1 is FrgProductTable2, which getItem creates with only a flag and
                        // no bridgeObj. It is refreshed with the current bridgeObj whenever
                        // selected, so it reflects person changes made through onEvent.
                        if (tableFragment != null) {
                            tableFragment.refresh(bridgeObj);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Hides the follow button first; it reappears only after a valid isFollow response. The query
     * is skipped entirely when dataFrom is 100 or no user is logged in, leaving the button hidden.
     */
    private void refreshFollowState() {

        favText.setVisibility(View.GONE);
        if (dataFrom != 100) {
            UserInfo userInfo = AppContext.getUserInfo();

            if (userInfo != null && userInfo.isLogined()) {
                APIsFactory.getInstance().getEbtAPI().isFollow(productInfo.Id)
                        .compose(RxUtil.rxSchedulerHelper())
                        .subscribe(new DisposableObserver<MResponse<Response4IsFollow>>() {
                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // A failed query only logs the error; the button stays hidden.
                                Logger.error(throwable.getMessage());
                            }

                            @Override
                            public void onNext(MResponse<Response4IsFollow> response4IsFollowMResponse) {
                                handleFollowResponse(response4IsFollowMResponse);
                            }
                        });

            }
        }
    }

    /**
     * Shows the button only when the response has no error and carries data. isIsFollow true shows
     * the cancel-follow label; false shows the follow label.
     */
    private void handleFollowResponse(MResponse<Response4IsFollow> response) {
        if (response != null && response.getError() == null) {
            Response4IsFollow response4IsFollow = response.getData();
            if (response4IsFollow != null) {
                Logger.debug(response4IsFollow.toString());
                favText.setVisibility(View.VISIBLE);
                favText.setText(response4IsFollow.isIsFollow() ? getString(R.string.wiki_cancel_follow) : getString(R.string.wiki_follow));
            }

        }
    }

    /**
     * Sends the add_favorite analytics event with the product name and user identity, then
     * requests the follow. A null productInfo returns before anything is sent.
     */
    private void followProduct3() {

        if (productInfo == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("product_name", productInfo.Name);
        UserInfo userInfo = AppContext.getUserInfo();
        map.put("agentId", String.valueOf(userInfo.getUserId()));
        map.put("account", userInfo.getUserName());
        TCAgent.onEvent(mContext, "add_favorite", "", map);

        APIsFactory.getInstance().getEbtAPI()
                .followProduct(productInfo.Id)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new Consumer<MResponse>() {
                    @Override
                    public void accept(MResponse baseDataResult) {
                        handleFollowResult(baseDataResult);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Request errors are only printed; the label stays as it was.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * On success it flips the label to cancel-follow and posts EUpdateProducts with the product.
     * On failure it toasts the server's error message and leaves the label unchanged.
     */
    private void handleFollowResult(MResponse result) {
        if (result.isOk()) {
            ToastUtil.show(mContext, mContext.getString(R.string.str_result_follow));
            favText.setVisibility(View.VISIBLE);
            favText.setText(getString(R.string.wiki_cancel_follow));

            EventBus.getDefault().post(new EUpdateProducts(productInfo));

        } else {
            ToastUtil.show(mContext, result.getError().getMessage());
        }
    }

    /**
     * Mirror of followProduct3 without the analytics event; the result goes to
     * handleCancelFollowResult.
     */
    private void cancelFollowProduct3() {
        if (productInfo == null) {
            return;
        }
        APIsFactory.getInstance().getEbtAPI()
                .cancelFollowProduct(productInfo.Id)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new Consumer<MResponse>() {
                    @Override
                    public void accept(MResponse baseDataResult) {
                        handleCancelFollowResult(baseDataResult);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * On success it flips the label back to follow and posts EUpdateProducts; on failure it toasts
     * the server's error message.
     */
    private void handleCancelFollowResult(MResponse result) {
        if (result.isOk()) {
            ToastUtil.show(mContext, mContext.getString(R.string.str_result_cancel_follow));
            favText.setVisibility(View.VISIBLE);
            favText.setText(getString(R.string.wiki_follow));

            EventBus.getDefault().post(new EUpdateProducts(productInfo));

        } else {
            ToastUtil.show(mContext, result.getError().getMessage());
        }
    }

    /**
     * Passes the current insured person, the favorite option JSON and the product to ActWikiCalc,
     * then sends the open_calculator analytics event.
     */
    private void openCalculator() {
        Intent intent = new Intent();
        intent.setClass(this, ActWikiCalc.class);
        intent.putExtra("person", bridgeObj.getPerson());
        intent.putExtra("optionString", bridgeObj.getFavoriteJson());
        intent.putExtra("mProductInfo", productInfo);
        startActivity(intent);
        UserInfo userInfo = AppContext.getUserInfo();
        Map<String, String> map = new HashMap<>();
        map.put("product_name", productInfo.Name);
        map.put("agentId", String.valueOf(userInfo.getUserId()));
        map.put("account", userInfo.getUserName());
        TCAgent.onEvent(mContext, "open_calculator", "", map);
    }

    /**
     * Fills the case header from bridgeObj's insured person and insurance object. The whole body
     * sits in one try block, so an exception part-way, such as a non-numeric sex, leaves the later
     * fields with their previous text.
     */
    private void bindCaseInfo() {

        try {
            CircleImageView head = (CircleImageView) findViewById(R.id.avatar);
            customerView = (TextView) findViewById(R.id.customr_common);

            customerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCommonCustomerPopup();
                }
            });

            // The avatar is chosen from the numeric sex and the age.
            head.setImageResource(AvatarResolver.getAvatarResource(Integer.parseInt(bridgeObj.getPerson().sex), bridgeObj.getPerson().age));

            // Sex "1" gives the 先生 (Mr.) fallback; any other value gives 女士 (Ms.). The fallback is
            // used only when the person has no name.
            String name = "1".equals(bridgeObj.getPerson().sex) ? "先生" : "女士";

            nameText.setText(bridgeObj.getPerson().name != null ? bridgeObj.getPerson().name : name);
            ageText.setText(bridgeObj.getPerson().age + "岁");
            sexText.setText(productInfo.getAccSexStr(Integer.valueOf(bridgeObj.getPerson().sex)));
            cateText.setText(productInfo.getCareerCategoryCn(bridgeObj.getPerson().profession) + "类职业");
            cnameText.setText(productInfo.ShortName);

            // Any coverage of 0 or less shows 不可保 (not insurable) instead of a number; the same
            // rule is applied to the premium below.
            String coverageStr = bridgeObj.getCoverage() <= 0 ? "不可保" : NumberFormatUtil.format(bridgeObj.getCoverage());

            // For an isFenshu insurance object the numeric coverage is replaced by the selected
            // option name of the controller named by getUseAnotherFieldNameValue, when that node
            // exists.
            if (bridgeObj.getInsuranceObj() != null && bridgeObj.getInsuranceObj().isFenshu()) {
                PolicyNodeMeta coverageMeta = bridgeObj.getInsuranceObj().getUseAnotherFieldNameValue();
                if (coverageMeta != null) {
                    EController coverageControllerNode = (EController) coverageMeta.getEBTValue();
                    String coverageContent = coverageControllerNode.getSelectedName();
                    coverageStr = coverageContent;
                }
            }
            coverageText.setText(coverageStr);
            premiumText.setText(bridgeObj.getPremium() <= 0 ? "不可保" : NumberFormatUtil.format(bridgeObj.getPremium()));

            //险种
            List<PolicyNodeMeta> controllerNodes = bridgeObj.getInsuranceObj().getControllerNode();
            // Field names are matched case-insensitively by findPolicyNode.
            PolicyNodeMeta coveragePeriodMeta = findPolicyNode("CoveragePeriod", controllerNodes);
            //保障期限
            if (coveragePeriodMeta != null) {
                EController coveragePeriodControllerNode = (EController) coveragePeriodMeta.getEBTValue();
                // The label shown is the display item at the controller's selected index.
                protectText.setText(coveragePeriodControllerNode.getItemDisPlay()[coveragePeriodControllerNode.getSelectedIndex()]);
            }
            //交费期限
            PolicyNodeMeta paymentPeriodMeta = findPolicyNode("PaymentPeriod", controllerNodes);
            if (paymentPeriodMeta != null) {
                EController paymentPeriodControllerNode = (EController) paymentPeriodMeta.getEBTValue();
                paymentPeriodText.setText(paymentPeriodControllerNode.getItemDisPlay()[paymentPeriodControllerNode.getSelectedIndex()]);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first non-null node whose field name equals fieldName ignoring case, for example
     * "coverageperiod" matches "CoveragePeriod". Null entries are skipped. An empty fieldName or
     * no match returns null. The list itself must be non-null.
     */
    public static PolicyNodeMeta findPolicyNode(String fieldName, List<PolicyNodeMeta> policyNodeMetaList) {
        if (StringUtil.isEmpty(fieldName)) {
            return null;
        }
        for (int i = 0; i < policyNodeMetaList.size(); i++) {
            PolicyNodeMeta temp = policyNodeMetaList.get(i);
            if (temp != null) {
                if (fieldName.equalsIgnoreCase(temp.getFieldName())) {
                    return temp;
                }
            }
        }
        return null;
    }

    /**
     * Non-null while the popup built by showCommonCustomerPopup is considered open; the method
     * uses it to toggle between show and dismiss.
     */
    ListPopupWindow customerPopup;

    /**
     * Requests the common-customer list from the provider with the argument 5. When the list is
     * empty or null it only toasts. Otherwise a tap either dismisses and clears the existing popup
     * or builds a new one anchored under customerView.
     */
    private void showCommonCustomerPopup() {
        final List<CommonCustomer> customers = dataProvider.getCommonCustomerList(5);
        if (customers != null && customers.size() > 0) {
            if (customerPopup != null) {
                customerPopup.dismiss();
                customerPopup = null;
            } else {
                customerPopup = new ListPopupWindow(mContext);
                CommonCustomerAdapter adapter = new CommonCustomerAdapter(mContext, customers);
                customerPopup.setAdapter(adapter);
                customerPopup.setHeight(ListPopupWindow.WRAP_CONTENT);
                customerPopup.setWidth(ToastUtil.dpToPx(mContext, 180.0F));
                customerPopup.setAnchorView(customerView);
                customerPopup.setModal(true);

                customerPopup.setListSelector(new ColorDrawable(getResources().getColor(R.color.divider_color)));
                customerPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        customerPopup.dismiss();
                        CommonCustomer customer = customers.get(position);
                        InsuredPerson insuredPerson = new InsuredPerson();
                        insuredPerson.age = customer.age;
                        insuredPerson.sex = customer.sex + "";
                        insuredPerson.profession = customer.pro;

                        // For a customer aged 0 and a product with a positive minimum age in days,
                        // the birthday is moved that many days earlier. For example, with 30 the
                        // birthday becomes 30 days before the date getBirthdayFromAge(0) returns,
                        // so the eligibility check sees an old-enough infant.
                        int validDays = ProposalUtils.getMinAgeDay(productInfo);

                        if (validDays > 0 && insuredPerson.age == 0) {
                            insuredPerson.birthday = DateUtil.addDays(DateUtil.getBirthdayFromAge(insuredPerson.age), -validDays);
                        }

                        // A non-empty message from fitMeetWith means the customer does not fit the
                        // product; it is toasted and bridgeObj is left untouched.
                        String errorStr = ProposalUtils.fitMeetWith(insuredPerson, productInfo);
                        if (errorStr != null && errorStr.length() > 0) {
                            ToastUtil.show(mContext, errorStr);
                            return;
                        }

                        // Updates the existing person object in place and posts an enabled
                        // EOnCalculatorChange. This activity's own onEvent then rebinds the
                        // header, and other subscribers receive the same bridgeObj.
                        InsuredPerson oldPerson = bridgeObj.getPerson();
                        oldPerson.age = customer.age;
                        oldPerson.sex = customer.sex + "";
                        oldPerson.profession = customer.pro;
                        bridgeObj.setPerson(oldPerson);
                        EOnCalculatorChange event = new EOnCalculatorChange();
                        event.enabled = true;
                        event.product = bridgeObj;
                        EventBus.getDefault().post(event);

                    }
                });
                customerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        // The arrow icon on customerView flips down on dismiss and up when shown,
                        // tracking the popup's visibility.
                        customerView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down_small, 0);
                    }
                });
                customerPopup.show();
                customerView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_up_small, 0);
            }
        } else {
            ToastUtil.show(mContext, "无常用被保人数据");
        }
    }

    /**
     * Only enabled events (a person change) replace bridgeObj; others are ignored.
     */
    @Subscribe
    public void onEvent(EOnCalculatorChange event) {
        if (event != null) {
            if (event.enabled) {
                bridgeObj = event.product;
                bindCaseInfo();
            }
        }
    }

    /**
     * Every exit path goes through here, so each one gets the slide-out transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * Does not call super, so neither the view hierarchy nor the fragment manager's state is
     * written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Unregisters from EventBus to match the registration in onCreate, and dismisses any dialog
     * still showing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (this.progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Maps pager positions to fragments: 0 description, 1 table, 2 clauses, 3 rules. Any other
     * position falls back to a description fragment. The page count and titles come from the list
     * passed in.
     */
    public class ProductPagerAdapter extends FragmentStatePagerAdapter {

        private List<String> list;

        public ProductPagerAdapter(FragmentManager fm, Context context, List<String> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    descFragment = FrgProductDesc.newInstance(bridgeObj, false);
                    return descFragment;
                case 1:
                    // Created without bridgeObj; its data arrives through refresh when tab 1 is
                    // selected.
                    tableFragment = FrgProductTable2.newInstance(true);
                    return tableFragment;
                case 2:
                    clauseFragment = FrgProductClause.newInstance(bridgeObj.getClauseRelatedPath());
                    return clauseFragment;
                case 3:
                    ruleFragment = FrgProductRule.newInstance(bridgeObj);
                    return ruleFragment;
                default:
                    descFragment = FrgProductDesc.newInstance(bridgeObj, false);
                    return descFragment;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

    }

}
