/*
 * Fetches the search filter groups in one request and lays out each group as a header row followed
 * by a single row holding all of its options. loadNew ignores its arguments, replaces the view's
 * rows on success and reports an error on failure; there is no paging.
 */
package com.calvivik.m.policy.list;

import android.content.Context;

import com.calvivik.m.ApiManager;
import com.calvivik.m.commons.buscomponent.listview.ListContract;
import com.calvivik.m.commons.buscomponent.listview.ListItem;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.rxModel.apibean.FilterDataBean;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索筛选条件列表
 */
public class FilterCollectionsPresenter extends ListPresenter<ListContract.ListDataView> {

    public FilterCollectionsPresenter(Context context, ListContract.ListDataView listDataView) {
        super(context, listDataView);
    }

    public void loadNew(Object... p) {
        ApiManager.getApi()
                .getFilterCollections()
                .compose(RxTransformers.applyViewSchedulers(iView))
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

    private void showData(BaseDataResult result) {
        iView.updateData(createSectionItem((List) result.getData()));
    }

    private void showError(Throwable throwable) {
        throwable.printStackTrace();
        iView.errorData();
    }


    /**
     * Before the options row is added, every option is given its group's paramKey through setKey,
     * so a picked option carries the parameter name it belongs to; the beans are changed in place.
     * For example, a group with two options becomes a type 1 row holding the group and a type 2
     * row holding both options, while a group with no option list gets only the type 1 row.
     */
    public List<ListItem> createSectionItem(List dataList) {
        List<ListItem> items = new ArrayList<>();
        if (dataList == null) {
            return items;
        }
        for (int i = 0; i < dataList.size(); i++) {
            FilterDataBean filterDataBean = (FilterDataBean) dataList.get(i);
            items.add(new ListItem(1, filterDataBean));
            if (filterDataBean.getItem() != null) {
                for (int j = 0; j < filterDataBean.getItem().size(); j++) {
                    filterDataBean.getItem().get(j).setKey(filterDataBean.getParamKey());
                }

                items.add(new ListItem(2, filterDataBean.getItem()));
            }

        }
        return items;
    }

    /**
     * Sends no request, so refreshing leaves the current rows as they are.
     */
    @Override
    public void refresh() {
    }
}
