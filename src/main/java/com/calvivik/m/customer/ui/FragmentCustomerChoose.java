/*
 * Displays the logged-in user's customers in a RecyclerView with a letter index bar and reports
 * the customer the user picks to a CustomerChooseListener. The list is fetched through ApiManager
 * once the activity is created, stored in allCustomers, and copied into customers, the list the
 * adapter reads. EventBus events can trigger a reload, run a name search, or deliver a chosen
 * customer directly. Every change to customers must be followed by resetting customerCount and
 * clearing sectionPositions, because the section lookups read both. Network failures, slow
 * responses and empty results are shown by switching between the empty, no-network and
 * slow-network views.
 */
package com.calvivik.m.customer.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.commons.buscomponent.listview.pulltorefresh.PullToRefreshView;
import com.calvivik.m.commons.widgets.BaseRxFragment;
import com.calvivik.m.customer.constant.CustomerConstants.IndexLetters;
import com.calvivik.m.customer.event.EventACustomerChoosen;
import com.calvivik.m.customer.event.EventCustomerChooseAdded;
import com.calvivik.m.customer.event.EventCustomerChooseSearch;
import com.calvivik.m.customer.event.EventCustomerListRefresh;
import com.calvivik.m.customer.helper.CustomerConverter;
import com.calvivik.m.customer.helper.ToastMessages;
import com.calvivik.m.customer.model2.CustomerModelNew;
import com.calvivik.m.customer.net.json.CustomerListJson;
import com.calvivik.m.customer.view.CustomerItemView;
import com.calvivik.m.customer.view.CustomerMainActiveItemView;
import com.calvivik.m.customer.view.CustomerMainItemView;
import com.calvivik.m.customer.view.VerticalStraightTextView;
import com.calvivik.m.utils.UiUtils;
import com.calvivik.m.widget.EBTProgress;
import com.calvivik.m.ApiManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lets the user pick a customer from the list.
 *
 * output: CustomerModelNew, passed to the CustomerChooseListener
*/
public class FragmentCustomerChoose extends BaseRxFragment implements View.OnClickListener, CustomerMainItemView.ItemActionListener {
    private CustomerChooseListener chooseListener;
    private EBTProgress progress;
    /**
     * Backing list of the adapter, changed in place, so the adapter sees new contents after
     * notifyDataSetChanged; holds either the full list or the current search results.
     */
    private ArrayList<CustomerModelNew> customers = new ArrayList();
    /**
     * Full list from the last successful response; refreshList and searchCustomers always start
     * from it.
     */
    private ArrayList<CustomerModelNew> allCustomers = new ArrayList();
    private ArrayList<CustomerModelNew> searchResults = new ArrayList();
    /**
     * Mirror of customers.size(), used as the bound in the section lookups.
     */
    private int customerCount;

    private PullToRefreshView refreshView;

    private View mEmptyView;
    private ImageView mEmptyImageView;
    private TextView mEmptyTextView;
    private View noNetContainer;
    private View netSlowContainer;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private TextView mToastView;
    private VerticalStraightTextView alphabetView;
    private CustomerAdapter adapter;
    private ItemViewFactory itemFactory;
    /**
     * Cache from index-letter section to the first list index in that section; stale as soon as
     * customers changes.
     */
    private HashMap<Integer, Integer> sectionPositions = new HashMap();

    /**
     * List position the last index jump aimed at, read by ScrollTargetListener.
     */
    private int mTargetPosition = -1;

    /**
     * Set when the target was below the visible range, so the next onScrolled callback finishes
     * the jump.
     */
    private boolean pendingScroll = false;

    /**
     * Called by each CustomerMainItemView, since the item factory passes this fragment as its item
     * listener.
     */
    @Override
    public void onCustomerSelected(CustomerModelNew customer) {
        if (chooseListener != null) {
            chooseListener.onCustomerChosen(customer);
        }
    }


    /**
     * Builds the item view for a view type; type 0 is the header row and type 1 a customer row.
     */
    public static interface ItemViewFactory {
        CustomerItemView createItemView(int viewType);
    }

    /**
     * Position 0 is a header row and position p (p ≥ 1) shows items[p - 1], so the item count is
     * one more than the list size.
     */
    class CustomerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<CustomerModelNew> items;

        public CustomerAdapter(List<CustomerModelNew> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Relies on itemFactory, which loadCustomers creates; the adapter is attached earlier
            // in createView, so the factory must exist before the RecyclerView builds its first
            // holder.
            CustomerItemView itemLayout = itemFactory.createItemView(viewType);
            return new ItemViewHolder(itemLayout.getView());
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CustomerItemView item = (CustomerItemView) holder.itemView;
            // The header row at position 0 gets no data bound here.
            if (position >= 1) {
                item.bind(items.get(position - 1));

                // A letter title is shown only on the first customer of a section: if list indices
                // 0 and 1 share one letter and index 2 starts the next, position 3 binds index 2,
                // getPositionForSection returns 2, and 2 + 1 == 3 gives it a title while positions
                // 1 and 2 only title position 1.
                int section = getSectionForPosition(position - 1);
                if (getPositionForSection(section) + 1 == position) {
                    // getSectionForPosition returns -1 for a letter outside the index;
                    // getPositionForSection(-1) gives 0, so such a customer at list index 0 is
                    // titled with letter 0 after this clamp.
                    if (section < 0) {
                        section = 0;
                    } else if (section >= 27) {
                        section = 26;
                    }
                    item.setTitle(String.valueOf(IndexLetters.indexLetters[section]));
                } else {
                    item.setTitle(null);
                }
            }
        }

        @Override
        public int getItemCount() {
            // The extra item is the header row.
            return items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position >= 1) {
                return 1;
            } else {
                return 0;
            }
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            public ItemViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Finishes a jump to an item that was below the screen: after scrollToPosition brings it into
     * view, this scrolls by its top offset so it lands at the top.
     */
    class ScrollTargetListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // The flag is cleared before acting so only the first scroll event after the jump is
            // adjusted.
            if (pendingScroll) {
                pendingScroll = false;

                int firstVisible = mLinearLayoutManager.findFirstVisibleItemPosition();
                // Turns the adapter position into a child index; e.g. target 40 with first visible
                // 33 is child 7, and targets outside the attached children are skipped.
                int index = mTargetPosition - firstVisible;
                if (index >= 0 && index < mRecyclerView.getChildCount()) {
                    View view = mRecyclerView.getChildAt(index);
                    int top = view.getTop();
                    mRecyclerView.scrollBy(0, top);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each retry view in the no-network and slow-network states reloads with the
        // pull-to-refresh spinner.
        switch(view.getId()) {
            case R.id.no_net_container:
            case R.id.load_refresh_net:
            case R.id.net_slow_container:
            case R.id.load_refresh:
                reloadCustomers();
                break;
        }
    }

    public interface CustomerChooseListener {
        void onCustomerChosen(CustomerModelNew customer);
    }

    public void setChooseListener(CustomerChooseListener listener) {
        this.chooseListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life and removed in onDestroy, so the event handlers
        // below can run while no view exists.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits until here because it needs the views built in onCreateView and the
        // fragment's context.
        loadCustomers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private View createView(LayoutInflater inflater) {
        View contentView = inflater.inflate(R.layout.fragment_customer_choose, null);

        // progress
        progress = (EBTProgress) contentView.findViewById(R.id.progress);

        mEmptyView = contentView.findViewById(R.id.empty_container);
        mEmptyImageView = (ImageView) contentView.findViewById(R.id.iv_empty);
        mEmptyTextView = (TextView) contentView.findViewById(R.id.tv_empty);

        noNetContainer = contentView.findViewById(R.id.no_net_container);
        netSlowContainer = contentView.findViewById(R.id.net_slow_container);
        netSlowContainer = contentView.findViewById(R.id.net_slow_container);
        View noNetRefresh = contentView.findViewById(R.id.load_refresh);
        View netSlowRefresh = contentView.findViewById(R.id.load_refresh_net);

        noNetContainer.setOnClickListener(this);
        netSlowContainer.setOnClickListener(this);
        noNetRefresh.setOnClickListener(this);
        netSlowRefresh.setOnClickListener(this);

        refreshView = (PullToRefreshView) contentView.findViewById(R.id.swipe_view);
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        mToastView = (TextView) contentView.findViewById(R.id.toast_view);
        alphabetView = (VerticalStraightTextView) contentView.findViewById(R.id.alphabet_view);

        // Both steps need the views found above, so they run after the lookups.
        setupRefresh();
        initRecyclerView();
        return contentView;
    }

    protected void setupRefresh() {
        refreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadCustomers();
            }
        });
    }

    private void showProgress() {
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Reload path used by retry clicks and pull-to-refresh; shows the refresh spinner instead of
     * the progress view.
     */
    private void reloadCustomers() {
        requestCustomers(false);
    }

    /**
     * First load only: the item factory is built before the request, then the progress view is
     * shown.
     */
    private void loadCustomers() {
        initItemFactory();
        requestCustomers(true);
    }

    private void initItemFactory() {
        // Kept across calls, so a second load reuses the same factory.
        if (itemFactory == null) {
            itemFactory = new ItemViewFactory() {
                @Override
                public CustomerItemView createItemView(int type) {
                    // Type 0 is the header row at adapter position 0; types ≥ 1 are customer rows,
                    // whose clicks come back through onCustomerSelected.
                    if (type == 0) {
                        return new CustomerMainActiveItemView(getContext(),
                                100);
                    } else if (type >= 1) {
                        return new CustomerMainItemView(getContext()).setItemListener(FragmentCustomerChoose.this);
                    }
                    return null;
                }
            };
        }
    }

    private void initRecyclerView() {
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        // Cleared first so a recreated view does not end up with two ScrollTargetListeners.
        mRecyclerView.clearOnScrollListeners();
        mRecyclerView.addOnScrollListener(new ScrollTargetListener());

        // The view starts empty and the section cache is reset to match.
        customers.clear();
        customerCount = customers.size();
        sectionPositions.clear();

        // The adapter outlives the view and is reused when the view is rebuilt.
        if (adapter == null) {
            adapter = new CustomerAdapter(customers);
        }
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * firstTime picks the progress view for the first load and the pull-to-refresh spinner for
     * later ones; a user who is not logged in gets a toast and both indicators are cleared before
     * returning.
     */
    private void requestCustomers(boolean firstTime) {
        if (firstTime) {
            showProgress();
        } else {
            startRefresh();
        }

        if (!AppContext.getCurrentUser().isLogined()) {
            ToastMessages.showToast("请先登录");
            stopRefresh();
            hideProgress();
            return;
        }

        // The call is composed with the fragment's lifecycle through RxTransformers.applyLifecycle
        // and reported to the observer built below.
        ApiManager.getService().getCustomerList()
                .compose(RxTransformers.applyLifecycle(this))
                .subscribe(getCustomerListSubscriber());
    }

    private Observer<CustomerListJson> getCustomerListSubscriber() {
        return new Observer<CustomerListJson>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {
                stopRefresh();
                hideProgress();
            }

            @Override
            public void onNext(CustomerListJson responseJson) {
                handleResponse(responseJson);
            }

            public void handleResponse(CustomerListJson responseJson) {
                // A null body or a set error field shows the slow-network retry view; a response
                // with no data shows the plain empty state.
                if (responseJson == null || responseJson.error != null) {
                    updateEmptyState(false, false, false, true);
                } else {
                    if (responseJson.data == null) {
                        updateEmptyState(true, false, false,false);
                    } else {
                        applyCustomerList(responseJson);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // When the device has a network, the failure is shown as the slow-network view,
                // otherwise as the no-network view; both indicators are hidden afterwards.
                UiUtils.showToastSafe(getContext(), getString(R.string.network_fail));
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    updateEmptyState(false, false, false, true);
                } else {
                    updateEmptyState(false, false, true, false);
                }

                stopRefresh();
                hideProgress();
            }
        };
    }

    /**
     * Each guard makes the call a no-op when the refresh view is missing or already in the
     * requested state.
     */
    protected void stopRefresh() {
        if (refreshView != null && refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
    }

    protected void startRefresh() {
        if (refreshView != null && !refreshView.isRefreshing()) {
            refreshView.setRefreshing(true);
        }
    }

    /**
     * Returns the list index of the first customer whose key char is at or after the section's
     * letter, or -1 if none is; sections match the list only when it is ordered by that char.
     * Sections ≥ 27 give 26 and negative ones give 0, without touching the cache.
     */
    public int getPositionForSection(int section) {
        if (section >= 27) {
            return 26;
        }
        if (section < 0) {
            return 0;
        }
        int position = -1;
        // A found index is cached until the list changes; a miss is not cached, so it is searched
        // again next time.
        Integer cacheObj = sectionPositions.get(section);
        if (cacheObj != null) {
            position = cacheObj;
        } else {
            char indexLetter = IndexLetters.indexLetters[section];
            for (int i = 0; i < customerCount; i++) {
                char currentLetter = customers.get(i).sortKeyChar.charAt(0);
                if (currentLetter >= indexLetter) {
                    sectionPositions.put(section, i);
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * Returns the index of the customer's first key char among the 27 index letters, or -1 when
     * the position is past the list or the char is not one of them.
     */
    public int getSectionForPosition(int position) {
        if (position >= customerCount) {
            return -1;
        }
        char currentLetter = customers.get(position).sortKeyChar.charAt(0);
        int section = -1;
        for (int i = 0; i < 27; i++) {
            if (currentLetter == IndexLetters.indexLetters[i]) {
                section = i;
                break;
            }
        }
        return section;
    }

    /**
     * Enabled, it shows the index bar and makes a touched letter jump the list to its section
     * while the letter is shown in mToastView; disabled, it hides the bar and removes the
     * listener.
     */
    private void setAlphabetEnabled(boolean enabled) {
        if (enabled) {
            alphabetView.setOnTouchedCharListener(new VerticalStraightTextView.OnTouchedCharListener() {
                @Override
                public void onCharPicked(String char0, int index) {
                    String text = String.valueOf(IndexLetters.indexLetters[index]);
                    mToastView.setText(text);
                    mToastView.setVisibility(View.VISIBLE);
                    // The section index is passed straight through, so the jump goes to the list
                    // index found for that letter.
                    int position = getPositionForSection(index);
                    setSelection(position);
                }

                @Override
                public void onCharSwitched(String prevtext, int previndex, String text, int index) {

                }

                @Override
                public void onPickCancelled(String char0, int index) {
                    mToastView.setVisibility(View.GONE);
                }

                @Override
                public void onCharUnpicked(String char0, int index) {

                }
            });
            if (alphabetView.getVisibility() != View.VISIBLE) {
                alphabetView.setVisibility(View.VISIBLE);
            }
        } else {
            alphabetView.setOnTouchedCharListener(null);
            if (alphabetView.getVisibility() != View.GONE) {
                alphabetView.setVisibility(View.GONE);
            }
        }
    }

    public void setSelection(int position) {
       scrollToListPosition(position);
    }

    private void scrollToListPosition(int position) {
        mTargetPosition = position;

        // position of the first and last visible item in the list
        int listFirstVisible = mLinearLayoutManager.findFirstVisibleItemPosition();
        int listLastVisible = mLinearLayoutManager.findLastVisibleItemPosition();

        // First case: the item is at or above the first visible item
        if (position <= listFirstVisible) {
            // scrollToPosition brings an item above the screen to the top.
            mRecyclerView.scrollToPosition(position);
        } else if (position <= listLastVisible) {
            // calculate the y to scroll
            int index = position - listFirstVisible;
            // The target is already on screen, so scrolling by its top offset moves it to the top;
            // e.g. first visible 10 and target 15 is child 5.
            View view = mRecyclerView.getChildAt(index);
            int top = view.getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            // Case 3: Item isn't available
            //Just scroll normally right to the item
            mRecyclerView.scrollToPosition(position);
            pendingScroll = true; // signal the scroll listener that we need to scroll
        }
    }

    /**
     * Converts the response data to models, replaces the full list with them, and shows the full
     * list.
     */
    private void applyCustomerList(CustomerListJson responseJson) {
        List<CustomerModelNew> models = new ArrayList<CustomerModelNew>();
        if (responseJson.data != null) {
            models = CustomerConverter.toModelNewList(responseJson.data);
        }
        allCustomers.clear();
        allCustomers.addAll(models);

        refreshList(false);
    }

    /**
     * Restores the full list into customers; isSearch only chooses which empty message is shown
     * when the list is empty. The index bar is enabled whenever the list is not empty.
     */
    private void refreshList(boolean isSearch) {
        customers.clear();
        customers.addAll(allCustomers);
        customerCount = customers.size();
        sectionPositions.clear();

        if (adapter == null) {
            adapter = new CustomerAdapter(customers);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        setAlphabetEnabled(customers.size() == 0 ? false : true);
        updateEmptyState(customers.size() == 0, isSearch, false, false);
    }

    /**
     * An empty keyword restores the full list; otherwise the names of a snapshot of allCustomers
     * are filtered on an IO thread and the matches are applied on the main thread.
     */
    private void searchCustomers(final String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            refreshList(true);
            return;
        }

        searchResults.clear();
        // The copy is taken on the calling thread so the background filter does not read
        // allCustomers while a new response replaces it.
        final ArrayList<CustomerModelNew> source = new ArrayList<CustomerModelNew>(allCustomers);
        Observable.create(new ObservableOnSubscribe<ArrayList<CustomerModelNew>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<CustomerModelNew>> e){
                ArrayList<CustomerModelNew> results = new ArrayList<CustomerModelNew>();
                for (CustomerModelNew customer : source) {
                    if (TextUtils.isEmpty(customer.name)) {
                        continue;
                    }
                    // Case-sensitive substring match; customers with an empty name are never
                    // matched.
                    if (customer.name.contains(keyword)) {
                        // Each search fills its own list before emitting it.
                        results.add(customer);
                    }
                }
                // Only one list is emitted per search.
                e.onNext(results);
            }
        }).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new Observer<ArrayList<CustomerModelNew>>() {
                @Override
                public void onSubscribe(Disposable d){

                }

                @Override
                public void onComplete(){

                }

                @Override
                public void onNext(ArrayList<CustomerModelNew> custs){
                    applySearchResults(custs);
                }

                // Replaces customers with the matches and resets the count and section cache, then
                // shows either the search empty state or the list.
                public void applySearchResults(ArrayList<CustomerModelNew> custs) {
                    customers.clear();
                    // Copies from the emitted argument.
                    customers.addAll(custs);
                    customerCount = customers.size();
                    sectionPositions.clear();

                    if (adapter == null) {
                        adapter = new CustomerAdapter(customers);
                        mRecyclerView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    if (customers == null || customers.size() == 0) {
                        updateEmptyState(true, true, false, false);
                        setAlphabetEnabled(false);
                    } else {
                        showListView();
                        setAlphabetEnabled(true);
                    }
                }

                @Override
                public void onError(Throwable e){

                }
            });
    }

    /**
     * The flags act independently: isEmpty shows the empty view with the search or no-customer
     * message chosen by isSearch, while networkError and networkSlow each toggle their own retry
     * container.
     */
    public void updateEmptyState(boolean isEmpty, boolean isSearch, boolean networkError, boolean networkSlow) {
        if (isEmpty) {
            if (isSearch) {
                mEmptyTextView.setText("没有搜索到客户");
                mEmptyImageView.setImageResource(R.drawable.ic_empty_search);
            } else {
                mEmptyTextView.setText("没有客户哦");
                mEmptyImageView.setImageResource(R.drawable.ic_no_customer);
            }

            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }

        noNetContainer.setVisibility(networkError ? View.VISIBLE : View.GONE);
        netSlowContainer.setVisibility(networkSlow ? View.VISIBLE : View.GONE);
    }

    private void showListView() {
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * A refresh request from elsewhere reloads with the pull-to-refresh spinner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCustomerListRefresh event) {
        requestCustomers(false);
    }

    /**
     * A customer added elsewhere is passed straight to the listener; events without a customer are
     * dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCustomerChooseAdded event) {
        if (event == null || event.customer == null) {
            return;
        }

        if (chooseListener != null) {
            chooseListener.onCustomerChosen(event.customer);
        }
    }


    /**
     * A chosen customer given as JSON is converted and takes priority; otherwise a model given
     * directly is passed on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventACustomerChoosen event) {
        if (event == null) {
            return;
        }

        // 客户选择（customerJson）
        if (event != null && event.chosenCustomer != null) {
            CustomerModelNew customer = CustomerConverter.toModelNew(event.chosenCustomer);
            if (chooseListener != null) {
                chooseListener.onCustomerChosen(customer);
            }
            return;
        }

        // 客户选择（CustomerModelNew）
        if (event != null && event.customerModel != null &&
                chooseListener != null) {
            chooseListener.onCustomerChosen(event.customerModel);
        }
    }

    /**
     * An empty keyword restores the full list and shows the index bar; a keyword starts a search
     * and hides the bar at once, while applySearchResults later sets it again from the result
     * count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCustomerChooseSearch event) {
        if (event == null) {
            return;
        }

        if (TextUtils.isEmpty(event.keyword)) {
            refreshList(true);
            setAlphabetVisible(true);
        } else {
            searchCustomers(event.keyword);
            setAlphabetVisible(false);
        }
    }

    /**
     * Does nothing when the view has not been built yet.
     */
    private void setAlphabetVisible(boolean visible) {
        if (alphabetView == null) {
            return;
        }
        if (visible) {
            if (alphabetView.getVisibility() != View.VISIBLE) {
                alphabetView.setVisibility(View.VISIBLE);
            }
        } else {
            if (alphabetView.getVisibility() != View.GONE) {
                alphabetView.setVisibility(View.GONE);
            }
        }
    }
}
