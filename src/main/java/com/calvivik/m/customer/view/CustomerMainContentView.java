/*
 * Shows the customer list in a RecyclerView with pull-to-refresh, plus buttons that open the
 * new-customer and import screens. A refresh loads customers from the API when the network is
 * available, otherwise from the local database, and network results are also written back to the
 * database. Refreshes start from setListListener, the pull gesture or EventBus events, and events
 * are received only while the view is attached to a window. The adapter puts one header row before
 * the customers, so adapter positions are list indices plus one, and the section lookups decide
 * which rows show an index-letter title. Each refresh also requests the contacts permission and,
 * once it is granted, shows a count badge read from the database.
 */
package com.calvivik.m.customer.view;

import android.Manifest;
import com.jakewharton.rxbinding2.view.RxView;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivik.m.ApiManager;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.commons.buscomponent.listview.pulltorefresh.PullToRefreshView;
import com.calvivik.m.commons.buscomponent.permission.PermissionRequester;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.commons.widgets.BaseRxFragment;
import com.calvivik.m.customer.constant.CustomerConstants;
import com.calvivik.m.customer.db.CustomerDBManager;
import com.calvivik.m.customer.entity.CustomerSimple;
import com.calvivik.m.customer.event.EventCustomerListRefreshOnly;
import com.calvivik.m.customer.event.EventCustomerMainContentViewDetach;
import com.calvivik.m.customer.event.EventCustomerRefresh;
import com.calvivik.m.customer.event.EventRefreshBadge;
import com.calvivik.m.customer.helper.CustomerConverter;
import com.calvivik.m.customer.helper.CustomerNavigator;
import com.calvivik.m.customer.helper.SelectionManager;
import com.calvivik.m.customer.model2.CustomerModelNew;
import com.calvivik.m.customer.net.json.CustomerListJson;
import com.calvivik.m.customer.ui.ActivityCustomerImport;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.event.LoginEvent;
import com.calvivik.m.homepage.MessageEvent;
import com.calvivik.m.utils.AnalyticsUtils;
import com.calvivik.m.widget.EBTProgress;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 客户列表主页
 */
public class CustomerMainContentView extends FrameLayout {
    /**
     * Receives refresh start, refresh failure and list replacement callbacks; setting it through
     * setListListener also starts a refresh.
     */
    private CustomerListListener listListener;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private PullToRefreshView refreshLayout;
    private View mContentView;
    private View mEmptyView;
    private TextView mEmptyTextView;
    private ImageView mEmptyImageView;
    private View importButton;
    private View newCustomerButton;
    private BadgeView badgeView;
    private BaseRxFragment baseRxFragment;
    private CustomerAdapter adapter;
    /**
     * Kept equal to customerList.size() after every reset or reload; the section scan stops at
     * this count.
     */
    private int itemCount;
    /**
     * The adapter holds this same list object, so it is refilled in place with clear/addAll and
     * then notifyDataSetChanged; assigning a new list here would leave the adapter showing the old
     * one.
     */
    private ArrayList<CustomerModelNew> customerList = new ArrayList();
    private EBTProgress progress;
    private ItemViewFactory itemViewFactory;
    private PermissionRequester permissionHelper;
    /**
     * Maps a section index to the first list index found for it; cleared whenever the list
     * changes, because cached indices would point at the wrong customers.
     */
    private HashMap<Integer,Integer> sectionPositionCache = new HashMap<>();
    /**
     * Target adapter position of the last setSelection call, read again by TargetScrollListener
     * when the scroll had to be finished in two steps.
     */
    private int mTargetPosition = -1;
    private boolean pendingScroll = false; // 是否需要执行滚动
    /**
     * True only after a pull gesture; showToast checks it, so refreshes started by events stay
     * silent. Each event handler sets it to false before reloading.
     */
    private boolean userRefresh;

    /**
     * Does no inflation or setup, so the view fields stay null; all building happens in the
     * attribute constructor used by XML inflation.
     */
    public CustomerMainContentView(Context context) {
        super(context);
    }

    public CustomerMainContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout to this FrameLayout and returns this
        // view, so findViewById on mContentView searches the view's own children.
        mContentView = inflate(context, R.layout.view_customer_main_content, this);
        init();
    }

    /**
     * initViews must run first, because every later step reads the views it looks up.
     */
    private void init() {
        initViews();
        initRefreshListener();
        initScrollListener();
        initItemViewFactory();
        initRecyclerView();
        bindNewAndImportButtons();
    }

    private void initViews() {
        progress = (EBTProgress) mContentView.findViewById(R.id.progress);
        mEmptyView = mContentView.findViewById(R.id.empty_view);
        mEmptyImageView = (ImageView) mContentView.findViewById(R.id.iv_empty);
        mEmptyTextView = (TextView) mContentView.findViewById(R.id.tv_empty);
        mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.rv);
        newCustomerButton = mContentView.findViewById(R.id.customer_new);
        importButton = mContentView.findViewById(R.id.customer_import);
        refreshLayout = (PullToRefreshView) mContentView.findViewById(R.id.swipe_layout);
        badgeView = (BadgeView) mContentView.findViewById(R.id.badge_view);
    }
    /**
     * Marks the refresh as user initiated so that login and load failures are reported with a
     * toast.
     */
    private void initRefreshListener() {
        refreshLayout.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                userRefresh = true;
                refresh();
            }
        });
    }

    /**
     * View type 0 gets the header item view and any positive type gets the regular customer row; a
     * negative type returns null. The adapter only ever asks for 0 and 1.
     */
    private void initItemViewFactory() {
        if (itemViewFactory == null) {
            itemViewFactory = new ItemViewFactory() {
                @Override
                public CustomerItemView createItemView(int viewType) {
                    if (viewType == 0)
                        return new CustomerMainActiveItemView(getContext(), 200);
                    else if(viewType > 0){
                        return new CustomerMainItemView2(getContext());
                    }
                    return null;
                }
            };
        }
    }
    /**
     * Empties the list and cache and sets the count to 0; the adapter is created once and bound to
     * customerList, so later reloads only notify it.
     */
    private void initRecyclerView() {
        if (mLinearLayoutManager == null) {
            mLinearLayoutManager = new LinearLayoutManager(getContext());
        }
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.clearOnScrollListeners();
        mRecyclerView.addOnScrollListener(new TargetScrollListener());
        customerList.clear();
        itemCount = customerList.size();
        sectionPositionCache.clear();
        if (adapter == null) {
            adapter = new CustomerAdapter(customerList);
            mRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * throttleFirst lets the first click through and drops further clicks for 500 ms, so a quick
     * double tap opens the screen once.
     */
    private void bindNewAndImportButtons() {
        RxView.clicks(newCustomerButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onNewCustomerClicked(o);
                    }
                });
        RxView.clicks(importButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onImportClicked(o);
                    }
                });
    }

    private void onNewCustomerClicked(Object o) {
        openAddCustomer();
        AnalyticsUtils.onEvent("customer_add");
    }

    private void onImportClicked(Object o) {
        importCustomer();
        AnalyticsUtils.onEvent("customer_import");
    }

    /**
     * A logged-out user gets a toast, both loading indicators are stopped, and the method returns
     * before the listener is told anything. Otherwise the listener hears onRefreshStart, the data
     * source is picked by network availability, and the permission and badge update starts at once
     * without waiting for the load.
     */
    private void refresh() {
        if (!AppContext.getInstance().isLogined()) {
            showToast("请先登录");
            stopRefreshing();
            hideProgress();
            return;
        }

        if (listListener != null) {
            listListener.onRefreshStart();
        }

        if (!NetworkUtils.isNetworkAvailable(getContext().getApplicationContext())) {
            getLocalCustomers();
        } else {
            getNetCustomers();
        }
        requestContactsPermission();
    }

    /**
     * Reads the cached customers on an io thread and delivers them on the main thread. Errors only
     * hide the progress view and leave the pull-to-refresh indicator running.
     */
    private void getLocalCustomers() {
        // 无网络,查询本地数据库
        Observable.create(new ObservableOnSubscribe<List<CustomerSimple>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CustomerSimple>> e) {
                e.onNext(CustomerDBManager.getInstance().getSimpleCustomers(getContext()));
                e.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Observer<List<CustomerSimple>>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<CustomerSimple> value) {
                onLocalCustomersLoaded(value);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                hideProgress();
            }

            @Override
            public void onComplete() {
                hideProgress();
            }

            // A null result reaches setCustomerList as an empty list. An empty result shows the
            // no-network empty view only if the device is still offline when checked.
            public void onLocalCustomersLoaded(List<CustomerSimple> customerSimples) {
                setCustomerList(customerSimples);
                if (customerSimples == null || customerSimples.size() == 0) {
                    showNoNetworkIfNeeded(mRecyclerView);
                }
                stopRefreshing();
                hideProgress();
            }
        });
    }

    /**
     * The requester is created on the first call and then reused; the context is cast to Activity,
     * so the view must sit in an Activity context. Each call subscribes again, and the badge is
     * updated with the result.
     */
    private void requestContactsPermission() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester((Activity) getContext());
        }
        permissionHelper.request(Manifest.permission.READ_CONTACTS).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean success) throws Exception {
                updateBadge(success);
            }
        });
    }

    /**
     * When the permission is denied nothing happens and the badge keeps whatever it showed before.
     */
    private void updateBadge(Boolean success) {
        if (success) {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) {
                    long number = CustomerDBManager.getInstance().getBadgeViewNum(getContext());
                    // Caps the badge text, e.g. 150 gives "99+", 5 gives "5", and 0 or a negative
                    // count gives an empty string, which hides the badge.
                    String badgeText = number > 99 ? "99+" : (number > 0 ? String.valueOf(number) : "");
                    e.onNext(badgeText);
                    e.onComplete();
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribe(new Observer<String>() {

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String value) {
                    showBadgeText(value);
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {

                }

                private void showBadgeText(String text) {
                    if (TextUtils.isEmpty(text)) {
                        // INVISIBLE hides the badge but keeps its layout space.
                        badgeView.setVisibility(INVISIBLE);
                    } else {
                        badgeView.setText(text);
                        badgeView.setVisibility(VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * The request is composed with RxTransformers.bindToLifecycle using the fragment given through
     * setBaseRxFragment, so that should be set before a refresh.
     */
    private void getNetCustomers() {
        ApiManager.getApiService()
             .getCustomerList()
                .compose(RxTransformers.bindToLifecycle(baseRxFragment))
                .subscribe(getCustomerListSubscriber());
    }

    private void showToast(String text) {
        if (userRefresh) {
            Toast.makeText(getContext().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    private Observer<CustomerListJson> getCustomerListSubscriber() {
        return new Observer<CustomerListJson>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CustomerListJson customerListJson) {
                handleCustomerList(customerListJson);
            }

            // A request failure reports the error, stops both indicators and tells the listener
            // that the refresh failed; the displayed list is left unchanged.
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                showToast("无法获取客户列表 ");
                stopRefreshing();
                hideProgress();
                notifyLoadFailed();
            }

            @Override
            public void onComplete() {
                stopRefreshing();
                hideProgress();
            }

            // Checks run in order: null body, then a non-null error, then a null data list. Each
            // failure stops the indicators, toasts when user initiated and calls onRefreshFailed.
            // On success the UI is updated before the database copy is replaced, and an empty list
            // shows the "no customers" view.
            public void handleCustomerList(CustomerListJson data) {
                if (data == null) {
                    showToast("获取的客户列表为空");
                    stopRefreshing();
                    hideProgress();
                    notifyLoadFailed();
                    return;
                }
                if (data.error != null) {
                    showToast("获取的客户列表出错 \n出错代码为:" + data.error.message);
                    stopRefreshing();
                    hideProgress();
                    notifyLoadFailed();
                    return;
                }
                if (data.error == null) {
                    if (data.data == null) {
                        showToast("获取的客户列表为空");
                        stopRefreshing();
                        hideProgress();
                        notifyLoadFailed();
                        return;
                    } else {
                        // 更新ui
                        updateCustomers(data);
                        // 保存数据到数据库
                        saveCustomersToDb(data);
                        // 更新empty state
                        if (data.data.size() == 0) {
                            showEmptyState(mRecyclerView, false);
                        } else {
                            showEmptyState(mRecyclerView, true);
                        }
                        stopRefreshing();
                        hideProgress();
                    }
                }
            }
        };
    }

    private void notifyLoadFailed() {
        if (listListener != null) {
            listListener.onRefreshFailed();
        }
    }

    /**
     * Callbacks run on the main thread from refresh and the load observers; onCustomersChanged
     * receives the shared customerList itself.
     */
    public interface CustomerListListener {
        void onRefreshStart();
        void onRefreshFailed();
        void onCustomersChanged(List<CustomerModelNew> newCustomers);
    }

    /**
     * Builds the row view for an adapter view type; CustomerAdapter wraps the returned view in a
     * plain ViewHolder.
     */
    public interface ItemViewFactory {
        CustomerItemView createItemView(int viewType);
    }

    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void startRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
    }

    /**
     * Replaces the whole customer_simple table on a plain background thread: it clears the table
     * and then saves the new list. The thread is not awaited, so the list is on screen before the
     * write ends.
     */
    private void saveCustomersToDb(final CustomerListJson data) {
        if (data == null) {
            return;
        }
        Thread thread = new Thread() {
            public void run() {
                CustomerDBManager.getInstance().clearTable(getContext().getApplicationContext(), "customer_simple");
                CustomerDBManager.getInstance().saveSimpleCustomers(getContext().getApplicationContext(), data.data);
            }
        };
        thread.start();
    }

    /**
     * Converts the rows, refills the shared list in place, hands every customer UUID to
     * SelectionManager, resets the count and section cache, and then notifies the adapter and the
     * listener. A null input counts as an empty list.
     */
    private void setCustomerList(List<CustomerSimple> customerSimples){
        List<CustomerModelNew> customerListNew = new ArrayList<>();
        if (customerSimples != null) {
            customerListNew = CustomerConverter.toModelNewList(customerSimples);
        }
        customerList.clear();
        customerList.addAll(customerListNew);
        List<String> allItems = new ArrayList<>();
        for (CustomerModelNew customerModelNew : customerList) {
            allItems.add(customerModelNew.getCustomerUuid());
        }
        SelectionManager.getInstance().setAllItems(allItems);
        itemCount = customerList.size();
        sectionPositionCache.clear();
        if (adapter == null) {
            adapter = new CustomerAdapter(customerList);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        if (listListener != null) {
            listListener.onCustomersChanged(customerList);
        }
    }

    private void updateCustomers(CustomerListJson data) {
        if (data != null) {
            setCustomerList(data.data);
        }
    }

    /**
     * Shows the progress view and starts a refresh, so the event handlers call it with the current
     * listener just to reload.
     */
    public void setListListener(CustomerListListener listListener) {
        this.listListener = listListener;
        showProgress();
        refresh();
    }

    private void showProgress() {
        if (progress != null) {
            progress.setVisibility(VISIBLE);
        }
    }

    private void hideProgress() {
        if (progress != null) {
            progress.setVisibility(GONE);
        }
    }

    public void setSelection(int position) {
        scrollToPosition(position);
    }

    /**
     * Picks one of three cases by the visible range. With rows 10 to 20 visible: target 5 (or 10)
     * jumps with scrollToPosition; target 15 scrolls by the top of child 15 - 10 = 5 so the row
     * lands at the top; target 30 first jumps to bring it into view and sets pendingScroll so the
     * next scroll callback moves it to the top.
     */
    private void scrollToPosition(int position) {
        mTargetPosition = position;
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();

        if (position <= firstItem) {
            mRecyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            // Child indices count from the first visible row, so position - firstItem turns an
            // adapter position into a child index.
            int top = mRecyclerView.getChildAt(position - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(position);
            pendingScroll = true;
        }
    }

    /**
     * Finishes the second step of a long scroll: after scrollToPosition brings the target into
     * view, its child is moved to the top on the first onScrolled.
     */
    class TargetScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (pendingScroll) {
                // Cleared before scrolling, so the scrollBy below, which fires onScrolled again,
                // does not repeat the adjustment.
                pendingScroll = false;
                int n = mTargetPosition - mLinearLayoutManager.findFirstVisibleItemPosition();
                // Skips the adjustment when the target is still not among the attached children.
                if (n >= 0 && n < mRecyclerView.getChildCount()) {
                    int top = mRecyclerView.getChildAt(n).getTop();
                    mRecyclerView.scrollBy(0, top);
                }
            }
        }
    }

    /**
     * A login reload shows the pull-to-refresh indicator instead of the progress view and does not
     * show toasts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        userRefresh = false;
        startRefreshing();
        refresh();
    }

    /**
     * Customer change, refresh, refresh-only and message events all reload the same way: silently,
     * with the progress view, through setListListener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Customer customer) {
        userRefresh = false;
        setListListener(listListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCustomerRefresh event) {
        userRefresh = false;
        setListListener(listListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCustomerListRefreshOnly event) {
        userRefresh = false;
        setListListener(listListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        userRefresh = false;
        setListListener(listListener);
    }

    /**
     * Asks for the permission again and recounts the badge without reloading the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventRefreshBadge event) {
        if (badgeView != null) {
            requestContactsPermission();
        }
    }

    /**
     * Registration lasts from attach to detach, so events posted while the view is detached are
     * not received.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The detach event is posted before unregistering, so this view does not receive its own
        // detach event.
        super.onDetachedFromWindow();
        EventBus.getDefault().post(new EventCustomerMainContentViewDetach());
        EventBus.getDefault().unregister(this);
    }

    /**
     * Casts the context to Activity to set the slide transition, like openAddCustomer.
     */
    private void importCustomer() {
        Intent intent = new Intent(getContext(), ActivityCustomerImport.class);
        getContext().startActivity(intent);
        ((Activity) getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    private void openAddCustomer() {
        CustomerNavigator.openDetailAdd(getContext());
        ((Activity) getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * Maps an index-letter section to a list index. Sections of 27 or more return 26 and negative
     * ones return 0, without any lookup. Otherwise it returns the first index whose sortKeyChar
     * starts at or after the section letter, which is the start of that section when the list is
     * ordered by that key. Found results are cached; -1 (no such customer) is not cached and is
     * searched for again on each call.
     */
    public int getPositionForSection(int sectionIndex) {
        if (sectionIndex >= 27) {
            return 26;
        }
        if (sectionIndex < 0) {
            return 0;
        }
        Integer position = sectionPositionCache.get(sectionIndex);
        if (position != null) {
            return position;
        }
        char letter = CustomerConstants.IndexLetters.indexLetters[sectionIndex];
        for(int i = 0, size = itemCount; i < size; i++) {
            CustomerModelNew customer = customerList.get(i);
            if (customer.sortKeyChar.charAt(0) >= letter){
                sectionPositionCache.put(sectionIndex, i);
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the section whose letter equals the first sortKeyChar character exactly, or -1 when
     * the position is past itemCount or no letter matches.
     */
    public int getSectionForPosition(int position) {
        if (position >= itemCount){
            return -1;
        }
        char firstChar = customerList.get(position).sortKeyChar.charAt(0);
        for (int i = 0; i < 27; i++) {
            if (firstChar == CustomerConstants.IndexLetters.indexLetters[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Shows the no-network empty view and returns false only while offline; it never hides the
     * empty view.
     */
    private boolean showNoNetworkIfNeeded(View mRecyclerView) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            mEmptyTextView.setText(R.string.customer_no_network);
            mEmptyImageView.setImageResource(R.drawable.ic_no_network);
            mEmptyView.setVisibility(VISIBLE);
            return false;
        }
        return true;
    }

    /**
     * show == true hides the empty view; false fills it with the "no customers" text and image.
     */
    private void showEmptyState(View mRecyclerView, boolean show) {
        if (show) {
            mEmptyView.setVisibility(GONE);
        } else {
            mEmptyTextView.setText("没有客户哦");
            mEmptyImageView.setImageResource(R.drawable.ic_no_customer);
            mEmptyView.setVisibility(VISIBLE);
        }
    }

    protected void initScrollListener() {
        if (mRecyclerView == null) {
            return;
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(-1) is true when the list is not at its top, so the pull
                // gesture works only at the top of the list.
                if (recyclerView.canScrollVertically(-1)) {
                    /**
                     * 可滚动,禁用下拉刷新
                     */
                    refreshLayout.setEnabled(false);
                } else {
                    refreshLayout.setEnabled(true);
                }
            }
        });
    }

    /**
     * Row 0 is the header and rows 1 and up are customers 0 and up, so getItemCount adds one and
     * binding subtracts one.
     */
    class CustomerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<CustomerModelNew> customers;

        public CustomerAdapter(List<CustomerModelNew> customers) {
            this.customers = customers;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CustomerViewHolder(itemViewFactory.createItemView(viewType).getView());
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CustomerItemView view = (CustomerItemView) holder.itemView;
            // The header row at position 0 is not bound here.
            if (position >= 1) {
                view.bind(customers.get(position - 1));

                // A row gets a title only when it is the first row of its section. If section s
                // starts at list index 3, then position 4 shows the letter and position 5 gets
                // null. Section -1 is looked up as section 0 and shows letter 0, so only position
                // 1 gets a title that way.
                int section = getSectionForPosition(position - 1);
                if (getPositionForSection(section) + 1 == position) {
                    view.setTitle(String.valueOf(CustomerConstants.IndexLetters.indexLetters[section < 0 ? 0 : (section >= 27 ? 26: section)]));
                } else {
                    view.setTitle(null);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Never zero: the header row is shown even when the list is empty.
            return customers.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < 1) {
                return 0;
            }
            return 1;
        }

        class CustomerViewHolder extends RecyclerView.ViewHolder {
            public CustomerViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Supplies the fragment used by getNetCustomers for lifecycle binding.
     */
    public void setBaseRxFragment(BaseRxFragment baseRxFragment) {
        this.baseRxFragment = baseRxFragment;
    }
}
