/*
 * Fetches pages of proposals for one tab, hands them to a ListDataView, and deletes proposals by
 * id. loadNew restarts at page 1 and loadNext asks for pageIndex + 1; both request on the IO
 * scheduler, deliver on the main thread and pass through the inherited footer-status filter. The
 * position field is shared by every callback and is overwritten by each load call, so results and
 * the post-delete update use the tab of the most recent load. Each first-page load ends by posting
 * a DraftUpdateCompleteEvent, whether it succeeds or fails.
 */
package com.calvivik.m.presenter;

import android.content.Context;

import com.calvivik.m.ApiManager;
import com.calvivik.m.commons.buscomponent.listview.ListItem;
import com.calvivik.m.commons.buscomponent.listview.ListContract.ListDataView;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.helper.ToastUtils;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.bean.ProposalListItem;
import com.calvivik.m.proposal_v2.bean.event.DraftUpdateCompleteEvent;
import com.calvivik.m.proposal_v2.utils.Utils;
import com.calvivik.m.utils.PathConfig;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class DraftPresenter extends ListPresenter<ListDataView> {
    private int position;
    private int pageIndex = 1;

    public DraftPresenter(Context context, ListDataView iView) {
        super(context, iView);
    }

    public void loadNew(Object... args) {
        pageIndex = 1;
        // args[0] must be an Integer tab index; a missing, null or non-Integer argument throws
        // here before any request is made.
        position = (int) args[0];
        ApiManager.getApi().fetchProposalList(pageIndex, PathConfig.PAGE_COUNT_LIMIT, toApiTab(position))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(getFilterForFootviewStatus(true))
                .subscribe(this::onDraftUpdated, this::onDraftUpdateError);
    }

    private void onDraftUpdated(BaseDataResult result) {
        Utils.print("draft", ">>>草稿更新完成");
        iView.updateData(buildDraftItems((List<ProposalListItem>) result.getData(), position));
        // The error path posts the same event, so listeners learn the load has finished whether or
        // not the request succeeded.
        EventBus.getDefault().post(new DraftUpdateCompleteEvent());
    }

    private void onDraftUpdateError(Throwable e) {
        e.printStackTrace();
        Utils.print("draft", ">>>草稿更新完成");
        iView.errorData();
        EventBus.getDefault().post(new DraftUpdateCompleteEvent());
    }

    @Override
    public void refresh() {
        // Reloads page 1 of the tab remembered from the last load.
        loadNew(position);
    }

    public void loadNext(Object... args) {
        position = (int) args[0];
        ApiManager.getApi().fetchProposalList(pageIndex + 1, PathConfig.PAGE_COUNT_LIMIT, toApiTab(position))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(getFilterForFootviewStatus(false))
                .subscribe(this::appendDraftPage, this::onLoadMoreError);
    }

    private void appendDraftPage(BaseDataResult result) {
        // The page counter moves only after a page arrives, so a failed load-more leaves pageIndex
        // alone and the next attempt asks for the same page; e.g. after pages 1 and 2, a failed
        // request for 3 is retried as 3.
        pageIndex++;
        iView.updateDataAdd(buildDraftItems((List<ProposalListItem>) result.getData(), position));
    }

    private void onLoadMoreError(Throwable e) {
        e.printStackTrace();
        iView.setFootStatus(4, true);
    }

    /**
     * Wraps each ProposalListItem in a ListItem whose type is the tab position, and also stamps
     * that tab onto the bean itself, changing the caller's objects. Null or empty input gives an
     * empty list; if a cast fails part way, the exception is printed and the items built so far
     * are returned.
     */
    public List<ListItem> buildDraftItems(List list, int position) {
        List<ListItem> result = new ArrayList<ListItem>();
        if (list == null || list.size() < 1) {
            return result;
        }
        ListItem item;
        try {
            for (int i = 0; i < list.size(); i++) {
                ProposalListItem data = (ProposalListItem) list.get(i);
                data.tabPage = position;
                item = new ListItem(position, data);
                result.add(item);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void deleteProposal(String proposalId) {
        ApiManager.getApi().deleteProposal(proposalId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onDeleteSuccess, this::onDeleteError);
    }

    private void onDeleteSuccess(Response<ResponseBody> response) {
        if (!response.isSuccessful()) {
            ToastUtils.showShort(mContext, "删除计划书失败");
            return;
        }
        try {
            LogUtils.error(response.body().string());
            ToastUtils.showShort(mContext, "删除计划书成功");
            // The view is updated with the tab of the last load, not with anything tied to the
            // deleted id.
            iView.update(position);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    private void onDeleteError(Throwable e) {
        NetworkUtils.handleError(mContext, e);
        LogUtils.error(e.getMessage());
    }

    // 界面第 0 页对应接口的 -1
    private int toApiTab(int position) {
        // For example, tab 0 is sent as -1 and tab 2 is sent unchanged as 2.
        if (position == 0) {
            return -1;
        }
        return position;
    }
}
