/*
 * Shows the user's followed products. onCreateView installs an adapter on the current list, and
 * loadFavorites then calls getFollowProducts(1, 50), passes the returned ids to WikiProvider.favs,
 * reads back the provider's favourite list, filters it with ProposalUtils and installs a new
 * adapter. The request's Disposable is disposed in onDestroyView. Tab index 0 belongs to this
 * fragment, so cancel events for other indexes clear its selection. The selected index is saved in
 * onSaveInstanceState and handed back in onViewStateRestored.
 */
package com.calvivik.m.proposal;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.R;
import com.calvivik.m.data.entity.NewProductInfo;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.entity.ProductsResult;
import com.calvivik.m.data.middle.InsuredPerson;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.data.rxModel.RxUtil;
import com.calvivik.m.data.service.ProductService;
import com.calvivik.m.proposal.adapter.FragmentCallback;
import com.calvivik.m.proposal.adapter.ProductListAdapter;
import com.calvivik.m.proposal.adapter.ProductSelectListener;
import com.calvivik.m.proposal.bean.EventCancelSelectedAndCloseItem;
import com.calvivik.m.proposal.utils.ProposalUtils;
import com.calvivik.m.widget.tablescroll.scroll.DividerItemDecoration;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentFavoriteProductList extends Fragment implements FragmentCallback {
    private int columnCount = 1;
    ProductListAdapter adapter;
    private ProductSelectListener listener;
    private List<ProductInfo> productList;
    private RelativeLayout emptyLayout;
    private ImageView emptyImage;

    RecyclerView recyclerView;
    InsuredPerson insuredPerson;

    View view;
    /**
     * Set in onSubscribe and disposed in onDestroyView, so results stop being delivered after the
     * view is gone.
     */
    private Disposable favoritesDisposable;
    WikiProvider dataProvider = new WikiProvider(getContext());

    public FragmentFavoriteProductList() {
    }

    public void setListener(ProductSelectListener listener) {
        this.listener = listener;
    }

    public static FragmentFavoriteProductList newInstance(int columnCount, InsuredPerson insuredPerson) {
        FragmentFavoriteProductList fragment = new FragmentFavoriteProductList();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        args.putSerializable("ARG_INSUREDPERSON", insuredPerson);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDetach.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            columnCount = getArguments().getInt("column-count");
            insuredPerson = (InsuredPerson) getArguments().getSerializable("ARG_INSUREDPERSON");
        }
        productList = new ArrayList<>();
    }

    /**
     * Completion and errors are ignored, so a failed request leaves the adapter installed in
     * onCreateView unchanged.
     */
    private void loadFavorites() {
        ProductService apiService = new ProductService();
        apiService.getFollowProducts(1, 50).compose(RxUtil.rxSchedulerHelper())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        favoritesDisposable = d;
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // Only a ProductsResult is handled; any other emitted object is skipped.
                        if (o instanceof ProductsResult) {
                            List<NewProductInfo> productList = ((ProductsResult) o).getData();
                            if (productList != null) {
                                if (productList.size() > 0) {
                                    // The set removes repeated ids before they go to the provider;
                                    // for example 12, 12, 30 becomes "12", "30", and the order is
                                    // not kept.
                                    Set<String> productIds = new HashSet<String>();
                                    int length = productList.size();
                                    for (int k = 0; k < length; k++) {
                                        productIds.add(productList.get(k).getProductId() + "");
                                    }
                                    String[] result = productIds.toArray(new String[productIds.size()]);
                                    dataProvider.favs(result);
                                    // Replaces the existing list with a fresh copy, so a second
                                    // load while the list is still held does not duplicate
                                    // entries.
                                    FragmentFavoriteProductList.this.productList = new ArrayList<>(dataProvider.getProductListFav());
                                    // The favourite list is filtered with the boolean overload,
                                    // not by the insured person as in the company list.
                                    FragmentFavoriteProductList.this.productList = ProposalUtils.filterProducts(FragmentFavoriteProductList.this.productList, true);
                                    setupAdapter(getContext(), FragmentFavoriteProductList.this.productList, insuredPerson);
                                }
                                // An empty response leaves productList as the initial empty list,
                                // so the empty page is shown.
                                if (FragmentFavoriteProductList.this.productList == null || FragmentFavoriteProductList.this.productList.size() == 0) {
                                    setEmptyVisible(true);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_item_list_favorite, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.favproduct_recyclerview);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.empty_page_layout);
        emptyImage = (ImageView) view.findViewById(R.id.empty_page_image);
        emptyImage.setImageResource(R.drawable.ic_plan_collection);
        Context context = view.getContext();
        // For example, columnCount 3 gives a three-span grid, while 1 or less gives a linear list.
        if (columnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
        }
        addDivider(context, recyclerView);
        setEmptyVisible(false);
        // An adapter must exist before onViewStateRestored, which runs after this method and
        // passes the saved index to it.
        setupAdapter(getContext(), productList, insuredPerson);
        loadFavorites();
        return view;
    }

    private void addDivider(Context context, RecyclerView view) {
        if (view != null) {
            view.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        }
    }

    @Override
    public void onDestroyView() {
        if (favoritesDisposable != null) {
            // Stops the pending request from delivering into a destroyed view.
            favoritesDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    private void setEmptyVisible(boolean visible) {
        if (visible) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEvent(EventCancelSelectedAndCloseItem event) {
        // Index 0 is this tab; cancel events for other tabs clear its selection.
        if (event.index != 0) {
            //不是收藏的fragment收到信息要清空选择
            clearSelection();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("------FragmentFavoriteProductList onDestroy------");
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The adapter only exists once onCreateView has run.
        if (adapter != null) {
            outState.putInt("SelectedIndex", adapter.getSelectedIndex());
        }
        super.onSaveInstanceState(outState);
        LogUtils.d("------FragmentFavoriteProductList onSaveInstanceState------");
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Bundle.getInt returns 0 when the key is absent, so a state saved without an adapter
            // restores index 0.
            int restoreIndex = savedInstanceState.getInt("SelectedIndex");
            adapter.restoreSelectedIndex(restoreIndex);
        }
        LogUtils.d("------FragmentFavoriteProductList onViewStateRestored------");
    }

    @Override
    public void refresh() {
        // Clears the adapter's selection only; the favourites are not fetched again.
        clearSelection();
        LogUtils.d("------FragmentFavoriteProductList refreshList------");
    }


    /**
     * Each adapter uses SINGLE selection with default index 0, this tab's number.
     */
    private void setupAdapter(Context context, List<ProductInfo> productList, InsuredPerson insuredPerson) {
        adapter = new ProductListAdapter(context, productList, insuredPerson, view);
        recyclerView.setAdapter(adapter);
        adapter.setSelectionMode(ProductListAdapter.SelectionMode.SINGLE);
        adapter.setDefaultIndex(0);
        adapter.setSelectListener(listener);
    }


    /**
     * 清除选择状态
     */
    public void clearSelection() {
        if (adapter != null) {
            adapter.clearSelection();
        }
    }

}
