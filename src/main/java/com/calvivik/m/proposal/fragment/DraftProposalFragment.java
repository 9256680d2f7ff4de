/*
 * Shows proposals fetched from ProposalRepository a page at a time, passing 1 as the second
 * request argument, with pull-to-refresh and load-more. Paging runs on pageIndex: refresh and the
 * delayed lazy load reset it to 1, load-more increments it first, and offline, failed or empty
 * later pages decrement it so the next load-more repeats that page. An rx Observer routes each
 * result to appending rows, the empty or no-network view, or a toast. Each route clears the
 * refresh spinner and the load-more footer.
 */
package com.calvivik.m.proposal.fragment;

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

public class DraftProposalFragment extends BaseLazyFragment implements PullLoadMoreRecyclerView.OnLoadMoreListener {

    private PullLoadMoreRecyclerView loadMoreRecyclerView;
    private RecyclerView mRecyclerView;
    /**
     * Cleared for page 1 and appended to for later pages, but never reassigned, so the list passed
     * to the adapter is the one being updated.
     */
    private List<ProposalListItem> proposals = new ArrayList<>();
    private ProposalAdapter adapter;
    /**
     * Never below 1: resetPageIndex sets 1 and previousPage stops at 1.
     */
    private int pageIndex = 1;
    private View mEmptyView;
    private ImageView emptyImageView;
    private TextView emptyTextView;
    //表示初始页
    private int initialPage = pageIndex;
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView;
        contentView = inflater.inflate(R.layout.fragment_proposal_all, null);
        //show recycler view
        loadMoreRecyclerView = (PullLoadMoreRecyclerView) contentView.findViewById(R.id.pull_load_more_recycler_view);
        //show empty view
        mEmptyView = contentView.findViewById(R.id.empty_view);
        emptyImageView = (ImageView) contentView.findViewById(R.id.iv_empty);
        emptyTextView = (TextView) contentView.findViewById(R.id.tv_empty);
        // A new view always begins again at page 1.
        resetPageIndex();
        mRecyclerView = loadMoreRecyclerView.getRecyclerView();
        mRecyclerView.setVerticalScrollBarEnabled(true);
        loadMoreRecyclerView.setFooterViewText("加载中...");
        loadMoreRecyclerView.setupLayout();
        loadMoreRecyclerView.setOnPullLoadMoreListener(this);
        // Reused when the view is recreated, still wrapping the same proposals list.
        if(adapter == null) {
            adapter = new ProposalAdapter(getContext(), proposals);

        }
        loadMoreRecyclerView.setAdapter(adapter);
        return contentView;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Delays the first-page load by 300 ms and posts it to the UI thread; getView() must not
        // be null at this point.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                resetPageIndex();
                showRefreshing();
                loadProposals();
            }
        }, 300);
    }

    public void loadProposals() {
        if (!checkNetwork()) {
            // No request is sent, so no callback follows; hence the rollback and spinner reset
            // here. On page 1, previousPage keeps the index at 1.
            previousPage();
            hideRefreshing();
            return;
        }
        // Passes 1; AllProposalFragment passes -1 and CheckedProposalFragment passes 4.
        ProposalRepository.getInstance().requestProposals(pageIndex,1, createCallback());
    }

    /**
     * 无网情况检测
     */
    private boolean checkNetwork() {
        // Requires an attached fragment; only showEmptyState(true) hides the no-network view shown
        // here.
        boolean network = NetworkStatus.isConnected(getContext().getApplicationContext());
        if (!network) {
            emptyTextView.setText(R.string.customer_no_network);
            emptyImageView.setImageResource(R.drawable.ic_no_network);
            mEmptyView.setVisibility(View.VISIBLE);
        }
        return network;
    }

    private void showEmptyState(boolean hasPoposal) {
        if (!hasPoposal) {
            emptyTextView.setText("没有建议书");
            emptyImageView.setImageResource(R.drawable.ic_empty_note);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    private Observer createCallback() {
        return new Observer<ProposalListJson>() {
            @Override
            public void onNext(ProposalListJson response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable throwable) {
                // Page 1 failures toast and show the empty view; later failures only roll back,
                // e.g. loading page 3 fails and pageIndex returns to 2, leaving the shown rows.
                throwable.printStackTrace();
                //无网络 或者 请求过程中发生异常后回滚当前pageIndex
                if (isFirstPage()) {
                    showToast("无法获取建议书列表 " + throwable.getMessage());
                    showEmptyState(false);
                } else {
                    previousPage();
                }
                hideRefreshing();
            }

            @Override
            public void onCompleted() {
                //结束数据获取过程后取消刷新状态
                hideRefreshing();
            }

            // Tested in order: null response, error, no rows, rows, with only rows reaching
            // appendProposals. Say page 6 returns an empty list: the last-page toast shows and
            // pageIndex goes to 5, so the next load-more requests page 6 again.
            public void handleResponse(ProposalListJson response) {
                if (response == null) {
                    if (isFirstPage()) {
                        //无数据
                        showEmptyState(false);
                    } else {
                        previousPage();
                    }
                    hideRefreshing();
                } else if (response != null && response.error != null) {
                    showToast("获取的建议书列表出错 \n出错代码为:"+response.error.message);
                    if (isFirstPage()) {
                        //无数据
                        showEmptyState(false);
                    } else {
                        previousPage();
                    }
                    hideRefreshing();
                } else if (response != null && response.error == null) {
                    if (response.data == null || response.data.size() == 0) {
                        if (isFirstPage()) {
                            //无数据
                            showEmptyState(false);
                        } else {
                            ToastUtils.showToast("已经是最后一页了");
                            previousPage();
                        }
                        hideRefreshing();
                    } else {
                        appendProposals(response);
                        hideRefreshing();
                    }
                }
            }
        };
    }

    private void showRefreshing() {
        loadMoreRecyclerView.setRefreshing(true);
    }

    /**
     * Stops both indicators, as the request may have come from a pull refresh or a load-more.
     */
    private void hideRefreshing() {
        loadMoreRecyclerView.setRefreshing(false);
        loadMoreRecyclerView.setLoadMoreCompleted();
    }

    /**
     * The first page clears before adding: with 12 rows on screen, a refresh of 4 leaves 4, then
     * page 2 with 4 rows makes 8.
     */
    private void appendProposals(ProposalListJson response) {
        if (response != null && response.error == null) {
            List<ProposalListItem> networkData = response.data;
            if (networkData == null) {
                networkData = new ArrayList<ProposalListItem>();
            }
            if (isFirstPage()) {
                proposals.clear();
            }
            proposals.addAll(networkData);
            if (adapter == null) {
                adapter = new ProposalAdapter(getContext(), proposals);
                loadMoreRecyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // Hides the empty view whenever any rows exist, including rows kept from earlier
            // pages.
            if (proposals.size() > 0) {//有数据
                showEmptyState(true);
            } else {//无数据
                showEmptyState(false);
            }

        }
    }

    /**
     * 展示toast
     *
     * @param msg 信息
     */
    private void showToast(String msg) {
        // Silently skips when detached; the toast uses the application context.
        if (getContext() == null) {
            return;
        }
        Toast.makeText(getContext().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static DraftProposalFragment newInstance() {
        DraftProposalFragment fragment = new DraftProposalFragment();
        return fragment;
    }

    @Override
    public void onRefresh() {
        resetPageIndex();
        loadProposals();
    }

    @Override
    public void onLoadMore() {
        // Moves forward before the request; rollback paths in the callback undo it.
        nextPage();
        loadProposals();

    }

    private void resetPageIndex() {
        pageIndex = 1;
    }

    private boolean isFirstPage() {
        return pageIndex == 1;
    }

    private void nextPage() {

        ++pageIndex;
    }

    private void previousPage() {
        // Clamping keeps rollbacks on page 1 at 1.
        if (pageIndex <= 1) {
            pageIndex = 1;
        } else {
            pageIndex--;
        }
    }
}
