/*
 * Shows a customer list under a header. refresh() notifies the listener, resets the header to a
 * single pager page with its forecast text, and then setupRecyclerView() attaches the layout
 * manager and scroll listener and loads customers. Each load builds a CustomerModelPot for the
 * date range from DateUtils.getDateRange(0) and merges its details and customers into one grouped
 * list. That list goes to a fresh AdapterForRecyclerView, and the list or the empty view is shown.
 * Posted LoginEvent and Customer events re-run the forecast or the whole refresh, and
 * setSelection() scrolls an item to the top, finished by ScrollListener when the item was below
 * the screen.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.customer.model.CustomerModel;
import com.calvivik.m.customer.model.CustomerModelDetail;
import com.calvivik.m.customer.model.CustomerModelMulti;
import com.calvivik.m.customer.task.CustomerDataGenerator;
import com.calvivik.m.customer.ui.ActivityCustomerImport;
import com.calvivik.m.customer.util.CustomerMergeDetailGeneral;
import com.calvivik.m.customer.util.CustomerNavigator;
import com.calvivik.m.customer.util.DrawerManager;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.event.LoginEvent;
import com.calvivik.m.proposal.provider.ProposalProvider;
import com.calvivik.m.utils.DateUtils;
import com.calvivik.m.widget.MDEBTDialog;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 包含了header和recyclerView
 */

public class CustomerFragmentMainContentView extends FrameLayout implements View.OnClickListener {
    private ViewGroup contentView;
    private CustomerHeaderViewGroup headerView;
    private RecyclerView recyclerView;
    private View emptyView;
    private LinearLayout emptyViewImport;
    private DataUpdateListener dataUpdateListener;
    private LinearLayoutManager layoutManager;
    private IViewFactory viewFactory;
    private AdapterForRecyclerView adapter;
    /**
     * Set by each customer load; the getCur and getSize accessors read it, so they need a load to
     * have finished first.
     */
    private CustomerDataGenerator.CustomerModelPot customerModelPot;
    private ArrayList<CustomerModelMulti> multiModels = new ArrayList<>();
    /**
     * Target of the last setSelection(), -1 until one is made; ScrollListener reads it to finish a
     * deferred scroll.
     */
    private int selectedPosition = -1;
    /**
     * True when the target lay below the visible range; the next onScrolled aligns it to the top
     * and clears this.
     */
    private boolean pendingScroll = false;

    public CustomerFragmentMainContentView(Context context) {
        super(context);
    }

    public CustomerFragmentMainContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registration happens only in this constructor and is undone in onDetachedFromWindow;
        // both event handlers below depend on it.
        EventBus.getDefault().register(this);

        contentView = (ViewGroup) inflate(context, R.layout.view_customer_fragment_main_content_simple, this);
        headerView = (CustomerHeaderViewGroup) contentView.findViewById(R.id.header);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        emptyView = contentView.findViewById(R.id.empty_view);
        emptyViewImport = (LinearLayout) contentView.findViewById(R.id.empty_view_import);
        // Tapping the import area of the empty view opens the import-or-add dialog through
        // onClick.
        emptyViewImport.setOnClickListener(this);
    }

    /**
     * refresh header & content
     */
    public void refresh() {
        // The listener hears onRefresh before any reload starts; onHasItemsChanged follows once
        // the list has loaded.
        if (dataUpdateListener != null) {
            dataUpdateListener.onRefresh();
        }
        updateHeader();
        setupRecyclerView();
    }

    private void updateHeader() {
        // Only one page, so the pager shows the period-0 page, matching the forecast text loaded
        // next.
        headerView.setViewPagerCount(1);
        loadForecastText(0);
    }

    private void loadForecastText(final int period) {

        // Logged-out users get a prompt instead of a figure, and no query is run.
        if (!AppContext.getCurrentUser().isLogined()) {
            headerView.setTextViewContent("登录后可计算您本月的FYP数值");
            return;
        }

        Observable.a(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Period 0 gives the range passed as pd[0] and pd[1] to sumPremium; the user
                // identity goes through Integer.valueOf, so it must be numeric.
                Date[] pd = DateUtils.getDateRange(period);
                subscriber.a(String.valueOf(new ProposalProvider(getContext().getApplicationContext()).sumPremium(Integer.valueOf(AppContext.getCurrentUser().getIdentity()), 4,
                        pd[0], pd[1])));
                subscriber.F_();

            }
        }).a(rx.android.schedulers.AndroidSchedulers.a()).d(rx.schedulers.Schedulers.io()).b(new Subscriber<String>() {
            @Override
            public void F_() {

            }

            // Left empty, so a failed query leaves whatever text the header already showed.
            @Override
            public void a(Throwable e) {

            }

            // The summed premium is shown as this month's FYP forecast.
            @Override
            public void a(String sumPremium) {
                headerView.setTextViewContent("预计您本月FYP最多可达" + sumPremium + "元");
            }
        });
    }

    public void setupRecyclerView() {
        // Built once and reused across refreshes; scrollToItem also reads it.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getContext());
        }
        recyclerView.setLayoutManager(layoutManager);
        // Cleared first so each refresh leaves exactly one ScrollListener attached.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new ScrollListener());
        loadCustomers();
    }

    private void loadCustomers() {
        // Item types map to views: 0 is a detail view sharing spannableTextCache, 1 a divider and
        // 2 a general view; any other type yields null, so models must carry one of these three.
        if (viewFactory == null) {
            viewFactory = new IViewFactory() {
                @Override
                public ICustomizedView createItemView(int type) {
                    ICustomizedView view = null;
                    if (type == 0) {
                        final CustomerItemMainDetailView detailView = new CustomerItemMainDetailView(getContext());
                        view = detailView;
                        detailView.setSpannableTextCache(spannableTextCache);
                    } else if (type == 1) {
                        final CustomerItemMainDividerView divider = new CustomerItemMainDividerView(getContext());
                        view = divider;
                    } else if (type == 2) {
                        final CustomerItemMainGeneralView general = new CustomerItemMainGeneralView(getContext());
                        view = general;
                    }
                    return view;
                }
            };
        }

        Observable.a(new Observable.OnSubscribe<ArrayList<CustomerModelMulti>>() {
            @Override
            public void call(Subscriber<? super ArrayList<CustomerModelMulti>> subscriber) {
                // 生成数据，详细联系人的Id和客户的customerId
                Date[] dateSpans = DateUtils.getDateRange(0);
                // Stored in the field rather than kept local so that the size and list accessors
                // can read it later.
                customerModelPot = CustomerDataGenerator.getInstance().loadCustomerPot(getContext(), dateSpans[0], dateSpans[1]);

                // A new list instance is built on every load, so the list read by the adapter
                // already shown is never changed from this thread.
                ArrayList<CustomerModelMulti> models = new ArrayList<>();

                // 将详细联系人和是客户的联系人构建成一个列表
                CustomerMergeDetailGeneral.buildGroupedList(models, customerModelPot.details, customerModelPot.customers);

                subscriber.a(models);
                subscriber.F_();
            }


        }).a(rx.android.schedulers.AndroidSchedulers.a()).d(rx.schedulers.Schedulers.io()).b(new Subscriber<ArrayList<CustomerModelMulti>>() {
            @Override
            public void F_() {
            }

            @Override
            public void a(Throwable e) {
            }

            @Override
            public void a(ArrayList<CustomerModelMulti> multiModels) {
                // A new adapter per load also brings a new bitmap cache, so bitmaps cached for the
                // previous list are not carried over.
                adapter = new AdapterForRecyclerView(multiModels);
                recyclerView.setAdapter(adapter);

                if (dataUpdateListener != null) {
                    // hasItems is false for a null or empty list; for example, 0 models gives
                    // false and the empty view is shown.
                    dataUpdateListener.onHasItemsChanged(!(multiModels == null || multiModels.size() == 0));
                }
                // 控制空页面的显示
                if (multiModels == null || multiModels.size() == 0) {
                    showEmptyView();

                } else {
                    showListView();
                }
            }


        });
    }

    private void showEmptyView() {
        recyclerView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
    }

    private void showListView() {
        emptyView.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
    }

    public void setSelection(int pos) {
        scrollToItem(pos);
    }

    /**
     * Requires setupRecyclerView to have run, since layoutManager is created there. Example: with
     * items 3 to 8 visible, pos 5 takes child index 2 and scrolls by its top so it lands at the
     * top; pos 2 scrolls straight to it; pos 12 scrolls to it and defers the alignment.
     */
    private void scrollToItem(int pos) {
        selectedPosition = pos;
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        // At or above the first visible item, scrollToPosition puts the target at the top.
        if (pos <= start) {
            recyclerView.scrollToPosition(pos);
        } else if (pos <= end) {
            // The child index is pos - start because getChildAt counts from the first laid-out
            // item.
            int dy = recyclerView.getChildAt(pos - start).getTop();
            recyclerView.scrollBy(0, dy);
        } else {
            recyclerView.scrollToPosition(pos);
            // Below the screen, scrollToPosition only brings the item to the bottom edge, so
            // ScrollListener finishes the move.
            pendingScroll = true;
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }


    /**
     * Shared by every detail item view the factory creates, so cached text outlives single view
     * holders and reloads.
     */
    HashMap<String, CharSequence> spannableTextCache = new HashMap<>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_view_import:
                showImportOrAddDialog(getContext());
                break;
            default:
                break;
        }
    }

    public DataUpdateListener getDataUpdateListener() {
        return dataUpdateListener;
    }

    public void setDataUpdateListener(DataUpdateListener dataUpdateListener) {
        this.dataUpdateListener = dataUpdateListener;
    }

    /**
     * After login only the forecast text is reloaded, not the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent loginEvent) {
        loadForecastText(0);
    }

    /**
     * Any posted Customer, such as the one CustomerGetView posts after an import, triggers a full
     * refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Customer customer) {
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the register call in the two-argument constructor.
        EventBus.getDefault().unregister(this);
    }

    /**
     * These four accessors read customerModelPot, which is null until the first load completes.
     */
    public List<CustomerModel> getCurGenerals() {
        return customerModelPot.customers;
    }

    public List<CustomerModelDetail> getCurDetails() {
        return customerModelPot.details;
    }

    public int getSizeDetail() {
        return customerModelPot.details == null ? 0 : customerModelPot.details.size();
    }

    public int getSizeGeneral() {
        return customerModelPot.customers == null ? 0 : customerModelPot.customers.size();
    }


    /**
     * Holds one load's models and a bitmap cache that onBindViewHolder hands to each item view.
     */
    class AdapterForRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<CustomerModelMulti> models = new ArrayList<>();
        private LruCache<String, Bitmap> bitmapCache;
        private int maxCacheSize = 0;
        private DrawerManager drawerManager;

        public AdapterForRecyclerView(ArrayList<CustomerModelMulti> models) {
            this.models = models;
            initBitmapCache();
        }

        private void initBitmapCache() {
            if (maxCacheSize == 0) {
                // maxMemory is in bytes and the cache takes an eighth of it: a 256 MB heap gives a
                // 32 MB limit, measured per bitmap with getByteCount.
                maxCacheSize = (int) Runtime.getRuntime().maxMemory();
            }
            if (bitmapCache == null) {
                bitmapCache = new LruCache<String, Bitmap>(maxCacheSize / 8) {
                    @Override
                    protected int sizeOf(String key, Bitmap bitmap) {
                        return getBitmapSize(key, bitmap);
                    }

                    protected int getBitmapSize(String key, Bitmap bitmap) {
                        return bitmap.getByteCount();
                    }

                    @Override
                    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                        recycleEvicted(evicted, key, oldValue, newValue);
                    }

                    protected void recycleEvicted(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                        // Only bitmaps pushed out for space are recycled; a remove() call passes
                        // evicted as false and leaves the bitmap untouched.
                        if (evicted && oldValue != null && !oldValue.isRecycled()) {
                            oldValue.recycle();
                        }
                    }
                };
            }
        }

        /**
         * Drops a cached bitmap without recycling it; a null key or a missing cache is ignored.
         */
        public synchronized void evictBitmap(String key) {
            if (bitmapCache != null && key != null) {
                bitmapCache.remove(key);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            // viewType comes from getItemViewType, which is the model's type field.
            ICustomizedView view = viewFactory.createItemView(viewType);
            viewHolder = new CustomerMainViewHolder(view.getView());
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast needs the holder's itemView to be the ICustomizedView itself; the cache is
            // set before bind so binding can use it.
            ICustomizedView view = (ICustomizedView) holder.itemView;
            view.setBitmapCache(bitmapCache);
            view.bind(models.get(position));
        }

        @Override
        public int getItemCount() {
            return models.size();
        }

        @Override
        public int getItemViewType(int position) {
            return models.get(position).type;
        }

        class CustomerMainViewHolder extends RecyclerView.ViewHolder {

            public CustomerMainViewHolder(View itemView) {
                super(itemView);
            }
        }

    }

    /**
     * Finishes a scroll that scrollToItem deferred. Once the list moves, the target's child index
     * is recomputed and the list scrolls by its top; for example, selectedPosition 12 with first
     * visible item 7 gives child 5.
     */
    class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (pendingScroll) {
                pendingScroll = false;
                int pos = selectedPosition - layoutManager.findFirstVisibleItemPosition();
                // The bounds check skips the alignment when the target is still not laid out; the
                // flag has been cleared either way.
                if (pos >= 0 && pos < recyclerView.getChildCount()) {
                    int dis = recyclerView.getChildAt(pos).getTop();
                    recyclerView.scrollBy(0, dis);
                }
            }
        }
    }

    private void showImportOrAddDialog(Context context) {

        // Item order matters: position 0 opens the import page and position 1 adds one customer,
        // as onItemClick expects.
        String[] items = new String[]{
                "导入客户",
                "录入客户",
        };
        MDEBTDialog dialog = new MDEBTDialog.Builder(context)
                .setItems(items)
                .setTitle("添加客户")
                .setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setOnItemClickListener(new MDEBTDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Each choice is also reported to TCAgent under one event id, with import
                        // or add as the label.
                        if (position == 0) {
                            openImportPage();
                            TCAgent.onEvent(getContext(),
                                    "import_or_add_new_customer", "import");
                        } else if (position == 1) {
                            openAddCustomerPage();
                            TCAgent.onEvent(getContext(),
                                    "import_or_add_new_customer", "add");
                        }
                    }
                })
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .create();
        dialog.show();
    }

    private void openImportPage() {
        Intent intent = new Intent(getContext(), ActivityCustomerImport.class);
        getContext().startActivity(intent);
    }

    private void openAddCustomerPage() {

        CustomerNavigator.openNewCustomerDetail(getContext());
    }


    /**
     * Implemented by the host to hear when a refresh starts and whether the loaded list has items.
     */
    public static interface DataUpdateListener {

        void onRefresh();

        void onHasItemsChanged(boolean hasItems);
    }


    /**
     * Builds item views by model type for AdapterForRecyclerView.
     */
    public interface IViewFactory {
        ICustomizedView createItemView(int type);
    }
}
