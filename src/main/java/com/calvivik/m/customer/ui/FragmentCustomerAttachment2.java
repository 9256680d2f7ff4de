/*
 * Lists one customer's attachments in a ListView inside a lazily loaded pull-to-refresh fragment.
 * The uuid stored by newInstance is read in onCreate. Every load goes through loadAttachments and
 * then fetchAttachments, whether it is the delayed first load in onLazyLoad, a pull, or an
 * EventRefreshAttachment posted on the bus; fetchAttachments checks connectivity before calling
 * CustomerApi with an rx Observer. The Observer refills attachmentList, which the
 * AttachmentAdapter holds, and switches between the list and the shared empty container. The
 * showError flag is true for automatic loads and false for pulls and events, and the bus
 * registration made in onCreate is undone in onDestroy.
 */
package com.calvivik.m.customer.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.commons.buscomponent.listview.pulltorefresh.PullToRefreshView;
import com.calvivik.m.commons.helper.ToastUtils;
import com.calvivik.m.customer.adapter.AttachmentAdapter;
import com.calvivik.m.customer.entity.CustomerAtta;
import com.calvivik.m.customer.event.EventRefreshAttachment;
import com.calvivik.m.customer.fragment.BaseLazySwipeRefreshFragment;
import com.calvivik.m.customer.helper.CustomerConverter;
import com.calvivik.m.customer.helper.DisplayUtils;
import com.calvivik.m.customer.net.api.CustomerApi;
import com.calvivik.m.customer.net.json.CustomerAttaListJson;
import com.calvivik.m.data.entity.EntityCustomerAttachment;
import com.calvivik.m.utils.netstatus.NetworkStatus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentCustomerAttachment2 extends BaseLazySwipeRefreshFragment {
    private View mEmptyView;
    /**
     * Cleared in initViews but not read anywhere else in this class.
     */
    private List<CustomerAtta> cachedAttachments = new ArrayList<>();

    /**
     * Handed to AttachmentAdapter once. showAttachments clears and refills this same instance so
     * that notifyDataSetChanged picks up the new rows; assigning a new list here would leave the
     * adapter showing the old one.
     */
    private List<EntityCustomerAttachment> attachmentList = new ArrayList<>();
    /**
     * Passed as the first argument of every ToastUtils call made for a load. onCreate and
     * onLazyLoad set it true, while onRefreshRequested and the bus handler set it false before
     * loading.
     */
    private boolean showError;
    private String customerUuid;
    private Bundle arguments;
    private AttachmentAdapter adapter;
    private ListView mListView;
    private TextView emptyTextView;
    private ImageView emptyImageView;

    public FragmentCustomerAttachment2() {
    }

    /**
     * The key written here must match the one loadArguments reads, otherwise customerUuid stays
     * null and no load ever runs.
     */
    public static FragmentCustomerAttachment2 newInstance(String customerUuid) {
        Bundle bundle = new Bundle();
        bundle.putString("customerUuid", customerUuid);
        FragmentCustomerAttachment2 fragment = new FragmentCustomerAttachment2();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showError = true;

        loadArguments();
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_attachment2;
    }

    @Override
    protected void onRefreshRequested(PullToRefreshView refreshView) {
        showError = false;
        loadAttachments();
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {

        mListView = (ListView) contentView.findViewById(R.id.lv_content);
        mEmptyView = contentView.findViewById(R.id.empty_container);
        emptyImageView = (ImageView) contentView.findViewById(R.id.iv_empty);
        emptyTextView = (TextView) contentView.findViewById(R.id.tv_empty);

        // A blank 120dp footer, converted to pixels for the screen density, leaves empty space
        // below the last row. It is added before setAdapter, which older Android releases require
        // for header and footer views.
        View footerView = new View(getContext());
        //添加padding
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(getContext().getApplicationContext(), 120.0F));
        footerView.setLayoutParams(layoutParams);
        // Null data and isSelectable false keep the footer from being clickable or selectable as a
        // list item.
        mListView.addFooterView(footerView, null, false);
        cachedAttachments.clear();
        // The adapter survives a view rebuild, so a rebuilt ListView gets the same one back here.
        if (adapter == null) {
            adapter = new AttachmentAdapter(getContext(), attachmentList);
        }
        mListView.setAdapter(adapter);

        setupListScroll(mListView);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Automatic first loads report failures. The work is posted on the fragment's view with a
        // 300 ms delay, so getView must be non-null when onLazyLoad runs.
        showError = true;
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
                loadAttachments();
            }
        }, 300);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops holding and notifying this
        // fragment once it is destroyed.
        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventRefreshAttachment event) {
        // startRefreshing is called only when the sender asks for it. Even so, loadAttachments
        // always starts the spinner whenever a uuid is present.
        if (event != null) {
            if (event.refresh) {
                startRefreshing();
            }
            showError = false;
            loadAttachments();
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
        // When offline, the passed view becomes INVISIBLE, keeping its layout space, and the empty
        // container switches to the no-network text and icon. When online nothing is touched, so a
        // previous offline message stays until showEmptyState runs after a successful response.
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
        // With data, the empty container is hidden and the list shown. Without data, the list is
        // GONE and the container shows the no-attachment message and icon, replacing any
        // no-network content set by checkNetwork.
        if (hasData) {
            mEmptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
            emptyTextView.setText("没有附件哦");
            emptyImageView.setImageResource(R.drawable.ic_empty_attachment);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    private void loadArguments() {
        arguments = getArguments();
        // Without arguments, or without the key, customerUuid stays null.
        if (arguments != null) {
            customerUuid = arguments.getString("customerUuid");
        }
    }

    private void loadAttachments() {
        //网络检查在fetchAttachments中
        if (!TextUtils.isEmpty(customerUuid)) {
            startRefreshing();
            fetchAttachments(customerUuid);
        }
    }


    private void fetchAttachments(final String customerUUID) {
        // Offline, the spinner started by the caller is stopped here, because no Observer will run
        // to stop it.
        if (!checkNetwork(mListView)) {
            stopRefreshing();
            return;
        }

        CustomerApi.getInstance().getCustomerAttachments(customerUUID, createAttachmentCallback());
    }


    /**
     * Every path ends in stopRefreshing. onCompleted hides it again after onNext has already done
     * so, which does no harm.
     */
    private rx.Observer createAttachmentCallback() {
        // Raw Observer: onNext receives Object and casts it, so the API must emit
        // CustomerAttaListJson or the cast throws ClassCastException.
        return new rx.Observer() {
            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtils.showErrorToast(showError, "无法获取附件列表 " + e.getMessage());
                stopRefreshing();
            }

            @Override
            public void onNext(Object o) {
                handleResponse((CustomerAttaListJson) o);
            }

            public void handleResponse(CustomerAttaListJson json
            ) {
                // Checks run in order: a null response, then a non-null error whose message is
                // shown, then null data. Only a response with no error and non-null data reaches
                // showAttachments, and every branch stops the spinner itself.
                if (json == null) {
                    ToastUtils.showInfoToast(showError, "获取的附件列表数据为空");
                    stopRefreshing();
                } else {
                    if (json.error != null) {
                        ToastUtils.showErrorToast(showError, "获取附件列表出错 \n" + "出错代码为:" + json.error.message);
                        stopRefreshing();
                    } else {
                        if (json.error == null) {
                            if (json.data == null) {
                                ToastUtils.showInfoToast(showError, "获取附件列表为空");
                                stopRefreshing();
                            } else {
                                showAttachments(json);
                                stopRefreshing();
                            }
                        }
                    }
                }
            }
        };
    }


    private void showAttachments(CustomerAttaListJson json) {
        // json.data is non-null here because handleResponse checked it. A null result from the
        // converter leaves attachmentList empty and leads to the empty state.
        List<EntityCustomerAttachment> attachments = CustomerConverter.toAttachments(json.data.listCustomerAttachment);
        attachmentList.clear();
        if (attachments != null) {
            attachmentList.addAll(attachments);
        }
        // initViews normally creates the adapter before any response arrives, so the usual path is
        // notifyDataSetChanged on the refilled list.
        if (adapter == null) {
            adapter = new AttachmentAdapter(getContext(), attachmentList);
            mListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        mListView.setAdapter(adapter);
        // For example, a response that converts to three attachments hides the empty container and
        // shows the list, while zero attachments hides the list and shows the no-attachment
        // message.
        if (attachmentList.size() == 0) {
            showEmptyState(mListView, false);
        } else {
            showEmptyState(mListView, true);
        }
    }

}
