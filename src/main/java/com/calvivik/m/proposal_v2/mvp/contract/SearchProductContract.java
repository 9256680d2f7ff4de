/*
 * Contract whose presenter runs a keyword search; the view adds nothing beyond IView.
 */
package com.calvivik.m.proposal_v2.mvp.contract;

import com.calvivik.m.proposal_v2.mvp.base.IPresenter;
import com.calvivik.m.proposal_v2.mvp.base.IView;

public interface SearchProductContract {
    interface Presenter extends IPresenter {
        //获取列表数据
        void onSearch(String keywords);
    }

    interface View extends IView {
    }
}
