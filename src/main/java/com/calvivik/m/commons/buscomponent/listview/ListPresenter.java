/*
 * Base presenter for paged lists, giving subclasses an RxJava filter that sets the footer state
 * from each loaded page.
 */
package com.calvivik.m.commons.buscomponent.listview;

import android.content.Context;

import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.commons.model.data.Constants;

import java.util.List;

import io.reactivex.functions.Predicate;

public abstract class ListPresenter<T extends ListContract.ListDataView> extends BasePresenter2<T> implements ListContract.Refreshable {

    public ListPresenter(Context context, T view) {
        super(context, view);
    }

    /**
     * 获取根据返回数据设置FootView状态的过滤器
     *
     * @param isLoadMore 数据为空时是否仍然放行
     * @return 数据为空且isLoadMore为false时返回false的过滤器
     */
    protected <T> Predicate<BaseDataResult<List<T>>> getFilterForFootviewStatus(boolean isLoadMore) {
        // An empty result with isLoadMore hides the footer and passes; without isLoadMore it shows
        // the end view and is dropped. A non-empty page shorter than PAGE_COUNT_LIMIT shows the
        // end view, and a full page shows the loading view since another page may follow; both
        // pass.
        return results -> {
            //数据为空的情况处理
            if (results == null || results.getData() == null || results.getData().size() == 0) {
                if (isLoadMore) {
                    // 隐藏全部底部视图
                    iView.setFootStatus(1, true);
                    return true;
                } else {
                    // 显示到底视图
                    iView.setFootStatus(3, true);
                    return false;
                }
            }
            //判断页数
            if (results.getData().size() < Constants.PAGE_COUNT_LIMIT) {
                iView.setFootStatus(3, true);
            } else {
                // 满页时显示加载中视图
                iView.setFootStatus(2, true);
                return true;
            }
            return true;
        };
    }
}
