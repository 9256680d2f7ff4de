/*
 * Lists a customer's policies. They are fetched through PolicyApi the first time the fragment
 * becomes visible, and again on retry taps or when a PolicyUpdateEvent is posted. Each fetch
 * either replaces listData and refreshes the adapter, or shows the slow-network or no-network
 * panel. Tapping an ERP row opens a policy detail web page. The fragment tracks the previous
 * policy count so it can tell the customer list to refresh when the customer gains a first policy
 * or loses the last one. The view is inflated and bound in onCreateView, while the customer id and
 * EventBus registration are set up lazily in init.
 */
package com.calvivik.m.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.calvivik.m.customer.adapter.PolicyAdapter;
import com.calvivik.m.customer.entity.PolicyBean;
import com.calvivik.m.customer.event.EventCustomerFloatingButtonAction;
import com.calvivik.m.customer.event.EventCustomerListRefreshOnly;
import com.calvivik.m.customer.event.PolicyUpdateEvent;
import com.calvivik.m.customer.fragment.BaseLazyFragment;
import com.calvivik.m.customer.net.json.ErrorJson;
import com.calvivik.m.customer.net.json.PolicyAllJson;
import com.calvivik.m.customer.net.remote.PolicyApi;
import com.calvivik.m.utils.UiUtils;
import com.calvivik.m.widget.EBTProgress;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentCustomerPolicy extends BaseLazyFragment implements AdapterView.OnItemClickListener {
    private String customerId;
    private PolicyAdapter adapter;
    private List<PolicyBean> listData = new ArrayList<>();

    @BindView(R.id.customer_active_policy_list)
    ListView customerActivePolicyList;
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
     * policyCount is the size of the latest result. lastPolicyCount holds the size from the fetch
     * before it and starts at 0.
     */
    private int policyCount = 0;
    private int lastPolicyCount = 0;
    public static FragmentCustomerPolicy newInstance(String customerId) {
        FragmentCustomerPolicy fragment = new FragmentCustomerPolicy();
        Bundle args = new Bundle();
        // The key "CustomerID" must match the key that init reads.
        args.putString("CustomerID", customerId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_active_policy, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    @Override
    public void onLazyLoad() {
        init();
    }

    private void initView(View view) {
        noNetContainer = view.findViewById(R.id.no_net_container);
        netSlowContainer = view.findViewById(R.id.net_slow_container);
        mEmptyButton.setVisibility(View.VISIBLE);
        mEmptyButton.setText("新建保单");
        customerActivePolicyList.setOnItemClickListener(this);
    }

    public void showEmpty(boolean show, boolean showNoNet, boolean showNetSlow) {
        // mEmptyView is null after unbind, so this early return skips all panel updates in that
        // state.
        if (mEmptyView == null) return;
        if (show) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyTextView.setText("暂无保单");
            mEmptyImageView.setImageResource(R.drawable.ic_empty_insurance);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        noNetContainer.setVisibility(showNoNet ? View.VISIBLE : View.GONE);
        netSlowContainer.setVisibility(showNetSlow ? View.VISIBLE : View.GONE);
    }
    private void init() {

        // The arguments are read here, on lazy load, so customerId stays null until the first
        // onLazyLoad.
        Bundle bundle = getArguments();
        if (bundle != null) {
            customerId = bundle.getString("CustomerID");
        }
        // Registered on the first lazy load and unregistered in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        showProgress();
        loadPolicies(true);
    }

    private void showProgress() {
        if (null != progress) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        if (null != progress) {
            progress.setVisibility(View.GONE);
        }
    }

    private void loadPolicies(boolean autoAdd){
        PolicyApi.getInstance(getActivity().getApplicationContext()).fetchPolicies(customerId, new PolicyApi.PolicyCallback() {
            @Override
            public void onSuccess(PolicyAllJson response) {
                hideProgress();
                // listData is replaced by the response's list, which may be null. showEmpty and
                // refreshList treat null as empty.
                listData = response.policyList;
                if (listData == null) {
                    policyCount = 0;
                } else {
                    policyCount = listData.size();
                }
                // The refresh event fires only when exactly one of the two counts is zero. For
                // example, 0 to 3 or 2 to 0 posts it, while 3 to 5 or 0 to 0 does not.
                if (lastPolicyCount != policyCount &&
                        ((lastPolicyCount != 0 && policyCount == 0) ||
                                (lastPolicyCount == 0 && policyCount != 0))) {
                    // 从无保单 -> 有保单或者反之，都需要刷新customer首页
                    EventBus.getDefault().post(new EventCustomerListRefreshOnly());
                }
                // Updated after the comparison so that the next fetch compares against this
                // result.
                lastPolicyCount = policyCount;
                refreshList();
            }

            @Override
            public void onError(ErrorJson body) {
                hideProgress();
                if (body != null) {
                    // The server's message is shown only when an error body exists. The
                    // slow-network panel is shown in either case.
                    UiUtils.showToastSafe(getActivity(), body.message);
                }
                showEmpty(false, false, true);
            }

            @Override
            public void onFailure2(Throwable t) {
                hideProgress();
                t.printStackTrace();
                // A thrown failure, as opposed to an error response, maps to the no-network panel.
                showEmpty(false, true, false);
            }
        });
    }

    private void refreshList() {
        // Skips all updates once the list view has been unbound.
        if (customerActivePolicyList == null) return;
        showEmpty((listData == null || listData.size() == 0), false, false);
        // A null adapter means either the first load or a reset by onEvent. The new adapter is
        // attached to the list, and in both cases setData then gives the adapter the current data.
        if (adapter == null) {
            adapter = new PolicyAdapter(getActivity(), listData);
            customerActivePolicyList.setAdapter(adapter);
        }
        adapter.setData(listData);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only ERP rows open a detail page. Taps on other rows are ignored.
        if (!adapter.isErpAt(position)) return;
        openPolicyDetail(adapter.getErpPolicyIdAt(position));
    }

    private void openPolicyDetail(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("web_type_title", "保单明细");
        bundle.putInt("web_type_fragment", 1);
        bundle.putBoolean("web_type_hide_toolbar", false);
        bundle.putInt("web_type_fragment", 5);
        bundle.putString("web_type_link", "https://m.policyhost.example/salary/policyDetail?id=" + id + "&from=native");
        // Opens PolicyDetailWebActivity with a title, a toolbar flag and a link that carries the
        // policy id as its id parameter.
        startActivityWith(PolicyDetailWebActivity.class, bundle);
    }

    private void startActivityWith(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        // A null bundle starts the activity with no extras.
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    @Subscribe
    public void onEvent(PolicyUpdateEvent event) {
        // Options 0, 1 and 2 all reset and refetch, and any other option is ignored. Clearing
        // listData and dropping the adapter makes refreshList build a fresh adapter from the new
        // response.
        switch (event.option) {
            case 0:
            case 1:
            case 2:
                if (listData != null) {
                    listData.clear();
                }
                adapter = null;
                loadPolicies(false);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, matching the registration made in init.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the bound fields, which is why showEmpty, refreshList and the progress
        // helpers check for null.
        unbinder.unbind();
    }


    @OnClick({R.id.btn_empty, R.id.load_refresh_net, R.id.load_refresh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_empty:
                // Posts a floating-button action with code 3. Handling it is left to the event's
                // subscribers.
                EventBus.getDefault().post(new EventCustomerFloatingButtonAction(3));
                break;
            case R.id.load_refresh_net:
                loadPolicies(false);
                break;
            case R.id.load_refresh:
                loadPolicies(false);
                break;
        }

    }
}
