/*
 * Declares the three callbacks through which HomePresenter hands the home screen the user info,
 * the active count and the performance data. As a LifecycleProvider, the listener also ends those
 * requests.
 */
package com.calvivik.m.presenter;

import com.calvivik.m.commons.buscomponent.listview.LifecycleProvider;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.data.rxModel.apibean.DynamicsCountData;
import com.calvivik.m.data.rxModel.apibean.PerformanceAll;

/**
 * 首页数据：HomePresenter 加载，HomeDataListener（首页）显示。
 */
public interface HomeDataContract {

    interface HomeDataListener extends LifecycleProvider {
        void onUserInfoLoaded(UserInfo userInfo);

        void onActiveCountUpdated(DynamicsCountData data);

        void onPerformanceUpdated(PerformanceAll data);
    }
}
