/*
 * Shows the user's followed products as a multi-select list inside ChoseProductActivity. onCreate
 * starts a request before any view exists. Each result is reduced to unique product ids, given to
 * the provider's favs, and the provider's favourites, after ProposalUtils.filterProducts, get a
 * fresh adapter. onCreateView also installs an adapter over whatever productList holds at that
 * moment, so the page can show empty first and be refilled when the response lands. The adapter is
 * tagged page index 0, its selected index survives saved state, and EventBus events with any other
 * index clear it.
 */
package com.calvivik.m.fragment.productchoose;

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

import com.calvivik.m.R;
import com.calvivik.m.activity.ChoseProductActivity;
import com.calvivik.m.data.entity.NewProductInfo;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.entity.ProductsResult;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.data.rxModel.RxUtil;
import com.calvivik.m.data.service.ProductService;
import com.calvivik.m.proposal.adapter.FragmentCallback;
import com.calvivik.m.proposal.adapter.ProductChooseAdapter;
import com.calvivik.m.proposal.bean.EventCancelSelectedAndCloseItem;
import com.calvivik.m.proposal.utils.ProposalUtils;
import com.calvivik.m.widget.tablescroll.scroll.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

public class FavoriteProductChoseFragment extends Fragment implements FragmentCallback {


    private static final String ARG_COLUMN_COUNT = "column-count";
    private List<ProductInfo> productList;
    ProductChooseAdapter adapter;
    RecyclerView recyclerView;
    private RelativeLayout emptyLayout;
    private ImageView emptyImage;
    private int columnCount = 1;
    View view;
    WikiProvider dataProvider = new WikiProvider(getContext());
    /**
     * Kept so onDestroy can dispose the request, which stops later results from reaching onNext.
     */
    private DisposableObserver<Object> favoritesObserver;

    @SuppressWarnings("unused")
    public static FavoriteProductChoseFragment newInstance(int columnCount) {
        FavoriteProductChoseFragment fragment = new FavoriteProductChoseFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public FavoriteProductChoseFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            columnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
        productList = new ArrayList<>();

        // Started in onCreate, so the response may land before or after onCreateView; both paths
        // install an adapter.
        loadFavorites();
    }

    private void loadFavorites() {
        //收藏
        ProductService productService = new ProductService();
        // Requests followed products with the arguments 1 and 50.
        Observable<ProductsResult> productsResult = productService.getFollowProducts(1, 50);

        // Threading comes from RxUtil.rxSchedulerHelper. Errors are only printed, leaving whatever
        // adapter onCreateView installed.
        favoritesObserver = productsResult.compose(RxUtil.rxSchedulerHelper()).subscribeWith(
                new DisposableObserver<Object>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Object result) {
                        // Values that are not a ProductsResult, and results with null data, are
                        // ignored.
                        if (result instanceof ProductsResult) {
                            List list = ((ProductsResult) result).getData();
                            if (null != list) {
                                Set<String> newSet = new HashSet<>();//创建一个set集合
                                for (int i = 0; i < list.size(); i++) {
                                    newSet.add(((NewProductInfo) list.get(i)).getProductId() + "");//往set集合中添加老集合的数据,达到去重目的
                                }
                                // Ids are turned into strings before deduplication. For example,
                                // products 12, 12 and 30 yield a two-element array {"12", "30"} in
                                // HashSet order, not response order.
                                String[] ids = (String[]) newSet.toArray(new String[newSet.size()]);//将set集合数据转换成字符串数组
                                dataProvider.favs(ids);
                                // Appends the provider's favourites to the current list. The list
                                // that filterProducts returns then becomes the field used by later
                                // adapters and the empty check.
                                productList.addAll(dataProvider.getProductListFav());
                                productList = ProposalUtils.filterProducts(productList, false);

                                // Builds a new adapter over the filtered list. The empty page is
                                // shown when the list ends up empty, and this path never hides it.
                                setupAdapter(getContext(), productList);
                                if (productList == null || productList.size() == 0) {
                                    setEmptyVisible(true);
                                }
                            }
                        }
                    }
                }
        );

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_item_list_favorite, container, false);
        recyclerView = view.findViewById(R.id.favproduct_recyclerview);
        emptyLayout = view.findViewById(R.id.empty_page_layout);
        emptyImage = view.findViewById(R.id.empty_page_image);
        emptyImage.setImageResource(R.drawable.ic_plan_collection);


        Context context = view.getContext();
        if (columnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
        }
        addDivider(context, recyclerView);


        // Hidden first, then shown again just below if productList is still empty at this point.
        setEmptyVisible(false);

        setupAdapter(context, productList);
        if (productList == null || productList.size() == 0) {
            setEmptyVisible(true);
        }
        return view;
    }

    private void addDivider(Context context, RecyclerView recyclerView) {
        if (recyclerView != null) {
            RecyclerView.ItemDecoration decoration =
                    new DividerItemDecoration(context, 1);
            recyclerView.addItemDecoration(decoration);
        }
    }

    @Override
    public void onDestroy() {
        if (favoritesObserver != null) {
            // Disposed before super, so a late response cannot build an adapter for a destroyed
            // fragment.
            favoritesObserver.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    private void setEmptyVisible(boolean visible) {
        if (visible) {
            this.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            this.emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Page index 0 is skipped, so an event with index 1, for example, clears this page's
     * selection.
     */
    @Subscribe
    public void onEvent(EventCancelSelectedAndCloseItem event) {
        if (event.index != 0) {
            clearAdapterSelection();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the adapter's selected index under SelectedIndex, which needs an adapter to exist
        // by the time state is saved.
        outState.putInt("SelectedIndex", adapter.getSelectedIndex());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Bundle.getInt returns 0 when the key is missing. The value goes to the adapter built
            // in onCreateView.
            int index = savedInstanceState.getInt("SelectedIndex");
            adapter.setSelectedIndex(index);
        }
    }

    @Override
    public void clearSelection() {
        clearAdapterSelection();
    }

    /**
     * Replaces any earlier adapter. The host must be a ChoseProductActivity for the cast, and page
     * index 0 must match the one onEvent skips.
     */
    private void setupAdapter(Context context, List productList) {
        adapter = new ProductChooseAdapter(context, productList, view,
                ((ChoseProductActivity) getActivity()).getSelectedIds());
        recyclerView.setAdapter(adapter);

        adapter.setSelectMode(ProductChooseAdapter.SelectMode.MULTI);
        adapter.setPageIndex(0);

    }

    /**
     * The null check covers events or callbacks that arrive before any adapter exists.
     */
    private void clearAdapterSelection() {
        if (adapter != null) {
            adapter.clearSelectedItems();
        }
    }


}
