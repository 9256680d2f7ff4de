/*
 * Shows one customer's activity timeline in a pull-to-refresh list, loaded from the API for the
 * uuid passed to newInstance. onCreate reads that uuid and registers on the EventBus, and
 * initViews binds the views and installs a TimelineAdapter whose rows come from itemViewFactory.
 * Lazy load, pull-to-refresh, the retry views and customer or login events all call initData. Its
 * observer decodes each entry's embedded activeJson, sorts and shows the list, switches the empty,
 * no-network and slow-network panels, and hides the spinner on success and on error alike.
 */
package com.calvivik.m.customer.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calvivik.m.ApiManager;
import com.calvivik.m.R;
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.commons.buscomponent.listview.ViewFactory;
import com.calvivik.m.commons.buscomponent.listview.pulltorefresh.PullToRefreshView;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.customer.event.EventCustomerFloatingButtonAction;
import com.calvivik.m.customer.fragment.BaseLazySwipeRefreshFragment;
import com.calvivik.m.customer.helper.CustomerListUtil;
import com.calvivik.m.customer.helper.ToastMessages;
import com.calvivik.m.customer.net.json.CustomerDynamicJson;
import com.calvivik.m.customer.net.json.CustomerDynamicListJson;
import com.calvivik.m.event.LoginEvent;
import com.calvivik.m.homepage.CustomerEvent;
import com.calvivik.m.utils.UiUtils;
import com.calvivik.m.view.timeline.CustomerCreateView;
import com.calvivik.m.view.timeline.InsuranceCreateView;
import com.calvivik.m.view.timeline.InsuranceEditView;
import com.calvivik.m.view.timeline.NoteCreateView;
import com.calvivik.m.view.timeline.NoteEditView;
import com.calvivik.m.view.timeline.PhoneCallView;
import com.calvivik.m.view.timeline.ProposalReadItemView;
import com.calvivik.m.view.timeline.ProposalSendItemView;
import com.calvivik.m.view.timeline.TimelineAdapter;
import com.calvivik.m.widget.EBTProgress;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentCustomerInteraction extends BaseLazySwipeRefreshFragment {


    /**
     * Created once in onCreate and reused by parseActiveJson for every entry of every response.
     */
    private Gson gson;
    private Bundle arguments;
    Unbinder unbinder;
    /**
     * Read only in onCreate. When it is null or empty, initData shows a toast and sends no
     * request.
     */
    private String customerUuid;
    private TimelineAdapter adapter;
    /**
     * Found with findViewById instead of being bound, so unbind leaves these references in place.
     * showEmpty sets their visibility on every call.
     */
    private View noNetContainer, netSlowContainer;
    private static final List<Integer> TYPES_FIRST = new ArrayList<>();
    private static final List<Integer> TYPES_SECOND = new ArrayList<>();
    private static final List<Integer> TYPES_THIRD = new ArrayList<>();


    static {
        TYPES_SECOND.add(4);
        TYPES_SECOND.add(5);

        TYPES_THIRD.add(6);

        TYPES_FIRST.add(1);
        TYPES_FIRST.add(2);
        TYPES_FIRST.add(3);
        TYPES_FIRST.add(9);
    }

    // Maps a timeline item view type to the view that renders it
    private ViewFactory itemViewFactory = new ViewFactory() {
        @Override
        public ItemView createView(int viewType) {
            // Each view type from 0 to 7 gets a new view built on the fragment's current context.
            // Any other type returns null.
            switch (viewType) {
                case 0:
                    return new CustomerCreateView(getContext());
                case 1:
                    return new InsuranceCreateView(getContext());
                case 2:
                    return new InsuranceEditView(getContext());
                case 3:
                    return new ProposalSendItemView(getContext());
                case 4:
                    return new ProposalReadItemView(getContext());
                case 5:
                    return new NoteCreateView(getContext());
                case 6:
                    return new NoteEditView(getContext());
                case 7:
                    return new PhoneCallView(getContext());

            }
            return null;
        }
    };

    private LinearLayoutManager mLinearLayoutManager;

    @BindView(R.id.content_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_empty)
    ImageView mEmptyImageView;
    @BindView(R.id.tv_empty)
    TextView mEmptyTextView;
    @BindView(R.id.btn_empty)
    Button mEmptyButton;
    @BindView(R.id.empty_container)
    LinearLayout mEmptyView;
    @BindView(R.id.load_refresh_net)
    TextView loadRefreshNet;
    @BindView(R.id.load_refresh)
    TextView loadRefresh;
    @BindView(R.id.progress)
    EBTProgress progress;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_interaction2;
    }

    @Override
    protected void onRefreshRequested(PullToRefreshView pullToRefreshView) {
        // Reloads without calling showProgress. The observer calls stopRefreshing on both the
        // success path and the error path, which ends the pull indicator either way.
        initData();
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Must run before any bound field is used. The returned Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        noNetContainer = view.findViewById(R.id.no_net_container);
        netSlowContainer = view.findViewById(R.id.net_slow_container);

        // The layout manager and adapter get the application context, while itemViewFactory builds
        // the row views with getContext().
        mLinearLayoutManager = new LinearLayoutManager(getContext().getApplicationContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Starts with an empty list. updateList replaces the data through setData after each
        // successful load.
        adapter = new TimelineAdapter(getContext().getApplicationContext(), new ArrayList<>(),
                itemViewFactory);
        adapter.setEmptyView(view.findViewById(R.id.empty_view));
        mRecyclerView.setAdapter(adapter);
        setupRecyclerScroll(mRecyclerView);

    }

    /**
     * show controls the "no activity" panel, and the other two flags control the no-network and
     * slow-network panels. Every call sets all three, so showEmpty(false,false,false) hides them
     * all. An error while a connection exists calls showEmpty(false,false,true): the empty panel
     * is hidden and only the slow-network panel appears.
     */
    public void showEmpty(boolean show,boolean showNoNet,boolean showNetSlow) {
        if (show) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyTextView.setText("暂无动态哦");
            mEmptyImageView.setImageResource(R.drawable.ic_empty_interaction);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        noNetContainer.setVisibility(showNoNet?View.VISIBLE:View.GONE);
        netSlowContainer.setVisibility(showNetSlow?View.VISIBLE:View.GONE);


    }

    private void showProgress() {
        // After onDestroyView unbinds, progress is null, so a response that arrives late simply
        // skips the spinner.
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        gson = new Gson();
        initArguments();
        // Registration lasts from onCreate to onDestroy, longer than the view. That is why the
        // event handlers check adapter and the bound views before reloading.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Waits 300 ms after the lazy-load callback before showing the spinner and requesting
        // data.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                showProgress();
                initData();
            }
        }, 300);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields. The EventBus subscription stays active until onDestroy.
        unbinder.unbind();
    }

    public static FragmentCustomerInteraction newInstance(String uuid) {
        Bundle data = new Bundle();
        // This key must match the one initArguments reads back.
        data.putString("customerUuid", uuid);
        FragmentCustomerInteraction customerInteraction = new FragmentCustomerInteraction();
        customerInteraction.setArguments(data);
        return customerInteraction;
    }

    private void initArguments() {
        arguments = getArguments();
        if (arguments != null) {
            customerUuid = arguments.getString("customerUuid");
        }
    }

    private void initData() {
        if (TextUtils.isEmpty(customerUuid)) {
            ToastMessages.showToast("客户ID为空");
            return;
        }
        ApiManager.getEbtApiService().getCustomerDynamicList(customerUuid)
                .compose(RxTransformers.lifecycle(this))
                .subscribe(createObserver());
    }

    private Observer<CustomerDynamicListJson> createObserver() {
        return new Observer<CustomerDynamicListJson>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CustomerDynamicListJson response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                // On failure the list keeps its previous rows and only the panels change. The
                // slow-network panel shows when a connection exists, and the no-network panel
                // shows otherwise.
                UiUtils.showToastSafe(getContext(), getString(R.string.network_fail));
                if(NetworkUtils.isNetworkConnected(getContext())){
                    showEmpty(false,false,true);
                }else{
                    showEmpty(false,true,false);
                }
                stopRefreshing();
                hideProgress();
            }

            @Override
            public void onComplete() {

            }

            public void handleResponse(CustomerDynamicListJson response) {
                // A response with an error object or without data is shown like a slow network,
                // showEmpty(false,false,true), and the adapter keeps its old data.
                if (response != null && response.error == null && response.data != null) {
                    parseActiveJson(response);
                    updateList(response);
                } else {
                    showEmpty(false,false,true);

                }
                // Runs in both branches, so the pull indicator and the spinner end even when the
                // response is rejected.
                stopRefreshing();
                hideProgress();
            }
        };
    }

    private void parseActiveJson(CustomerDynamicListJson customerCustomerDynamicListJson) {
        if (customerCustomerDynamicListJson != null && customerCustomerDynamicListJson.data != null) {
            for (CustomerDynamicJson customerDynamicJson : customerCustomerDynamicListJson.data) {
                // Entries whose activeJson is null or empty keep objectFromActiveJson unchanged.
                // All others get it decoded into CustomerActiveJson.
                if (!TextUtils.isEmpty(customerDynamicJson.activeJson)) {
                    customerDynamicJson.objectFromActiveJson = gson.fromJson(
                            customerDynamicJson.activeJson,
                            CustomerDynamicJson.CustomerActiveJson.class);
                }
            }
        }
    }

    private void updateList(CustomerDynamicListJson customerCustomerDynamicListJson) {
        List<CustomerDynamicJson> list = customerCustomerDynamicListJson.data;
        // Sorts the response's own list in place with dynamicActiveTimeComparator before handing
        // that same list to the adapter.
        Collections.sort(list, CustomerListUtil.dynamicActiveTimeComparator);
        adapter.setData(list);
        // The empty panel shows only when the adapter reports no items after setData. Both network
        // panels are hidden because the load succeeded.
        showEmpty(adapter.getItemCount() <= 0,false,false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CustomerEvent event) {
        if (adapter != null && mEmptyView != null) {
            initData();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        if (adapter != null && mEmptyView != null) {
            initData();
        }

    }

    @OnClick({R.id.load_refresh_net, R.id.load_refresh})
    public void onViewClicked(View view) {
        // Both retry views trigger the same reload as pull-to-refresh, with no spinner. Clicks on
        // them reach this method through the binder's debounced listeners.
        switch (view.getId()) {
            case R.id.load_refresh_net:
            case R.id.load_refresh:
                initData();
                break;
            case R.id.btn_empty:
                EventBus.getDefault().post(new EventCustomerFloatingButtonAction(1));
                break;
        }
    }
}
