/*
 * Lists proposals page by page from ProposalRepository and shows them through a ProposalAdapter
 * over the items list. Lazy load, pull to refresh and load-more all call loadData, which checks
 * connectivity and requests the current page with a fresh Observer from createCallback. The page
 * field is the state they share: it goes back to 1 on refresh and lazy load, rises by one before a
 * load-more, and falls back by one when a later page fails or is empty. Results for page 1 replace
 * the list, results for later pages are appended, and failures or no results on page 1 show the
 * empty view.
 */
package com.calvivik.m.proposal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivik.m.R;
import com.calvivik.m.customer.fragment.BaseLazyFragment;
import com.calvivik.m.commons.helper.ToastUtils;
import com.calvivik.m.data.bean.ProposalListItem;
import com.calvivik.m.data.bean.ProposalListJson;
import com.calvivik.m.proposal.adapter.ProposalAdapter;
import com.calvivik.m.proposal.data.ProposalRepository;
import com.calvivik.m.utils.netstatus.NetworkStatus;
import com.calvivik.m.view.loadmore.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class UnsentProposalFragment extends BaseLazyFragment implements PullLoadMoreRecyclerView.OnLoadMoreListener {

    private PullLoadMoreRecyclerView loadMoreRecyclerView;
    private RecyclerView mRecyclerView;
    /**
     * The list the adapter is constructed with; rows are cleared only on a page 1 load and
     * otherwise accumulate.
     */
    private List<ProposalListItem> items = new ArrayList<>();
    private ProposalAdapter adapter;
    /**
     * Current one-based page; raised before a load-more request and lowered again if that request
     * yields nothing.
     */
    private int page = 1; //分页支持
    private int startPage = page; //分页支持
    private View mEmptyView;
    private ImageView emptyImage;
    private TextView emptyText;


    public UnsentProposalFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_proposal_all, null);
        loadMoreRecyclerView = (PullLoadMoreRecyclerView) v.findViewById(R.id.pull_load_more_recycler_view);
        mEmptyView = v.findViewById(R.id.empty_view);
        emptyImage = (ImageView) v.findViewById(R.id.iv_empty);
        emptyText = (TextView) v.findViewById(R.id.tv_empty);
        // Each new view starts paging at 1, while items and adapter remain from earlier views of
        // this instance.
        resetPage(); //重置分页
        mRecyclerView = loadMoreRecyclerView.getRecyclerView();
        mRecyclerView.setVerticalScrollBarEnabled(true);
        loadMoreRecyclerView.setFooterViewText("加载中...");
        loadMoreRecyclerView.setupLayout();
        loadMoreRecyclerView.setOnPullLoadMoreListener(this);
        // Built only once per instance and reattached to each rebuilt view.
        if (adapter == null) {
            adapter = new ProposalAdapter(getContext(), items);

        }
        loadMoreRecyclerView.setAdapter(adapter);
        return v;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Runs 300 ms later on the fragment's view, which must exist by then; this path shows the
        // spinner itself before loading.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                resetPage();
                showRefreshing();
                loadData();

            }
        }, 300);
    }

    @Override
    public void onRefresh() {
        resetPage();
        loadData();
    }

    @Override
    public void onLoadMore() {
        // The network is checked before nextPage, so going offline during load-more never advances
        // the page.
        if (!checkNetwork()) {
            hideRefreshing();
            return;
        }
        nextPage();
        loadData();
    }

    public void loadData() {
        if (!checkNetwork()) {
            hideRefreshing();
            return;
        }
        // The second argument is fixed at 2 here; a new Observer is made per request, but all of
        // them act on the same page and items fields.
        ProposalRepository.getInstance().requestProposals(page,
                2,
                createCallback());


    }

    /**
     * 创建网络请求回调
     */
    private Observer createCallback() {
        // All branches call hideRefreshing, so both the spinner and the load-more footer are
        // stopped whatever the outcome.
        Observer callback = new Observer() {
            @Override
            public void onNext(Object o) {
                ProposalListJson response = (ProposalListJson) o;
                handleResponse(response);
            }

            @Override
            public void onCompleted() {
                hideRefreshing();
                return;
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // On page 1 the failure is reported by toast and the empty view; on later pages
                // the page is rolled back and the visible rows stay.
                if (isFirstPage()) {
                    showToast("无法获取建议书列表 " + e.getMessage());
                    showEmptyState(false);

                } else {
                    previousPage();
                }
                hideRefreshing();
                return;
            }

            /**
             * 处理正常情况下数据请求
             */
            public void handleResponse(ProposalListJson response) {
                // Checked in order: no response, an error response, then a normal response;
                // appendData is reached only with a non-empty data list.
                if (response == null) {

                    if (isFirstPage()) {
                        showEmptyState(false);

                    } else {
                        previousPage();
                    }
                    hideRefreshing();

                } else if (response.error != null) {


                    showToast("获取的建议书列表出错 \n出错代码为:" + response.error.message);

                    if (isFirstPage()) {
                        showEmptyState(false);

                    } else {
                        previousPage();
                    }
                    hideRefreshing();
                } else if (response.error == null) {
                    if (response.data == null || response.data.size() == 0) {

                        if (isFirstPage()) {
                            showEmptyState(false);
                        } else {
                            // For example, an empty page 2 shows the last-page toast and returns
                            // page to 1, so the next load-more requests page 2 again.
                            ToastUtils.showToast("已经是最后一页了");
                            previousPage();
                        }
                        hideRefreshing();
                        return;
                    } else {
                        appendData(response);
                        hideRefreshing();
                    }
                }
            }
        };
        return callback;
    }


    /**
     * 显示刷新
     */
    private void showRefreshing() {
        loadMoreRecyclerView.setRefreshing(true);
    }


    /**
     * 隐藏刷新
     */
    private void hideRefreshing() {
        // Clears both the refresh spinner and the load-more footer, since one callback serves both
        // kinds of load.
        loadMoreRecyclerView.setRefreshing(false);
        loadMoreRecyclerView.finishLoadMore();
    }

    /**
     * 检查网络情况
     */
    private boolean checkNetwork() {
        boolean hasNetworkConnection = true; //默认网络是打开的

        // Calls getContext() directly, so the fragment must be attached; offline it shows the
        // no-network text and image in the empty view and returns false.
        Context context = getContext().getApplicationContext();
        if (!NetworkStatus.isNetworkAvailable(context)) {
            //无网络链接
            hasNetworkConnection = false;
            //显示无网络图片与文字
            emptyText.setText(R.string.customer_no_network);
            emptyImage.setImageResource(R.drawable.ic_no_network);
            mEmptyView.setVisibility(View.VISIBLE);

        }
        return hasNetworkConnection;
    }


    /**
     * False shows the no-proposals text and image; true just hides the empty view.
     */
    private void showEmptyState(boolean b) {
        if (b) {
            mEmptyView.setVisibility(View.GONE);
            return;
        }
        emptyText.setText("没有建议书");
        emptyImage.setImageResource(R.drawable.ic_empty_note);
        mEmptyView.setVisibility(View.VISIBLE);

    }


    /**
     * 数据追加
     */
    private void appendData(ProposalListJson response) {
        if (response == null || response.error != null) {

            return;
        }
        List<ProposalListItem> rs = response.data;
        // Substitutes an empty list for missing data so addAll always receives a list.
        if (rs == null) {
            rs = new ArrayList<>();
        }
        // A page 1 result is a fresh load, so existing rows are discarded first.
        if (isFirstPage()) {
            items.clear();
        }

        items.addAll(rs);
        if (adapter == null) {

            adapter = new ProposalAdapter(getContext(), items);
            loadMoreRecyclerView.setAdapter(adapter);

        } else {
            adapter.notifyDataSetChanged();
        }
        // Decided by the total rows held, so a page that adds rows to a non-empty list keeps the
        // empty view hidden.
        if (items.size() > 0) {
            showEmptyState(true);

        } else {
            showEmptyState(false);
        }


    }

    private void showToast(String text) {
        // Returns silently when detached; otherwise shows a short toast through the application
        // context.
        if (getContext() == null) {
            return;
        }
        Context context;
        context = getContext().getApplicationContext();
        int duration = Toast.LENGTH_SHORT;
        Toast myToast = Toast.makeText(context, text, duration);
        myToast.show();
    }

    public static UnsentProposalFragment newInstance() {
        return new UnsentProposalFragment();
    }


    /**
     * 重置分页参数
     */
    private void resetPage() {
        page = 1;
    }


    private boolean isFirstPage() {
        return page == 1;
    }

    /**
     * 下一页
     */
    private void nextPage() {
        page = page + 1;
    }

    /**
     * 上一页
     */
    private void previousPage() {
        // Keeps page at least 1: page 1 stays 1, page 3 becomes 2.
        if (page <= 1) {
            page = 1;
        } else {
            page = page - 1;
        }
    }
}
