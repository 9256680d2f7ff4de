/*
 * Full-screen dialog that loads the additional products available for one product and lets the
 * user pick several of them. onCreateView binds the views and starts loading, which fetches
 * product IDs on an io thread, resolves them through WikiProvider, orders them for the insured
 * person and shows them in a multi-select ProductListAdapter. Tapping the close view dismisses the
 * dialog, passes the chosen products to the registered callback and logs an analytics event. The
 * fragment is registered on EventBus between onCreate and onDetach, and EventRefreshProductList
 * events scroll the list to a given index through pendingScroll, mIndex and the scroll listener.
 */
package com.calvivik.m.proposal;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.ApiManager;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.middle.InsuredPerson;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.data.rxModel.RxDataRequest;
import com.calvivik.m.proposal.adapter.AttatchProductItemRecyclerViewAdapter;
import com.calvivik.m.proposal.adapter.ProductListAdapter;
import com.calvivik.m.proposal.adapter.ProductSelectListener;
import com.calvivik.m.proposal.bean.EventRefreshProductList;
import com.calvivik.m.proposal.utils.ProposalUtils;
import com.calvivik.m.proposal.view.ViewInsurantMasterProductPlan;
import com.calvivik.m.utils.ToastUtil;
import com.calvivik.m.widget.tablescroll.scroll.DividerItemDecoration;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DialogFragmentAttatchProduct extends DialogFragment {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_close_master)
    TextView tv_close_master;
    @BindView(R.id.progressBarLoadinglist)
    ProgressBar progressBarLoadinglist;
    @BindView(R.id.rvAttatchProduct)
    RecyclerView rvAttatchProduct;
    @BindView(R.id.empty_page_layout)
    RelativeLayout emptyPageLayout;
    @BindView(R.id.image_back)
    ImageView image_back;

    /**
     * The root view is kept because showProducts passes it to ProductListAdapter.
     */
    private View view;

    /**
     * Set only when the attaching context implements ProductSelectListener, and cleared in
     * onDetach.
     */
    private ProductSelectListener host;
    private AttatchProductItemRecyclerViewAdapter adapter;

    /**
     * spanCount stays at 1, so onCreateView takes the linear branch, which is the only place
     * layoutManager is assigned; scrollToPosition and the scroll listener both rely on it.
     */
    private       LinearLayoutManager layoutManager;
    private int                 spanCount    = 1;
    /**
     * Set when the target item lies below the visible range, and consumed by the first onScrolled
     * or idle callback that follows.
     */
    private boolean             pendingScroll = false;

    /**
     * Index last requested through an event; the scroll listener uses it to finish aligning that
     * item after a pending scroll.
     */
    private int mIndex = 0;

    private ProductInfo product;
    private InsuredPerson person;
    private List<ProductInfo> productList;
    private ProductListAdapter productSelectionAdapter;
    /**
     * Read from the arguments in onCreate and handed to ProductListAdapter when the list is shown.
     */
    int[] selectedProductIds;

    /**
     * The callback is not stored in the arguments, so it must be set on the instance after
     * newInstance; if it is null, submitSelection only logs the event.
     */
    public void setCallback(ViewInsurantMasterProductPlan.ProductsSelectedListener callback) {
        productPlanCallback = callback;
    }

    ViewInsurantMasterProductPlan.ProductsSelectedListener productPlanCallback;

    /**
     * The Bundle keys used here must match the ones read back in onCreate.
     */
    public static DialogFragmentAttatchProduct newInstance(ProductInfo product, InsuredPerson person,int[] selectedProductIdsTmp) {
        DialogFragmentAttatchProduct fragment = new DialogFragmentAttatchProduct();
        Bundle args = new Bundle();
        args.putSerializable("Arg_Product", product);
        args.putSerializable("Arg_Person", person);
        args.putIntArray("ARG_SELECTED_ATTATCH_PRODUCTS", selectedProductIdsTmp);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A new dialog is created on each load and dismissed on success, on error, or in
     * onDestroyView.
     */
    ProgressDialog progressDialog;

    /**
     * Disposed in onDestroyView so a late response never reaches handlers that touch the destroyed
     * views.
     */
    private Disposable loadDisposable;


    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume, so the dialog always fills the display; for example, metrics of
        // 1080 by 1920 give a centred 1080 by 1920 window.
        int screenSize[] = getScreenSize();
        applyWindowSize(screenSize[0], screenSize[1]);
    }

    private void applyWindowSize(int width, int height) {
        Dialog dialogFrag = getDialog();
        WindowManager.LayoutParams params = dialogFrag.getWindow().getAttributes();
        params.width = width;
        params.height = height;
        params.gravity = Gravity.CENTER;
        dialogFrag.getWindow().setAttributes(params);
        // With the window background cleared, only the inflated layout is drawn.
        dialogFrag.getWindow().setBackgroundDrawable(null);
    }

    private int[] getScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        return new int[] {width, height};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here pairs with the unregister in onDetach; an event that arrives before the
        // list exists is ignored by the null check in selectIndex.
        EventBus.getDefault().register(this);
        productList = new ArrayList<>();
        if (getArguments() != null) {
            product = (ProductInfo) getArguments().getSerializable("Arg_Product");
            person = (InsuredPerson) getArguments().getSerializable("Arg_Person");
            // The array was stored with putIntArray and is read back as a Serializable, then cast
            // back to int[].
            selectedProductIds = (int[]) getArguments().getSerializable("ARG_SELECTED_ATTATCH_PRODUCTS");
        }
    }

    /**
     * Must run after binding, because it changes the progress bar and the empty-page layout
     * straight away.
     */
    private void loadProducts(ProductInfo product) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.show();

        progressBarLoadinglist.setVisibility(View.VISIBLE);
        emptyPageLayout.setVisibility(View.GONE);

        // The company and product IDs go both into the signed header path and into the request as
        // strings; CompanyId 12 and ProductId 345 become "12" and "345". The body is read in map
        // on the io thread, and results reach the handlers on the main thread.
        loadDisposable = ApiManager.getApi().getAttatchProductIdListJson(
                RxDataRequest.getRestHeader("/dat/products/additional/param1/param2", product.CompanyId + "", product.ProductId + ""),
                product.CompanyId + "",
                product.ProductId + "")
                .subscribeOn(Schedulers.io())

                .map(DialogFragmentAttatchProduct::getResponseBody)

                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(this::onProductsFetched, this::onLoadError);
    }

    // Reads the raw response body as text.
    static String getResponseBody(Response<ResponseBody> response) {
        // Runs inside map on the io scheduler; the IOException is rethrown unchecked so it reaches
        // onLoadError. A Retrofit response without a body makes the call fail with a
        // NullPointerException, which ends up there too.
        try {
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    final void onProductsFetched(String response) {
        handleProductsResponse(response);
    }

    /**
     * Handles any failure from the request or from reading the body, on the main thread: it stops
     * both loading indicators and shows the empty page.
     */
    final void onLoadError(Throwable throwable) {
        progressDialog.dismiss();
        if (progressBarLoadinglist != null) {
            progressBarLoadinglist.setVisibility(View.GONE);
        }
        emptyPageLayout.setVisibility(View.VISIBLE);
        if (throwable instanceof UnknownHostException) {
            ToastUtil.show(getContext(), "网络连接失败");
        } else {
            ToastUtil.show(getContext(), "网络连接失败");
        }
    }

    /**
     * A body that is not valid JSON leaves jso null, and only the empty page is shown.
     */
    private void handleProductsResponse(String response) {
        progressDialog.dismiss();
        if (progressBarLoadinglist != null) {
            progressBarLoadinglist.setVisibility(View.GONE);
        }
        JSONObject jso = null;
        try {
            jso = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jso == null) {
            emptyPageLayout.setVisibility(View.VISIBLE);
        } else {
            emptyPageLayout.setVisibility(View.GONE);
            JSONArray arr = jso.optJSONArray("addtionalProducts");
            // For {"addtionalProducts":[{"productID":"7"},{"productID":"9"}]}, ids becomes
            // ["7","9"]; an entry without productID gives an empty string through optString.
            String[] ids = new String[arr.length()];
            for (int i = 0, max = arr.length(); i < max; i++) {
                JSONObject p = arr.optJSONObject(i);
                ids[i] = p.optString("productID");
            }
            WikiProvider wiki = new WikiProvider(getContext());
            // The resolved products are added to the existing list, and the whole list is then
            // replaced by the order arrangeProducts returns for this person.
            productList.addAll(wiki.getProductListByIds(ids));
            productList = ProposalUtils.arrangeProducts(productList, person);
            showProducts(getActivity(), productList, person);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Disposing before the view is torn down prevents the load handlers from running against
        // views that are no longer shown.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        /**设置对话框无标题*/
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = inflater.inflate(R.layout.fragment_item_list_attatch_product, container, false);
        // Must come before any access to the bound fields below.
        ButterKnife.bind(this, view);
        // This check passes whenever the field is non-null, and the required binding guarantees
        // that.
        if (rvAttatchProduct instanceof RecyclerView) {
            Context context = rvAttatchProduct.getContext();
            if (spanCount <= 1) {
                rvAttatchProduct.setLayoutManager(layoutManager=new LinearLayoutManager(context));
            } else {
                rvAttatchProduct.setLayoutManager(new GridLayoutManager(context, spanCount));
            }
            addDivider(context, rvAttatchProduct);
            rvAttatchProduct.addOnScrollListener(new AttachScrollListener());

            image_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // Loading starts only here, once every view that loadProducts and its handlers touch
            // has been bound.
            loadProducts(product);
        }

        return view;
    }

    private void addDivider(Context context, RecyclerView rv) {
        if (rv != null) {
            rv.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ProductSelectListener) {
            host = (ProductSelectListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the register in onCreate, so events stop arriving once the fragment is
        // detached.
        EventBus.getDefault().unregister(this);
        host = null;
    }

    /** 关闭对话框 */
    @OnClick({R.id.tv_close_master})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close_master:
                // The selection is submitted after dismiss is requested; submitSelection reads
                // only the adapter and the callback, not the views.
                dismiss();
                submitSelection();
                break;
        }
    }

    /**
     * MAIN delivery keeps the scroll calls in selectIndex on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRefreshProductList event) {
        selectIndex(event.selectedIndex);
    }

    private void selectIndex(int selectedIndex) {
        // Out-of-range indexes are ignored. productSelectionAdapter is read here.
        if (productSelectionAdapter != null && selectedIndex >= 0 && selectedIndex < productSelectionAdapter.getItemCount()) {
            //记录上一次选择的index
            this.mIndex = selectedIndex;

            //停止滑动
            rvAttatchProduct.stopScroll();

            scrollToPosition(selectedIndex);
        }
    }

    //将指定index的item移动到屏幕上
    private void scrollToPosition(int index) {
        // With items 3 to 8 visible, index 2 scrolls straight to the item, index 5 scrolls by the
        // top of child 2 so that item reaches the top, and index 12 starts a smooth scroll and
        // leaves the listener to align it.
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem  = layoutManager.findLastVisibleItemPosition();
        if (index <= firstItem) {
            rvAttatchProduct.smoothScrollToPosition(index);
        } else if (index <= lastItem) {
            // Subtracting firstItem turns the adapter position into a child index, which is valid
            // because index lies within the visible range.
            int top = rvAttatchProduct.getChildAt(index - firstItem).getTop();
            rvAttatchProduct.smoothScrollBy(0, top);
        } else {
            // Item is below the visible range: scroll to it, the scroll listener then aligns it to the top
            rvAttatchProduct.smoothScrollToPosition(index);
            pendingScroll = true;
        }
    }

    /**
     * Whichever callback fires first while pendingScroll is set clears the flag and aligns mIndex
     * to the top: onScrolled with an immediate scrollBy, or the idle state with a smooth scroll.
     * If mIndex is not among the laid-out children, the alignment is skipped.
     */
    class AttachScrollListener extends RecyclerView.OnScrollListener {
        @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                pendingScroll = false;
                // With mIndex 12 and first visible position 9, child 3 is the one aligned.
                int scrollIndex = mIndex - layoutManager.findFirstVisibleItemPosition();
                if (scrollIndex >= 0 && scrollIndex < recyclerView.getChildCount()) {
                    recyclerView.smoothScrollBy(0, recyclerView.getChildAt(scrollIndex).getTop());
                }
            }
        }

        @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (pendingScroll) {
                pendingScroll = false;
                int scrollIndex = mIndex - layoutManager.findFirstVisibleItemPosition();
                if (scrollIndex >= 0 && scrollIndex < recyclerView.getChildCount()) {
                    recyclerView.scrollBy(0, recyclerView.getChildAt(scrollIndex).getTop());
                }
            }
        }
    }

    private void showProducts(Context context, List<ProductInfo> products, InsuredPerson person) {

        // A new adapter is built on every successful load, and the chosen mode and selected
        // position are applied to it after it is attached.
        productSelectionAdapter = new ProductListAdapter(context, products, person, view,selectedProductIds);
        rvAttatchProduct.setAdapter(productSelectionAdapter);
        productSelectionAdapter.setSelectionMode(ProductListAdapter.SelectionMode.MULTI);
        productSelectionAdapter.setSelectedPosition(-1);
    }

    /**
     * Returns early when no list has loaded or nothing is selected, so in those cases neither the
     * callback nor the analytics event fires.
     */
    private void submitSelection() {
        if (productSelectionAdapter == null) {
            return;
        }
        List<ProductBridgeObj> selectedProducts = productSelectionAdapter.getSelectedProductBridges();
        if (selectedProducts == null || selectedProducts.size() == 0) {
            return;
        }
        if(productPlanCallback!=null&&selectedProducts!=null&&selectedProducts.size()>0){
            productPlanCallback.onProductsSelected(selectedProducts);
        }
        UserInfo userInfo = AppContext.getUserInfo();
        Map<String, String> map = new HashMap<>();
        map.put("agentId", userInfo.getUserId() + "");
        map.put("account", userInfo.getUserName());
        // Each product name is prefixed with a slash, so products "A" and "B" give "/A/B".
        StringBuffer sb=new StringBuffer();
        if(selectedProducts!=null){
            for(ProductBridgeObj bean:selectedProducts){
                sb.append("/"+bean.getProductName());
            }
        }
        map.put("product_list",sb.toString());
        // The event is logged under the name "add_additional_product", with the agent ID, account
        // and product list as its parameters.
        TCAgent.onEvent(getActivity(), "add_additional_product","", map);
    }

}
