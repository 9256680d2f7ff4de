/*
 * A LinearLayout that hosts a two-page ViewPager with tabs, a toolbar, a filter icon and a
 * floating button, and that reacts to product events from EventBus. Clicks open product search or
 * pass the button press to the current page. EProductMenu events show a follow/unfollow popup, and
 * EDoPlan events open a product. Both require a logged-in user; otherwise the login screen opens.
 * Opening a product reads it from local storage and downloads it when it is not local, is
 * outdated, or has no resources on disk. The product is then handed to the proposal page. A follow
 * change posts EUpdateProducts, which comes back to refreshCurrent.
 */
package com.calvivik.m.wiki.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.activity.LoginActivity;
import com.calvivik.m.activity.ProductSearchActivity;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.data.entity.CompanyInfo;
import com.calvivik.m.data.entity.NewProductInfo;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.provider.FrontProvider;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.data.rxModel.APIsFactory;
import com.calvivik.m.data.rxModel.RxUtil;
import com.calvivik.m.proposal.bean.EventChooseMasterProduct;
import com.calvivik.m.proposal.navigation.ProposalNavigator;
import com.calvivik.m.utils.Analytics;
import com.calvivik.m.utils.ToastUtil;
import com.calvivik.m.utils.android.NetworkUtil;
import com.calvivik.m.utils.android.ProductDownloadInfo;
import com.calvivik.m.utils.android.ProductDownloader;
import com.calvivik.m.widget.SlidingTabLayout;
import com.calvivik.m.wiki.MResponse;
import com.calvivik.m.wiki.event.EDoPlan;
import com.calvivik.m.wiki.event.EProductMenu;
import com.calvivik.m.wiki.event.EUpdateProducts;
import com.tendcloud.tenddata.TCAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.functions.Action1;

public class WikiMainRegisted extends LinearLayout{
    @BindView(R.id.vp_content)
    ViewPager viewPager;
    @BindView(R.id.sliding_tab_layout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.company_logo)
    ImageView logo;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.img_to_filter)
    ImageView imgToFilter;
    @BindView(R.id.fab)
    FloatingActionButton fab;

    /**
     * company_logo clicks also arrive here, but they match no case and have no effect.
     */
    @OnClick({R.id.img_to_filter, R.id.company_logo, R.id.fab})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.img_to_filter:
                Intent intent = new Intent(getContext(), ProductSearchActivity.class);
                getContext().startActivity(intent);
                Analytics.onEvent("company_mode_search_click");
                break;

            case R.id.fab:
                runCurrentAction();

                break;
            default:
                break;
        }
    }
    /**
     * Assigned only in showProductMenu. openProduct and the follow callbacks read it.
     */
    private Context mContext;

    /**
     * Kept so that opening a new menu first dismisses the one already on screen.
     */
    PopupMenu popupMenu;

    /**
     * Passes a null Context to LinearLayout; mContext is set only when a product menu is shown.
     */
    protected WikiMainRegisted(){
        super(null);

    }


    /**
     * Page 0 is cast to WikiProductListView and page 1 to MyProductGridViewWithHeaderAndFooter, so
     * those ViewPager children must be of those types. Any other index does nothing. Only a page 0
     * refresh hides the floating button.
     */
    public void refreshCurrent() {
            int currentItem = viewPager.getCurrentItem();
        switch (currentItem){
            case 0:
                WikiProductListView viewItem = ((WikiProductListView)viewPager.getChildAt(0));
                viewItem.onRefresh();
                fab.setVisibility(GONE);
                break;

            case 1:
                MyProductGridViewWithHeaderAndFooter viewItem2 = (MyProductGridViewWithHeaderAndFooter) viewPager.getChildAt(1);
                viewItem2.onRefresh();
                break;
        }
    }

    /**
     * Passes the floating button press to the current page's onFabClicked, using the same
     * index-to-page mapping as refreshCurrent.
     */
    private void runCurrentAction(){
        int currentItem = viewPager.getCurrentItem();
        switch (currentItem){
            case 0:
                WikiProductListView viewItem = (WikiProductListView) viewPager.getChildAt(0);
                viewItem.onFabClicked();
                break;

            case 1:
                MyProductGridViewWithHeaderAndFooter viewItem2 = (MyProductGridViewWithHeaderAndFooter) viewPager.getChildAt(1);
                viewItem2.onFabClicked();
                break;
        }
    }

    private void showProductMenu(View view, final EProductMenu productMenu){
        if(popupMenu!=null){
            popupMenu.dismiss();
        }


        mContext = view.getContext();
        popupMenu = new PopupMenu(mContext,view);

        // The menu is inflated only for from==2, which is the only case onEvent passes on. The
        // first item's title becomes unfollow when getFollowState() is 1, and follow otherwise.
        if(productMenu.from==2){
            popupMenu.getMenuInflater().inflate(R.menu.menu_wiki_product_item,popupMenu.getMenu());
            if(productMenu.productInfo.getFollowState()==1){
                popupMenu.getMenu().getItem(0).setTitle(mContext.getString(R.string.wiki_cancel_follow));

            }else {
                popupMenu.getMenu().getItem(0).setTitle(mContext.getString(R.string.wiki_follow));
            }

        }
        // The second menu item is always hidden, so only the follow toggle and the other entries
        // remain.
        popupMenu.getMenu().getItem(1).setVisible(false);
        popupMenu.show();
        // The listener is attached after show(). "prop" opens the product, and "follow" chooses
        // follow or unfollow from the state at the moment of the click. Returning false marks the
        // click as not handled.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.prop:
                        NewProductInfo productInfo = productMenu.productInfo;
                        openProduct(productInfo);
                        break;

                    case R.id.follow:
                        if(productMenu.productInfo.getFollowState()==1){
                            //取消关注
                            cancelFollowProduct2(productMenu.productInfo);
                        }else {
                            //关注
                            followProduct2(productMenu.productInfo);
                        }
                        break;

                }
                return false;
            }
        });

    }

    /**
     * Set just before proposeFromProduct, which posts it, so it must be assigned first.
     */
    private ProductBridgeObj bridgeObj;

    /**
     * Looks the product up by id in the local WikiProvider. If it is not there, nothing happens
     * and no message is shown.
     */
    private void openProduct(NewProductInfo productInfo){
        WikiProvider wikiProvider = new WikiProvider(mContext);
        ProductInfo dealedProduct = wikiProvider.getProduct(productInfo.getProductId());
        if(dealedProduct!=null){
            prepareProduct(dealedProduct);
        }
    }


    /**
     * Calls the follow API through RxUtil's scheduler composition. On success it shows a toast and
     * posts EUpdateProducts, which reaches onEvent(EUpdateProducts) and refreshes the current
     * page. Otherwise it shows the server's error message. A null product is ignored.
     */
    private void followProduct2(final NewProductInfo productInfo) {
        if (productInfo != null) {
            APIsFactory.getInstance().getEbtAPI().followProduct(productInfo.getProductId()).compose(RxUtil.rxSchedulerHelper()).subscribe(new Action1<MResponse>() {
                @Override
                public void call(MResponse mResponse) {
                    if(mResponse.isOk()){
                        ToastUtil.show(getContext(),mContext.getString(R.string.str_result_follow));
                        EventBus.getDefault().post(new EUpdateProducts(productInfo));
                    }else {
                        ToastUtil.show(getContext(),mResponse.getError().getMessage());
                    }
                }
            });
        }
    }

    /**
     * Mirrors followProduct2 through the cancel API. Here the update event is posted before the
     * toast.
     */
    private void cancelFollowProduct2(final NewProductInfo productInfo) {
        if (productInfo != null) {
            APIsFactory.getInstance().getEbtAPI().cancelFollowProduct(productInfo.getProductId()).compose(RxUtil.rxSchedulerHelper()).subscribe(new Action1<MResponse>() {
                @Override
                public void call(MResponse mResponse) {
                    if (mResponse.isOk()) {
                        EventBus.getDefault().post(new EUpdateProducts(productInfo));
                        ToastUtil.show(getContext(), mContext.getString(R.string.str_result_cancel_follow));
                    } else {
                        ToastUtil.show(getContext(), mResponse.getError().getMessage());
                    }
                }
            });
        }
    }

    private void openLogin() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        getContext().startActivity(intent);
    }
    private ProgressDialog progressDialog;
    /**
     * Network types 1 and 2 both start the download. Any other value only shows a toast, and
     * nothing is downloaded.
     */
    private void checkNetworkAndDownload(final ProductInfo info) {
        switch (NetworkUtil.getNetworkType()) {
            case 1:
                downloadProduct(info);
                break;
            case 2:
                downloadProduct(info);
                break;
            default:
                ToastUtil.show(getContext(), "请检查网络!");
                break;
        }
    }
    /**
     * The dialog cannot be dismissed with back or an outside touch. Its negative button cancels
     * the download by Id and CompanyId. The Handler below receives the downloader's result
     * messages.
     */
    private void downloadProduct(final ProductInfo info) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("请稍候");
        progressDialog.setMessage(getResources().getString(R.string.download_hint));
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(null);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ProductDownloader.cancel(info.Id, info.CompanyId);
            }
        });
        progressDialog.show();
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // download finished
                    case 26:
                    {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        Bundle data = msg.getData();
                        // Versions come from the result bundle and fall back to the product's
                        // current values. The server and local versions are set to match, and the
                        // same values are stored through FrontProvider.
                        int productVersion = data.getInt("ProductVersion", info.ProductVersion);
                        int resourceVersion = data.getInt("ResourceVersion", info.ResourceVersion);
                        info.ProductVersion = productVersion;
                        info.LocalProductVersion = productVersion;
                        info.ResourceVersion = resourceVersion;
                        info.LocalResourceVersion = resourceVersion;
                        FrontProvider.updateProductToLocal(info.Id, productVersion, resourceVersion);
                        // The thread is removed by ProductId, while cancel and the persistence
                        // call above use Id.
                        ProductDownloader.removeDownloadProductThread(info.ProductId);
                        setProduct2Local(info);

                        // A failure while building the bridge object or opening the proposal page
                        // is caught and only reported with a toast.
                        try {
                            bridgeObj = new ProductBridgeObj(info);
                            proposeFromProduct(info);
                        } catch (Exception ef) {
                            ef.printStackTrace();
                            ToastUtil.show(getContext(), "产品解析失败,请检查网络");

                        }
                    }
                    break;
                    // download failed
                    case 27: {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        Bundle data = msg.getData();
                        String error = data.getString("error");
                        ToastUtil.show(getContext(), error);
                    }
                    break;
                    default:
                        break;
                }
                // Returning false lets the Handler's own handleMessage run as well; a plain
                // Handler does nothing there.
                return false;
            }
        });
        // getCompanyInfo() is not null here, because prepareProduct fills in a CompanyInfo before
        // any download.
        ProductDownloadInfo productDownloadInfo = info.getInfo();
        productDownloadInfo.companyInfo = info.getCompanyInfo().getInfo();
        ProductDownloader.downloadProduct(productDownloadInfo, handler);
    }

    /**
     * A missing CompanyInfo is built from the product's CompanyId and companyName. The product is
     * downloaded when it is not local or has a newer version. A local, current product is used
     * directly only if its resources exist on disk; otherwise it is downloaded again.
     */
    private void prepareProduct(ProductInfo mDealedData) {
        if(mDealedData.getCompanyInfo()==null) {
            CompanyInfo companyInfo = new CompanyInfo();
            companyInfo.Id = mDealedData.CompanyId;
            companyInfo.Name = mDealedData.companyName;
            mDealedData.setCompanyInfo(companyInfo);
        }

        if (!mDealedData.IsLocal || mDealedData.hasNewVersion()) {
            checkNetworkAndDownload(mDealedData);
        } else {
            if (ProductDownloader.isProductResExist(mDealedData.CompanyId, mDealedData.ProductId)) {
                bridgeObj = new ProductBridgeObj(mDealedData);
                proposeFromProduct(mDealedData);
            } else {
                checkNetworkAndDownload(mDealedData);
            }
        }

    }

    /**
     * Opens proposal page 101, posts the chosen product with the current bridgeObj, and records
     * the product name under the "proposal_from_wiki" event.
     */
    private void proposeFromProduct(ProductInfo info) {
        ProposalNavigator.openPage(getContext(), 101);
        EventBus.getDefault().post(new EventChooseMasterProduct(bridgeObj));
        TCAgent.onEvent(getContext(), "proposal_from_wiki", info.Name);
    }



    /**
     * Clears the new-version flag, so hasNewVersion no longer forces a download in prepareProduct.
     */
    private void setProduct2Local(ProductInfo info){
        info.setNoNewVersion();
    }

    /**
     * Only menus with from==2 are handled. A logged-out user gets a toast and the login screen
     * instead of the popup.
     */
    @Subscribe
    public void onEvent(EProductMenu productMenu) {
        if (productMenu != null) {
                if(productMenu.from==2){
                    UserInfo userInfo = AppContext.getUserInfo();
                    if(userInfo!=null&&userInfo.isLogined()) {
                        showProductMenu(productMenu.anchorView, productMenu);
                    }else {
                        ToastUtil.show(getContext(),getResources().getString(R.string.pro_need_login));
                        openLogin();
                    }
                }
        }
    }

    /**
     * Uses the same login check as the product menu, then opens the product the event carries.
     */
    @Subscribe
    public void onEvent(EDoPlan doPlan) {
        if (doPlan != null){
            UserInfo userInfo = AppContext.getUserInfo();
            if(userInfo!=null&&userInfo.isLogined()) {
                openProduct(doPlan.productInfo);
            }else {
                ToastUtil.show(getContext(),getResources().getString(R.string.pro_need_login));
                openLogin();
            }
        }
    }

    /**
     * Arrives after a successful follow or unfollow and reloads whichever page is showing.
     */
    @Subscribe
    public void onEvent(EUpdateProducts updateProducts) {
        if (updateProducts != null){
            refreshCurrent();
        }
    }
}
