/*
 * Shows a customer's attachments in a list, along with empty, no-network and slow-network panels
 * and a progress bar. The customer id comes from the arguments set by newInstance and read in
 * onCreate. The first load runs from onLazyLoad after a short delay. Later loads come from
 * pull-to-refresh, refresh events on the EventBus, and the retry texts. Every load goes through
 * loadAttachments to an ApiManager request, whose observer refills the shared attachmentList,
 * updates the adapter and picks the visible panel. Bound views exist only between initViews and
 * onDestroyView, while the bus registration spans onCreate to onDestroy.
 */
package com.calvivik.m.customer.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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

import com.calvivik.m.ApiManager;
import com.calvivik.m.R;
import com.calvivik.m.customer.adapter.AttachmentAdapter;
import com.calvivik.m.commons.buscomponent.listview.pulltorefresh.PullToRefreshView;
import com.calvivik.m.customer.entity.CustomerAtta;
import com.calvivik.m.customer.event.EventCustomerFloatingButtonAction;
import com.calvivik.m.customer.event.EventRefreshAttachment;
import com.calvivik.m.customer.fragment.BaseLazySwipeRefreshFragment;
import com.calvivik.m.customer.helper.CustomerConverter;
import com.calvivik.m.customer.helper.DisplayUtils;
import com.calvivik.m.customer.net.json.CustomerAttaListJson;
import com.calvivik.m.data.entity.EntityCustomerAttachment;
import com.calvivik.m.utils.UiUtils;
import com.calvivik.m.widget.EBTProgress;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.log.RxTransformers;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentCustomerAttachment extends BaseLazySwipeRefreshFragment {

    @BindView(R.id.lv_content)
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

    @BindView(R.id.progress)
    EBTProgress progress;

    /**
     * A new binding is created on every initViews and released in onDestroyView, so each view
     * creation gets exactly one unbind.
     */
    private Unbinder binding;

    private View noNetContainer;
    private View netSlowContainer;
    private String customerUuid;

    private List<CustomerAtta> customerAttas = new ArrayList<>();
    /**
     * The adapter wraps this single list instance, so loads clear and refill it rather than
     * replace it.
     */
    private List<EntityCustomerAttachment> attachmentList = new ArrayList<>();
    private Bundle arguments;

    private AttachmentAdapter attachmentAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_attachment2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before registering, so customerUuid is already set when a refresh
        // event can first trigger a load.
        initArguments();
        // This registration pairs with unregister in onDestroy, and EventBus rejects registering
        // the same subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onRefreshRequested(PullToRefreshView view) {
        loadAttachments(false);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        binding = ButterKnife.bind(this, view);

        noNetContainer = view.findViewById(R.id.no_net_container);
        netSlowContainer = view.findViewById(R.id.net_slow_container);

        // setOnClickListener replaces any listener already on this button, so a tap posts action
        // 0.
        mEmptyButton.setVisibility(View.VISIBLE);
        mEmptyButton.setText("新建附件");
        mEmptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventCustomerFloatingButtonAction(0));
            }
        });

        // Builds a blank footer 120 sp tall, converted to pixels, which leaves space below the
        // last row.
        View bottom = new View(getContext());
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.sp2px(getContext().getApplicationContext(), 120.0F));
        bottom.setLayoutParams(layoutParams);

        // Passing null data and false makes the footer not selectable.
        mListView.addFooterView(bottom, null, false);

        customerAttas.clear();

        // The adapter is only created when missing, so it keeps wrapping the same attachmentList
        // instance, which later loads refill in place rather than replace. A rebuilt view's new
        // list gets the same adapter.
        if (attachmentAdapter == null) {
            attachmentAdapter = new AttachmentAdapter(getContext(), attachmentList);
        }
        mListView.setAdapter(attachmentAdapter);

        setupListScroll(mListView);
    }

    /**
     * The empty panel and the two network panels are set independently. Every caller passes at
     * most one true flag: for example, showEmpty(false, true, false) hides the empty panel and
     * shows only the no-network container.
     */
    public void showEmpty(boolean showEmpty, boolean netFail, boolean netSlow) {
        if (showEmpty) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyTextView.setText("暂无附件哦");
            mEmptyImageView.setImageResource(R.drawable.ic_empty_attachment);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }

        // These two containers come from plain findViewById in initViews, so unbind does not null
        // them.
        noNetContainer.setVisibility(netFail ? View.VISIBLE : View.GONE);
        netSlowContainer.setVisibility(netSlow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();

        // This needs getView() to be non-null. The first load starts 300 ms after the lazy
        // trigger, with the progress bar shown first.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                showProgress();
                loadAttachments(true);
            }
        }, 300);
    }

    private void showProgress() {
        // unbind nulls progress, so this check lets a response arriving after onDestroyView skip
        // the progress bar.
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
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventRefreshAttachment event) {
        if (event != null) {
            if (event.refresh) {
                startRefreshing();
            }
            loadAttachments(false);
        }
    }

    private void initArguments() {
        arguments = getArguments();
        if (arguments != null) {
            customerUuid = arguments.getString("customerUuid");
        }
    }

    private void loadAttachments(boolean showProgress) {
        // A null or empty customerUuid, from missing arguments or an empty id given to
        // newInstance, sends no request, so no observer callback runs.
        if (!TextUtils.isEmpty(customerUuid)) {
            requestAttachments(customerUuid);
        }
    }

    private void requestAttachments(String uuid) {
        // Each call builds a new request and a new observer, and each response applies to the
        // shared list whenever it arrives.
        ApiManager.getApi().getCustomerAllAttachment(uuid)
                .compose(RxTransformers.bindToLifecycle(this))
                .subscribe(createObserver());
    }

    private Observer<CustomerAttaListJson> createObserver() {
        return new Observer<CustomerAttaListJson>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CustomerAttaListJson customerAttaListJson) {
                handleResult(customerAttaListJson);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                UiUtils.showToastSafe(getContext(), getString(R.string.network_fail));
                boolean hasNet = NetworkUtils.isNetworkAvailable(getContext());
                if (hasNet) {
                    showEmpty(false, false, true);
                } else {
                    showEmpty(false, true, false);
                }

                stopRefreshing();
                hideProgress();
            }

            @Override
            public void onComplete() {
                stopRefreshing();
                hideProgress();
            }

            public void handleResult(CustomerAttaListJson customerAttaListJson) {
                // There are three outcomes: a null body or a non-null error shows the slow-network
                // panel, a body with null data shows the empty panel, and anything else shows the
                // rows.
                if (customerAttaListJson != null && customerAttaListJson.error == null) {
                    if (customerAttaListJson.data == null) {
                        showEmpty(true, false, false);
                    } else {
                        showAttachments(customerAttaListJson);
                    }
                } else {
                    showEmpty(false, false, true);
                }

                stopRefreshing();
                hideProgress();
            }
        };
    }

    private void showAttachments(CustomerAttaListJson customerAttaListJson) {
        // data is known to be non-null here because handleResult checked it. A null result from
        // the converter leaves the list empty.
        List<EntityCustomerAttachment> entityCustomerAttachments = CustomerConverter.toAttachments(customerAttaListJson.data.listCustomerAttachment);
        attachmentList.clear();
        if (entityCustomerAttachments != null) {
            attachmentList.addAll(entityCustomerAttachments);
        }

        if (attachmentAdapter == null) {
            attachmentAdapter = new AttachmentAdapter(getContext(), attachmentList);
            mListView.setAdapter(attachmentAdapter);
        } else {
            attachmentAdapter.notifyDataSetChanged();
        }

        mListView.setAdapter(attachmentAdapter);

        // Example: three converted rows give size 3, so showEmpty(false, false, false) hides every
        // panel, while zero rows show the empty panel.
        showEmpty(attachmentList.size() <= 0, false, false);
    }

    public AttachmentAdapter getAdapter() {
        return attachmentAdapter;
    }

    /**
     * The id travels in the arguments Bundle under "customerUuid", the same key initArguments
     * reads back.
     */
    public static FragmentCustomerAttachment newInstance(String customerUuid) {
        Bundle bundle = new Bundle();
        bundle.putString("customerUuid", customerUuid);
        FragmentCustomerAttachment fragmentCustomerAttachment = new FragmentCustomerAttachment();
        fragmentCustomerAttachment.setArguments(bundle);
        return fragmentCustomerAttachment;
    }

    @OnClick({R.id.btn_empty, R.id.load_refresh_net, R.id.load_refresh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_empty:

                EventBus.getDefault().post(new EventCustomerFloatingButtonAction(1));

                break;
            case R.id.load_refresh_net:
                loadAttachments(false);
                // falls through
            case R.id.load_refresh:
                loadAttachments(false);
                break;
            default:
                break;
        }
    }
}
