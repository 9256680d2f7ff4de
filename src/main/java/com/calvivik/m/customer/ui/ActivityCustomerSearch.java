/*
 * Searches customers by name through ApiManager and lists the results in a RecyclerView. The
 * search button starts a search with firstSearch set to true. Each CustomerEvent repeats the query
 * for the current text with firstSearch set to false, and firstSearch decides whether the
 * ToastMessages helpers report empty or failed results. searchResults is the same list the adapter
 * renders, so every result replaces its contents in place.
 */
package com.calvivik.m.customer.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jakewharton.rxbinding2.view.RxView;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.commons.widgets.BaseWidgetActivity;
import com.calvivik.m.ApiManager;
import com.calvivik.m.R;
import com.calvivik.m.customer.helper.CustomerConverter;
import com.calvivik.m.customer.helper.ToastMessages;
import com.calvivik.m.customer.model2.CustomerModelNew;
import com.calvivik.m.customer.net.json.CustomerSearchListJson;
import com.calvivik.m.customer.view.CustomerSearchItemView;
import com.calvivik.m.homepage.CustomerEvent;
import com.calvivik.m.utils.AnalyticsUtils;
import com.calvivik.m.view.ClearEditText;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 客户搜索
 */

public class ActivityCustomerSearch extends BaseWidgetActivity {

    private ClearEditText searchEditText;
    private SearchResultAdapter resultAdapter;
    /**
     * true for searches the user starts and false for searches repeated on a CustomerEvent. It
     * stays false until the next button click.
     */
    private boolean firstSearch = true;
    /**
     * This instance is handed to the adapter, so it must be cleared and refilled rather than
     * reassigned.
     */
    private ArrayList<CustomerModelNew> searchResults = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindClickListeners();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The null checks reuse the layout manager and adapter if this runs again, and only notify the
     * existing adapter.
     */
    public void initViews() {
        setContentView(R.layout.activity_customer_search);

        searchEditText = (ClearEditText) findViewById(R.id.et_search);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);

        if (mLinearLayoutManager == null) {
            mLinearLayoutManager = new LinearLayoutManager(this);
        }
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        if (resultAdapter == null) {
            resultAdapter = new SearchResultAdapter(this, searchResults);
            mRecyclerView.setAdapter(resultAdapter);
        } else {
            resultAdapter.notifyDataSetChanged();
        }
    }

    public void bindClickListeners() {
        final ActivityCustomerSearch aci = this;
        RxView.clicks(findViewById(R.id.btn_cancel))
                .throttleFirst(500, TimeUnit.MILLISECONDS)//防抖动
                .subscribe(aci::onCancelClick);

        RxView.clicks(findViewById(R.id.btn_search))
                .throttleFirst(500, TimeUnit.MILLISECONDS)//防抖动
                .subscribe(aci::onSearchClick);
    }

    private void onCancelClick(Object ignored) {
        onBackPressed();
    }

    private void onSearchClick(Object ignored) {
        firstSearch = true;
        searchByName(searchEditText.getText().toString().trim());
        AnalyticsUtils.onEvent("customer_search");
    }

    /**
     * A blank keyword shows a prompt only for a user-started search. An event-driven repeat
     * returns silently. Without a network, a failure toast is shown and no request is made.
     */
    private void searchByName(String name) {
        if (name == null || name.trim().length() == 0) {
            if (firstSearch) {
                ToastMessages.showToast("请输入搜索关键字");
            }
            return;
        }
        if (NetworkUtils.isNetworkAvailable(this)) {
            ApiManager.getInstance().searchCustomerByName(name)
                    .compose(RxTransformers.forActivity(this))
                    .subscribe(getCustomerListSubscriber());
        } else {
            ToastMessages.showToast(getString(R.string.network_fail));
        }
    }

    private Observer<CustomerSearchListJson> getCustomerListSubscriber() {
        return new Observer<CustomerSearchListJson>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CustomerSearchListJson json) {
                handleResult(json);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastMessages.showToastIf(firstSearch, "没有搜索到客户");
            }

            @Override
            public void onComplete() {
            }

            // A null body, a body with an error, and a body with null data each end with a message
            // and leave the current results unchanged. Only a body with no error and non-null data
            // reaches showResults.
            public void handleResult(CustomerSearchListJson json) {
                if (json == null) {
                    ToastMessages.ignoreFlagged(firstSearch, "获取的搜索数据为空");
                    return;
                }
                if (json.error != null) {
                    ToastMessages.showToastIf(firstSearch, "获取搜索列表出错 \n出错代码为:" + json.error.message);
                    return;
                }
                if (json.error == null) {
                    if (json.data == null) {
                        ToastMessages.ignoreFlagged(firstSearch, "获取搜索列表为空");
                        return;
                    }
                    showResults(json);
                }
            }
        };
    }

    /**
     * Old results are always cleared, so an empty answer empties the list. The "no customers
     * found" toast is shown only for a user-started search.
     */
    private void showResults(CustomerSearchListJson json) {
        List<CustomerModelNew> customers = new ArrayList<>();
        if (json.data != null) {
            customers = CustomerConverter.toModelNewList(json.data);
        }

        searchResults.clear();
        searchResults.addAll(customers);
        resultAdapter.notifyDataSetChanged();

        if (customers == null || customers.size() == 0) {
            ToastMessages.showToastIf(firstSearch, "没有搜索到客户");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * Holds the activity's searchResults list by reference, so getItemCount and binding always
     * reflect its current contents.
     */
    class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private List<CustomerModelNew> customers;

        public SearchResultAdapter(Context context, List<CustomerModelNew> customers) {
            this.context = context;
            this.customers = customers;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder wraps a new CustomerSearchItemView, and onBindViewHolder casts itemView
            // back to that type to bind the customer at the position.
            return new ResultViewHolder(createView());
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ((CustomerSearchItemView) holder.itemView).bind(customers.get(position));
        }

        @Override
        public int getItemCount() {
            return customers.size();
        }

        public View createView() {
            return new CustomerSearchItemView(context);
        }

        class ResultViewHolder extends RecyclerView.ViewHolder {

            public ResultViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Repeats the search for the text currently in the box, with messages suppressed because
     * firstSearch is now false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CustomerEvent event) {
        firstSearch = false;
        searchByName(searchEditText.getText().toString().trim());
    }

}
