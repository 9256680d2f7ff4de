/*
 * Lets the user pick one item, either a brand from a grid (page type 0) or a primary policy from a
 * list (page type 1), as chosen by the "Page" extra. initViews wires the views, reads the extras,
 * sets the title and which view shows, then loads data over the network. Loaded data goes into a
 * new adapter that pre-selects the "PID" id, or the empty view shows when nothing comes back. The
 * complete button hands the selected bean and page type back to the caller with RESULT_OK on the
 * launching intent, then finishes.
 */
package com.calvivik.m.customer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivik.m.ApiManager;
import com.calvivik.m.R;
import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.customer.adapter.CompanyAdapter;
import com.calvivik.m.customer.adapter.RiskAdapter;
import com.calvivik.m.customer.entity.CompanyBean;
import com.calvivik.m.customer.entity.RiskBean;
import com.calvivik.m.customer.net.remote.PolicyApi;
import com.calvivik.m.customer.net.json.ErrorJson;
import com.calvivik.m.customer.net.json.PolicyAllJson;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.data.rxModel.apibean.ProductByBrandBean;
import com.calvivik.m.utils.UiUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌列表
 * 险种列表
 */
public class CheckCompanyOrRiskActivity extends Activity implements View.OnClickListener {
    private TextView titleView;
    private TextView completeView;
    private ImageView backView;
    private TextView emptyView;

    private ListView mListView;
    private GridView companyGrid;

    /**
     * Id to pre-select in whichever adapter is built, read from the "PID" extra; it may be null,
     * in which case nothing is pre-selected.
     */
    private String pid;
    /**
     * Brand id from the "ID" extra, passed as the filter when loading policies; it stays null if
     * the extra is absent.
     */
    private String companyId;
    /**
     * Replaced wholesale by the list in each brand response, so it can become null when the
     * response has no list.
     */
    private List<CompanyBean> companyList = new ArrayList<>();
    /**
     * Reused across policy loads and cleared before each fill, so the policy adapter always sees
     * just the latest response.
     */
    private List<RiskBean> listData = new ArrayList<>();
    private CompanyAdapter companyAdapter;
    private RiskAdapter riskAdapter;
    /**
     * Stays -1 when the intent has no extras, and then neither loader runs and the title is left
     * unset.
     */
    private int pageType = -1;
    /**
     * Never advanced; together with a page size of Integer.MAX_VALUE, one request for page 1 is
     * meant to return the whole list.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_or_risk_check);
        initViews();
    }

    /**
     * readArguments must run before setupTitle and loadData, because both branch on pageType,
     * which is -1 until the extras are read.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.top_title);
        completeView = (TextView) findViewById(R.id.top_complete);
        backView = (ImageView) findViewById(R.id.top_back);
        emptyView = (TextView) findViewById(R.id.empty);
        companyGrid = (GridView) findViewById(R.id.grid_company);
        mListView = (ListView) findViewById(R.id.list_risk);

        backView.setOnClickListener(this);
        completeView.setOnClickListener(this);
        setListeners();
        readArguments();
        setupTitle();
        loadData();
    }

    private void loadData() {
        WikiProvider wikiProvider = new WikiProvider(this);
        if(pageType == 0) {
            loadCompanies();
        }else if(pageType == 1) {
            loadRisks();
        }
    }
    /**
     * Bundle.getInt returns 0 for a missing key, so extras without "Page" open the brand page.
     */
    private void readArguments() {
        Bundle bundle = getIntent().getExtras();
        if(null != bundle) {
            pageType = bundle.getInt("Page");
            if(bundle.containsKey("ID")) {
                companyId = bundle.getString("ID");
            }
            pid = bundle.getString("PID");
        }
    }

    /**
     * A null response is ignored without feedback; a response whose list is null or empty shows
     * the empty view instead of the grid. Both failure callbacks show the same network-failure
     * toast.
     */
    private void loadCompanies() {
        PolicyApi.getInstance(getApplicationContext()).fetchCompanyList(pageIndex, Integer.MAX_VALUE, new PolicyApi.PolicyCallback() {
            @Override
            public void onSuccess(PolicyAllJson json) {
                if(json != null) {
                    companyList = json.companyList;
                    if (companyList != null && companyList.size() > 0) {
                        setupAdapter();
                    } else {
                        setEmpty();
                    }
                }
            }

            @Override
            public void onError(ErrorJson errorJson) {
                UiUtils.showToastSafe(CheckCompanyOrRiskActivity.this, getString(R.string.network_fail));
            }

            @Override
            public void onFailure2(Throwable throwable) {
                UiUtils.showToastSafe(CheckCompanyOrRiskActivity.this, getString(R.string.network_fail));
            }
        });
    }

    /**
     * Each ProductByBrandBean becomes a RiskBean carrying the product id as a string, the name and
     * the short name; for example product id 42 becomes id "42". A null result or null data leaves
     * the screen unchanged, and an error shows the network-failure toast.
     */
    private void loadRisks() {
        ApiManager
                .getApiService()
                .getProductListByBrand(companyId, pageIndex, Integer.MAX_VALUE)
                .compose(RxTransformers.applySchedulers())
                .subscribe(new Consumer<BaseDataResult<List<ProductByBrandBean>>>() {
                    @Override
                    public void accept(BaseDataResult<List<ProductByBrandBean>> listBaseDataResult) throws Exception {

                        if (listBaseDataResult != null && listBaseDataResult.getData() != null) {

                            listData.clear();
                            for (int i = 0; i < listBaseDataResult.getData().size(); i++) {
                                ProductByBrandBean productByBrandBean = listBaseDataResult.getData().get(i);
                                RiskBean model = new RiskBean();
                                model.setId(String.valueOf(productByBrandBean.getProductId()));
                                model.setName(productByBrandBean.getName());
                                model.setShortName(productByBrandBean.getShortName());
                                listData.add(model);
                            }

                            if (listData != null && listData.size() > 0) {
                                setupAdapter();
                            } else {
                                setEmpty();
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        UiUtils.showToastSafe(CheckCompanyOrRiskActivity.this, getString(R.string.network_fail));
                    }
                });
    }

    /**
     * Taps only record the selected position in the adapter; the choice is read back later in
     * onComplete.
     */
    private void setListeners() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                riskAdapter.setSelectedPosition(position);
            }
        });
        companyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                companyAdapter.setSelectedPosition(position);
            }
        });
    }

    /**
     * Builds a fresh adapter on each successful load, and the same pid pre-selects a brand or a
     * policy depending on pageType.
     */
    private void setupAdapter() {
        if(pageType == 0) {
            companyAdapter = new CompanyAdapter(this, companyList);
            if(!TextUtils.isEmpty(pid)) {
                companyAdapter.setSelectedId(pid);
            }
            companyGrid.setAdapter(companyAdapter);
        }
        else if(pageType == 1) {
            riskAdapter = new RiskAdapter(this, listData);
            if(!TextUtils.isEmpty(pid)) {
                riskAdapter.setSelectedId(pid);
            }
            mListView.setAdapter(riskAdapter);
        }
    }

    /**
     * Shows exactly one of the grid or the list for types 0 and 1, so the other view never takes
     * space.
     */
    private void setupTitle() {
        if(pageType == 0) {
            titleView.setText("选择品牌");
            companyGrid.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
        else if(pageType == 1) {
            titleView.setText("选择主约");
            companyGrid.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the view for the current type and shows the empty text in its place; for other types
     * only the empty view appears, with no text set here.
     */
    private void setEmpty() {
        if(pageType == 0) {
            companyGrid.setVisibility(View.GONE);
            emptyView.setText("没有品牌");
        }
        else if(pageType == 1) {
            mListView.setVisibility(View.GONE);
            emptyView.setText("没有主约");
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.top_complete:
                onComplete();
                break;
            default:
                break;
        }
    }

    /**
     * If no adapter exists yet because data never loaded, no result is set before finish, so the
     * caller receives the default Activity.RESULT_CANCELED. The bean is stored under
     * "DataForReturn" and the type under "Page", added to the launching intent.
     */
    private void onComplete() {
        if(pageType == 0) {
            if(null != companyAdapter) {
                CompanyBean companyBean = companyAdapter.getSelectedCompany();
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("DataForReturn", companyBean);
                bundle.putSerializable("Page", pageType);
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
            }
        }
        else if(pageType == 1) {
            if(null != riskAdapter) {
                RiskBean riskBean = riskAdapter.getSelectedRisk();
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("DataForReturn", riskBean);
                bundle.putSerializable("Page", pageType);
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
            }
        }
        finish();
    }
}
