/*
 * Loads proposals page by page and flattens them into rows: a header for each proposal followed by
 * up to three of its items. It calls the proposal API and sets its own schedulers, subscribing on
 * io and delivering on the main thread. loadNew resets to page 1 and replaces the rows, and
 * loadNext asks for currentPage + 1 and appends. currentPage advances only when an appended page
 * arrives.
 */
package com.calvivik.m.policy.list;

import android.content.Context;

import com.calvivik.m.ApiManager;
import com.calvivik.m.commons.buscomponent.listview.ListContract;
import com.calvivik.m.commons.buscomponent.listview.ListItem;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.rxModel.apibean.PolicyProposal;
import com.calvivik.m.proposal_v2.utils.Utils;
import com.calvivik.m.utils.PathConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 计划书列表
 */
public class PolicyProposalsPresenter extends ListPresenter<ListContract.ListDataView> {

    private int currentPage = 1;
    private int pageSize = 10;

    public PolicyProposalsPresenter(Context context, ListContract.ListDataView listDataView) {
        super(context, listDataView);
    }

    public void loadNew(Object... p) {
        currentPage = 1;
        Map<String, String> params;
        // An empty argument list is allowed, and refresh relies on this by calling loadNew with no
        // arguments; a map passed in gets page and pageSize written into it.
        if (p == null || p.length == 0 || p[0] == null) {
            params = new HashMap<>();
        } else {
            params = (Map<String, String>) p[0];
        }
        params.put("page", currentPage + "");
        params.put("pageSize", PathConfig.PAGE_COUNT_LIMIT + "");
        ApiManager.getProposalApi()
                .getPolicyProposals(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(getFilterForFootviewStatus(true))
                .subscribe(new Consumer<BaseDataResult>() {
                    @Override
                    public void accept(BaseDataResult result) {
                        showData(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        showError(throwable);
                    }
                });
    }

    /**
     * Only the rows are sent to the view; no paging count is passed here.
     */
    private void showData(BaseDataResult result) {
        Utils.print("计划书", ">>>客户计划书更新完成");
        iView.updateData(createSectionItem((List) result.getData()));

    }

    private void showError(Throwable throwable) {
        throwable.printStackTrace();
        Utils.print("draft", ">>>草稿更新完成");
        iView.errorData();
    }

    @Override
    public void refresh() {
        loadNew();
    }

    public void loadNext(Object... p) {
        Map<String, String> params;

        // Here p must have at least one element, since only a null array or a null first element
        // is handled.
        if (p == null || p[0] == null) {
            params = new HashMap<>();
        } else {
            params = (Map<String, String>) p[0];
        }
        params.put("page", (currentPage + 1) + "");
        params.put("pageSize", PathConfig.PAGE_COUNT_LIMIT + "");

        ApiManager.getProposalApi()
                .getPolicyProposals(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(getFilterForFootviewStatus(false))
                .subscribe(new Consumer<BaseDataResult>() {
                    @Override
                    public void accept(BaseDataResult result) {
                        appendData(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        showLoadMoreError(throwable);
                    }
                });
    }

    /**
     * currentPage moves only on success; with currentPage at 1, a successful load of page 2 sets
     * it to 2.
     */
    private void appendData(BaseDataResult result) {
        currentPage++;
        iView.updateDataAdd(createSectionItem((List) result.getData()));
    }

    private void showLoadMoreError(Throwable e) {
        e.printStackTrace();
        iView.setFootStatus(4, true);
    }

    /**
     * Each proposal adds a type 0 header row holding the proposal, then type 1 rows for its first
     * items, each with the proposal's name in extra. For example, five items give a header and
     * three rows, one item gives a header and one row, and zero items add neither, so a proposal
     * without items leaves no trace.
     */
    public List<ListItem> createSectionItem(List dataList) {
        List<ListItem> items = new ArrayList<>();

        if (dataList == null || dataList.size() < 1) {
            return items;
        }

        // A failing element, such as a proposal with a null item list, stops the loop, and the
        // rows built so far are returned.
        try {
            for (int i = 0; i < dataList.size(); i++) {
                PolicyProposal proposal = (PolicyProposal) dataList.get(i);
                int size = proposal.proposalItems.size();
                // 每份计划书最多显示三条，第一条前加计划书头部
                for (int j = 0; j < 3 && j < size; j++) {
                    if (j == 0) {
                        items.add(new ListItem(0, proposal));
                        ListItem listItem = new ListItem(1, proposal.proposalItems.get(0));
                        listItem.extra = proposal.name;
                        items.add(listItem);
                    } else {
                        ListItem listItem = new ListItem(1, proposal.proposalItems.get(j));
                        listItem.extra = proposal.name;
                        items.add(listItem);
                    }
                }
            }
            return items;
        } catch (Exception e) {
            e.printStackTrace();
            return items;
        }
    }
}
