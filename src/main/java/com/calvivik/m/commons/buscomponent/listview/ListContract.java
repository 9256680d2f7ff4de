/*
 * Groups the refresh contract with the view contract that list presenters drive; ListDataView
 * extends LifecycleProvider so presenters can bind requests to the view's lifecycle.
 */
package com.calvivik.m.commons.buscomponent.listview;

import com.calvivik.m.commons.model.data.BaseDataResult;

import java.util.List;

public class ListContract {
    public interface Refreshable<T> {
        void refresh();
    }

    public interface ListDataView extends LifecycleProvider {
        void showProgress(boolean show);

        void updateCount(BaseDataResult.PageInfo pageInfo);

        void updateData(List<ListItem> list);

        void updateDataAdd(List<ListItem> list);

        void errorData();

        void update(Object... data);

        void setFootStatus(int status, boolean visible);
    }
}
