/*
 * Contract pairing a presenter that loads product lists, fetches main-product details, handles
 * item clicks and submits chosen insurance entities with a view that shows progress and empty
 * states, binds ResponseMain results to a list, and supplies its ParamGetRisks argument and
 * company type.
 */
package com.calvivik.m.proposal_v2.mvp.contract;

import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.dao.response.ResponseMain;
import com.calvivik.m.proposal_v2.mvp.base.IPresenter;
import com.calvivik.m.proposal_v2.mvp.base.IView;

import java.util.List;

public interface CommonProductContract {
    interface Presenter extends IPresenter {
        //获取险种列表
        void getCommonProducts(ParamGetRisks params);

        void getMainProductDetails(int productionType, String companyCode, int from, int position);

        void onItemClick(int from, ParamGetRisks param);

        void submitMainChoose(List<InsuranceEntity> result);
    }

    /**
     * showEmpty's three flags let the view tell an empty result apart from a load in progress and
     * a network failure.
     */
    interface View extends IView {
        //展示进度
        void showProgress();

        //取消进度
        void cancelProgress();

        //是否显示无产品空状态
        void showEmpty(boolean isEmpty, boolean isLoading, boolean isNetError);

        //创建presenter
        void createPresenter();

        //初始化recyclerView
        void initRecyclerView();

        //初始化empty
        void initEmptyView();

        //刷新数据
        void bindRecyclerData(List<ResponseMain> result);

        //从Activity上获取相关参数
        ParamGetRisks getArgument();

        //关闭当前页
        void finishActivity();

        //获取公司类别
        int getCompanyType();
    }


}
