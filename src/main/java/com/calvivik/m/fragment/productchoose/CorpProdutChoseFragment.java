/*
 * Shows the current company's products as a multi-select list inside ChoseProductActivity. When
 * the view is created, the productList field is emptied and refilled on an IO thread for the
 * company id the activity supplies. It is then passed through ProposalUtils.filterProducts and
 * handed to a ProductChooseAdapter on the main thread, with an empty page shown when nothing
 * remains. The adapter is tagged page index 1, and EventBus events carrying any other index clear
 * its selection. EventBus registration in onCreate is paired with unregistration in onDetach.
 */
package com.calvivik.m.fragment.productchoose;

import android.content.Context;
import android.os.Bundle;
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
import com.calvivik.m.data.entity.CompanyInfo;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.proposal.adapter.FragmentCallback;
import com.calvivik.m.proposal.adapter.ProductChooseAdapter;
import com.calvivik.m.proposal.bean.EventCancelSelectedAndCloseItem;
import com.calvivik.m.proposal.utils.ProposalUtils;
import com.calvivik.m.widget.tablescroll.scroll.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CorpProdutChoseFragment extends Fragment implements FragmentCallback {


    private static final String ARG_COLUMN_COUNT = "column-count";
    private List<ProductInfo> productList;
    ProductChooseAdapter adapter;
    RecyclerView recyclerView;
    private RelativeLayout emptyLayout;
    private ImageView emptyImage;
    /**
     * Stays 1 when the fragment has no arguments. A value of 1 or less gives a vertical list, and
     * any larger value gives a grid with that many columns.
     */
    private int columnCount = 1;
    View view;
    /**
     * Assigned only in the single-column branch of onCreateView, and read by ScrollListener to
     * find the first visible position.
     */
    private LinearLayoutManager layoutManager;
    /**
     * When true, the next scroll callback lines the row at mIndex up with the top of the list.
     */
    private boolean pendingScroll = false;
    private int mIndex = 0;

    @SuppressWarnings("unused")
    public static CorpProdutChoseFragment newInstance(int columnCount) {
        CorpProdutChoseFragment fragment = new CorpProdutChoseFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public CorpProdutChoseFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any view or adapter exists, so an event can arrive first;
        // clearAdapterSelection checks for a null adapter to allow for that.
        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            columnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
        productList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_item_list_favorite, container, false);
        recyclerView = view.findViewById(R.id.favproduct_recyclerview);
        emptyLayout = view.findViewById(R.id.empty_page_layout);
        emptyImage = view.findViewById(R.id.empty_page_image);
        emptyImage.setImageResource(R.drawable.ic_plan_empty);


        Context context = view.getContext();
        if (columnCount <= 1) {
            layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
        }
        addDivider(context, recyclerView);
        recyclerView.addOnScrollListener(new ScrollListener());
        // Hidden until the load answers, so the empty page does not show while products are still
        // loading.
        setEmptyVisible(false);

        // Load the company's products off the main thread, then show them
        Observable.just(productList)
                .map(this::filterCompanyProducts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> showProducts(context, list), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        return view;
    }


    /**
     * Runs on an IO thread because of subscribeOn, and is given the productList field, which it
     * clears and refills in place. If no company matches the id from ProposalUtils.getCompanyId,
     * the emptied list is returned, so the empty page appears. Otherwise the provider's products
     * are copied into the field, and the filtered list from ProposalUtils.filterProducts is
     * returned.
     */
    List filterCompanyProducts(List filterList) {
        WikiProvider wikiProvider = new WikiProvider(getContext());
        filterList.clear();
        List resultList = filterList;
        CompanyInfo company = wikiProvider.getCompany(
                ProposalUtils.getCompanyId(getActivity()));
        if (company != null) {
            resultList = wikiProvider.getProductList(company, false, null, "", false);
            filterList.addAll(resultList);
            resultList = ProposalUtils.filterProducts(filterList, false);
        }
        return resultList;
    }


    /**
     * Runs on the main thread through observeOn. An adapter is installed even for a null or empty
     * list, and the empty page is then shown for either case.
     */
    void showProducts(Context context, final List productListFav) {

        setupAdapter(context, productListFav);
        if (productListFav == null || productListFav.size() == 0) {
            setEmptyVisible(true);
        }

    }

    private void addDivider(Context context, RecyclerView recyclerView) {
        if (recyclerView != null) {
            RecyclerView.ItemDecoration decoration =
                    new DividerItemDecoration(context, 1);
            recyclerView.addItemDecoration(decoration);
        }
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
     * Each page ignores events carrying its own index. This page uses index 1, so an event with
     * index 1 leaves its selection alone, while one with index 0 clears it.
     */
    @Subscribe
    public void onEvent(EventCancelSelectedAndCloseItem event) {
        if (event.index != 1) {
            clearAdapterSelection();
        }
    }

    @Override
    public void clearSelection() {
        clearAdapterSelection();
    }

    /**
     * Replaces any earlier adapter. The host must be a ChoseProductActivity, since its
     * getSelectedIds seeds the adapter, and any other host throws ClassCastException. The page
     * index 1 set here must match the one onEvent skips.
     */
    private void setupAdapter(Context context, List productList) {
        adapter = new ProductChooseAdapter(context, productList, view,
                ((ChoseProductActivity) getActivity()).getSelectedIds());
        recyclerView.setAdapter(adapter);

        adapter.setSelectMode(ProductChooseAdapter.SelectMode.MULTI);
        adapter.setPageIndex(1);

    }

    private void clearAdapterSelection() {
        if (adapter != null) {
            adapter.clearSelectedItems();
        }
    }

    /**
     * Moves the row at mIndex flush with the top of the list. Its child slot is mIndex minus the
     * first visible position. With mIndex 7 and first visible 4, child 3 is used, and scrolling by
     * that child's top edge brings it to y 0.
     */
    class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Cleared before scrolling, so the scroll this triggers does not run the
                // correction again.
                pendingScroll = false;
                int top = mIndex - layoutManager.findFirstVisibleItemPosition();
                if (top >= 0 && top < recyclerView.getChildCount()) {
                    int topy = recyclerView.getChildAt(top).getTop();
                    recyclerView.smoothScrollBy(0, topy);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (pendingScroll) {
                pendingScroll = false;
                int top = mIndex - layoutManager.findFirstVisibleItemPosition();
                if (top >= 0 && top < recyclerView.getChildCount()) {
                    int topy = recyclerView.getChildAt(top).getTop();
                    // Same alignment as above, but applied at once while scrolling is in progress,
                    // instead of animated once the list is idle.
                    recyclerView.scrollBy(0, topy);
                }
            }

        }
    }

}
