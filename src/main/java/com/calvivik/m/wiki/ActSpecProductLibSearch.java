/*
 * Product-library search screen that opens with a search history list in the content area. Running
 * a search swaps that list for a product result list built from the typed keyword. Tapping a
 * history entry copies its brand short name into the search field and triggers the search button's
 * click, so history searches take the same path as typed ones through onViewClicked and search.
 * The "Flag" extra read at start is passed on to each result list.
 */
package com.calvivik.m.wiki;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.data.rxModel.apibean.ProductSearchBean;
import com.calvivik.m.utils.StatusBarUtils;
import com.calvivik.m.utils.StringUtils;
import com.calvivik.m.view.ClearEditText;
import com.calvivik.m.widget.AppBaseActivity;
import com.calvivik.m.wiki.event.BrandEvent;
import com.calvivik.m.wiki.view.WikiProductListView;

import org.greenrobot.eventbus.EventBus;

public class ActSpecProductLibSearch extends AppBaseActivity {
    @BindView(R.id.btn_cancel)
    FrameLayout btnCancel;
    @BindView(R.id.btn_search)
    FrameLayout btnSearch;
    @BindView(R.id.search_view)
    ClearEditText searchView;
    @BindView(R.id.content)
    FrameLayout content;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private SearchHistoryView historyView;
    private WikiProductListView resultView;
    /**
     * Copy of the "Flag" intent extra, 0 when absent, applied to every result list that search
     * creates.
     */
    private int mFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTranslucentStatusBar(this, true);
        StatusBarUtils.setStatusBarDarkMode(this, true);
        setContentView(R.layout.product_spec_lib_search);
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    private void initData() {
        mFrom = getIntent().getIntExtra("Flag", 0);

        content.removeAllViews();
        historyView = new SearchHistoryView(mContext);
        content.addView(historyView);
        historyView.update(2);
        historyView.setOnHistoryItemClick((brand, position) -> {
            if (brand == null) {
                return;
            }
            searchView.setText(brand.getBrandShortName());
            // performClick goes through the bound click listener, so the search runs exactly as if
            // the user had tapped the button.
            btnSearch.performClick();
        });
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posts a BrandEvent carrying null after the screen starts closing, so subscribers receive
        // an event with no brand when the user backs out.
        EventBus.getDefault().post(new BrandEvent(null));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 开始搜索
     */
    private void search() {
        // Whitespace-only input counts as empty: the user gets a toast and the current content
        // stays in place.
        if (StringUtils.isEmpty(searchView.getText().toString().trim())) {
            toast("请输入搜索条件！");
            return;
        }
        resultView = new WikiProductListView(ActSpecProductLibSearch.this.getContext());
        resultView.update(buildSearchBean());
        resultView.setItemFlag(mFrom);

        // Removing all views drops the history list or any earlier result list, so only the newest
        // results are shown.
        content.removeAllViews();
        content.addView(resultView);

        closeInput();
    }

    private ProductSearchBean buildSearchBean() {
        ProductSearchBean bean = new ProductSearchBean();
        bean.setKeyword(searchView.getText().toString().trim());
        bean.setCompanyId(AppContext.getCurrentUser().getCompanyInfo().getCompanyID());
        bean.setRequestFrom(2);

        return bean;
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.btn_cancel, R.id.btn_search, R.id.search_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                search();
                break;
            case R.id.btn_cancel:
                closeInput();
                finish();
                break;
            // Clicks on the search field itself land here and do nothing.
            default:
                break;
        }
    }
}
