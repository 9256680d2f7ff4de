/*
 * Shows a customer's activity timeline in a RecyclerView inside a lazily loaded pull-to-refresh
 * fragment. Every load goes through initData, which checks connectivity, starts the spinner and
 * asks CustomerApi for the customer's dynamics; this covers the delayed first load, a pull, and a
 * CustomerEvent or LoginEvent from the bus. The rx Observer caches each non-null response in
 * CustomerDataCache, parses each entry's activeJson with Gson, sorts the list with
 * CustomerListUtil's comparator and hands it to DynamicTimelineAdapter, which builds rows through
 * itemFactory. Bus registration happens in onActivityCreated and is undone in onDestroy, and the
 * event handlers only reload once initViews has built the adapter.
 */
package com.calvivik.m.customer.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.commons.buscomponent.listview.pulltorefresh.PullToRefreshView;
import com.calvivik.m.commons.helper.ToastUtils;
import com.calvivik.m.customer.fragment.BaseLazySwipeRefreshFragment;
import com.calvivik.m.customer.helper.CustomerListUtil;
import com.calvivik.m.customer.net.api.CustomerApi;
import com.calvivik.m.customer.net.json.CustomerDynamicJson;
import com.calvivik.m.customer.net.json.CustomerDynamicListJson;
import com.calvivik.m.dynamic.CustomerEvent;
import com.calvivik.m.event.LoginEvent;
import com.calvivik.m.utils.CustomerDataCache;
import com.calvivik.m.utils.netstatus.NetworkStatus;
import com.calvivik.m.view.timeline.TimelineItemFactory;
import com.calvivik.m.view.timeline.TimelineItem;
import com.calvivik.m.view.timeline.TimelineTextItem;
import com.calvivik.m.view.timeline.TimelineImageItem;
import com.calvivik.m.view.timeline.TimelineLinkItem;
import com.calvivik.m.view.timeline.TimelineCallItem;
import com.calvivik.m.view.timeline.TimelineMeetingItem;
import com.calvivik.m.view.timeline.TimelineTaskItem;
import com.calvivik.m.view.timeline.TimelineVoiceItem;
import com.calvivik.m.view.timeline.TimelineFileItem;
import com.calvivik.m.view.timeline.DynamicTimelineAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentCustomerInteraction2 extends BaseLazySwipeRefreshFragment {

    private Bundle arguments;

    private LinearLayoutManager layoutManager;
    private View mEmptyView;
    private String customerUuid;
    /**
     * Controls whether toasts are shown: user-driven refreshes and CustomerEvent reloads set it
     * false. onRefreshRequested does not reset it, so a pull after the first load still shows errors unless
     * an event cleared the flag.
     */
    private boolean showError = true;
    private TextView emptyTextView;
    private ImageView emptyImageView;

    private RecyclerView mRecyclerView;
    private DynamicTimelineAdapter timelineAdapter;

    /**
     * Created in onCreate and used only by parseActiveJson, so it exists before any response can
     * arrive.
     */
    private Gson gson;

    public FragmentCustomerInteraction2() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_interaction2;
    }

    @Override
    protected void onRefreshRequested(PullToRefreshView refreshView) {
        initData();
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        mEmptyView = contentView.findViewById(R.id.empty_container);
        emptyImageView = (ImageView) contentView.findViewById(R.id.iv_empty);
        emptyTextView = (TextView) contentView.findViewById(R.id.tv_empty);

        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.content_view);
        layoutManager = new LinearLayoutManager(getContext().getApplicationContext());
        mRecyclerView.setLayoutManager(layoutManager);

        // A fresh adapter with an empty list is built on each view build, so rows appear only
        // after the next load calls setData. The adapter's own empty view (empty_view) is separate
        // from the empty_container that checkNetwork and showEmptyState toggle.
        timelineAdapter = new DynamicTimelineAdapter(getContext().getApplicationContext(), new ArrayList<CustomerDynamicJson>(), itemFactory);
        timelineAdapter.setEmptyView(contentView.findViewById(R.id.empty_view));
        mRecyclerView.setAdapter(timelineAdapter);

        setupRecyclerScroll(mRecyclerView);

        // Set here so the load that follows a view build reports failures.
        showError = true;
    }

    /**
     * Maps viewType 0 to 7 onto the eight timeline item classes and returns null for any other
     * value. getContext is read when a row is created, not when the field is initialised, so it
     * uses the fragment's context at that moment.
     */
    private TimelineItemFactory itemFactory = new TimelineItemFactory() {
        @Override
        public TimelineItem createItemView(int viewType) {
            TimelineItem item = null;
            switch (viewType) {
                case 0:
                    item = new TimelineTextItem(getContext()
                    );
                    break;
                case 1:
                    item = new TimelineImageItem(getContext()
                    );
                    break;
                case 2:
                    item = new TimelineLinkItem(getContext()
                    );
                    break;
                case 3:
                    item = new TimelineFileItem(getContext()
                    );
                    break;
                case 4:
                    item = new TimelineVoiceItem(getContext()
                    );
                    break;
                case 5:
                    item = new TimelineCallItem(getContext()
                    );
                    break;
                case 6:
                    item = new TimelineMeetingItem(getContext()
                    );
                    break;
                case 7:
                    item = new TimelineTaskItem(getContext()
                    );
                    break;
                default:
                    break;
            }
            return item;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showError = true;


        gson = new Gson();
        loadArguments();

    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // The 300 ms post needs a non-null getView when onLazyLoad runs. The load inside turns
        // toasts on, undoing any false left by an earlier event.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                showError = true;
                initData();
            }
        }, 300);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated can run again for the same instance when its view is rebuilt, and
        // EventBus throws if an already registered subscriber registers again, so this check keeps
        // the repeat call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated; after this, neither event handler is
        // invoked.
        EventBus.getDefault().unregister(this);

    }

    public static FragmentCustomerInteraction2 newInstance(String customerUuid) {
        Bundle bundle = new Bundle();
        bundle.putString("customerUuid", customerUuid);
        FragmentCustomerInteraction2 fragment = new FragmentCustomerInteraction2();
        fragment.setArguments(bundle);

        return fragment;
    }

    private void loadArguments() {
        arguments = getArguments();
        if (arguments != null) {
            customerUuid = arguments.getString("customerUuid");
        }
    }

    /**
     * 检查网络
     *
     * @param contentView 没有网络时隐藏
     * @return 有网络时返回 true
     */
    private boolean checkNetwork(View contentView) {
        boolean isNetWorkEnable = true;
        // Offline, the given view becomes INVISIBLE and the empty container shows the no-network
        // text and icon. Online, nothing changes, so an earlier offline message remains until
        // showDynamics calls showEmptyState.
        if (!NetworkStatus.isNetworkAvailable(getContext().getApplicationContext())) {
            isNetWorkEnable = false;

            contentView.setVisibility(View.INVISIBLE);
            emptyTextView.setText(R.string.customer_no_network);
            emptyImageView.setImageResource(R.drawable.ic_no_network);
            mEmptyView.setVisibility(View.VISIBLE);

        }
        return isNetWorkEnable;
    }

    /**
     * 显示无数据提示
     *
     * @param contentView 隐藏的视图（emptyStateView将显示）
     * @param hasData 是否有数据
     */
    private void showEmptyState(View contentView, boolean hasData) {
        // Without data, the timeline is GONE and the container shows the no-dynamics message,
        // replacing any no-network content.
        if (hasData) {
            mEmptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
            emptyTextView.setText("没有动态哦");
            emptyImageView.setImageResource(R.drawable.ic_empty_insurance);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    private static final List<Integer> groupOneTypes = new ArrayList<Integer>();

    private static final List<Integer> groupTwoTypes = new ArrayList<Integer>();

    private static final List<Integer> groupThreeTypes = new ArrayList<Integer>();

    static {
        groupOneTypes.add(1);
        groupOneTypes.add(2);
        groupOneTypes.add(3);
        groupOneTypes.add(9);

        groupTwoTypes.add(4);
        groupTwoTypes.add(5);

        groupThreeTypes.add(6);

    }


    private void initData() {
        // The offline check comes before startRefreshing, so stopRefreshing here only ends a
        // spinner that a pull gesture already showed.
        if (!checkNetwork(mRecyclerView)) {
            stopRefreshing();
            return;
        }
        startRefreshing();
        // An empty uuid shows a plain toast that ignores showError, and no request is made.
        if (TextUtils.isEmpty(customerUuid)) {
            ToastUtils.showToast("客户ID为空");
        } else {
            CustomerApi.getInstance().getCustomerDynamics(customerUuid, createDynamicCallback());
        }
    }


    /**
     * onCompleted does nothing, so the spinner stops only in onError, in the failure branches of
     * handleResponse or at the end of showDynamics. onNext casts to CustomerDynamicListJson,
     * throwing ClassCastException for any other type.
     */
    private rx.Observer createDynamicCallback() {
        return new rx.Observer() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtils.showErrorToast(showError, "动态查询失败" + e.getMessage());
                stopRefreshing();
            }

            @Override
            public void onNext(Object o) {
                handleResponse((CustomerDynamicListJson) o);
            }

            public void handleResponse(CustomerDynamicListJson json
            ) {
                if (json == null) {
                    ToastUtils.showInfoToast(showError, "动态查询失败");
                    stopRefreshing();
                } else {
                    // Every non-null response is saved, even one whose error field is set or whose
                    // data is null, because the save happens before those checks.
                    CustomerDataCache.save(json);
                    if (json.error != null) {
                        ToastUtils.showErrorToast(showError, "动态查询失败 \n" + "出错代码为:" + json.error.message);
                        stopRefreshing();
                    } else {
                        if (json.error == null) {
                            if (json.data == null) {
                                ToastUtils.showInfoToast(showError, "动态查询失败");
                                stopRefreshing();
                            } else {
                                // Even the success toast goes through showError, and this branch
                                // leaves stopRefreshing to showDynamics.
                                ToastUtils.showInfoToast(showError, "动态查询成功");
                                parseActiveJson(json);
                                showDynamics(json);
                            }
                        }
                    }
                }

            }
        };
    }

    private void parseActiveJson(CustomerDynamicListJson json) {
        // Entries with a null or empty activeJson keep whatever objectFromActiveJson already held.
        // Non-empty text is parsed by Gson, which throws JsonSyntaxException on malformed JSON.
        if (json != null && json.data != null) {
            for (CustomerDynamicJson dynamic : json.data) {
                if (!TextUtils.isEmpty(dynamic.activeJson)) {
                    dynamic.objectFromActiveJson = gson.fromJson(dynamic.activeJson, CustomerDynamicJson.CustomerActiveJson.class);
                }
            }
        }
    }

    private void showDynamics(CustomerDynamicListJson json) {

        List<CustomerDynamicJson> list = json.data;
        // The only caller passes non-null data; a null list would show the empty state and return
        // before stopRefreshing.
        if (list == null) {
            showEmptyState(mRecyclerView, false);
            return;
        }

        //排序
        Collections.sort(list, CustomerListUtil.dynamicActiveTimeComparator);
        timelineAdapter.setData(list);
        stopRefreshing();
        // The empty state follows the adapter's item count after setData, not the list size. For
        // example, if getItemCount returns 0, the timeline is hidden and the no-dynamics message
        // shown.
        showEmptyState(mRecyclerView, timelineAdapter.getItemCount() > 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CustomerEvent event) {
        // Ignored until initViews has created the adapter; otherwise reloads with toasts off.
        if (timelineAdapter != null) {
            showError = false;
            initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        // Reloads without touching showError, so toasts follow whatever the last lazy load or
        // CustomerEvent set.
        if (timelineAdapter != null) {
            initData();
        }
    }

}
