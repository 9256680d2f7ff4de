/*
 * Runs the product search screen. It opens with a search history list in the content frame. A
 * search replaces that list with a results view built from the typed keyword and the customer
 * arguments in the launching intent. Tapping a history entry fills the field and clicks the search
 * button, so both paths end in search. The activity adds itself to ActivityFinishStack while it is
 * alive and removes itself on destroy.
 */
package com.calvivik.m.proposal_v2.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.commons.log.ActivityLauncher;
import com.calvivik.m.data.bean.Brand;
import com.calvivik.m.proposal_v2.bean.temp.ActivityFinishStack;
import com.calvivik.m.proposal_v2.dao.request.ParamBrandProducts;
import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.mvp.base.MVPCompatActivity;
import com.calvivik.m.proposal_v2.mvp.contract.SearchProductContract;
import com.calvivik.m.proposal_v2.mvp.presenter.SearchProductPresenter;
import com.calvivik.m.proposal_v2.ui.view.SpecProductSearchListView;
import com.calvivik.m.utils.StringUtils;
import com.calvivik.m.utils.UiUtils;
import com.calvivik.m.view.ClearEditText;
import com.calvivik.m.wiki.SearchHistoryView;

public class SearchProductsActivity extends MVPCompatActivity<SearchProductPresenter> implements SearchProductContract.View {

    public static final String ARG_PARAM = "Param";
    @BindView(R.id.search_view)
    ClearEditText searchView;
    @BindView(R.id.content)
    FrameLayout content;
    @BindView(R.id.btn_cancel)
    FrameLayout btnCancel;
    @BindView(R.id.btn_search)
    FrameLayout btnSearch;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    /**
     * Customer filter read from the intent extra stored under ARG_PARAM. It stays null when the
     * intent has no extras, and then search sends no age, sex or profession.
     */
    private ParamGetRisks mArg;
    private SearchHistoryView specProductSearchHistories;
    private SpecProductSearchListView specProductSearchListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void initArguments() {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            mArg = (ParamGetRisks) data.getSerializable(ARG_PARAM);
        }
    }

    @NonNull
    @Override
    protected SearchProductPresenter createPresenter() {
        return new SearchProductPresenter(getApplicationContext(), this);
    }

    @Override
    protected void onActivityCreate() {
        // Reads the arguments first, so mArg is set before any search can run.
        initArguments();
        initHistories();

        ActivityFinishStack.getInstance().add(this);
    }

    @Override
    protected void onActivityDestroy() {
        ActivityFinishStack.getInstance().remove(this);
    }

    @Override
    protected int setContentResource() {
        return R.layout.activity_search_products;
    }

    private void initHistories() {
        // Clears the frame first so it holds only the history view; search later replaces the
        // content in the same way.
        content.removeAllViews();
        specProductSearchHistories = new SearchHistoryView(this);
        content.addView(specProductSearchHistories);
        specProductSearchHistories.update(4);
        specProductSearchHistories.setOnHistoryItemClick(new SearchHistoryView.OnHistoryItemClickListener() {
            @Override
            public void onItemClick(Brand brand, int position) {
                // A null entry is ignored. Otherwise the brand's short name becomes the keyword,
                // and performClick sends the search button through its click listener to
                // onViewClicked and then search.
                if (brand == null) return;
                searchView.setText(brand.getBrandShortName());
                btnSearch.performClick();
            }
        });
    }

    private void search() {
        // Text made only of spaces counts as empty: "  " trims to "", so a toast is shown and the
        // current content stays in place.
        if (StringUtils.isEmpty(searchView.getText().toString().trim())) {
            UiUtils.showToastSafe(this, "请输入搜索关键字！");
            return;
        }

        // Each search builds a new results view and fills it before swapping it into the frame.
        // Then it closes the keyboard.
        specProductSearchListView = new SpecProductSearchListView(this, mArg);
        specProductSearchListView.update(generateSelectionParams());
        content.removeAllViews();
        content.addView(specProductSearchListView);
        ActivityLauncher.hideSoftInput(this);
    }

    private ParamBrandProducts generateSelectionParams() {
        ParamBrandProducts param = new ParamBrandProducts();
        // companyId comes from the logged-in user's company info. The keyword is the same trimmed
        // text that search checked.
        param.companyId = AppContext.getUserInfo().getCompanyInfo().getCompanyID();
        param.keyword = searchView.getText().toString().trim();
        if (mArg != null) {
            param.age = mArg.age;
            param.sex = mArg.sex;
            param.profession = mArg.profession;
        }
        return param;
    }

    @Override
    public void setEmptyView(boolean show) {

    }

    @OnClick({R.id.btn_cancel, R.id.btn_search, R.id.search_view})
    public void onViewClicked(View view) {
        // Only the cancel and search ids do anything. Clicks on the search field also arrive here
        // but match no case.
        switch (view.getId()) {
            case R.id.btn_cancel:
                this.finish();
                break;
            case R.id.btn_search:
                search();
                break;
        }
    }
}
