/*
 * Shows a customer's notes in a list, loading them from the note API on the first visible load, on
 * pull-to-refresh, on retry taps, and whenever an EntityCustomerNote event arrives on the
 * EventBus. Every load goes through loadNotes. Its observer sends the response either to
 * showNotes, which sorts and displays the list, or to showEmpty, which toggles the empty,
 * no-network and slow-network panels. The customer id comes from the arguments bundle built by
 * newInstance and is read in onCreate, before any load. View fields are bound in initViews and
 * released in onDestroyView.
 */
package com.calvivik.m.customer.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calvivik.m.R;
import com.calvivik.m.commons.buscomponent.listview.pulltorefresh.PullToRefreshView;
import com.calvivik.m.ApiManager;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.customer.adapter.CustomerNoteAdapter;
import com.calvivik.m.customer.event.EventCustomerFloatingButtonAction;
import com.calvivik.m.customer.fragment.BaseLazySwipeRefreshFragment;
import com.calvivik.m.customer.helper.CustomerListUtil;
import com.calvivik.m.customer.helper.DisplayUtils;
import com.calvivik.m.customer.net.json.CustomerNoteJson;
import com.calvivik.m.customer.net.json.CustomerNoteListJson;
import com.calvivik.m.data.entity.EntityCustomerNote;
import com.calvivik.m.utils.UiUtils;
import com.calvivik.m.widget.EBTProgress;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentCustomerNote extends BaseLazySwipeRefreshFragment {
    @BindView(R.id.fragment_customer_note_list_view)
    ListView mListView;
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
    private View noNetContainer;
    private View netSlowContainer;
    Unbinder unbinder;
    @BindView(R.id.progress)
    EBTProgress progress;

    /**
     * Read from the "customerUuid" argument. It stays null if the fragment was created without
     * arguments, and is then passed unchanged to the API.
     */
    private String customerUuid;
    /**
     * Backing list for the adapter. showNotes replaces its contents in place and never assigns a
     * new list.
     */
    private List<CustomerNoteJson> noteList = new ArrayList<>();

    private CustomerNoteAdapter adapter;
    private Bundle arguments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onRefreshRequested(PullToRefreshView view) {
        loadNotes();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_note;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        noNetContainer = view.findViewById(R.id.no_net_container);
        netSlowContainer = view.findViewById(R.id.net_slow_container);
        // The empty-state button is made visible here so that it serves as a new-note shortcut
        // whenever the empty panel shows.
        mEmptyButton.setVisibility(View.VISIBLE);
        mEmptyButton.setText("新建笔记");
        View footer = new View(getContext());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.sp2px(getContext().getApplicationContext(), 120.0F));
        footer.setLayoutParams(params);
        // Adds a blank footer 120 sp tall, converted to pixels, below the last note. The false
        // argument makes the footer non-selectable.
        mListView.addFooterView(footer, null, false);
        // Clearing here means a recreated view starts with an empty list, even if the adapter
        // survived from an earlier view.
        noteList.clear();
        if (adapter == null) {
            adapter = new CustomerNoteAdapter(getContext(), noteList, customerUuid);
        }
        mListView.setAdapter(adapter);
        setupListScroll(mListView);
    }

    /**
     * The three flags are independent. For example, showEmpty(false, false, true) hides the empty
     * panel and the no-network panel and shows only the slow-network panel.
     */
    public void showEmpty(boolean show, boolean showNoNet, boolean showNetSlow) {
        if (show) {
            mEmptyTextView.setText("暂无笔记哦");
            mEmptyImageView.setImageResource(R.drawable.ic_empty_note);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        noNetContainer.setVisibility(showNoNet ? View.VISIBLE : View.GONE);
        netSlowContainer.setVisibility(showNetSlow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // getView() must be non-null here, so the lazy load has to run after the view exists. The
        // 300 ms delay postpones both the progress indicator and the request.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                showProgress();
                loadNotes();
            }
        }, 300);
    }

    private void showProgress() {
        // progress is null after unbind, so this check stops a late callback from touching a
        // released view.
        if (null != progress) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        if (null != progress) {
            progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EntityCustomerNote need) {
        if (need != null) {
            // Any non-null note event shows the refresh indicator and reloads the whole list.
            startRefreshing();
            loadNotes();
        }
    }

    private void loadArguments() {
        arguments = getArguments();
        if (arguments != null) {
            customerUuid = arguments.getString("customerUuid");
        }
    }

    public void loadNotes() {
        // Each call starts a new request, and calls are not merged, so overlapping loads each
        // update the list when they finish.
        ApiManager.getEbtApiService().getNoteListByCustomerId(customerUuid)
                .compose(RxTransformers.<CustomerNoteListJson>lifecycle(this))
                .subscribe(createNoteObserver());
    }

    private Observer<CustomerNoteListJson> createNoteObserver() {
        return new Observer<CustomerNoteListJson>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(CustomerNoteListJson customerNoteListJson) {
                handleResponse(customerNoteListJson);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                UiUtils.showToastSafe(getContext(), getString(R.string.network_fail));
                // A failed request chooses its panel from the current connectivity: a connected
                // device gets the slow-network panel, and a disconnected one gets the no-network
                // panel.
                if (NetworkUtils.isNetworkConnected(getContext())) {
                    showEmpty(false, false, true);
                } else {
                    showEmpty(false, true, false);
                }
                stopRefreshing();
                hideProgress();
            }

            @Override
            public void onComplete() {
                // Hiding the indicators here as well as in handleResponse means a successful load
                // clears them twice. Both calls only set visibility.
                stopRefreshing();
                hideProgress();
            }

            public void handleResponse(CustomerNoteListJson response) {

                // There are three outcomes. A null or error response shows the slow-network panel,
                // a response with null data shows the empty panel, and anything else goes to
                // showNotes.
                if (response == null || response.error != null) {
                    showEmpty(false, false, true);
                } else {
                    if (response.data == null) {
                        showEmpty(true, false, false);
                    } else {
                        showNotes(response);
                    }
                }
                stopRefreshing();
                hideProgress();
            }
        };
    }

    private void showNotes(CustomerNoteListJson response) {
        if (response == null || response.error != null) {
        } else {
            List<CustomerNoteJson> list = response.data;
            if (list == null) {
                list = new ArrayList<>();
            }
            noteList.clear();
            noteList.addAll(list);
            // Sorted with CustomerListUtil.noteCreateTimeComparator after copying, so the display
            // order is set here rather than taken from the server's order.
            Collections.sort(noteList, CustomerListUtil.noteCreateTimeComparator);
            // The adapter normally already exists from initViews. This branch creates and attaches
            // one only if it does not.
            if (adapter == null) {
                adapter = new CustomerNoteAdapter(getContext(), noteList, customerUuid);
                mListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // A non-null but empty data list ends here with the empty panel shown, the same result
            // as null data in handleResponse.
            showEmpty(noteList.size() <= 0, false, false);
        }
    }

    /**
     * Stores the id under "customerUuid", the key that loadArguments reads in onCreate.
     */
    public static FragmentCustomerNote newInstance(String customerId) {
        Bundle args = new Bundle();
        args.putString("customerUuid", customerId);
        FragmentCustomerNote fragment = new FragmentCustomerNote();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick({R.id.btn_empty, R.id.load_refresh_net, R.id.load_refresh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_empty:
                // Posts a floating-button action with code 1 for its subscribers to handle. This
                // fragment does nothing else on the tap.
                EventBus.getDefault().post(new EventCustomerFloatingButtonAction(1));
                break;
            case R.id.load_refresh_net:
                loadNotes();
                // falls through
            case R.id.load_refresh:
                loadNotes();
                break;
        }
    }
}
