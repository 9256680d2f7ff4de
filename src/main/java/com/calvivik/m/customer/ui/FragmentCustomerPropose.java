/*
 * Shows the proposal list for one customer, with an empty state that offers a button to create a
 * proposal. onCreate reads the uuid and name from the newInstance arguments and registers for
 * EventBus events. onCreateView binds the views and loads the list 300 ms later. refresh(),
 * EventRefreshProposalList and a ShareEvent with state 0 all end in updateListView, which hands
 * the uuid to the list view. EventEmpty toggles the empty view, and the empty button posts
 * EventCustomerFloatingButtonAction(2) instead of acting itself.
 */
package com.calvivik.m.customer.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calvivik.m.R;
import com.calvivik.m.customer.event.EventCustomerFloatingButtonAction;
import com.calvivik.m.customer.event.EventEmpty;
import com.calvivik.m.event.EventRefreshProposalList;
import com.calvivik.m.fragment.BaseFragment;
import com.calvivik.m.share.ShareEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentCustomerPropose extends BaseFragment {
    @BindView(R.id.fragment_customer_propose_list_view)
    CustomerProposeListView mListView; // fragment_customer_propose_list_view

    @BindView(R.id.iv_empty)
    ImageView mEmptyImageView;
    @BindView(R.id.tv_empty)
    TextView mEmptyTextView;
    @BindView(R.id.btn_empty)
    Button mEmptyButton;
    @BindView(R.id.empty_container)
    LinearLayout mEmptyView;

    private String customerUuid;
    private String customerName;
    private Bundle arguments;
    /**
     * Holds the bindings made in onCreateView; after onDestroy unbinds them, the bound fields are
     * null.
     */
    Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments();
        // Registration happens before the view is created, so events can arrive while mListView is
        // still null; updateListView's null check covers that.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_customer_propose);
        unbinder = ButterKnife.bind(this, contentView);


        mEmptyButton.setVisibility(View.VISIBLE);
        mEmptyButton.setText("新建计划书");

        // 延时300ms加载列表
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        }, 300);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering before unbinding stops events from reaching the handlers once the bound
        // views are cleared.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /**
     * No thread mode is given, so EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    public void onEvent(EventRefreshProposalList event) {
        updateListView();
    }

    /**
     * true shows the empty container with its text and image, false hides it; the list view's own
     * visibility is not changed here.
     */
    public void showEmptyView(boolean show) {
        if (show) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyTextView.setText("暂无计划书");
            mEmptyImageView.setImageResource(R.drawable.ic_empty_proposal);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    public static FragmentCustomerPropose newInstance(String uuid, String customerName) {
        Bundle args = new Bundle();
        args.putString("uuid", uuid);
        args.putString("name", customerName);
        FragmentCustomerPropose fragment = new FragmentCustomerPropose();
        fragment.setArguments(args);
        return fragment;
    }

    private void initArguments() {
        arguments = getArguments();
        if (arguments != null) {
            customerUuid = arguments.getString("uuid");
            customerName = arguments.getString("name");
        }
    }

    public void refresh() {
        updateListView();
    }

    private void updateListView() {
        // mListView is null before binding and after unbind, so update requests in those periods
        // are dropped.
        if (mListView != null) {
            mListView.update(customerUuid);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareEvent event) {
        // Only state 0 reloads the list; a null event or any other state is ignored.
        if (event != null && event.state == 0) {
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventEmpty event) {
        showEmptyView(event.flag);
    }

    @OnClick(R.id.btn_empty)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_empty) {
            EventBus.getDefault().post(new EventCustomerFloatingButtonAction(2));
        }
    }
}
