/*
 * Searches products by keyword and by three filter groups: brands, risk types and dividend types.
 * On creation it fetches the company's filter categories off the main thread. On success it builds
 * one grid selection panel per group inside a drop-down menu, and it shows a progress bar or a
 * retry label while loading or after a failure. Selections live in three index lists, which the
 * selection panels, the removable tag strip and the query builder all share. Group codes 0, 1 and
 * 2 (brand, risk, dividend) link the adapters, the tags and these lists. setupMenus must finish
 * before any refresh, because refreshResults relies on the list, empty view and tag adapter that
 * it creates.
 */
package com.calvivik.m.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.adapter.SearchTagAdapter;
import com.calvivik.m.adapter.SelectionAdapter;
import com.calvivik.m.data.bean.Brand;
import com.calvivik.m.data.bean.SearchTag;
import com.calvivik.m.data.rxModel.APIsFactory;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.rxModel.apibean.ProductSearchBean;
import com.calvivik.m.data.rxModel.apibean.ProductSearchCategory;
import com.calvivik.m.homepage.ProductSearchListView;
import com.calvivik.m.utils.AnalyticsUtils;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.commons.helper.ToastUtils;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.view.ClearEditText;
import com.calvivik.m.view.DropDownMenu;
import com.calvivik.m.wiki.event.EUpdateProducts;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ProductSearchActivity extends AppCompatActivity implements
        SearchTagAdapter.OnTagRemovedListener, SelectionAdapter.OnSelectionChangedListener, DropDownMenu.OnSwitchMenuListener {
    @BindView(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;
    @BindView(R.id.search_view)
    ClearEditText mSearchView;
    @BindView(R.id.btn_cancel)
    FrameLayout mActionBack;
    @BindView(R.id.btn_search)
    FrameLayout mActionSearch;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.error_label)
    TextView mErrorLabel;

    /**
     * Tab titles from resources; setupMenus passes them to the menu in the same order as
     * menuLayouts.
     */
    private String[] headers;
    /**
     * Panels in tab order (brand, risk, dividend), so onSwitch can look one up by the tab index
     * the menu reports.
     */
    private List<LinearLayout> menuLayouts = new ArrayList<>();
    /**
     * Filled by handleCategoryData; every selected index in the lists below is a position into
     * this list or one of the next two.
     */
    private List<Brand> brands;
    private List<String> riskTypes;
    private List<String> dividendTypes;
    private View contentView;
    private ProductSearchListView listView;
    private View emptyView;

    private SearchTagAdapter searchTagAdapter;
    RecyclerView tagRecyclerView;
    private RelativeLayout searchTagContainer;

    /**
     * Selected positions for each group; getSelectedIndices hands these same list objects to the
     * selection adapters, so changes here are visible to them.
     */
    private List<Integer> selectedBrandIndices = new ArrayList<>();
    private List<Integer> selectedRiskIndices = new ArrayList<>();
    private List<Integer> selectedDividendIndices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_search);
        ButterKnife.bind(this);
        // Registration here is matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);

        init();
        initData();
    }

    /**
     * Also runs again when the error label is tapped; the request runs on the io scheduler and its
     * callbacks run on the main thread because both of them change view visibility.
     */
    private void initData() {
        mErrorLabel.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mDropDownMenu.setVisibility(View.GONE);

        APIsFactory.getInstance().getEbtAPI()
                .getBrands(AppContext.getInstance().getCompanyInfo().getCompanyID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleCategoryData, this::onLoadError);
    }

    /**
     * The payload is cast to ProductSearchCategory, which supplies all three filter lists before
     * the menus are built from them.
     */
    final void handleCategoryData(BaseDataResult baseDataResult) {
        riskTypes = ((ProductSearchCategory) baseDataResult.getData()).getRiskTypeList();
        dividendTypes = ((ProductSearchCategory) baseDataResult.getData()).getDividendTypeList();
        brands = ((ProductSearchCategory) baseDataResult.getData()).getBrandList();

        setupMenus();
    }

    /**
     * Reveals the error label, whose click reruns initData as a retry.
     */
    final void onLoadError(Throwable throwable) {
        NetworkUtils.handleError(this, throwable);
        mErrorLabel.setVisibility(View.VISIBLE);
        mDropDownMenu.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    private void init() {
        headers = getResources().getStringArray(R.array.product_search_headers);
    }

    /**
     * Runs only after a successful load; brands, riskTypes and dividendTypes must already be set.
     */
    private void setupMenus() {
        mProgressBar.setVisibility(View.GONE);
        mDropDownMenu.setVisibility(View.VISIBLE);
        mErrorLabel.setVisibility(View.GONE);

        // The third argument is the group code that the panel's adapter and its buttons use; brand
        // and risk grids have 3 columns and the dividend grid has 2.
        LinearLayout brandLayout = createSelectionLayout(brands, 3, 0);
        LinearLayout riskLayout = createSelectionLayout(riskTypes, 3, 1);
        LinearLayout dividendLayout = createSelectionLayout(dividendTypes, 2, 2);

        menuLayouts.add(brandLayout);
        menuLayouts.add(riskLayout);
        menuLayouts.add(dividendLayout);

        // Inflating with a null parent leaves no layout params on the root, so match_parent params
        // are set explicitly before the view goes into the menu.
        contentView = getLayoutInflater().inflate(R.layout.content_product_search, null);
        listView = (ProductSearchListView) contentView.findViewById(R.id.list_view);
        emptyView = contentView.findViewById(R.id.layout_page_null);
        tagRecyclerView = (RecyclerView) contentView.findViewById(R.id.search_tag);
        searchTagContainer = (RelativeLayout) contentView.findViewById(R.id.search_tag_container);
        tagRecyclerView.addItemDecoration(new RightPaddingDecoration());

        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mDropDownMenu.setMenu(Arrays.asList(headers), menuLayouts, contentView);
        mDropDownMenu.setOnSwitchMenu(this);

        searchTagAdapter = new SearchTagAdapter();
        searchTagAdapter.setOnTagRemovedListener(this);
        tagRecyclerView.setAdapter(searchTagAdapter);
        // No group is normally selected at this point, so buildSearchTags returns an empty list
        // and hides the tag container.
        searchTagAdapter.setData(buildSearchTags());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagRecyclerView.setLayoutManager(linearLayoutManager);

        mActionBack.setOnClickListener(this::onBackClick);
        mActionSearch.setOnClickListener(this::onSearchClick);

        // Runs last because a match triggers refreshResults, which needs the list, empty view and
        // tag adapter created above.
        selectBrandFromIntent();
    }

    final void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Passing true shows a toast when there is neither keyword nor filter, and hides the keyboard
     * when there is one.
     */
    final void onSearchClick(View view) {
        refreshResults(true, false);
    }

    /**
     * A missing or non-positive brand_id does nothing; otherwise the first brand with that id is
     * preselected. For example, an id matching brands[2] gives selectedBrandIndices [2], followed
     * by a refresh with rebuilt tags. No match leaves everything unchanged.
     */
    private void selectBrandFromIntent() {
        int brandId = getIntent().getIntExtra("brand_id", 0);

        if (brandId > 0) {
            for (int i = 0; i < brands.size(); i++) {
                if (brands.get(i).getBrandId() == brandId) {
                    selectedBrandIndices.add(i);
                    refreshResults(false, true);
                    break;
                }
            }
        }
    }

    /**
     * Tags appear in the order brand, risk, dividend; each one records its group code and list
     * index so that onTagRemoved can find the entry to remove. As a side effect, the tag container
     * is shown only when at least one tag exists.
     */
    private List<SearchTag> buildSearchTags() {
        List<SearchTag> tags = new ArrayList<>();

        for (Integer i : selectedBrandIndices) {
            SearchTag searchTag = new SearchTag();
            searchTag.setType(0);
            searchTag.setData(brands.get(i));
            searchTag.setIndex(i);
            tags.add(searchTag);
        }

        for (Integer i : selectedRiskIndices) {
            SearchTag searchTag = new SearchTag();
            searchTag.setType(1);
            searchTag.setData(riskTypes.get(i));
            searchTag.setIndex(i);
            tags.add(searchTag);
        }

        for (Integer i : selectedDividendIndices) {
            SearchTag searchTag = new SearchTag();
            searchTag.setType(2);
            searchTag.setData(dividendTypes.get(i));
            searchTag.setIndex(i);
            tags.add(searchTag);
        }

        if (tags.size() == 0) {
            searchTagContainer.setVisibility(View.GONE);
        } else {
            searchTagContainer.setVisibility(View.VISIBLE);
        }

        return tags;
    }

    /**
     * An open drop-down absorbs the first back press; only when it is closed does the activity
     * finish normally.
     */
    @Override
    public void onBackPressed() {
        if (mDropDownMenu.isShowing()) {
            mDropDownMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The adapter is given this activity as its listener, whose getSelectedIndices(type) returns
     * the live list for this panel's group.
     */
    private LinearLayout createSelectionLayout(List<? extends Object> itemList, int spanCount, int type) {
        LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_product_search_selection, null);

        RecyclerView recyclerView = (RecyclerView) linearLayout.findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new GridPaddingDecoration());
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));

        SelectionAdapter adapter = new SelectionAdapter(type);
        adapter.setOnSelectionChangedListener(this);
        recyclerView.setAdapter(adapter);
        adapter.setData(itemList);

        Button clearButton = (Button) linearLayout.findViewById(R.id.action_clear);
        // Clearing empties only the list for this panel's group, redraws the panel and refreshes
        // results with rebuilt tags.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDropDownMenu.closeMenu();
                int type = adapter.getType();

                if (type == 0) {
                    selectedBrandIndices.clear();
                }

                if (type == 1) {
                    selectedRiskIndices.clear();
                }

                if (type == 2) {
                    selectedDividendIndices.clear();
                }

                adapter.notifyChanged();
                refreshResults(false, true);
            }
        });

        Button sureButton = (Button) linearLayout.findViewById(R.id.action_sure);
        sureButton.setOnClickListener(v -> onSelectionConfirmed(adapter, v));

        return linearLayout;
    }

    /**
     * clear and then addAll replace the group's selection with the adapter's, rather than
     * appending to it.
     */
    final void onSelectionConfirmed(SelectionAdapter adapter, View view) {
        mDropDownMenu.closeMenu();
        List<Integer> selectedList = adapter.getSelectedIndices();
        int type = adapter.getType();

        if (type == 0) {
            selectedBrandIndices.clear();
            selectedBrandIndices.addAll(selectedList);
        }

        if (type == 1) {
            selectedRiskIndices.clear();
            selectedRiskIndices.addAll(selectedList);
        }

        if (type == 2) {
            selectedDividendIndices.clear();
            selectedDividendIndices.addAll(selectedList);
        }

        refreshResults(false, true);
    }

    /**
     * requireFilter is true only from the search button, where it enables the empty-input toast
     * and closes the keyboard. needRefreshTags is false only from onTagRemoved, which sets the
     * container visibility itself.
     */
    private void refreshResults(boolean requireFilter, boolean needRefreshTags) {
        if (mDropDownMenu.isShowing()) {
            mDropDownMenu.closeMenu();
        }

        String search = mSearchView.getText().toString().trim();

        if (needRefreshTags) {
            searchTagAdapter.setData(buildSearchTags());
        }

        // True only when all three groups are empty. For example, no selections and a blank
        // keyword show the empty view; the keyword "abc" with no selections queries by keyword
        // alone.
        boolean filterEmpty = !(selectedBrandIndices.size() > 0 || selectedDividendIndices.size() > 0 || selectedRiskIndices.size() > 0);

        if (filterEmpty && TextUtils.isEmpty(search)) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);

            if (requireFilter) {
                ToastUtils.show(this, R.string.search_keyword_null);
            }
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            if (requireFilter) {
                closeInput();
            }

            ProductSearchBean productSearchBean = buildSearchBean(search);
            listView.update(productSearchBean);

            // One analytics event is sent for each group that has a selection, on every refresh
            // that queries.
            if (selectedBrandIndices.size() > 0) {
                AnalyticsUtils.onEvent("search_brand_filter");
            }

            if (selectedRiskIndices.size() > 0) {
                AnalyticsUtils.onEvent("search_main_attach_filter");
            }

            if (selectedDividendIndices.size() > 0) {
                AnalyticsUtils.onEvent("search_dividend_filter");
            }
        }
    }

    /**
     * The category is attached only if at least one group has a selection. Brand entries carry
     * just the id and the short name. For example, risk indices [0, 2] send riskTypes.get(0) and
     * riskTypes.get(2).
     */
    private ProductSearchBean buildSearchBean(String search) {
        ProductSearchBean searchBean = new ProductSearchBean();
        searchBean.setKeyword(search);
        searchBean.setCompanyId(AppContext.getInstance().getCompanyInfo().getCompanyID());

        ProductSearchCategory category = new ProductSearchCategory();

        boolean saveCategory = false;

        if (selectedBrandIndices.size() > 0) {
            List<Brand> brandList = new ArrayList<>();

            for (Integer i : selectedBrandIndices) {
                Brand brand = new Brand();
                brand.setBrandId(brands.get(i).getBrandId());
                brand.setBrandShortName(brands.get(i).getBrandShortName());
                brandList.add(brand);
            }

            category.setBrandList(brandList);
            saveCategory = true;
        }

        if (selectedRiskIndices.size() > 0) {
            List<String> riskList = new ArrayList<>();

            for (Integer i : selectedRiskIndices) {
                riskList.add(riskTypes.get(i));
            }

            category.setRiskTypeList(riskList);
            saveCategory = true;
        }

        if (selectedDividendIndices.size() > 0) {
            List<String> dividendList = new ArrayList<>();

            for (Integer i : selectedDividendIndices) {
                dividendList.add(dividendTypes.get(i));
            }

            category.setDividendTypeList(dividendList);
            saveCategory = true;
        }

        if (saveCategory) {
            searchBean.setCategory(category);
        }

        return searchBean;
    }

    /**
     * SelectionAdapter.OnSelectionChangedListener
     */
    @Override
    public List<Integer> getSelectedIndices(int type) {
        // Returns null for any code other than 0, 1 or 2.
        List<Integer> selectedIndices = null;

        if (type == 0) {
            selectedIndices = selectedBrandIndices;
        } else if (type == 1) {
            selectedIndices = selectedRiskIndices;
        } else if (type == 2) {
            selectedIndices = selectedDividendIndices;
        }

        return selectedIndices;
    }

    /**
     * DropDownMenu.OnSwitchMenuListener
     */
    @Override
    public void onSwitch(int index) {
        // Redraws the panel being opened so that it shows the current selection. The panel's first
        // child is taken to be its RecyclerView, and any exception, such as a bad index or a
        // failed cast, is only logged.
        try {
            RecyclerView recyclerView = (RecyclerView) menuLayouts.get(index).getChildAt(0);
            SelectionAdapter adapter = (SelectionAdapter) recyclerView.getAdapter();
            adapter.notifyChanged();
        } catch (Exception e) {
            LogUtils.d(e);
        }
    }

    /**
     * 关闭软键盘
     */
    public void closeInput() {
        // The focused view's window token is needed to hide the keyboard, so nothing happens while
        // no view has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private class RightPaddingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            // Each tag gets only a right gap, of common_content_padding.
            outRect.set(0, 0, (int) getResources().getDimension(R.dimen.common_content_padding), 0);
        }
    }

    private class GridPaddingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            // getDimension returns pixels and the cast truncates; the vertical gap is a fixed 10
            // pixels.
            int padding = (int) getResources().getDimension(R.dimen.common_content_padding);
            outRect.set(padding, 10, padding, 10);
        }
    }

    /**
     * SearchTagAdapter.OnTagRemovedListener
     */
    @Override
    public void onTagRemoved(SearchTag searchTag) {
        try {
            int type = searchTag.getType();

            if (type == 0) {
                // Integer.valueOf selects remove(Object), so the entry is removed by value and not
                // by position; for example, index 3 removed from [1, 3] leaves [1].
                selectedBrandIndices.remove(Integer.valueOf(searchTag.getIndex()));
            }

            if (type == 1) {
                selectedRiskIndices.remove(Integer.valueOf(searchTag.getIndex()));
            }

            if (type == 2) {
                selectedDividendIndices.remove(Integer.valueOf(searchTag.getIndex()));
            }

            if (selectedBrandIndices.size() == 0 && selectedRiskIndices.size() == 0 && selectedDividendIndices.size() == 0) {
                searchTagContainer.setVisibility(View.GONE);
            } else {
                searchTagContainer.setVisibility(View.VISIBLE);
            }

            // Tags are not rebuilt here; only the results are refreshed.
            refreshResults(false, false);
        } catch (Exception e) {
            LogUtils.d(e);
        }
    }

    /**
     * The binder attaches this handler to the error label, making the label a retry button for the
     * category load.
     */
    @OnClick(R.id.error_label)
    public void onClick() {
        initData();
    }

    @Subscribe
    public void onEvent(EUpdateProducts products) {
        // Reloads the currently shown results whenever an EUpdateProducts event is posted.
        if (products != null) {
            listView.onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
