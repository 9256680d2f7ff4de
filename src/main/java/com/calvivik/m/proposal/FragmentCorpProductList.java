/*
 * Lists one company's products, takes the company id from ProposalUtils, and reloads whenever the
 * search box text changes. Each loadProducts call runs filterProducts on an io thread, which
 * fetches products matching the keyword, filters them for the insured person and swaps them into
 * productList. onProductsLoaded then rebuilds the adapter on the main thread, calls the listener
 * with a null product for index 1, and switches the empty page. Selection is cleared on refresh
 * and on cancel events for other tabs. EventBus registration lasts from onCreate to onDetach.
 */
package com.calvivik.m.proposal;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.R;
import com.calvivik.m.data.entity.CompanyInfo;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.middle.InsuredPerson;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.proposal.adapter.FragmentCallback;
import com.calvivik.m.proposal.adapter.ProductListAdapter;
import com.calvivik.m.proposal.adapter.ProductSelectListener;
import com.calvivik.m.proposal.bean.EventCancelSelectedAndCloseItem;
import com.calvivik.m.proposal.utils.ProposalUtils;
import com.calvivik.m.view.ClearEditText;
import com.calvivik.m.widget.tablescroll.scroll.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Product list for the company chosen via ProposalUtils.getCompanyId, filtered by the insured person and by
 * the search box text.
 */
public class FragmentCorpProductList extends Fragment implements FragmentCallback {
    private int columnCount = 1;
    ProductListAdapter adapter;
    private WikiProvider wikiProvider;
    private ProductSelectListener listener;
    /**
     * When true, the next scroll callback in ProductScrollListener aligns item mIndex with the top
     * of the list; the flag is cleared after one use.
     */
    private boolean scrollPending = false;
    private int mIndex = 0;
    private RelativeLayout emptyLayout;
    RecyclerView recyclerView;
    /**
     * Written on the io thread in filterProducts and read on the main thread in onProductsLoaded.
     * volatile makes the new list reference visible across the two threads.
     */
    private volatile List<ProductInfo> productList;
    InsuredPerson insuredPerson;
    /**
     * Kept so setupAdapter can pass the root view into each new adapter.
     */
    View view;
    /**
     * Assigned only on the linear branch of onCreateView.
     */
    private LinearLayoutManager layoutManager;
    @BindView(R.id.filter_edit_4_p)
    ClearEditText filter_edit_4_p;
    @BindView(R.id.ll_filterCondition)
    LinearLayout ll_filterCondition;
    private ImageView emptyImage;
    private TextView emptyDescription;

    public FragmentCorpProductList() {
    }

    /**
     * The listener comes from the caller rather than from the host activity, and onDetach sets it
     * back to null.
     */
    public void setListener(ProductSelectListener listener) {
        this.listener = listener;
    }

    public static FragmentCorpProductList newInstance(int columnCount, InsuredPerson insuredPerson) {
        FragmentCorpProductList fragment = new FragmentCorpProductList();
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_item_list_favorite, container, false);
        // Fills filter_edit_4_p and ll_filterCondition, which are used further down in this
        // method.
        ButterKnife.bind(this, view);
        recyclerView = (RecyclerView) view.findViewById(R.id.favproduct_recyclerview);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.empty_page_layout);
        emptyImage = (ImageView) view.findViewById(R.id.empty_page_image);
        emptyImage.setImageResource(R.drawable.ic_plan_empty);
        emptyDescription = (TextView) view.findViewById(R.id.empty_page_description);
        // This fragment makes the filter row of the shared layout visible.
        ll_filterCondition.setVisibility(View.VISIBLE);
        Context context = view.getContext();

        if (columnCount <= 1) {
            layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
        }
        addDivider(context, recyclerView);
        recyclerView.addOnScrollListener(new ProductScrollListener());
        // Shows the empty image until the first load replaces it.
        setEmptyState(true, false);
        // An empty keyword loads all products of the current company.
        loadProducts("");

        //过滤搜索框
        filter_edit_4_p.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke starts its own load. Loads can overlap, and productList ends up
                // holding the result of whichever one finishes last.
                loadProducts(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }

    private void addDivider(Context context, RecyclerView view) {
        if (view != null) {
            view.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
        listener = null;
    }

    @Override
    public void refresh() {
        clearSelection();
    }

    /**
     * With (true, false) the layout shows the image and hides the description. With (true, true)
     * it shows the description and hides the image. With showEmpty false the whole layout is
     * hidden.
     */
    private void setEmptyState(boolean showEmpty, boolean showFilterEmpty) {
        if (showEmpty) {
            emptyLayout.setVisibility(View.VISIBLE);
            if (showFilterEmpty) {
                emptyDescription.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.GONE);
            } else {
                emptyImage.setVisibility(View.VISIBLE);
                emptyDescription.setVisibility(View.GONE);
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEvent(EventCancelSelectedAndCloseItem event) {
        // Index 1 is this tab, so only events for other tabs clear the selection here.
        if (event.index != 1) {
            clearSelection();
        }
    }

    /**
     * 清除选择状态
     */
    public void clearSelection() {
        if (adapter != null) {
            adapter.clearSelection();
        }
    }

    /**
     * A new adapter is built on every load, so each reload starts in SINGLE selection mode with
     * default index 1.
     */
    private void setupAdapter(Context context, List<ProductInfo> productList, InsuredPerson insuredPerson) {
        adapter = new ProductListAdapter(context, productList, insuredPerson, view);
        recyclerView.setAdapter(adapter);
        adapter.setSelectionMode(ProductListAdapter.SelectionMode.SINGLE);
        // Index 1 matches this fragment's tab number, the same value passed to onProductSelected.
        adapter.setDefaultIndex(1);
        adapter.setSelectListener(listener);
    }

    /**
     * The company is looked up on the calling thread, and only the product query moves to io;
     * errors from the chain are just printed.
     */
    private void loadProducts(final String keyword) {
        wikiProvider = new WikiProvider(getContext());
        // getActivity must be non-null here, so this is only valid while the fragment is attached.
        int companyIndex = ProposalUtils.getCompanyId(getActivity().getApplicationContext());
        final CompanyInfo company = wikiProvider.getCompany(companyIndex);
        Observable.just("").map(s -> filterProducts(company, keyword, s)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> onProductsLoaded(company, keyword, s), e -> e.printStackTrace());
    }

    /**
     * Runs on the io thread and builds a new list that then replaces productList; the String argument and
     * result only carry the Rx chain.
     */
    final String filterProducts(CompanyInfo company, String keyword, String s) {
        if (company != null) {
            // Copied into a new list before filtering, so the filtering works on this copy.
            List<ProductInfo> loadedList = new ArrayList<>(wikiProvider.getProductList(company, false, null, keyword, false));
            List<ProductInfo> filteredProductList = ProposalUtils.filterProducts(loadedList, insuredPerson);
            List<ProductInfo> resultList = new ArrayList<>();
            // A null filter result leaves resultList empty, which later shows the empty page.
            if (filteredProductList != null) {
                resultList.addAll(filteredProductList);
            }
            // The whole list is swapped with a single reference assignment, never mutated in
            // place.
            productList = resultList;
        } else {
            // With no company, the keyword chooses the empty variant: "" shows the image and "abc"
            // shows the description.
            setEmptyState(true, !(keyword == null || keyword.length() == 0));
        }
        return "";
    }

    private void onProductsLoaded(CompanyInfo company, String keyword, String s) {
        // A null company was already handled in filterProducts, so nothing is rebuilt here.
        if (company != null) {
            setupAdapter(getContext(), productList, insuredPerson);
            notifyListener();
            // For example, keyword "x" with no matches gives setEmptyState(true, true), while
            // three matches give setEmptyState(false, true), which hides the whole empty layout.
            if (productList == null || productList.size() == 0) {
                setEmptyState(true, !(keyword == null || keyword.length() == 0));
            } else {
                setEmptyState(false, !(keyword == null || keyword.length() == 0));
            }
        }
    }


    //手动做平滑滚动
    class ProductScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (scrollPending && newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrollPending = false;
                int n = mIndex - layoutManager.findFirstVisibleItemPosition();
                // The range check skips the correction when the target item is not among the
                // attached children.
                if (0 <= n && n < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(n).getTop();
                    recyclerView.smoothScrollBy(0, top);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (scrollPending) {
                scrollPending = false;
                int n = mIndex - layoutManager.findFirstVisibleItemPosition();
                if (0 <= n && n < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(n).getTop();
                    recyclerView.scrollBy(0, top);
                }
            }
        }
    }

    /**
     * Reports a null product for index 1 after each reload, matching the fresh adapter that has
     * nothing selected.
     */
    private void notifyListener() {
        if (listener != null) {
            listener.onProductSelected(null, 1);
        }
    }
}
