/*
 * Sends three independent requests through the shared API. Each is composed with the listener's
 * lifecycle and passes its result's data to one listener callback. The loads share no state and
 * may be called in any order or more than once.
 */
package com.calvivik.m.presenter;

import android.content.Context;

import com.calvivik.m.ApiManager;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.data.rxModel.apibean.DynamicsCountData;
import com.calvivik.m.data.rxModel.apibean.PerformanceAll;

/**
 * 首页：用户的认证信息（user/isValidate）、本月客户动态数与个险业绩，结果交给首页。
 * 请求随首页的生命周期结束；失败只记日志，卡片保持原样。
 */
public class HomePresenter {

    private Context mContext;
    /**
     * This one object is both the receiver of the results and the lifecycle that ends the
     * requests.
     */
    private HomeDataContract.HomeDataListener listener;

    public HomePresenter(Context context, HomeDataContract.HomeDataListener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    public void loadUserInfo() {
        // getData() is passed on without a null check, so the listener gets whatever the data
        // field holds, and null is possible.
        ApiManager.getApi().isAuthenticate()
                .compose(RxTransformers.<BaseDataResult<UserInfo>>lifecycle(listener))
                .subscribe(result -> listener.onUserInfoLoaded(result.getData()), LogUtils::d);
    }

    public void loadDynamicsCount() {
        ApiManager.getApi().getDynamicsCount()
                .compose(RxTransformers.<BaseDataResult<DynamicsCountData>>lifecycle(listener))
                .subscribe(result -> listener.onActiveCountUpdated(result.getData()), LogUtils::d);
    }

    public void loadPerformance() {
        ApiManager.getApi().getPersonalPerformance()
                .compose(RxTransformers.<BaseDataResult<PerformanceAll>>lifecycle(listener))
                .subscribe(result -> listener.onPerformanceUpdated(result.getData()), LogUtils::d);
    }
}
