/*
 * Lists one customer's policies from PolicyApi in a ListView, with an empty view for the
 * no-network and no-policy cases. onLazyLoad checks connectivity, reads the customer id, registers
 * on the default EventBus and starts the fetch. A successful fetch replaces the list, and
 * refreshList picks the list or the empty view and feeds the adapter. A PolicyUpdateEvent with
 * option 0, 1 or 2 drops the adapter and fetches again. Tapping a row the adapter marks isErpAt
 * opens a web detail page.
 */
package com.calvivik.m.customer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.customer.adapter.PolicyAdapter;
import com.calvivik.m.customer.entity.PolicyBean;
import com.calvivik.m.customer.event.PolicyUpdateEvent;
import com.calvivik.m.customer.net.remote.PolicyApi;
import com.calvivik.m.customer.net.json.ErrorJson;
import com.calvivik.m.customer.net.json.PolicyAllJson;
import com.calvivik.m.customer.ui.PolicyDetailWebActivity;
import com.calvivik.m.utils.ToastUtil;
import com.calvivik.m.utils.netstatus.NetworkStatus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActivePolicyFragment extends BaseLazyFragment implements AdapterView.OnItemClickListener {

    private View mEmptyView;
    private String customerId;
    private ListView listView;
    private ImageView emptyImage;
    private TextView emptyText;
    private PolicyAdapter adapter;
    private List<PolicyBean> policies = new ArrayList<>();

    public static ActivePolicyFragment newInstance(String customerId) {
        ActivePolicyFragment fragment = new ActivePolicyFragment();
        Bundle args = new Bundle();
        // The customer id travels under the key CustomerID, which init reads back.
        args.putString("CustomerID", customerId);
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_active_policy, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onLazyLoad() {
        // Without a connection this only swaps in the no-network view; init still runs, so the
        // fetch is attempted anyway.
        checkNetwork(listView);
        init();
    }

    private void initViews(View view) {
        mEmptyView = view.findViewById(R.id.empty_container);
        emptyImage = (ImageView) view.findViewById(R.id.iv_empty);
        emptyText = (TextView) view.findViewById(R.id.tv_empty);
        listView = (ListView) view.findViewById(R.id.customer_active_policy_list);
        listView.setOnItemClickListener(this);
    }

    private void checkNetwork(View rootView) {
        if (!NetworkStatus.isConnected(getContext().getApplicationContext())) {
            // INVISIBLE keeps the list's space, whereas showPolicyList hides it with GONE.
            rootView.setVisibility(View.INVISIBLE);
            emptyText.setText(R.string.customer_no_network);
            emptyImage.setImageResource(R.drawable.ic_no_network);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    private void showPolicyList(View rootView, boolean has) {
        if (has) {
            mEmptyView.setVisibility(View.GONE);
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
            emptyText.setText("\u6ca1\u6709\u4fdd\u5355\u54e6");
            emptyImage.setImageResource(R.drawable.ic_empty_insurance);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化
     */
    private void init() {
        Bundle args = getArguments();
        if (args != null) {
            customerId = args.getString("CustomerID");
        }
        // Registered here and unregistered in onDestroy, so onEvent receives events only after the
        // first lazy load.
        EventBus.getDefault().register(this);
        loadPolicies();
    }

    /**
     * 从服务器上获取保单列表
     */
    private void loadPolicies() {
        PolicyApi.getInstance(getActivity().getApplicationContext())
                .fetchPolicies(customerId, new PolicyApi.PolicyCallback() {
                    @Override
                    public void onSuccess(PolicyAllJson json) {
                        // The callback can arrive after the fragment has left its activity or lost
                        // its view, so the result is dropped rather than touching views.
                        if (getActivity() == null || getView() == null) {
                            return;
                        }
                        ToastUtil.show(getActivity(), "\u83b7\u53d6\u4fdd\u5355\u5217\u8868\u6210\u529f");
                        // The fetched list replaces the field outright. It may be null, which
                        // refreshList treats the same as an empty list.
                        policies = json.policyList;
                        refreshList();
                    }

                    @Override
                    public void onError(ErrorJson error) {
                        // A null error is ignored. onFailure2 only prints the exception, so the
                        // view keeps whatever it showed before.
                        if (error != null) {
                            ToastUtil.show(getActivity(), error.message);
                        }
                    }

                    @Override
                    public void onFailure2(Throwable t) {
                        t.printStackTrace();
                    }
                });

    }

    /**
     * 刷新保单列表
     */
    private void refreshList() {
        // For example, 3 policies shows the list, while a null or zero-length list shows the
        // no-policy empty view.
        if (policies != null && policies.size() != 0) {
            showPolicyList(listView, true);
        } else {
            showPolicyList(listView, false);
        }

        // The adapter is built on the first refresh and again after onEvent clears it; setData
        // then passes the current list in either case.
        if (adapter == null) {
            adapter = new PolicyAdapter(getActivity(), policies);
            listView.setAdapter(adapter);
        }
        adapter.setData(policies);
    }

    /**
     * 打开保单详情
     *
     * @param parent   列表
     * @param view     保单view
     * @param position 点击位置
     * @param id       行id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows the adapter marks with isErpAt open a detail page; taps on any other row do
        // nothing.
        if (adapter.isErpAt(position)) {
            openPolicyDetail(adapter.getErpPolicyIdAt(position));
        }
    }

    /**
     * 打开保单详情页
     *
     * @param policyId 保单id
     */
    private void openPolicyDetail(String policyId) {
        Bundle bundle = new Bundle();
        bundle.putString("web_type_title", "\u4fdd\u5355\u8be6\u60c5");
        bundle.putInt("web_type_fragment", 1);
        bundle.putBoolean("web_type_hide_toolbar", false);
        // This put uses the same key as the one above, so it replaces the 1 and the extra carries
        // 5.
        bundle.putInt("web_type_fragment", 5);
        String url = "http://p.insure.example/policy/" + policyId;
        bundle.putString("web_type_link", url);
        startActivityWithBundle(PolicyDetailWebActivity.class, bundle);
    }

    /**
     * 打开Activity
     *
     * @param cls    目标类
     * @param bundle 携带的数据
     */
    private void startActivityWithBundle(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Subscribe
    public void onEvent(PolicyUpdateEvent event) {
        // Other option values are ignored. The cleared list and null adapter make refreshList
        // build a new adapter once the refetch succeeds.
        if (event.option == 0 ||
                event.option == 1 ||
                event.option == 2) {
            if (policies != null) {
                policies.clear();
            }
            adapter = null;
            loadPolicies();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
